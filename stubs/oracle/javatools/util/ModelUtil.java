// Stands in for the IDE's small model helpers.
package oracle.javatools.util;

import java.util.Objects;

public final class ModelUtil
{
  private ModelUtil()
  {
  }

  /** Whether the string is non-null and not empty. */
  public static boolean hasLength(String s)
  {
    return s != null && s.length() > 0;
  }

  public static boolean areEqual(Object a, Object b)
  {
    return Objects.equals(a, b);
  }

  /** The object as the type, or null when it is not one. */
  public static <T> T as(Object o, Class<T> type)
  {
    return type.isInstance(o) ? type.cast(o) : null;
  }
}
