package oracle.jbo.server;

import java.util.ArrayList;

/**
 * The row filter that keys a view object's query collection by its where-clause parameters; it
 * is written to and read from a string when the view object's state is passivated.
 */
public class RowFilterKey extends RowFilter
{
  public RowFilterKey(ViewObjectImpl vo)
  {
    this(vo, null, 0);
  }

  public RowFilterKey(ViewObjectImpl vo, Object[] paramValues, int bindingStyle)
  {
    // The view object is not kept.
    super(paramValues, bindingStyle);
  }

  /**
   * The values as one string: each value as "length:text", a null value as "-:".
   */
  public String streamToString()
  {
    // "AB", null and 7 give "2:AB-:1:7". The length prefix lets text hold ':'.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < getParamLength(); i++)
    {
      // With named parameters, only values are written; names are lost.
      Object v = valueAt(i);
      if (v == null)
      {
        sb.append("-:");
      }
      else
      {
        String s = v.toString();
        sb.append(s.length()).append(':').append(s);
      }
    }
    return sb.toString();
  }

  /**
   * The values of a string written by streamToString (as strings).
   */
  public static Object[] streamStringToValues(String s)
  {
    ArrayList<Object> values = new ArrayList<Object>();
    int i = 0;
    // Null or empty input gives an empty array.
    while (s != null && i < s.length())
    {
      int colon = s.indexOf(':', i);
      // This relies on input written by streamToString: each part starts with "-" or a length,
      // then ':'.
      String len = s.substring(i, colon);
      if ("-".equals(len))
      {
        values.add(null);
        i = colon + 1;
      }
      else
      {
        int n = Integer.parseInt(len);
        // Values come back as strings, so 7 is read back as "7".
        values.add(s.substring(colon + 1, colon + 1 + n));
        i = colon + 1 + n;
      }
    }
    return values.toArray();
  }
}
