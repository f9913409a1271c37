// Stand-in for the runtime base of rows.
package oracle.jbo.server;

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

  public Object getViewAccessorResultIndex(ViewAccessorDef viewAccessorDef)
  {
    return null;
  }

  public void populateAttribute(Object value, WeakReference<ViewRowSetImpl> weakReference)
  {
  }
}
