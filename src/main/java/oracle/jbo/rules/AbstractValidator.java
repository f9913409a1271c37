package oracle.jbo.rules;

/**
 * A validation rule of a definition.
 */
public abstract class AbstractValidator
{
}
