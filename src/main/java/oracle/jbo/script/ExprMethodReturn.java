package oracle.jbo.script;

/**
 * The return of a method an expression calls.
 */
public class ExprMethodReturn
{
}
