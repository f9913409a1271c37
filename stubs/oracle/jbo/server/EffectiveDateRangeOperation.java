// Stand-in for the effective-dated range operations of a view object.
package oracle.jbo.server;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;

public class EffectiveDateRangeOperation
{

  public static ViewRowImpl findRangeStartRow(ViewObjectImpl viewObjectImpl, AttributeList attributeList, String string, Key key, EffectiveDateRangeOperationParams effectiveDateRangeOperationParams)
  {
    return null;
  }
}
