package oracle.jbo.mom;

/**
 * A definition that is a personalized copy of a static definition.
 */
public interface PersonalizableDef
{
  /**
   * The static definition that this one personalizes.
   */
  public DefinitionObject getStaticDef();
}
