package oracle.jbo.common;

import oracle.jbo.StructureDef;

/**
 * The structure of the rows of one subtype of a polymorphic view object.
 */
public interface ViewObjectSubclassDef extends StructureDef
{
  /** The view definition of the subtype. */
  public StructureDef getSubTypeViewDef();
}
