package oracle.jbo.server;

/**
 * Why a definition is being loaded: for its own sake, or as the base definition of another.
 */
public enum BaseDefLoadType
{
  /**
   * Ordinals follow declaration order. Reordering the constants changes them.
   */
  NO_BASE_DEF, BASE_DEF, FROM_CONSTRUCTOR, FROM_CONS_BASE_DEF
}
