package oracle.jbo;

/**
 * The attributes that rows of a kind have, by name and index.
 */
public interface StructureDef extends Properties
{
  public String getName();
  public String getFullName();
  public String getDefName();
  public String getDefFullName();
  public AttributeDef[] getAttributeDefs();
  public int getAttributeCount();
  /**
   * Callers such as SortCriteriaImpl treat a negative result as no such attribute.
   */
  public int getAttributeIndexOf(String name);
  public AttributeDef findAttributeDef(String name);
  public AttributeDef lookupAttributeDef(String name);
  /**
   * The index runs from 0 to getAttributeCount() - 1. SortCriteriaImpl checks this before calling.
   */
  public AttributeDef getAttributeDef(int index);
}
