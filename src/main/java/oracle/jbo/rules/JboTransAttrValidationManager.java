package oracle.jbo.rules;

/**
 * Keeps the attribute validations that wait for the transaction.
 */
public interface JboTransAttrValidationManager
{
}
