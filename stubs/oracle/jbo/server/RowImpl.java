// Stand-in for the runtime base of rows.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;

import java.lang.ref.WeakReference;

import oracle.jbo.common.VariableImpl;

import oracle.jbo.Row;

public abstract class RowImpl implements Row
{

  public <T extends DBTransaction> T getDBTransactionImpl()
  {
    return null;
  }

  public oracle.jbo.StructureDef getCustomizedStructureDef()
  {
    return getStructureDef();
  }

  public Row getRowForBindVarExprEvalInternal(ViewAccessorDef viewAccessorDef, VariableImpl variableImpl)
  {
    return null;
  }

  public Object getEffectiveDate()
  {
    return null;
  }

  public int getViewAccessorResultIndex(ViewAccessorDef viewAccessorDef)
  {
    return 0;
  }

  public void populateAttribute(Object value, WeakReference<ViewRowSetImpl> weakReference)
  {
  }

  public void registerAttributeException(AttributeDef attributeDef, Object value, JboException jboException)
  {
  }
}
