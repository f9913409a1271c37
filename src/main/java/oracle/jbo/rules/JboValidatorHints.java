package oracle.jbo.rules;

/**
 * Hints of a validation rule (its name, when it runs).
 */
public interface JboValidatorHints
{
}
