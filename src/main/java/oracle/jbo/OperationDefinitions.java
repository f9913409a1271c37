package oracle.jbo;

/**
 * The operations that a component defines.
 */
public interface OperationDefinitions
{
}
