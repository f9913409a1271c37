package oracle.jbo.rules;

/**
 * A validation rule that runs when the transaction commits.
 */
public interface JboTransValidatorInterface
{
}
