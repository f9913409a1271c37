package oracle.jbo.script;

/**
 * Runs script methods of an object.
 */
public interface ExprScriptRunner
{
}
