package oracle.jbo.dt.objects;
import java.util.ArrayList;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.util.JbuUtil;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager
{
  protected ArrayList         usages = new ArrayList(4);
  protected JboAttributeList  attrs = new JboAttributeList();
  protected ArrayList mViewKeys = null;
  protected ArrayList mCriteria = new ArrayList(4);
  protected boolean bVOExportedMethods = false;
  protected boolean bVOExportLoaded = false;
  protected boolean bJavaVOClientDirty = false;
  protected JboClientInterface mVOClientInterface = new JboClientInterface();
  protected Object jotVOExportIntf = null;
  protected boolean bRowExportClientMethods = false;
  protected boolean bRowExportClientLoaded = false;
  protected boolean bJavaRowClientDirty = false;
  protected ArrayList rowClientMethods = new ArrayList(3);
  ArrayList mExportedInterfaceBases = new ArrayList(1);
  ArrayList mExportedRowInterfaceBases = new ArrayList(1);
  private int m_bindingStyle = -1;
  protected ArrayList masterLinks = new ArrayList(4);
  protected ArrayList detailLinks = new ArrayList(4);
  public static String VIEWROW_EXTENDS_KEY = "oracle.jbo.extends.viewRow";
  public static String PROG_VIEWROW_EXTENDS_KEY = "oracle.jbo.extends.progViewRow";
  public static String VIEWDEF_EXTENDS_KEY = "oracle.jbo.extends.viewDef";
  public static String DEFAULT_PROGRAMMATIC_ROW_CLASS = "oracle.jbo.server.ProgrammaticViewRowImpl";
  
  
    /**
     * Return java view sdo class name for JBO sdo class name
     */
  public static String getViewSDOClassName(JboApplication app, String name)
  {
    // if default suffix is used, strip it.
    String suffix = getDefaultNameSuffix(null);
    // The default suffix is stripped only when the name actually ends with it. For example, "XS"
    // with default suffix "S" becomes "X", and then the SDO suffix is appended.
    if ((suffix != null) && name.endsWith(suffix))
      name = name.substring(0, name.length()-suffix.length());

    return name + getViewSDOSuffix(app);
 }
 
    /**
      * Return java view msgBundle class name for JBO msgBundle class name
      */
  public static String getViewMsgBundleClassName(JboApplication app, String name)
  {
      // simple append of the suffix
    return name + getViewMsgBundleSuffix(app);
  }

    public static String getDefaultRowExportIntfClassName(JboApplication app, String name)
   {
   return name + getViewRowExportIntfSuffix(app);
   }

   public static String getDefaultVOExportIntfClassName(JboApplication app, String name)
   {
   return name + getViewCollExportIntfSuffix(app);
   }

   public static String getClientVOClassName(JboApplication app, String name)
   {
   return name + getViewCollClientSuffix(app);
   }

   public static String getClientRowClassName(JboApplication app, String name)
   {
   return name + getViewRowClientSuffix(app);
   }

    public String getVOSuperClassName()
    {
      // The extension chain is only consulted when an application is set.
      if (getApplication() != null)
      {
        // The superclass is the nearest VO up the extension chain that generates a collection
        // class. Non-generating VOs are skipped by recursing upward.
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO!=null)
        {
          if (extendedVO.isCollClassGenerated())
            return extendedVO.getFullCollClassName();
          else
            return extendedVO.getVOSuperClassName();
        }
      }
      if (isProgrammatic())
        return getDefaultProgrammaticCollSuperClassName();
      else
        return getDefaultCollSuperClassName();
    }
    protected String getDefaultCollSuperClassName()
    {
        // A pluggable data source always uses the default runtime class, and the saved superclass
        // name and the extends key are ignored.
        if (isPluggableDataSource())
          return getDefaultCollRuntimeClass().getName();
        else
          return JboBaseObject.getClassName(getApplication(), isCollClassGenerated() ? getFullCollClassName() : null ,
                                            mCollSuperClassName, getDefaultCollRuntimeClassKey(), getDefaultCollRuntimeClass().getName());
    }
   /**
     * Return the collection name
     */
    public String getVOClassName()
    {
      // The derived default name is used when no collection class is generated or no name has been
      // saved.
      if (!isCollClassGenerated() ||  mCollClassName == null)
        return getViewCollClassName(getApplication(), getName());
      else
        return JboUtil.getNameFromClassName(mCollClassName);
    }

    public String getRowSuperClassName(boolean bRecalc)
    {
      if (getApplication() != null)
      {
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO!=null)
        {
          if ( extendedVO.isClassGenerated())
            return  extendedVO.getFullClassName();
          else
            return  extendedVO.getSuperClassName();
        }
      }
      if (isProgrammatic())
        return getDefaultProgrammaticRowSuperClassName();
      else
        return super.getRowSuperClassName(bRecalc);
    }

    protected String getDefaultSuperClassName()
    {
  
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullClassName() : null,
                                          mSuperClassName, VIEWROW_EXTENDS_KEY, JboBaseClasses.ViewRowBase);
    }

    protected String getDefaultProgrammaticRowSuperClassName()
    {
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullClassName() : null ,
                                        mSuperClassName, PROG_VIEWROW_EXTENDS_KEY, DEFAULT_PROGRAMMATIC_ROW_CLASS);
    }
    /**
      * Return the RowClass name
     */
    public String getRowClassName()
    {
      if (!isClassGenerated() ||  mRowClassName == null)
        return getViewClassName(getApplication(), getName());

        else
        return JboUtil.getNameFromClassName(mRowClassName);

    }

   public String getFullClassName()
   {
    if (isClassGenerated()){
      // Before class names are initialized, the saved name is checked against the name derived
      // from the package and view name. A null result triggers full resolution of all class names.
      if (!bInitClassNames){
        // verify that the class hasn't been renamed by the user.
        String s = classNameResolver1(mRowClassName, getPackageName()+"."+getViewClassName(getApplication(), getName()));
        if (s == null)
        {
          checkLoadResolveClassNames();
        }               
      }      
      // Only a dot after the first character marks a fully qualified name. A short name, or one
      // starting with a dot, falls through to the superclass result.
      if (mRowClassName != null && mRowClassName.indexOf('.')>0 ) // a dot means mRowClassName holds a full class name
        return  mRowClassName;
    }

    return super.getFullClassName();
  }

  public String getFullClassNameInternal()
  {
    // Order of preference: the generated class name, then the saved row class name, then the row
    // superclass name.
    if (isClassGenerated()) return getFullClassName();
    if (mRowClassName != null) return  mRowClassName;
    return getRowSuperClassName();
  }
    
   public String getCollClassName()
   {
       return getVOClassName();
   }

     public String getFullCollClassName()
   {
     if (isCollClassGenerated()){
       if (!bInitClassNames){
         // verify that the class hasn't been renamed by the user.
         String s = classNameResolver1(mCollClassName, getPackageName()+"."+getViewCollClassName(getApplication(), getName()));
         if (s == null)
         {
           checkLoadResolveClassNames();
         }    
       }      
       if (mCollClassName != null && mCollClassName.indexOf('.')>0 )
         return  mCollClassName;
     }
     return getPackageName()+"."+getCollClassName();
   }
    
    public String getCollSuperClassName(boolean bRecalc)
    {
      return getVOSuperClassName();
    }


    
    public String getDefClassName()
    {
      if (isDefClassGenerated()){
        if (!bInitClassNames){
          // verify that the class hasn't been renamed by the user.
          String s = classNameResolver1(mDefClassName, getPackageName()+"."+getViewDefClassName(getApplication(), getName()));
          if (s == null)
          {
            checkLoadResolveClassNames();
          }
        }
        // A saved definition class name is reduced to its short name.
        if (mDefClassName != null)
          return  JboUtil.getNameFromClassName(mDefClassName);
      }
      return  getViewDefClassName(getApplication(), getName());
    }
    
   public String getFullDefClassName()
   {
     if (isDefClassGenerated()){
       if (!bInitClassNames){
         // verify that the class hasn't been renamed by the user.
         String s = classNameResolver1(mDefClassName, getPackageName()+"."+getViewDefClassName(getApplication(), getName()));
         if (s == null)
         {
           checkLoadResolveClassNames();
         }    
       }      
       if (mDefClassName != null && mDefClassName.indexOf('.')>0)
         return  mDefClassName;
     }
     return getPackageName()+"."+getDefClassName();
   }

   public String getDefSuperClassName(boolean bRecalc)
    {
      // Unlike the VO and row variants, a true bRecalc walks the extension chain even without an
      // application.
      if (bRecalc || getApplication() != null)
      {
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
          if (extendedVo.isDefClassGenerated()) 
            return extendedVo.getFullDefClassName();
          else
            return extendedVo.getDefSuperClassName(bRecalc);
        }
      }
      
      return JboBaseObject.getClassName(getApplication(), isDefClassGenerated() ? getFullDefClassName() : null,
                                        mDefSuperClassName,VIEWDEF_EXTENDS_KEY, JboBaseClasses.VIEW_RUNTIME_DEF.getName());
    }

   public String getDefSuperClassName() { return getDefSuperClassName(true); }

   /**
    * Returns the saved msgBundle class name.
    */
  public String getSavedMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getSavedMsgBundleClassName();
  }
  
  public String getMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getMsgBundleClassName();
  }
  
  public String getFullMsgBundleClassName(){
    if (isMsgBundleClassGenerated() && !bInitClassNames) {
      // verify that the class hasn't been renamed by the user.
      String s = classNameResolver1(mMsgBundleClassName, getPackageName()+"."+getViewMsgBundleClassName(getApplication(), getName()));
      if (s == null)
      {
        checkLoadResolveClassNames();
      }
    }
    return super.getFullMsgBundleClassName();
  }

   public String getMsgBundleSuperClassName(boolean bRecalc)
    {
      if (bRecalc || getApplication() != null)
      {
        JboView extended = (JboView)getSuperObjectNoException(this);  
        // With no extended VO, the base runtime message bundle class is the superclass.
        if (extended == null)
          return JboBaseClasses.VIEW_RUNTIME_MSGBUNDLE.getName();
        else
        {
          if (extended.isMsgBundleClassGenerated()) 
            return extended.getFullMsgBundleClassName();
          else
            return extended.getMsgBundleSuperClassName(bRecalc);
        }
      
      }
      return JboBaseClasses.VIEW_RUNTIME_MSGBUNDLE.getName();
    }

   /**
    * SDO generation alone is enough for the view to have Java files.
    */
   public boolean hasJavaFiles() {   return  super.hasJavaFiles() || isSDOGenerated(); }


    /* return true if the passed string conflicts with no existing child,
     * variable or view criteria name
     */
    public boolean isUniqueChildName(String baseName)
    {
      // A child name must be unused among children, variables and view criteria.
      if ( super.isUniqueChildName(baseName)
               && JboVariableHelper.isUniqueVariableName(this, baseName, false) 
               && JboUtil.isUniqueName(mCriteria, baseName, null))
        return true;
      return false;
    }

    // Validates a child name, optionally also against the getters of the collection super class.
    public boolean isValidUniqueChildName(String baseName, boolean bCheckCollSuperClass)
    {
      // With the superclass check enabled, names that would collide with a getter on the default
      // collection superclass are also rejected.
      if (!bCheckCollSuperClass) return super.isValidUniqueChildName(baseName);
      String superClassName = getDefaultCollSuperClassName();
      return isUniqueChildName(baseName) && isValidName(baseName, false,true,false,true) && 
        !hasJavaGetter(superClassName, baseName) && JboNameUtil.isNameValid(baseName);
    }

    public boolean isPDefViewObject()
    {
      return false;
    }

  public boolean isUniqueLinkAccessorName(String name, boolean bFullName)
  {
      // Link accessors must be loaded before masterLinks and detailLinks are scanned, or the lists
      // may be incomplete.
      checkLoadResolveLinkAccessors();
      
      // For master links the destination end names the accessor, and for detail links the source
      // end does. The comparison ignores case, and entries that are not view links are skipped.
      for (int i=0; i<masterLinks.size(); i++)
      {
        JboNamedObject object = (JboNamedObject)masterLinks.get(i);
        if (object instanceof JboViewLink)
        {
          JboViewLinkEnd end = ((JboViewLink)object).getDstEnd();
          if (!bFullName && name.equalsIgnoreCase(end.getFinderName()))
            return false;
          if (bFullName && name.equalsIgnoreCase(end.getFullName()))
            return false;
        }
      }
      
      for (int i=0; i<detailLinks.size(); i++)
      {
        JboNamedObject object = (JboNamedObject)detailLinks.get(i);
        if (object instanceof JboViewLink)
        {
          // the source end must be VO
          JboViewLinkEnd end = ((JboViewLink)object).getSrcEnd();
          if (!bFullName && name.equalsIgnoreCase(end.getFinderName()))
             return false;
          if (bFullName && name.equalsIgnoreCase(end.getFullName()))
             return false;
        }
      }
      
      return true;
  }
  
    //Utility method to know if the accessor is used by an attribute that has a LOV
    public boolean isAccessorUsed(JboViewAccessor accessor)
    {
      // An accessor counts as used only if some LOV lists it by its exact name and some attribute
      // of this view references that LOV. With no LOVs, the answer is false.
      JboAttribute[] attributes = attrs.getAttributes();   
   
      String accName = accessor.getName();
      if ( mListValues != null )
      {
       for (int i=0; i<mListValues.size(); i++)
       {
        JboListValue listVOValue = (JboListValue)mListValues.get(i);
        if (accName.equals(listVOValue.getListVOName()) )
         for (int j=0; j<attributes.length; j++) 
         {
            if (listVOValue.getName().equals(attributes[j].getLOVName()) )
         { 
                return true;
         } 
        }
      }
    }
      
   return false; 
  }
  
   /**
    * Updates the List Of Values (LOV) definitions by renaming 
    * the views accessors to newName.
    * @param oldName old accessor name to replace from LOV definitions.
    * @param newName new accessor name to set to LOV definitions.
    * @see oracle.jbo.dt.objects.JboListValue
    */
   public void renameAccessor(String oldName, String newName)
   {
    //update LOV definitions
    if (mListValues != null)
    {
     for (int i = 0; i < mListValues.size(); i++)
     {
      JboListValue listVOValue = (JboListValue) mListValues.get(i);
      // The comparison is case-sensitive, so accessor names differing only in case are not
      // renamed.
      if (oldName.equals(listVOValue.getListVOName()))
      {
       listVOValue.setListVOName(newName);
      }
     }
    }
   }


   public boolean renameVAEntityUsage(String oldEOUsage, String newEOUsage)
   {
    boolean modified = false;
    //update static LOV definitions
    if (mListValues != null)
    {
     for (int i = 0; i < mListValues.size(); i++)
     {
      JboListValue listVOValue = (JboListValue) mListValues.get(i);
      String listVOName = listVOValue.getListVOName();
      
      // Update listvoName only if its a dynamic LOV
      // i.e has a dot in listVOName, that would be bec it points to a attribute in an EO.
      int separator = listVOName.indexOf(".");
      if(separator > 0 && oldEOUsage.equals(listVOName.substring(0,separator)))
      {
        listVOValue.setListVOName(newEOUsage +listVOName.substring(separator));
        modified = true;
      }
     }
    }
    
    return modified;
  }

  public int getBindingStyle()
  {
    // A value of -1 means the style has not been determined yet. If the lookup fails, it stays -1,
    // is returned as such, and is retried on the next call.
    if ( m_bindingStyle == -1 )
    {
      try
      {
        // A connection is obtained first, because the SQL builder is read from the application
        // after that.
        getApplication().getConnection();
        m_bindingStyle = getApplication().getSQLBuilder().getDefaultBindingStyle();
      }
      catch (Exception ex)
      {
        Diagnostic.println("JboEntity couldn't get bindingstyle: defaulting..." + ex.getMessage());
      }
    }
    
    return m_bindingStyle;
  }
  
  public static String getBindingStyleDisplayValue(String bindingStyle)
  {
    // Any value other than the two matched strings, including null, gets the third display string.
    if ("Oracle".equals(bindingStyle))
    {
      return JbuUtil.stripMnemonic(Res.getString(292));
    }
    else if ("OracleName".equals(bindingStyle))
    {
      return JbuUtil.stripMnemonic(Res.getString(294));
    }
    else
    {
      return JbuUtil.stripMnemonic(Res.getString(293));
    }
  }
  
  public void setBindingStyle( int style )
  {
    // Listeners are notified only on an actual change, with the before-notification sent ahead of
    // the assignment and the after-notification sent after it.
    if (m_bindingStyle != style)
    {
      notifyBeforeSet("BindingStyle");
      m_bindingStyle = style;
      notifyAfterSetProperty("BindingStyle");
    }
  }

  /**
   * This may return null, because mViewKeys starts as null.
   */
  public ArrayList getAltKeys(){return mViewKeys;}
  
  public JboNamedObject findContainedObjectByName(String name)
  {
    JboNamedObject obj = null;
    
      //first check if there is a variable with this name.
    if (obj == null) {      
      Variable v = findVariableByName(name);
      // Only bind variables are found here. An existing JboVariableHelper is preferred, and
      // otherwise a new, unregistered wrapper is returned.
      if (v!=null && JboVariableHelper.isBindVariable(v)) {
        obj = findJboVariableByName(name);
        if (obj == null)
          obj = new JboVariableHelper(v);
      }
    }
    
    // check if there is a usage with this alias
    if (obj == null) {
          // The lookup order is variable, then entity usage alias, then the superclass lookup.
          // Null usage entries are skipped.
          for(int i=0;i<usages.size() && obj == null; i++) {
            JboEntityUsage t = (JboEntityUsage)usages.get(i);

            String entityAlias= t!=null?t.getEntityAlias(): null;

            if ((entityAlias!=null) && entityAlias.equals(name)) {
                obj = t;
                    break;
            }
       }
    }
    
    if (null == obj)
      obj = super.findContainedObjectByName(name);
    
    return obj;
  }

  public Variable findVariableByName(String varName) {
    VariableManager varMgr = getVariableManager();
    if (varMgr !=null) {
      Variable v = null;
      try {
        v = varMgr.findVariable(varName);
      } catch (Exception e) {}      
      if (v!=null)
        return v;
    }
    return null;
  }

  public JboVariableHelper findJboVariableByName(String varName) {
     JboVariableManager varMgr = getVariableManager();
      if (varMgr != null) {
        ArrayList list = (ArrayList)varMgr.getJboVariables(); 
        JboNamedObject found = findNamedObjectInList(list, varName);
        return (JboVariableHelper)found;
      }
      return null;
   }

  public JboViewAttr findViewAttrByLOVName(String lovName) {
    JboViewAttr attr = null;
    // Look in the current JboView for the attribute
    for (int j = 0; j < attrs.size(); j++) {
      JboViewAttr qa = (JboViewAttr)attrs.get(j);
      if (lovName.equals(qa.getLOVName()))
        return qa;
    }
    // Look for the attribute in the super JboView
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo!=null) {
      attr = extendedVo.findViewAttrByLOVName(lovName);
    }
    return attr;
  }
      
  protected JboViewAttr findViewAttrForEntityAttr(JboAttribute eAttr) {
    JboViewAttr attr = null;
    // Look in the current JboView for the attribute
    for (int j = 0; j < attrs.size(); j++) {
      JboViewAttr qa = (JboViewAttr)attrs.get(j);
      if (eAttr.equals(qa.getEntityAttr()))
        return qa;
    }
    // Look for the attribute in the super JboView
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo!=null) {
      attr = extendedVo.findViewAttrForEntityAttr(eAttr);
    }
    return attr;
  }

  /* Returns the primary JboEntity for this view, the entity of its first usage. */
  public JboEntity getPrimaryEntity(){
    try {
      // The first entity usage defines the primary entity. An empty list, a null entry or any
      // exception yields null.
      if (usages.size() <= 0) return null;
      JboEntityUsage usg = (JboEntityUsage)usages.get(0);
      if (usg == null) return null;
      return usg.getEntity();
    }catch (Exception e) {}
    return null;
  }
  
  public void addVOExportedMethod(JboMethod methObject)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    if (!JboMethod.hasMethodInMethodsList(methObject, voExportedMeths))
    {
      methObject.setObjectOwner(this);
      voExportedMeths.add(methObject);
      bVOExportedMethods = true;
      // A size of 1 means the list has just gone from empty to non-empty, so the generated Java
      // must be marked dirty.
      if (voExportedMeths.size() == 1)
        setJavaDirty(false, true, false, false);
      bJavaVOClientDirty = true;
    }
  }
  
  public void removeVOExportedMethod(JboMethod methObject)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    if (JboMethod.hasMethodInMethodsList(methObject, voExportedMeths))
    {
      voExportedMeths.remove(methObject);
      getDeletedVOExportedMethodsList().add(methObject);
      // Removing the last method empties the list, which again changes which Java files are
      // needed.
      if (voExportedMeths.size() == 0)
        setJavaDirty(false, true, false, false);
      bJavaVOClientDirty = true;
    }
  }

  public ArrayList getVOExportedMethodsList()
  {
    // Exported methods are loaded lazily on first access and then served from memory.
    if (!bVOExportLoaded && hasVOExportedMethods())
      loadVOExportedMethods();
    return getVOExportedMethodsListNoLoad();
  }
  
  // return all extended VOexported listmethods including the current
  public ArrayList getExtendedVOExportedMethodsListNoLoad()
  {
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    if (extendedVO!=null)
    {
      // Methods from the whole extension chain are merged with this view's own methods without
      // triggering a load.
      ArrayList superMeths = extendedVO.getExtendedVOExportedMethodsListNoLoad();
      ArrayList meths =  getVOExportedMethodsListNoLoad();
      
      return JboAppModule.getExtendedMethodsList(superMeths, meths);
    }
    else return getVOExportedMethodsListNoLoad();
  }
  
  public ArrayList getVOExportedMethodsListNoLoad()
  {
    return mVOClientInterface.getMethodsList();
  }
  
  public ArrayList getDeletedVOExportedMethodsList()
  {
    return mVOClientInterface.getDeletedMethodsList();
  }
  
  // return all extended VOexported listmethods including the current
  public ArrayList getExtendedVOExportedMethodsList()
  {
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    if (extendedVO!=null)
    {
      // This variant loads the exported methods of each VO in the chain as it walks upward.
      ArrayList superMeths =extendedVO.getExtendedVOExportedMethodsList();
      ArrayList meths =  getVOExportedMethodsList();
                                
      return JboAppModule.getExtendedMethodsList(superMeths, meths);
    }
    else return getVOExportedMethodsList();
  }          
  
  public void setVOExportedMethodsList(ArrayList methods)
  {
    ArrayList voExportedMeths = getVOExportedMethodsList();
    int oldSize = voExportedMeths.size();
    // Methods missing from the new list are moved to the deleted list before the old list is
    // cleared, so the removal can still be acted on later.
    for (int i = 0; i < voExportedMeths.size(); i++)
    {
      JboMethod method = (JboMethod)voExportedMeths.get(i);
      if (!JboMethod.hasMethodInMethodsList(method, methods))
        getDeletedVOExportedMethodsList().add(method);
    }
    voExportedMeths.clear();
    // The caller's list is shallow-cloned, so later changes to that list object do not alter the
    // stored methods, but the JboMethod elements are shared.
    voExportedMeths = (ArrayList)methods.clone();
    bVOExportedMethods = voExportedMeths.size() > 0;
    bVOExportLoaded = true;
    mVOClientInterface.setMethodsList(voExportedMeths);
    if (JboMethod.JEDI_UNIQUE_METHOD_NAMES)
      mVOClientInterface.checkMethodNameUniqueness(true);
    bJavaVOClientDirty = true;
    int newSize = methods.size();
    // mark dirty all associated files so they are regenerated
    if (oldSize!=newSize && (oldSize==0 || newSize==0))
      setJavaDirty(false, true, false, false);
    for (int i = 0; i < methods.size(); i++)
    {
      JboMethod method = (JboMethod)methods.get(i);
      method.setObjectOwner(this);
    }
  }
  
  protected void loadVOExportedMethods()
  {
    // Methods are loaded at most once, only when the flag says exported methods exist, and never
    // for archive files.
    if (bVOExportedMethods && !bVOExportLoaded && !isArchiveFile())
    {
      ArrayList voExportedMeths = null;
      // Refresh failures are ignored, and loading continues with whatever jotVOExportIntf holds
      // afterwards.
      try
      {
        refreshJotCollFile();
        refreshVOExportIntfClass();
      }
      catch (Throwable e){}
     
      // If no export interface was parsed, loading starts from a copy of the in-memory methods.
      // Otherwise it starts empty, and the parsed methods are imported as new ones.
      if (jotVOExportIntf == null)
      {
      // start from a copy of the existing methods
        voExportedMeths = (ArrayList)getVOExportedMethodsListNoLoad().clone();
      }
      else
      {
      // Otherwise the jot methods are imported as new ones
        voExportedMeths = new ArrayList();
      }
      JboAppModule.doLoadExportedMethods(getApplication(), this, jotCollClass, jotVOExportIntf, 
        getFullCollClassName(), getFullVOExportIntfClassName(), voExportedMeths);
      // The loaded list is synchronized with the existing client interface before it replaces the
      // stored list.
      mVOClientInterface.syncMethodsList(voExportedMeths);
      mVOClientInterface.setMethodsList(voExportedMeths);
      bVOExportLoaded = true;
    }
  }
  
  // This function returns true if there are exported methods for the VO
  public boolean  hasVOExportedMethods() 
  {
    // Before loading, the flag alone reports exported methods. After loading, only the actual list
    // size counts.
    return (isCollClassGenerated() && bVOExportedMethods && !bVOExportLoaded )
                   || getVOExportedMethodsListNoLoad().size() > 0 ;
    
  }
  
     public boolean hasRowExportedMethods()
    {
        return (isClassGenerated() && bRowExportClientMethods && !bRowExportClientLoaded)
        || getRowExportedMethodsListNoLoad().size() > 0;
    }
    
    public boolean hasRowClientMethods() 
    {
        return (isClassGenerated() && bRowExportClientMethods && !bRowExportClientLoaded)
        ||rowClientMethods.size() > 0;
    
    }
    public boolean hasRowExportClientMethods()
    {
        return hasRowClientMethods() || hasRowExportedMethods();
    }
    
   public boolean isExportInterfaceNeeded()
   {
     // An export interface is needed even without methods when exported interface bases are
     // configured.
     return hasVOExportedMethods() || mExportedInterfaceBases.size() > 0;
   }
   public boolean isExportRowInterfaceNeeded()
   {
     return hasRowExportClientMethods() || mExportedRowInterfaceBases.size() > 0;
   }
   public void addRowExportedMethod(JboMethod methObject)
   {
        ArrayList rowExportedMeths = getRowExportedMethodsList();
        if (!JboMethod.hasMethodInMethodsList(methObject, rowExportedMeths))
        {
            methObject.setObjectOwner(this);
            rowExportedMeths.add(methObject);
            bRowExportClientMethods = true;
            // The row list is marked loaded here as well, so hasRowExportedMethods then depends
            // only on the list size.
            bRowExportClientLoaded = true;
            // The first row method makes the row-side Java dirty, through the first flag rather
            // than the second.
            if (rowExportedMeths.size() == 1)
                setJavaDirty(true, false, false, false);
            bJavaRowClientDirty = true;
        }
   }


}
