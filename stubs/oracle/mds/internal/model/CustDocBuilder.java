// Stand-in for the metadata content model machinery: the builder of a customization document of a metadata object.
package oracle.mds.internal.model;

import oracle.mds.cust.CacheHint;
import oracle.mds.mopart.MOPart;

public class CustDocBuilder
  extends DefaultContentModelBuilder
{
  public CustDocBuilder(MOPart part)
  {
    super(part, CacheHint.MULTI_USER);
  }
}
