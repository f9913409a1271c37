package oracle.jbo;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jbo.domain.NullValue;

/**
 * The key of a row: the values of its key attributes, and (for view rows) a signature of the
 * structure the key belongs to and the handle of the row it was taken from.
 */
public class Key implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private Object[] mValues;
  private long mSignature;
  /**
   * The row handle is transient and outside equals, so a deserialized key has none.
   */
  private transient Object mRowHandle;

  public Key(Object[] values)
  {
    // A null array becomes an empty key, with a count of 0, isNull true and isAnyNull false.
    mValues = values == null ? new Object[0] : values;
  }

  public Key(Object[] values, long signature, Object rowHandle)
  {
    this(values);
    mSignature = signature;
    mRowHandle = rowHandle;
  }

  /**
   * A key from its string form (see toStringFormat), each value made of the Java type of the key
   * attribute at its place.
   */
  public Key(String stringFormat, AttributeDef[] keyAttrs)
  {
    // Null or empty text gives a key with no values.
    List<String> parts = splitStringFormat(stringFormat);
    mValues = new Object[parts.size()];
    for (int i = 0; i < mValues.length; i++)
    {
      String s = parts.get(i);
      // Values beyond keyAttrs, or when no attributes are given, stay strings.
      Class type = (keyAttrs != null && i < keyAttrs.length) ? keyAttrs[i].getJavaType() : null;
      mValues[i] = s == null ? null : convert(s, type);
    }
  }

  private static List<String> splitStringFormat(String s)
  {
    List<String> parts = new ArrayList<>();
    if (s == null || s.length() == 0)
    {
      return parts;
    }
    // The -1 limit keeps trailing empty parts, so "1," gives two values.
    for (String p : s.split(",", -1))
    {
      // "~" cannot come from an encoded value, since URLEncoder writes '~' as %7E.
      parts.add(p.equals("~") ? null : URLDecoder.decode(p, StandardCharsets.UTF_8));
    }
    return parts;
  }

  private static Object convert(String s, Class type)
  {
    if (type == null || type == String.class || type == Object.class)
    {
      return s;
    }
    try
    {
      try
      {
        // Tries a static valueOf(String), as Integer has, then a String constructor. Any failure
        // is wrapped in JboException.
        return type.getMethod("valueOf", String.class).invoke(null, s);
      }
      catch (NoSuchMethodException ex)
      {
        return type.getConstructor(String.class).newInstance(s);
      }
    }
    catch (Exception ex)
    {
      throw new JboException(ex);
    }
  }

  public Object[] getKeyValues()
  {
    // This is the internal array, so changing it changes equals and hashCode.
    return mValues;
  }

  public int getAttributeCount()
  {
    return mValues.length;
  }

  public Object getAttribute(int index)
  {
    return mValues[index];
  }

  public long getSignature()
  {
    return mSignature;
  }

  public Object getRowHandle()
  {
    return mRowHandle;
  }

  public void setRowHandle(Object rowHandle)
  {
    mRowHandle = rowHandle;
  }

  /** True when every value is null (or a NullValue), or there are no values. */
  public boolean isNull()
  {
    for (Object v : mValues)
    {
      if (v != null && !(v instanceof NullValue))
      {
        return false;
      }
    }
    return true;
  }

  /** True when some value is null (or a NullValue). */
  public boolean isAnyNull()
  {
    for (Object v : mValues)
    {
      if (v == null || v instanceof NullValue)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The values as a string that Key(String, AttributeDef[]) reads back: each value URL-encoded,
   * "~" for null, joined by commas.
   */
  public String toStringFormat(boolean withSignature)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < mValues.length; i++)
    {
      if (i > 0)
      {
        sb.append(',');
      }
      Object v = mValues[i];
      // For example, {10, null, "a,b"} gives "10,~,a%2Cb".
      sb.append(v == null || v instanceof NullValue ? "~"
                : URLEncoder.encode(v.toString(), StandardCharsets.UTF_8));
    }
    return sb.toString();
  }

  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof Key))
    {
      return false;
    }
    Key k = (Key) o;
    // A zero signature matches any signature, so signatures are checked only when both keys have
    // one.
    if (mSignature != 0 && k.mSignature != 0 && mSignature != k.mSignature)
    {
      return false;
    }
    return Arrays.equals(mValues, k.mValues);
  }

  public int hashCode()
  {
    // The hash ignores the signature, so keys equal under the zero rule still hash alike.
    return Arrays.hashCode(mValues);
  }

  public Object clone()
  {
    // The clone is shallow: the array is copied, but the values in it are shared.
    return new Key(mValues.clone(), mSignature, mRowHandle);
  }

  public String toString()
  {
    return Arrays.toString(mValues);
  }
}
