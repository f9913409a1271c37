package oracle.jbo;

/**
 * The definition of a view object.
 */
public interface ViewDef extends StructureDef
{
  /**
   * The definition's query; a view object gives its own through ViewObject.getQuery.
   */
  public String getQuery();
}
