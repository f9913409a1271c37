package oracle.jbo.server;

/**
 * How a definition inherits from its base definition.
 */
public enum InheritPolicy
{
  Default;
}
