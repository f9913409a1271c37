// Stand-in for the design-time attribute: a named, typed member of an entity or view object.
package oracle.jbo.dt.objects;

import oracle.jbo.LocaleContext;

public class JboAttribute extends JboNamedObject
{
  protected JboBaseObject owningObject;
  protected String javaTypeFullName;

  public JboAttribute()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject;
  }

  public void setOwningBaseObject(JboBaseObject owningObject)
  {
    this.owningObject = owningObject;
  }

  public String getJavaTypeFullName()
  {
    return javaTypeFullName;
  }

  public void setJavaTypeFullName(String javaTypeFullName)
  {
    this.javaTypeFullName = javaTypeFullName;
  }

  // ---- added from callers
  protected JboObject mAttributeOwner;
  protected String mDefaultValue;
  protected String mGroovyNewValueType;
  protected int mIndex;
  protected String mLOVName;
  protected Object mLOVNameXML;
  protected boolean mMandatory;
  protected Object mObjectTypeName;
  protected boolean mOverrideAttr;
  protected JboAttribute mSuperAttr;
  protected String mType;

  public JboObject getAttributeOwner()
  {
    return mAttributeOwner;
  }  // JboView.java:6327

  public String getCategory(LocaleContext arg0)
  {
    return null;
  }  // JboView.java:2814

  public String getDefaultValue()
  {
    return mDefaultValue;
  }  // JboView.java:12791

  public String getGroovyNewValueType()
  {
    return mGroovyNewValueType;
  }  // JdvExprCompileContext.java:317

  public Object getImageLoc(boolean arg0)
  {
    return null;
  }  // JboView.java:9410

  public String getLOVName()
  {
    return mLOVName;
  }  // JboView.java:3923

  public Object getObjectTypeName()
  {
    return mObjectTypeName;
  }  // JboView.java:9412

  public JboAttribute getSuperAttr()
  {
    return mSuperAttr;
  }  // JboView.java:6324

  public String getType()
  {
    return mType;
  }  // JboView.java:6331

  public boolean isMandatory()
  {
    return mMandatory;
  }  // JdvExprCompileContext.java:183

  public boolean isOverrideAttr()
  {
    return mOverrideAttr;
  }  // JboView.java:2205

  public boolean isSuperAttr()
  {
    return mSuperAttr;
  }  // JboView.java:2156

  public void removeSchemaProperty(String arg0, Object arg1)
  {
    
  }  // JboView.java:2816

  public void setIndex(int arg0)
  {
    mIndex = arg0;
  }  // JboView.java:2182

  public void setLOVName(Object arg0)
  {
    mLOVName = arg0;
  }  // JboView.java:3931

  public void setLOVNameXML(Object arg0)
  {
    mLOVNameXML = arg0;
  }  // JboView.java:3955

  public void setSuperAttr(boolean arg0)
  {
    mSuperAttr = arg0;
  }  // JboView.java:2163

}
