package oracle.jbo.mom;

/**
 * Listens to a definition manager loading definitions.
 */
public interface DefinitionMgrListener
{
}
