package oracle.jbo.rules;

/**
 * What is being validated: its source, attribute, old and new values.
 */
public class JboValidatorContext
{
}
