package oracle.jbo.rules;

/**
 * A validation rule given by an expression.
 */
public class JboExpressionValidator extends JboAbstractValidator
{
}
