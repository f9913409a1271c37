// Stand-in for the personalization definition of a row.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

public class PDefRow extends oracle.jbo.mom.PersDefBase
{

  public AttributeDef[] getAttributeDefs2()
  {
    return null;
  }

  public AttributeDefImpl lookupAttributeDef(String string)
  {
    return null;
  }
}
