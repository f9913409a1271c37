package oracle.jbo;

/**
 * Evaluates expressions.
 */
public interface ExprEval
{
}
