package oracle.jbo.mom;

/**
 * A definition that has a personalized copy of a static definition.
 */
public interface PersonalizableDef
{
}
