package oracle.jbo.rules;

/**
 * Keeps the validations that wait for the transaction.
 */
public interface JboTransValidationManager
{
}
