package oracle.jbo;

/**
 * Finds view criteria by name.
 */
public interface ViewCriteriaResolver
{
  /**
   * The named criteria; view definitions are found by full name below.
   */
  public ViewCriteria getViewCriteria(String name);

  /** The structure definition (view definition) of the given full name. */
  public StructureDef findStructureDefByName(String structDefFullName);
}
