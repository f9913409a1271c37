package oracle.jbo.rules;

/**
 * A validation rule.
 */
public interface JboValidatorInterface
{
}
