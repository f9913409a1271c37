package oracle.jbo.common;

/**
 * Helpers for expressions: identifiers that name an expression in messages and logs.
 */
public class ExprDefUtils
{
}
