// Stand-in for the design-time JboEntity of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboEntity extends JboObject
{
  protected Object mAliasName;
  protected Object mAltKeys;
  protected Object mDBObjectName;
  protected ArrayList mDetailAssocsList;
  protected String mEffectiveDateTransientAttrName;
  protected ArrayList mExtendedAttributesList;
  protected ArrayList mExtendedListBindingList;
  protected ArrayList mExtendedViewAccessorList;
  protected Object mFullClassName;
  protected Object mGenerateAccessors;
  protected ArrayList mMasterAssocsList;
  protected boolean mProgrammatic;
  protected boolean mRESTBased;
  protected boolean mSuperObject;
  protected ArrayList mViewAccessorList;

  public JboViewAccessor findViewAccessorByName(String arg0)
  {
    return null;
  }  // JboView.java:1955

  public Object getAliasName()
  {
    return mAliasName;
  }  // JboView.java:11139

  public Object getAltKeys()
  {
    return mAltKeys;
  }  // JboView.java:1706

  public Object getDBObjectName()
  {
    return mDBObjectName;
  }  // JboView.java:11141

  public ArrayList getDetailAssocsList()
  {
    return mDetailAssocsList;
  }  // JboView.java:9113

  public String getEffectiveDateTransientAttrName()
  {
    return mEffectiveDateTransientAttrName;
  }  // JboView.java:553

  public ArrayList getExtendedAttributesList()
  {
    return mExtendedAttributesList;
  }  // JboView.java:543

  public ArrayList getExtendedAttributesList(boolean arg0)
  {
    return null;
  }  // JboView.java:12133

  public ArrayList getExtendedListBindingList()
  {
    return mExtendedListBindingList;
  }  // JboView.java:12096

  public ArrayList getExtendedViewAccessorList()
  {
    return mExtendedViewAccessorList;
  }  // JboView.java:2006

  public Object getFullClassName()
  {
    return mFullClassName;
  }  // JboView.java:3815

  public Object getGenerateAccessors()
  {
    return mGenerateAccessors;
  }  // JboView.java:581

  public ArrayList getMasterAssocsList()
  {
    return mMasterAssocsList;
  }  // JboView.java:9111

  public ArrayList getPrimaryAttributesListOnListBinding(String arg0)
  {
    return null;
  }  // JboView.java:12101

  public void getRowSuperClassName(boolean arg0)
  {
    
  }  // JdvExprCompileContext.java:329

  public Object getSuperObjectNoException(JboEntity arg0)
  {
    return null;
  }  // JboView.java:9107

  public ArrayList getViewAccessorList()
  {
    return mViewAccessorList;
  }  // JboView.java:1987

  public boolean hasSuperObject()
  {
    return mSuperObject;
  }  // JboView.java:5948

  public boolean isProgrammatic()
  {
    return mProgrammatic;
  }  // JboView.java:5458

  public boolean isRESTBased()
  {
    return mRESTBased;
  }  // JboView.java:5477

  public static Object populateKeysAddendum(JboApplication arg0, boolean arg1, ArrayList arg2, ArrayList arg3, JboAttributeList arg4, String arg5, Object arg6, boolean arg7)
  {
    return null;
  }  // JboView.java:667

  // ---- added from callers
  protected boolean mPluggableDataSource;

  public boolean isPluggableDataSource()
  {
    return mPluggableDataSource;
  }  // JboView.java:12355

}
