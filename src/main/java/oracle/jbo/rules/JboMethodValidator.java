package oracle.jbo.rules;

/**
 * A validation rule given by a method.
 */
public class JboMethodValidator extends JboAbstractValidator
{
}
