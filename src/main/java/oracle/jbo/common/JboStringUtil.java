package oracle.jbo.common;

/**
 * String helpers of the runtime.
 */
public class JboStringUtil
{
  /** The strings joined, nulls left out. */
  public static String concat(Object... parts)
  {
    StringBuilder sb = new StringBuilder();
    for (Object p : parts)
    {
      // Null parts are skipped rather than appended as "null".
      if (p != null)
      {
        sb.append(p);
      }
    }
    return sb.toString();
  }
}
