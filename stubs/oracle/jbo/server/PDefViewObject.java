// Stand-in for the personalization definition of a view object.
package oracle.jbo.server;

import oracle.jbo.SortCriteria;

public class PDefViewObject extends PDefComponentObjectBase implements CustomizableViewDef, oracle.jbo.common.PDefViewObjectInterface
{

  public void applyPersonalization(int index, ViewObjectImpl viewObjectImpl)
  {
  }

  public SortCriteria[] getDBSortCriteria()
  {
    return null;
  }

  public String getSortBy()
  {
    return null;
  }

  public String getOrderByClause()
  {
    return null;
  }

  public short getFetchSize()
  {
    return 0;
  }

  public int getMaxFetchSize()
  {
    return 0;
  }

  public static PDefViewObject findUserDefObject(String string)
  {
    return null;
  }

  public static PDefViewObject findDefObject(String string)
  {
    return null;
  }

  public void setStaticDefPublic(String string)
  {
  }

  public void setFullName(String string, boolean flag)
  {
  }

  public void setDefScope(int index)
  {
  }

  public void registerDefObject()
  {
  }

  public void setEditable(boolean flag)
  {
  }

  private final java.util.HashMap<String, oracle.jbo.ViewCriteria> mViewCriterias = new java.util.HashMap<String, oracle.jbo.ViewCriteria>();
  private String mFullName;

  public String getFullName()
  {
    return mFullName;
  }

  public void setFullName(String fullName)
  {
    mFullName = fullName;
  }

  public void putViewCriteria(String name, oracle.jbo.ViewCriteria vc)
  {
    mViewCriterias.put(name, vc);
  }

  public oracle.jbo.ViewCriteria removeViewCriteria(String name)
  {
    return mViewCriterias.remove(name);
  }

  /**
   * Personalizations are kept in memory; there is no store to write them to.
   */
  public void flushChanges()
  {
  }
}
