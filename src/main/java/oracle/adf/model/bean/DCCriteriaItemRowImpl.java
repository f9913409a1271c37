package oracle.adf.model.bean;

import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.ViewObjectImpl;

/**
 * A row of the search model whose data provider is a view criteria item.
 */
public class DCCriteriaItemRowImpl extends DCDataRow
{
  /** The list definition of that name on the view object the item's criteria are for. */
  public ListBindingDef findListBindingDef(String lbName)
  {
    // The data provider must be a view criteria item; any other provider fails this cast.
    ViewCriteriaItem vci = (ViewCriteriaItem) getDataProvider();
    ViewObject vo = vci.getViewCriteria().getViewObject(true);
    // Null when the criteria's view object is not a ViewObjectImpl.
    return (vo instanceof ViewObjectImpl) ? ((ViewObjectImpl) vo).lookupListBindingDef(lbName) : null;
  }

  /** The name of the list of values set on the row; null when none is. */
  public String getLOVName()
  {
    // The attribute must hold a String or null; any other value fails the cast.
    return (String) getExprVarVal("LOVName");
  }
}
