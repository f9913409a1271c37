package oracle.jbo.script.debug.common;

/**
 * An expression as the script debugger sees it.
 */
public interface DebugExprDef
{
}
