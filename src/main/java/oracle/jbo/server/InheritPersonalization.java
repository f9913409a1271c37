package oracle.jbo.server;

/**
 * How a definition inherits the personalization of its base definition.
 */
public enum InheritPersonalization
{
  Default;
}
