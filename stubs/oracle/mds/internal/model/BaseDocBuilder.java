// Stand-in for the metadata content model machinery: the builder of the base document of a metadata object.
package oracle.mds.internal.model;

import oracle.mds.cust.CacheHint;
import oracle.mds.mopart.MOPart;

public class BaseDocBuilder
  extends DefaultContentModelBuilder
{
  public BaseDocBuilder(MOPart part)
  {
    super(part, CacheHint.ALL_USERS);
  }
}
