/*
 * Answers the view-usage queries with fixed results: each returns null, false or zero, and both
 * setters keep nothing. Name, definition, order, join type and view attributes come from the row
 * reference it extends.
 */
package oracle.jbo.server;

import java.util.HashSet;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

/**
 * A view usage of a view definition.
 */
public class ViewReference extends RowReference
{

  public ViewDefImpl getViewDef()
  {
    return null;
  }



  public String getWhereClause()
  {
    return null;
  }

  public ViewCriteria getReqdVC()
  {
    return null;
  }

  public boolean hasApplyViewCriteriaNames()
  {
    return false;
  }


  public boolean isFullSql()
  {
    return false;
  }

  /**
   * The count is 0 while getAttributeDefs returns null. A caller that loops by count sees no
   * attributes, but one that uses the array must check for null.
   */
  public int getAttributeCount()
  {
    return 0;
  }

  public AttributeDef[] getAttributeDefs()
  {
    return null;
  }

  public AttributeDef findAttributeDef(String string)
  {
    return null;
  }

  public String getVCClauseProcAttrs(SQLBuilder sQLBuilder, boolean flag, boolean flag2, HashSet<String> hashSet)
  {
    return null;
  }

  public String buildQueryStmt(ViewAttributeDefImpl[] viewAttributeDefImpls, HashSet<String> hashSet, String string, boolean flag)
  {
    return null;
  }

  public int getEffectiveDatedUsage()
  {
    return 0;
  }

  public boolean isEffectiveDated()
  {
    return false;
  }

  public void setViewObjectAug(ViewObject viewObject)
  {
  }

  public void setApplyViewCriteriaNames(String[] strings)
  {
  }

}
