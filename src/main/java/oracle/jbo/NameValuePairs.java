package oracle.jbo;

import oracle.jbo.server.AttributeListImpl;

/**
 * Attribute names and values, for instance to create a row with its initial values.
 */
public class NameValuePairs extends AttributeListImpl
{
  /**
   * All behaviour comes from AttributeListImpl.
   */
  public NameValuePairs()
  {
  }
}
