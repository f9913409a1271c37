// Stand-in for the runtime's value supplier of a removed entity row under the attribute names of a view definition.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.script.ExprValueSupplier;

/**
 * Gives a script the values of a deleted or dead entity row under the attribute names of a view
 * definition: a name of the view definition is taken to be the entity attribute of the same name.
 */
public class RemovedEntityVOAttrNameValueSupplier implements ExprValueSupplier
{
  private final EntityImpl mEntity;
  private final RowDef mViewDef;
  private final Object mViewObject;

  public RemovedEntityVOAttrNameValueSupplier(EntityImpl entity, RowDef viewDef, Object viewObject)
  {
    mEntity = entity;
    mViewDef = viewDef;
    mViewObject = viewObject;
  }

  public Object getExprVarVal(String name)
  {
    AttributeDef ad = mViewDef == null ? null : mViewDef.lookupAttributeDef(name);
    int index = mEntity.getAttributeIndexOf(ad != null ? ad.getName() : name);
    return index < 0 ? null : mEntity.getAttribute(index);
  }

  public Object getViewObject()
  {
    return mViewObject;
  }
}
