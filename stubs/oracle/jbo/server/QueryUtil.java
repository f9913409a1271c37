// Stand-in for the query helpers of view definitions.
package oracle.jbo.server;

import java.util.List;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;

public class QueryUtil
{



  public static EntityReference[] getEntityReferencesForAttrs(AttributeDef[] attributeDefs, AttributeDef[] attributeDefs2, List list, ViewDefImpl viewDefImpl, StructureDef structureDef)
  {
    return null;
  }

  public static String buildSelectForAttr(ViewAttributeDefImpl viewAttributeDefImpl, boolean flag, Object value, StructureDef structureDef)
  {
    return null;
  }
}
