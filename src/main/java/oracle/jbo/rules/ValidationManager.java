package oracle.jbo.rules;

/**
 * Holds validation rules.
 */
public interface ValidationManager
{
}
