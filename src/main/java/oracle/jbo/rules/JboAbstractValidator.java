package oracle.jbo.rules;

/**
 * A validation rule with its error message.
 */
public abstract class JboAbstractValidator extends AbstractValidator
{
}
