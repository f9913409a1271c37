/*
 * Converts a value into a requested attribute type. A chain of type checks picks the conversion,
 * and most numeric targets go through toBigDecimal, which reads domain numbers, boxed numbers,
 * sequences, booleans and text. Types not listed fall back to a public one-argument constructor
 * that accepts the value, then to one taking its text. Failures other than JboException come back
 * as DataCreationException naming the type.
 */
package oracle.jbo.domain;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;

import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;

/**
 * Converts a value into an attribute's type: numbers and domain numbers into each other, text
 * into numbers, booleans and dates, a driver row id into a RowID.
 */
public class TypeFactory
{
  public static Object getInstance(String className, Object value)
  {
    try
    {
      // An unknown class name ends in a JboException that wraps the ClassNotFoundException.
      return getInstance(JBOClass.forName(className), value);
    }
    catch (ClassNotFoundException ex)
    {
      throw new JboException(ex);
    }
  }

  public static Object getInstance(Class type, Object value)
  {
    return getInstance(type, value, true);
  }

  /**
   * The value as an instance of type; null stays null. A value of the type is returned as it is.
   * With copyData false a value that wraps bytes (a row id) is wrapped without copying them.
   */
  public static Object getInstance(Class type, Object value, boolean copyData)
  {
    // A value already of the type is returned as the same object. A null type also returns the
    // value unchanged.
    if (value == null || type == null || type.isInstance(value))
    {
      return value;
    }
    try
    {
      if (type == Number.class)
      {
        return new Number(toBigDecimal(value));
      }
      if (type == BigDecimal.class)
      {
        return toBigDecimal(value);
      }
      if (type == BigInteger.class)
      {
        return toBigDecimal(value).toBigInteger();
      }
      // Primitive classes are checked next to their boxes because isInstance is false for a
      // primitive class, so an Integer asked for as int.class reaches this step.
      if (type == Integer.class || type == int.class)
      {
        // intValue drops the fraction and wraps values out of range, so "12.7" gives 12.
        return toBigDecimal(value).intValue();
      }
      if (type == Long.class || type == long.class)
      {
        return toBigDecimal(value).longValue();
      }
      if (type == Double.class || type == double.class)
      {
        return toBigDecimal(value).doubleValue();
      }
      if (type == Boolean.class || type == boolean.class)
      {
        if (value instanceof java.lang.Number)
        {
          // Any number whose int part is nonzero is true, so 0.5 has int part 0 and gives false.
          return ((java.lang.Number) value).intValue() != 0;
        }
        String s = value.toString().trim();
        // Only "true" in any case, "1", or "Y"/"y" give true. Anything else, "yes" included, gives
        // false rather than an error.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
      }
      if (type == String.class)
      {
        return value.toString();
      }
      if (type == DBSequence.class)
      {
        // DBSequence keeps only the long part, so 7.9 becomes 7.
        return new DBSequence(toBigDecimal(value));
      }
      if (type == Date.class && value instanceof java.util.Date)
      {
        return new Date((java.util.Date) value);
      }
      // java.sql.Timestamp is tested before java.util.Date because it is also a java.util.Date,
      // and only this path keeps its nanos.
      if (type == Timestamp.class && value instanceof java.sql.Timestamp)
      {
        return new Timestamp((java.sql.Timestamp) value);
      }
      if (type == Timestamp.class && value instanceof java.util.Date)
      {
        return new Timestamp((java.util.Date) value);
      }
      if (type == RowID.class && value instanceof oracle.sql.ROWID)
      {
        return new RowID(((oracle.sql.ROWID) value).getBytes());
      }
      // The first matching public constructor is taken, in getConstructors order, which the
      // platform does not define.
      Constructor c = findConstructor(type, value.getClass());
      if (c != null)
      {
        return c.newInstance(value);
      }
      // As a last step, a public String constructor is fed the value's text. If there is none,
      // NoSuchMethodException is wrapped below.
      return type.getConstructor(String.class).newInstance(value.toString());
    }
    catch (JboException ex)
    {
      // JboException and its subclasses pass through as they are, so they are not wrapped a second
      // time.
      throw ex;
    }
    catch (Exception ex)
    {
      // Anything else, such as NumberFormatException from bad text or a reflective failure, is
      // wrapped with the target class name.
      throw new DataCreationException(type.getName(), ex);
    }
  }

  private static Constructor findConstructor(Class type, Class argType)
  {
    for (Constructor c : type.getConstructors())
    {
      Class[] p = c.getParameterTypes();
      // isAssignableFrom also accepts a parameter of a supertype, so a constructor taking Object
      // matches any value.
      if (p.length == 1 && p[0].isAssignableFrom(argType))
      {
        return c;
      }
    }
    return null;
  }

  private static BigDecimal toBigDecimal(Object value)
  {
    // This is the domain Number, which is also a java.lang.Number. It must be checked before the
    // longValue branch, or its fraction would be lost.
    if (value instanceof Number)
    {
      return ((Number) value).bigDecimalValue();
    }
    if (value instanceof BigDecimal)
    {
      return (BigDecimal) value;
    }
    if (value instanceof BigInteger)
    {
      return new BigDecimal((BigInteger) value);
    }
    if (value instanceof Double || value instanceof Float)
    {
      // Going through double means a Float keeps its binary error: 0.1f becomes
      // 0.10000000149011612.
      return BigDecimal.valueOf(((java.lang.Number) value).doubleValue());
    }
    if (value instanceof java.lang.Number)
    {
      // The remaining java.lang.Number types are read through longValue, which drops any fraction.
      return BigDecimal.valueOf(((java.lang.Number) value).longValue());
    }
    if (value instanceof DBSequence)
    {
      return BigDecimal.valueOf(((DBSequence) value).getValue());
    }
    if (value instanceof Boolean)
    {
      return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
    }
    // Otherwise the value's text is trimmed and parsed, so "abc" throws NumberFormatException.
    return new BigDecimal(value.toString().trim());
  }
}
