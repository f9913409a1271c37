package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.StructureDef;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.server.security.XSPermissionHelper;

/**
 * This class is the implementation of multiple db entity mapping.
 *  This class will manage all EntityReference classes and populate VO with
 *  ViewAttribute's
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef
  implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, 
             ViewCriteriaClauseBuilder,
             CustomizableViewDef
{
  private EntityReference[] mEOInfoRefs; // list of entity references
  ArrayList mAttrRefs = new ArrayList(20); // list of attribute references

  private HashMap mTempEOInfoRefsVTable =
    null; // Map of name to entity reference objects

  private HashMap mTempAttrRefsVTable = null; // Map of name to attribute references obj

  private boolean mIsEffectiveDated = false;
  private String mEJBHomeJNDIName = null; // Remember EJB Home Name
  private String mEJBAppProviderURL =
    null; // Used to specify which app provider to use.
  private Object mEJBHome = null;
  private boolean mIsFinderView = false;

  //SDO service attributes
  private boolean mSdoGen = false;
  private String mSdoName = null;
  private String mSdoNameSpace = null;
  private boolean mServiceWarnings = false;
  private String mSdoPackageName;
  
  ArrayList mPermissionDefs = new ArrayList(4);  //could store multiple definitions

  boolean mHasDataSecurity = false;
  String mDataSecuritySelectClause = null;
  ArrayList mSecurityAttrs = new ArrayList(4); 
  private ArrayList<String> mSelectedInQueryAttrs = new ArrayList<String>();

  private AttributeDefImpl mEffDtAttr = null;
  
  private boolean mSdoDirty;
  public synchronized void setEffectiveDated(boolean b) {
    checkEditable();
    // When an edit object exists, reads and writes go to it instead of this instance.
    // checkEditable runs before the delegation.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setEffectiveDated(b);
      return;
    }
    setScalarDirty(39, true);
    // Before the definition is resolved, only the flag is stored. After resolution the flag is
    // checked against the entity references and the transient attribute is added.
    if  (mDefResolved == 0) {
      mIsEffectiveDated = b;      
    } else { // If we are effective dated, then we need to add a start date attribute.
      //Lets now see if there are any effected dated attrs in here.
      if (b) {
        EntityReference[]refs = getEntityReferences();
        boolean foundEffERefs= false;
        if ( refs != null) {
          for (int i=0; i<refs.length; i++) {
            if (refs[i].isEffectiveDated()) {
              foundEffERefs = true;
              break;
            }
          }
        }
        // Effective dating needs at least one effective-dated entity reference. Without one the
        // flag is forced to false.
        if  (!foundEffERefs) {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Warning: ViewDef "+getName()+
            " is marked for effective dated, but none of the ViewDef's entity refs are effected dated.  Thus, turning off the flag");
          }
          b = false;
        }        
      }
      if (b && ( lookupRawAttributeDef( getEffectiveDateTransientAttrName(), false) == null)) {
        Class effDtTransientAttrJavaType = null;
        //take the java type from the start date attribute of the first effective dated entity.
        if (mEOInfoRefs != null) {
          for (int i = 0; i < mEOInfoRefs.length; i++) {
            EntityDefImpl eDef = mEOInfoRefs[i].getEntityDef();
            if (eDef.isEffectiveDated()) {
              effDtTransientAttrJavaType = 
                  (eDef.getEffectiveStartDateAttr()).getJavaType();
              break;
            }
          }
        }
        // The transient attribute takes the Java type of the start date attribute of the first
        // effective-dated entity. If no such type is found, the flag is turned off.
        if (effDtTransientAttrJavaType != null) {
          // mDefResolved is saved before addViewAttribute and restored after it, so adding the
          // transient attribute leaves the resolution state as it was.
          int origDefResolved = mDefResolved;
          mEffDtAttr = addViewAttribute(getEffectiveDateTransientAttrName(), null, effDtTransientAttrJavaType);
          mDefResolved = origDefResolved;
          
          mEffDtAttr.mUpdateable = 2;
      
          // The attribute is taken out of the temporary name map and appended by hand. Its index
          // is set to the list size before the add, so it matches its position; with 5 attributes
          // it gets index 5.
          mTempAttrRefsVTable.remove( mEffDtAttr.getName() );
          mEffDtAttr.setIndex(mAttrRefs.size());
          mAttrRefs.add(mEffDtAttr);
        } else {
          b = false;
        }
      }
    }
    mIsEffectiveDated = b;
  }
  
  public String getEJBHomeJNDIName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBHomeJNDIName();
    }
    return mEJBHomeJNDIName;
  }
  
  public String getEJBAppProviderURL() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBAppProviderURL();
    }
    return mEJBAppProviderURL;
  }
  
  public boolean isFinderView() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isFinderView();
    }
    return mIsFinderView;
  }
  void lookupEJBHome() {
    // Without a JNDI name, mEJBHome is left unchanged. A naming failure is rethrown as
    // JboException.
    if (mEJBHomeJNDIName != null) {
      try {
        mEJBHome = new InitialContext().lookup("java:comp/env/ejb/"+mEJBHomeJNDIName);
      } catch (NamingException ex) {
        throw new JboException(ex);
      }
    }
  }
  
  public Object getEJBHome() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEJBHome();
    }
    return mEJBHome;
  }

  /**
   * Sets an indicator that this view object is to be exposed as SDO Service
   */
  public void setSdoGen(boolean value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoGen(value);
      return;
    }
    // The dirty marks change only on a real change. mSdoDirty follows the new value, so switching
    // generation off clears it.
    if (value != mSdoGen) {
      setScalarDirty(42, true);
      mSdoGen = value;
      mSdoDirty = value;
    }
  }

  /**
   * Returns a flag indicating that this view object is exposed as SDO Service.
   */
  public boolean isSdoGen() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isSdoGen();
    }
    return mSdoGen;
  }

  /**
   * Sets the SDO name for this view object
   */
  public void setSdoName(String value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoName(value);
      return;
    }
    // This is a null-safe comparison, and setting the same value does nothing.
    if (value == null && mSdoName != null ||
        value != null && !value.equals(mSdoName)) {
      setScalarDirty(43, true);
      // A name with a dot past position 0 is split at the last dot: "a.b.Emp" gives package "a.b"
      // and name "Emp". A name without a dot, or with only a leading dot, is kept whole and gets
      // the default package.
      int index = (value != null ? value.lastIndexOf('.') : -1);
      if (index > 0) {
        mSdoPackageName = value.substring(0, index);
        mSdoName = value.substring(index+1);
      } else {
        mSdoName = value;
        mSdoPackageName = getSDOPackageNameDefault(null);
      }
      mSdoDirty = true;
    }
  }

  /**
   * Gets the SDO name from the service definition.
   * @see #getSdoNameSpace
   */
  public String getSdoName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSdoName();
    }
    return mSdoName;
  }

  /**
   * Sets the SDO namespace for this view object
   */
  public void setSdoNameSpace(String value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setSdoNameSpace(value);
      return;
    }
    if (value == null && mSdoNameSpace != null ||
        value != null && !value.equals(mSdoNameSpace)) {
      setScalarDirty(44, true);
      mSdoNameSpace = value;
      mSdoDirty = true;
    }
  }

  /**
   * Gets the SDO namespace from the service definition.
   * @see #getSdoName
   */
  public String getSdoNameSpace() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getSdoNameSpace();
    }
    return mSdoNameSpace;
  }

  /**
   * Sets the setting for generating default warning messages
   */
  public void setServiceWarnings(boolean value) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setServiceWarnings(value);
      return;
    }
    // Unlike the SDO setters, this marks the definition dirty even when the value is unchanged.
    setScalarDirty(45, true);
    mServiceWarnings = value;
  }


  /**
   * Returns the setting for the service parameter to generate default warning messages.
   * @return boolean indicator for enabling warning messages.
   * @see #setServiceWarnings(boolean)
   */
  public boolean isServiceWarningsEnabled() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isServiceWarningsEnabled();
    }
    return mServiceWarnings;
  }

  /**
   * If this view has a discriminator column, it returns true.
   * @return true if discriminator columns are defined
   */
  public boolean isSDOGeneric() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.isSDOGeneric();
    }
    AttributeDefImpl [] discrCols = getDiscrColumns();
    if (discrCols == null || discrCols.length == 0) {
      return false;
    }
    return true;
  }
  
  /**
   * This can be called in VO or ETl for resolveDef.
   * @param sDef This could be mRowDef or mHeaderObj
   */
  @Concealed
  public static String buildDefaultSelectForStructureDef(AttributeDef[] attrDefs, StructureDef sDef) {
    return buildDefaultSelectForStructureDef(attrDefs, null,sDef);
  }


  public static String buildDefaultSelect(AttributeDef[] attrDefs) {
    return buildDefaultSelectForStructureDef(attrDefs, null);
  }
  
  /**
   * This can be called in VO or ETl for resolveDef.
   * @param sDef This could be mRowDef or mHeaderObj
   */
  @Concealed
  public static String buildDefaultSelectForStructureDef(AttributeDef[] attrDefs, 
                                                         AttributeDef[] forcedSelectAttrs, 
                                                         StructureDef sDef) {
    String selectClause;
    StringBuilder selectList = new StringBuilder();
    boolean firstElement = true;
    // Forced attributes are matched by name. Attributes whose select clause is null are skipped
    // without adding a separator.
    for (int j = 0; j < attrDefs.length; j++) {
      boolean forcedSelect = false;
      if (forcedSelectAttrs != null) {
        for (int k = 0; k < forcedSelectAttrs.length; k++) {
          if (attrDefs[j].getName().equals(forcedSelectAttrs[k].getName())) {
            forcedSelect = true;
            break;
          }
        }
      }
      selectClause = QueryUtil.buildSelectForAttr ((ViewAttributeDefImpl) attrDefs[j], forcedSelect, null, sDef);
      if (selectClause != null) {
        //add comma if not first element
        if (!firstElement) {
          selectList.append(",         ");
        }
        firstElement = false;
        selectList.append(selectClause);
      }
    }
    // With no selectable attribute the result is null, not an empty string. For A, B, C where B
    // yields null, the result is A's clause, the separator, then C's clause.
    if (selectList.length() ==  0)
      return null;
    return selectList.toString();
  }


  public static String buildDefaultSelect (AttributeDef[] attrDefs, 
                                           AttributeDef[] forcedSelectAttrs) {
    return buildDefaultSelectForStructureDef (attrDefs, forcedSelectAttrs, null);
  }

  
  protected VariableValueManager[] getVarMgrParents() {
    // parent's variable manager first, then one per entity reference
    NamedObjectImpl parent = getParent();
    VariableValueManager parentVarMgr = null;
    if (parent instanceof DefObject) {
      parentVarMgr = ((DefObject) parent).ensureVariableManager();
    }
    // Slot 0 holds the parent's variable manager and is null when the parent is not a DefObject.
    // Slots 1..n follow the entity reference order.
    VariableValueManager[] parentVarMgrs = new VariableValueManager[1 + 
        (mEOInfoRefs == null ? 0 : mEOInfoRefs.length)];
    parentVarMgrs[0] = parentVarMgr;
    if (mEOInfoRefs != null) {
      for (int j = 0; j < mEOInfoRefs.length; j++) {
        parentVarMgrs[j + 1] = mEOInfoRefs[j].getEntityDef().ensureVariableManager();
      }
    }
    return parentVarMgrs;
  }
  
  public boolean hasVariables() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.hasVariables();
    }
    // Variables on this definition are checked first, then variables on any referenced entity
    // definition.
    if (super.hasVariables()) {
      return true;
    }
    if (mEOInfoRefs != null) {
      for (int j = 0; j < mEOInfoRefs.length; j++) {
        if (mEOInfoRefs[j].getEntityDef().hasVariables()) {
          return true;
        }
      }
    }
    return false;
  }
  
  protected String getEffectiveDateTransientAttrName() {
    return "SysEffectiveDate";
  }

  public AttributeDefImpl getEffectiveDateTransientAttr() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getEffectiveDateTransientAttr();
    }
    // The lookup result is cached. If the attribute is absent, the field stays null and the lookup
    // repeats on the next call.
    if (mEffDtAttr == null) {
      mEffDtAttr = 
          (AttributeDefImpl)lookupRawAttributeDef(getEffectiveDateTransientAttrName(), 
                                                  false);
    }
    return mEffDtAttr;
  }
  
  protected AttributeDefImpl getEffectiveDateTransientAttrInternal() {
    return mEffDtAttr;
  }

  public boolean hasDataSecurity() {
    ViewDefImpl pEdit =  (ViewDefImpl) getEditObject();
    if (pEdit!= null) {
       return pEdit.hasDataSecurity();
    }
    return mHasDataSecurity;
  }

  String getACLIdSelectClause() { 
    
    // The clause is built once and cached, an empty string included. Security attributes added
    // later do not change it.
    if (mDataSecuritySelectClause!=null) {
      return mDataSecuritySelectClause;
    } 
    
    StringBuffer buffer = new StringBuffer(50);
    int count =0;
    if (mEOInfoRefs!= null) {
      for (int i=0; i< mEOInfoRefs.length; i++) {
        EntityReference eRef = mEOInfoRefs[i];
        String aclIdColName = eRef.generateACLIdColumnName();
        AttributeDefImpl secAttr = findSecurityAttributeByEntityReference(eRef);
        
        // Only references that have both an ACL id column name and a matching security attribute
        // contribute. Two of them give "colA AS idA, colB AS idB".
        if (aclIdColName!= null && secAttr!=null) {
          if (count++ >0) {
            buffer.append(", ");
          }
          buffer.append(secAttr.getColumnName()).append(" AS ").append(aclIdColName);                                      
        }
      }
    }
    mDataSecuritySelectClause = buffer.toString();
    return mDataSecuritySelectClause;
  }

  
  private void generateACLIdAttributes(EntityReference[] eRefs) {
    
    // Full SQL views and views without entity references get no ACL id attributes.
    if (isFullSql() || eRefs == null) {
      return;
    }
    
    //
    //If we have XS security in the view, we add a hidden acl id attribute
    //for each of the entity references.
    //
    if (ADFContext.getCurrent().hasSecurityContext() && 
        ADFContext.getCurrent().getSecurityContext().isXSMode()) {
      for (int i=0; i< eRefs.length; i++) {
        if (eRefs[i].getEntityDef().hasDataSecurity()) {
          mHasDataSecurity = true;
          break;
        }
      }  
    }
    
    if (!mHasDataSecurity) {
      return;
    }

    for (int i=0; i< eRefs.length; i++) {
      String expression; 
      EntityReference eRef = eRefs[i];
      String attrName = eRef.generateACLIdColumnName();
      if ( attrName!=null) {
        expression = XSPermissionHelper.generateACLIdExpression(eRef.getName(), eRef.getEntityDef().getPermissionDef());
        // The new attribute's index is the attribute count before it is registered, so it lands at
        // the end.
        int index = getAttributeCount();
        AttributeDefImpl ad = eRef.getEntityDef().getDataSecurityAttribute();
        ViewAttributeDefImpl adRef;
        // The entity's own data security attribute is reused when it exists. Otherwise a
        // standalone attribute is built with the JboXSDomain type.
        if (ad != null) { 
          adRef = eRef.createAndRegViewAttribute(attrName, attrName, ad, index,
                        (byte) 0, ad.getJavaType(), false, null, null,
                        null, this);
        } else {
          adRef = new ViewAttributeDefImpl();
          adRef.setName(attrName.intern());
          adRef.setDef(this);
          adRef.setParent(eRef);
          adRef.setUpdateableFlag((byte) 0);
          adRef.setIndex(index);
          String javaType = "oracle.jbo.server.security.JboXSDomain";
          Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
          adRef.setJavaType(javaClass);
          adRef.setElemType(javaClass);
          adRef.setAttrLoad((byte) 0);
        }
        adRef.setSQLType(2007);
        adRef.setAttributeKind((byte) 1);
        adRef.setColumnName(expression);
        adRef.setSelected(true);
        adRef.setQueriable(true);
        adRef.setAliasName(attrName);
        adRef.setIsDataSecurity(true);
        JboUtil.setAttributeDisplayHintToHide(adRef); 
        // Each ACL id attribute goes into both lists, so findSecurityAttributeByEntityReference
        // can find it later.
        setAttributeDefForRuntime(adRef);
        mAttrRefs.add(adRef);
        mSecurityAttrs.add(adRef);
      }
    }
  }
  
  private void generateSecurityHintsAttribute() {
    boolean addSecurityHints = false;
    //First of all, if we already building a ACLId for XS, then
    //we need to add security hints based on any of the column having a permission def.
    for (int i=0; i<mAttrRefs.size();i++) {
      ViewAttributeDefImpl ad = (ViewAttributeDefImpl) mAttrRefs.get(i);
      if (ad.isDataSecurity() || ad.getPermissionDef()!= null) {
        addSecurityHints = true;
        if (!mSecurityAttrs.contains(ad)) {
          mSecurityAttrs.add(ad);
        }
        break;
      }
    }
   
   // View-level permission definitions alone are enough to add the hints attribute.
   if (mPermissionDefs.size()>0) {
     addSecurityHints = true;
   }
   
   if (!addSecurityHints) {
     return;
   }
   
    String attrName = "XS_HINTS$";
    // An XS_HINTS$ attribute already in the name table means hints exist, so a second one is not
    // added.
    AttributeDefImpl superAttr = getAttrDefFromVTable(attrName);
    if (superAttr != null) {
      return;
    }
    ViewAttributeDefImpl adRef = new ViewAttributeDefImpl();
    adRef.setName(attrName);
    adRef.setDef(this);
    adRef.setParent(this);
    adRef.setUpdateableFlag((byte) 0);
    // The hints attribute is neither selected nor queriable, so it never becomes part of the
    // query.
    adRef.setSelected(false);
    adRef.setQueriable(false);
    adRef.setAliasName(attrName);
    int index = getAttributeCount();
    adRef.setIndex(index);
    String javaType = "oracle.jbo.AttributeList";
    Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
    adRef.setJavaType(javaClass);
    adRef.setElemType(javaClass);
    adRef.setAttrLoad((byte) 2);
    adRef.setSQLType(2007);
    adRef.setAttributeKind((byte) 3);
    adRef.setColumnName(attrName); 
    adRef.setIsSecurityHints(true);
    JboUtil.setAttributeDisplayHintToHide(adRef); 
    setAttributeDefForRuntime(adRef);
    mAttrRefs.add(adRef);
  }
  
  private void resolveACLIdAttribute(ViewAttributeDefImpl ad) {
    String colName = ad.getColumnName();
    // Only columns starting with the ACL id function are changed. All other attributes are left
    // untouched.
    if (colName!=null&& colName.startsWith(AttributeDefImpl.SYS_GET_ACLIDS_FUNC)) {
      String javaType = "oracle.jbo.server.security.JboXSDomain";
      Class javaClass = javaType == null ? null : JBOClass.findDataClass(javaType);
      ad.setJavaType(javaClass);
      ad.setIsDataSecurity(true);
      if (ad.getParent() == null && mTempEOInfoRefsVTable != null) {
       // The entity usage name is the text between the first "(" and the first ")" of the column
       // expression. It is matched case-insensitively against the temporary entity reference map,
       // and the last match wins.
       String name = ad.getColumnName().substring(ad.getColumnName().indexOf("(")+1, ad.getColumnName().indexOf(")"));
        Iterator e = mTempEOInfoRefsVTable.keySet().iterator();
        while (e.hasNext()) {
          String eName = (String) e.next();
          if (eName.equalsIgnoreCase(name)) {
            EntityReference eRef = (EntityReference)mTempEOInfoRefsVTable.get(eName);
            ad.setParent(eRef);
          }
        }
      }
      JboUtil.setAttributeDisplayHintToHide(ad); 
      mSecurityAttrs.add(ad);
      return;
    }
  }
  
  
  AttributeDefImpl[] getSecurityAttributeDefImpls() {
    return((AttributeDefImpl[])
           (AttributeDefImpl[]) mSecurityAttrs.toArray(new AttributeDefImpl[mSecurityAttrs.size()]));
  }
  
  AttributeDefImpl findSecurityAttributeByEntityReference(EntityReference eRef) {
    for (int i=0; i<mSecurityAttrs.size();i++) {
      AttributeDefImpl ad = (AttributeDefImpl)mSecurityAttrs.get(i);
      // The match ignores case, and the first matching attribute is returned.
      if (ad.getName().equalsIgnoreCase(eRef.generateACLIdColumnName())) {
        return ad;
      }
    }
    return null;
  }

  List<String> getSelectedInQueryAttributeNames() {
    return Collections.unmodifiableList(mSelectedInQueryAttrs);
  }
  
  BindingPermissionDef []getPermissionDefs() { 
    // The list is cloned so entity permission definitions are not added to the view's own list.
    // The view's own definitions come first, then one per entity that has one.
    ArrayList permDefs = (ArrayList) mPermissionDefs.clone();
    EntityDefImpl []eDefs = getEntityDefs();
    for (int i=0; i< eDefs.length; i++) {
      BindingPermissionDef permDef = eDefs[i].getPermissionDef();
      if (permDef!=null) {
        permDefs.add(permDef);
      }
    }
    return ((BindingPermissionDef[])(BindingPermissionDef[])permDefs.toArray(new BindingPermissionDef[permDefs.size()]));  
  }
  public ViewAccessorDef lookupViewAccessorDef(String name) {
    ViewDefImpl pEdit = (ViewDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.lookupViewAccessorDef(name);
    }

    // A dotted name refers to an accessor on an entity usage and is resolved by that entity
    // definition. A name whose only dot is leading falls through to the default lookup.
    if (name.lastIndexOf('.') > 0) {
      String usageName = JboNameUtil.getContainerPartOfName(name);
      String vaName = JboNameUtil.getLastPartOfName(name);
      return getEntityReference(usageName).getEntityDef().lookupViewAccessorDef(vaName);
    }

    return super.lookupViewAccessorDef(name);
  }

  public ViewDefImpl getListBindingViewDef() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getListBindingViewDef();
    }
    return this;
  }  
    
  public void addListBindingDef(ListBindingDef cld) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.addListBindingDef(cld);
      return;
    }
    super.addListBindingDef(cld);
    if (cld instanceof ListBindingDefImpl) {
      ListBindingDefImpl lbDef = (ListBindingDefImpl) cld;
      String voname = lbDef.getListVOName();
      if (lbDef.getPreferredCriteriaName() != null) {
        // A dotted list VO name is an entity-based accessor, which only gets a diagnostic. Other
        // names get a preferred accessor built for the criteria.
        if (voname.lastIndexOf('.') > 0) {
          if (Diagnostic.isOn()) {
            Diagnostic.println("Using entity based accessor in lov:" + 
                               cld.getName());
            Diagnostic.println("App will need to ensure that any critiera on this entity accessor does not refer to any data not pulled in by this VO's rows.");
          }
        } else {
          lbDef.findOrCreatePreferredAccessorDef (this, findViewAccessorDef (voname), lbDef.getPreferredCriteriaName());
        }
      }
    }
  }

  public void setupForLov(ViewObjectImpl vo) { }

  /**
   * Returns given hint name attached to this view definition for custom components.
   */
  public String getHintValue(LocaleContext locale, String sHintName) 
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getHintValue(locale, sHintName);
    }
    return (String)getProperty(sHintName, locale);
  }

  /**
   * Returns the object property that is attached to this view def for custom components.
   * @param hintName the name of a hint to look up
   * @return an object identified by the hint name
   * @see NamedObject#getProperty(String)
   */
  public Object getProperty(String hintName) 
  {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      return pEdit.getProperty(hintName);
    }
    // A null locale is passed on.
    return getProperty(hintName, null);
  }


}
