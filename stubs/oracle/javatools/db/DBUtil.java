// Stands in for the IDE database API's helpers on names.
package oracle.javatools.db;

public final class DBUtil
{
  private DBUtil()
  {
  }

  /** Whether both objects are null, or have the same name and type. */
  public static boolean areNamesAndTypesEqual(DBObject a, DBObject b)
  {
    if (a == null || b == null)
      return a == b;
    return a.getType().equals(b.getType()) && a.getName().equals(b.getName());
  }

  /** Whether the name has a dot outside quotes ("A.B" but not "\"A.B\""). */
  public static boolean isCompoundName(String name, String quote)
  {
    boolean quoted = false;
    for (int i = 0; i < name.length(); i++)
    {
      if (name.startsWith(quote, i))
        quoted = !quoted;
      else if (name.charAt(i) == '.' && !quoted)
        return true;
    }
    return false;
  }
}
