package oracle.jbo.script;

/**
 * Marks an object whose row's attributes an expression may reach as its own properties.
 */
public interface ExprWrappable
{
}
