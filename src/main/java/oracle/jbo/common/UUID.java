package oracle.jbo.common;

/**
 * Makes unique ids.
 */
public class UUID
{
  /** A new random id. */
  public static java.util.UUID generateUUID()
  {
    // A random version 4 id from java.util.UUID, not one derived from time or a name.
    return java.util.UUID.randomUUID();
  }
}
