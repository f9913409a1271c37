package oracle.jbo;

/**
 * Runs the operations of a component.
 */
public interface ComponentOperationsManager
{
}
