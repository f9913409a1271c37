// Stand-in for the runtime view accessor definition.
package oracle.jbo.server;

import java.util.ArrayList;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

public class ViewAccessorDef
{

  public boolean isPreferredCriteriaAccessor()
  {
    return false;
  }

  public String getName()
  {
    return mName;
  }

  public void setResultIndex(int index)
  {
  }

  public static ViewAccessorDef lookupViewAccessorDef(String string, ViewObjectImpl viewObjectImpl)
  {
    return null;
  }

  /**
   * Always null in this stub; the runtime creates the accessor's view object in the given
   * application module.
   */
  public ViewObject createViewObject(ApplicationModuleImpl applicationModuleImpl, String string)
  {
    return null;
  }

  public boolean isForPersonalization()
  {
    return false;
  }

  public BoundParameters getBoundParameters()
  {
    return null;
  }

  public String getOrderBy()
  {
    return null;
  }

  public ArrayList getBoundParameterList()
  {
    return null;
  }

  public String getAMUsageName()
  {
    return null;
  }

  public ViewCriteria[] getViewAccessorVCs(ViewObjectImpl viewObjectImpl)
  {
    return null;
  }

  public boolean isSharedInstance()
  {
    return false;
  }

  public boolean getRowLevelBinds()
  {
    return false;
  }

  public Object getExprEvalEntityUsageName()
  {
    return null;
  }

  public void cacheExprEvalEntityUsageNameOnRowSet(ViewRowSetImpl viewRowSetImpl)
  {
  }

  private String mName;

  public ViewAccessorDef()
  {
  }

  /** A copy of the accessor definition, under its name. */
  public ViewAccessorDef(ViewAccessorDef src)
  {
    mName = src.mName;
  }

  public void setName(String name)
  {
    mName = name;
  }
}
