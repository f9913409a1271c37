package oracle.jbo;

/**
 * An object that owns variables.
 */
public interface VariableManagerOwnerBase
{
}
