// Stand-in for the design-time JboEntity of the business-components model.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboEntity extends JboObject
{
  protected Object mAliasName;
  protected Object mAltKeys;
  protected Object mDBObjectName;
  protected Object mDetailAssocsList;
  protected Object mEffectiveDateTransientAttrName;
  protected ArrayList mExtendedAttributesList;
  protected ArrayList mExtendedListBindingList;
  protected ArrayList mExtendedViewAccessorList;
  protected Object mFullClassName;
  protected Object mGenerateAccessors;
  protected Object mMasterAssocsList;
  protected boolean mProgrammatic;
  protected boolean mRESTBased;
  protected Object mSuperObject;
  protected ArrayList mViewAccessorList;

  public Object findViewAccessorByName(String arg0)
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

  public Object getDetailAssocsList()
  {
    return mDetailAssocsList;
  }  // JboView.java:9113

  public Object getEffectiveDateTransientAttrName()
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

  public Object getMasterAssocsList()
  {
    return mMasterAssocsList;
  }  // JboView.java:9111

  public void getPrimaryAttributesListOnListBinding(String arg0)
  {
    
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

  public Object hasSuperObject()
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
