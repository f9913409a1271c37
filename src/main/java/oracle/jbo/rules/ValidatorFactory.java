package oracle.jbo.rules;

/**
 * Creates validation rules of one XML namespace.
 */
public interface ValidatorFactory
{
}
