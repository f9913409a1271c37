package oracle.adfinternal.view.faces.el;

/**
 * The value expression base.
 */
public abstract class ValueExpressionBase
{
}
