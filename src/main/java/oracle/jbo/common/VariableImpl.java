package oracle.jbo.common;

/**
 * A variable: a named, typed value held by a variable manager.
 */
public class VariableImpl extends NamedObjectImpl
{
}
