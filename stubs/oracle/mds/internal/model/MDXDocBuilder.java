// Stand-in for the metadata content model machinery: the builder of the extended metadata (MDX)
// document of a metadata object.
package oracle.mds.internal.model;

import oracle.mds.config.FileTypeManager;
import oracle.mds.cust.CacheHint;
import oracle.mds.mopart.MOPart;
import oracle.mds.naming.DocumentName;
import oracle.mds.type.TypeManager;

public class MDXDocBuilder
  extends DefaultContentModelBuilder
{
  public MDXDocBuilder(MOPart mdxPart, TypeManager typeManager, FileTypeManager fileTypeManager,
                       DocumentName mdxName)
  {
    super(mdxPart, CacheHint.ALL_USERS);
  }
}
