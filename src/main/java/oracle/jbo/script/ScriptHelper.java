package oracle.jbo.script;

/**
 * Helpers that run script methods.
 */
public class ScriptHelper
{
}
