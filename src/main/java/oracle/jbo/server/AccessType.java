package oracle.jbo.server;

/**
 * How an application module's transaction uses the database: not at all, for reading only, or for reading and writing.
 */
public enum AccessType
{
  /**
   * Ordinals follow declaration order: None 0, ReadOnly 1, ReadWrite 2. Reordering the constants
   * changes them.
   */
  None, ReadOnly, ReadWrite
}
