package oracle.javatools.annotations;

/**
 * How far an exported type is open to code outside its owner.
 */
public enum Access
{
  /**
   * The only extension level, so Exported.extension can only take this value.
   */
  CONCEALED
}
