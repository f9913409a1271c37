// Stand-in for the design-time JboQueryClause of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

import java.util.ArrayList;

public class JboQueryClause
{
  public static String PNAME_selectList = "SelectList";
  public String fullSql;
  public String selectClause;
  public String userSelectClause;
  public String userFromClause;
  public String whereClause;

  protected int mFromClauseFlags;
  protected String mFullSql;
  protected JboQueryClause mOrderByClause;
  protected String mSelectClause;
  protected int mSelectClauseFlags;
  protected String mWhereClause;
  protected int mWhereClauseFlags;

  public void appendToWhereClause(JboQueryClause arg0)
  {
    
  }  // JboView.java:1188

  public void appendToWhereClause(String arg0)
  {
    
  }  // JboView.java:11677

  public static String buildEffectiveDateWhereClause(JboView arg0, ArrayList arg1, int arg2)
  {
    return null;
  }  // JboView.java:11673

  public int getFromClauseFlags()
  {
    return mFromClauseFlags;
  }  // JboView.java:3487

  public String getFullSql()
  {
    return mFullSql;
  }  // JboView.java:11146

  public String getFullSql(ArrayList arg0, JboAttributeList arg1, boolean arg2, JboApplication arg3)
  {
    return null;
  }  // JboView.java:11683

  public String getFullSql(Object arg0, Object arg1, boolean arg2, JboApplication arg3)
  {
    return null;
  }  // JboView.java:11646

  public JboQueryClause getOrderByClause()
  {
    return mOrderByClause;
  }  // JboView.java:1069

  public int getSelectClauseFlags()
  {
    return mSelectClauseFlags;
  }  // JboView.java:3486

  public String getSelectListClause(ArrayList arg0, JboAttributeList arg1, boolean arg2, Object arg3)
  {
    return null;
  }  // JboView.java:935

  public String getWhereClause()
  {
    return mWhereClause;
  }  // JboView.java:1066

  public int getWhereClauseFlags()
  {
    return mWhereClauseFlags;
  }  // JboView.java:3488

  public static boolean hasSql(JboQueryClause arg0)
  {
    return false;
  }  // JboView.java:9681

  public static JboQueryClause loadFromXMLFile(DefElement arg0, String arg1, boolean arg2, boolean arg3)
  {
    return null;
  }  // JboView.java:9678

  public static String replaceParametersWithNull(String arg0, boolean arg1)
  {
    return null;
  }  // JboView.java:11693

  public void setFullSql(String arg0)
  {
    mFullSql = arg0;
  }  // JboView.java:709

  public void setOrderByClause(JboQueryClause arg0)
  {
    mOrderByClause = arg0;
  }  // JboView.java:1180

  public void setSelectClause(String arg0)
  {
    mSelectClause = arg0;
  }  // JboView.java:954

  public void setWhereClause(JboQueryClause arg0)
  {
    mWhereClause = arg0;
  }  // JboView.java:1175

  public void setWhereClause(String arg0)
  {
    mWhereClause = arg0;
  }  // JboView.java:1482

  public static void writeChildren(JboView arg0, JboQueryClause arg1, DefWriter arg2, boolean arg3)
  {
    
  }  // JboView.java:10893

  public static void writeContents(JboView arg0, JboQueryClause arg1, DefWriter arg2, String arg3, boolean arg4, ArrayList arg5, JboAttributeList arg6)
  {
    
  }  // JboView.java:10715

  // ---- added from callers

  public void setFromClauseFlags(boolean arg0)
  {
    mFromClauseFlags = arg0;
  }  // JboView.java:1148

  public void setSelectClauseFlags(boolean arg0)
  {
    mSelectClauseFlags = arg0;
  }  // JboView.java:1147

  public void setWhereClauseFlags(boolean arg0)
  {
    mWhereClauseFlags = arg0;
  }  // JboView.java:1149

  // ---- added from callers
  protected String mUserFromClause;
  protected String mUserSelectClause;

  public void setUserFromClause(String arg0)
  {
    mUserFromClause = arg0;
  }  // JboView.java:1153

  public void setUserSelectClause(String arg0)
  {
    mUserSelectClause = arg0;
  }  // JboView.java:1152

  // ---- added from callers

  public int length()
  {
    return 0;
  }  // JboView.java:1170

}
