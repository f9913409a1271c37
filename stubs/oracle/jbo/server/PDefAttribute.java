// Stand-in for the personalization definition of an attribute.
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

public class PDefAttribute extends oracle.jbo.mom.PersistableDefObject
{

  public void applyAttributePersonalization(ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }
}
