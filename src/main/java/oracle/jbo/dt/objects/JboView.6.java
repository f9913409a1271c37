package oracle.jbo.dt.objects;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import oracle.adfdt.model.log.LogUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.sdo.SDOSchemaResolver;
import oracle.jbo.common.service.types.DataObjectResult;
import oracle.jbo.dt.jdevx.ui.JdxRefactoringManager;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.util.JbuUtil;
import oracle.jbo.service.helper.SDOSchemaLocationResolver;
import oracle.jbo.service.helper.SDOTypeBuilder;

import org.eclipse.persistence.sdo.SDOConstants;
import org.eclipse.persistence.sdo.helper.SDOXSDHelper;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager {
  protected ArrayList deletedUsages = new ArrayList(2);

  protected JboAttributeList attrs = new JboAttributeList();

  protected boolean bJavaVOClientDirty = false;
  protected Object  jotVOExportIntf = null;

  protected boolean bJavaRowClientDirty = false;
  protected Object  jotRowExportIntf = null;

  protected Object  jotClientVOClass = null;
  protected Object  jotClientRowClass = null;
  
  // whether SDO files are generated for this view
  private boolean bSdoGen = false;
  // set when the SDO settings changed and the SDO files need to be regenerated on save
  protected boolean bSdoDirty = false;
  
  // User defined name space for the SDO classes
  private String mSdoNameSpace = null;
  // User defined names for the SDO classes
  private String mSdoName = null;   // name of the SDO interface
  private String mSdoPackageName = null;   // package name of the SDO interface
  private URL mSdoSchemaURL = null;   // location of the SDO schema file
  private boolean bServiceWarnings = false;  // specifies if service warnings are turned on

  // link accessors which were deleted; they are closed once the view has been saved
  protected ArrayList deletedLinkAccessors = new ArrayList(2);

  // set while the SDO classes are being migrated
  private boolean _isMigrating;
  
  // Specifies whether or not any documentation has been updated for the associated xsd file.
  // Only used when SDO generation is on; checked during save.
  private boolean mAnnotDirty;


  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  private void checkSDOGenerated(boolean catchException, boolean isSDOGeneric) throws JboException {
    List attrList = getAttributesList();
    Iterator it = attrList.iterator();

    while (it.hasNext()) {
      JboViewAttr viewAttr = null;
      try {
        viewAttr = ((JboViewAttr)it.next());
        checkSDOGenerated(viewAttr, isSDOGeneric);
      } catch (JboException e) {
        // In lenient mode an attribute that fails is logged and marked SDO-hidden. Later checks
        // then skip it, and it stays hidden.
        if (catchException) {
          LogUtil.getLogger().warning(Res.format(370, e.getLocalizedMessage(), viewAttr.getName()));
          viewAttr.setSDOHidden(true);
        } else throw e;
      } 
    }
  }

  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  public void checkSDOGenerated(JboViewAttr attr) throws JboException {
    checkSDOGenerated(attr, isSDOGeneric());
  }


  /**
    * Check if there are any valid SDO attribute names defined for the view.
    */
  private void checkSDOGenerated(JboViewAttr viewAttr, boolean isSDOGeneric) throws JboException {
    // Override attributes and attributes already hidden from SDO are not validated.
    if (viewAttr.isOverrideAttr() || viewAttr.isSDOHidden())
      return;
    JboSDOViewAttrBuilderSrc.getJavaTypeName(viewAttr);
    String attrName = JboSDOViewAttrBuilderSrc.getXMLName(viewAttr);
    boolean validName = JboNameUtil.xmlValidateTagName(attrName);
    // The XML name must be a valid XML tag name (message 369).
    if (!validName)
      throw new JboException(Res.format(369, new Object[] { attrName }));
      // ensure that the view attribute name is not an SDO reserved word
    if (!isSDOGeneric) {
    // The reserved-word check ignores case. A generic view is exempt because it uses DataObject
    // rather than a generated interface.
    for (int i = 0; i < SDOConstants.sdoInterfaceReservedWordsList.length; i++)
      if (SDOConstants.sdoInterfaceReservedWordsList[i].equalsIgnoreCase(attrName))
        throw new JboException(Res.format(368, new Object[] { attrName, SDOConstants.sdoInterfaceReservedWordsList[i] }));
    }
  }

  /**
    * Indicates if the view has been marked to be exposed as a Service Data Object (SDO)
    * @return true if view's SDO has generated.
    */
  public boolean isSDOGenerated() {
    // SDO generation needs the application to generate Java
    JboApplication app = getApplication();
    // Without an application that generates Java this returns false, even when the SDO flag is
    // set. The setters below test the field itself, so they still mark SDO dirty in that case.
    if (app == null || !app.isAppJavaGenerated())
      return false;
    else
      return this.bSdoGen;
  }

  /**
    * Sets the SDOGenerated property is true - set if SDO helper files are
    * to be generated for the view.
    */
  public void setSDOGenerated(boolean b) {
    // The condition holds only when b differs from the current flag, so setting the same value
    // fires no events and leaves the dirty state alone.
    if (!b == this.bSdoGen) {
      notifyBeforeSet("SDO");
      this.bSdoGen = b;
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }
  }

  /**
    * Indicates if the view is marked as containing dirty SDO which needs regeneration.
    * @return true if view is marked as containing dirty SDO which needs regeneration
    */
  public boolean isSdoDirty() {
    return this.bSdoDirty;
  }

  /**
    * Marks the view as being dirty - containing changes which need to be regenerated.
    */
  void setSdoDirty(boolean b) {
    // The flag is OR-ed, so passing false never clears it; only resetJavaDirty clears it.
    this.bSdoDirty |= b;
  }

  /**
    * Gets the SDO Name space based off of the SDO interface package name
    */
  public String getSDONameSpaceDefault() {
    return buildDefaultTargetNameSpace(getSDOPackageName());
  }

  /**
   *  Get the SDO name Space, prioritizing the user defined over the default
   */
  public String getSDONameSpace() {
    if (mSdoNameSpace != null)
      return mSdoNameSpace;
    else
      return getSDONameSpaceDefault();
  }

  /**
    * Sets the User defined name Space - null to use the default
    */
  public void setSDONameSpace(String nameSpace) {
    // This is a null-safe equality test: an unchanged value, including null to null, is a no-op.
    if ((nameSpace == null && mSdoNameSpace == null) ||
        (nameSpace != null && nameSpace.equals(mSdoNameSpace)))
      return;

    this.mSdoNameSpace = nameSpace;
    // Events and the dirty flag are raised only while SDO generation is on. The new value is
    // stored either way.
    if (bSdoGen) {
      notifyBeforeSet("SDO");
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }

  }


  /**
    * Gets the default SDO interface name, based on the application and the view name
    */
  public String getSDONameDefault() {
    return  getViewSDOClassName(getApplication(), getName());    
  }

  /**
   * Determines if a view object's collection class will be a generic SDO class or a non-generic class.
   * @return true if view object's collection class is a generic SDO DataObject class 
   * or false if view object's collection class is a non-generic class
   */
  public boolean isSDOGeneric() {
    // A view is generic exactly when it has a discriminator column.
    if (!hasDiscriminatorColumn())
      return false;
    
    return true;
  }
  
  /*
   * Get the full Java classname for the SDO class, provides user defined override of SDO naming
   */
  public String getFullSDOClassName() {
    // A generic view uses the SDO DataObject class instead of a generated interface.
    if (isSDOGeneric()) 
      return DataObject.class.getName();
    return getFullSDOClassNameNonGeneric();
  }

  /*
   * Get the non generic Java classname for the SDO class.
   * Provides user defined override of SDO naming
   */
  public String getFullSDOClassNameNonGeneric() {
    // For example, package "model.common" and SDO name "DeptView" give "model.common.DeptView".
    return getSDOPackageName() + '.' + getSDOName();
  }

  /**
    * Construct the path to the SDO Java file.
    */
  public URL getSDOJavaFileURL() {
    JboApplication app = getApplication();
    // Returns null when the view has no application.
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOClassName(), "java");
    return null;
  }

  /**
    * Construct the path to the SDO Java file.
    */
  public URL getSDOJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOClassNameNonGeneric(), "java");
    return null;
  }


  /*
   * Get the full Java classname for the SDO implementation class
   */
  public String getFullSDOImplClassName() {
    // With the same example this is "model.common.DeptViewImpl", even for a generic view.
    return  getSDOPackageName() + "." + getSDOName() +  "Impl";
  }

  public URL getSDOImplJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOImplClassName(), "java");
    return null;
  }


  /*
   * Get the full Java classname for the SDO collection wrapper class
   */
  public String getFullSDOWrapperClassName() {
    if (isSDOGeneric()) 
      return DataObjectResult.class.getName();
    return getFullSDOWrapperClassNameNonGeneric();
  }
  
  /*
   * Get the non generic Java classname for the SDO collection wrapper class
   */  
  public String getFullSDOWrapperClassNameNonGeneric() {
    return getFullSDOClassNameNonGeneric() + getViewSDOWrapperSuffix();
  }

  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperClassName(), "java");
    return null;
  }
  
  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperClassNameNonGeneric(), "java");
    return null;
  }

  /*
   * Get the full Java classname for the SDO wrapper class implementation file
   * This could be the generic or non generic one
   */
  public String getFullSDOWrapperImplClassName() {
    // For a generic view this appends "Impl" to the DataObjectResult class name.
    return getFullSDOWrapperClassName() + "Impl";
  }
  
  /*
   * Get the full Java classname for the SDO wrapper class implementation file
   */ 
  private String getFullSDOWrapperImplClassNameNonGeneric() {
    return getFullSDOWrapperClassNameNonGeneric() + "Impl";
  }  
  

  /**
    * Construct the path to the SDO wrapper Java file.
    */
  public URL getSDOWrapperImplJavaFileURL() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperImplClassName(), "java");
    return null;
  }

  /**
    * Construct the path to the SDO wrapper Java implementation file
    * based on the non generic SDO wrapper java class 
    */
  public URL getSDOWrapperImplJavaFileURLNonGeneric() {
    JboApplication app = getApplication();
    if (app != null)
      return JboFileUtil.getFileURL(getSourcePathURL(), getFullSDOWrapperImplClassNameNonGeneric(), "java");
    return null;
  }  
  /**
    * Returns the name of the package where the SDO interface generated for this View is stored.
    * @return the name of the package where the SDO interface is generated
    */
  public String getSDOPackageName() {
    // a view from an archive keeps its stored package name
    if (isArchiveFile() && mSdoPackageName != null)
      return mSdoPackageName;

    // otherwise the export interface package is used
    return getExportIntfPackageName();
  }


 /**
    * Returns the display version of the simple SDO class name
    */
  public String getSDOName() {
    // A user-defined name takes precedence; null falls back to the default derived from the
    // application and view name.
    if (mSdoName != null)
      return mSdoName;
    else
      return getSDONameDefault();
  }

  /**
   * Sets the User defined SDO Name - null to use the default
   */
  public void setSDOName(String sdoName) {
    if ((sdoName == null && mSdoName == null) ||
        (sdoName != null && sdoName.equals(mSdoName)))
      return;

    this.mSdoName = sdoName;
    if (bSdoGen) {
      notifyBeforeSet("SDO");
      bSdoDirty = true;
      changeEventId |= JboChangeEvent.EVENT_SDO_CHANGED;
      notifyAfterSetProperty("SDO");
    }
  }

  /**
   * Gets the View's SDO wrapper class name
   */
  public String getSDOWrapperName() {
    return getSDOName() + getViewSDOWrapperSuffix();
  }

  /**
    * Returns the name of the SDO schema file.
    * @return the name of the schema file
    */
  public String getSDOSchemaFileName() {
    return  getSDOName() + ".xsd";
  }

  /**
    * Construct the full Path to the SDO schema file
    */
  public String getSDOSchemaFilePath() {
    // For package "model.common" and name "DeptView" this is "model/common/DeptView.xsd".
    return getSDOSchemaFileRoot() + getSDOSchemaFileName();
  }

  /**
    * Construct the full Path to the SDO schema file.
    * If the flag is set and the view comes from an archive, the classpath location is returned.
    */
  public String getSDOSchemaFilePath(boolean filePath) {
    // Only views from an archive get the classpath form, and only when the flag is set.
    if (filePath && isArchiveFile())
      return SDOSchemaLocationResolver.toClasspathLoc(getSDOSchemaFilePath());
    else
      return getSDOSchemaFilePath();
  }

  /**
     * Construct the Path to the folder of the SDO schema file.
     */
  public String getSDOSchemaFileRoot() {
    return getSDOPackageName().replace('.', '/') + "/";
  }

  /**
    * Construct the path to the SDO Java schema file.
    */
  public URL getSDOSchemaFileURL() {
    return JboFileUtil.createFileURL(getSourcePathURL(), getSDOSchemaFilePath());
   }


  /**
    * Returns the SDO type of the view.
    * If the type is not yet known, it is defined from the schema file if that exists,
    * otherwise from the design time source.
    */
  public Type getSDOType() {
    if (!this.isSDOGenerated())
      return null;
    // A type already defined in the helper context is returned without loading anything again.
    Type type = getSdoHelperContext().getTypeHelper().getType(getSDONameSpace(), getSDOName());

    if (type != null)
      return type;

    Reader reader = null;
    try {

      // The schema URL is computed only while it is unset and is reused on later calls.
      if (mSdoSchemaURL == null)
        mSdoSchemaURL = this.getSDOSchemaFileURL();
      if (SysIde.getInstance().fileExists(mSdoSchemaURL)) {
        // Load the type information from the schema file.
        reader = SysIde.getInstance().getFileReader(mSdoSchemaURL);
        StreamSource xsdSource = new StreamSource(reader);
        SDOSchemaResolver resolver = new SDOSchemaResolver();
        // Spaces are escaped as %20 so the base location is a valid URI for resolving relative
        // schema references.
        resolver.setBaseSchemaLocation(mSdoSchemaURL.toExternalForm().replaceAll(" ", "%20"));
        ((SDOXSDHelper)getSdoHelperContext().getXSDHelper()).define(xsdSource, resolver);
      } else {
        // Build SDO Type info from Design Time source
        SDOTypeBuilder _oSDOTypeBuilder = new SDOTypeBuilder(getSdoHelperContext());
        _oSDOTypeBuilder.defineSDOTypes(new JboSDOViewBuilderSrc(this), new HashMap());
      }
    } catch (Exception e) {
      // Failures are only printed. The lookup below then returns null if no type was defined.
      e.printStackTrace();
    } finally {
      try {
        if (reader != null)
          reader.close();
      } catch (Exception e) {}
    }

    // This is null when neither the schema nor the design-time source registered a type under this
    // namespace and name.
    return getSdoHelperContext().getTypeHelper().getType(getSDONameSpace(), getSDOName());

  }

  /**
    * gets the SDO Schema Location, a classpath URL for views from an archive
    */
  public URL getSDOSchemaLocation() {
    // Archive views resolve the schema from the classpath; others resolve it as a location URL.
    if (this.isArchiveFile()) {
      return SDOSchemaLocationResolver.toClasspathURL(getSDOSchemaFilePath());
    } else {
      return SDOSchemaLocationResolver.toLocationURL(getSDOSchemaFilePath());
    }
  }

  public boolean isServiceWarningsEnabled() {
    return bServiceWarnings;
  }

  /**
    * Enables or disables service warnings; marks the SDO files dirty when SDO is generated
    */
  public void setServiceWarningsEnabled(boolean enable) {
    // Only an actual change has any effect. Unlike the other SDO setters, this does not set
    // EVENT_SDO_CHANGED, so master views are not regenerated for it.
    if (bServiceWarnings != enable) {
      bServiceWarnings = enable;
      if (bSdoGen) {
        notifyBeforeSet("SDO");
        bSdoDirty = true;
       notifyAfterSetProperty("SDO");
      }
    }
  }

/**
   * Migrates the generated SDO files of the view.
   * @throws Exception if the migration fails
   */
  public void migrateSDO() throws Exception {
    if (!isSDOGenerated())
      return;
    try {
      // The migrating flag stays set for the whole migration and is cleared in the finally block,
      // even if a removal or the save throws.
      setMigrating(true);
      if (isSDOGeneric()) {
        // a generic SDO view uses the generic classes,
        // so remove the previously generated SDO classes.
        URL urlRoot = this.getSourcePathURL();
        // The name is built from package and SDO name directly because getFullSDOClassName returns
        // the DataObject class for a generic view. For package "model.common" and name "DeptView"
        // the files removed are DeptView, DeptViewImpl, the wrapper, and the wrapper Impl.
        String sdoFileName = this.getSDOPackageName() + '.' + this.getSDOName();
        //delete sdo
        URL javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName, "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        //delete sdo impl class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName + "Impl", "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        // The wrapper names follow the non-generic pattern: the SDO name plus the wrapper suffix,
        // then that plus "Impl".
        sdoFileName += this.getViewSDOWrapperSuffix();
        //delete SDO wrapper class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName, "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);
        //delete SDO wrapper impl class
        javaFileURL = JboFileUtil.getFileURL(urlRoot, sdoFileName + "Impl", "java");
        JboFileUtil.removeFileFromProject(findJavaFile(javaFileURL), this, javaFileURL);       
      } else {
        // Marks the view dirty so the save that follows regenerates the SDO files even if nothing
        // else changed.
        this.setSdoDirty(true);
        // regenerate the SDO files of the non generic view
        saveObject(false, false, true, null);      
      }
    } finally {
      setMigrating(false);
    }

  }
  
  private boolean isMigrating() {
    return _isMigrating;
  }
  
  private void setMigrating(boolean isMigrating) {
    _isMigrating = isMigrating;
  }

  // Overrides JboObject method
  protected void resetJavaDirty(){
    super.resetJavaDirty();
    // Resetting Java dirty state also clears the SDO dirty flag.
    bSdoDirty = false;
  }

  // Overrides JboObject method
  public boolean isJavaDirty(){
    // A pending SDO regeneration makes the view count as Java-dirty even when none of its Java
    // sources changed, so it is still saved.
    return super.isJavaDirty() | bSdoDirty;
  }

  // Overrides JboObject method
  public boolean isJavaSaved(){
    // A view with SDO generation switched on always reports Java as saved, whatever the base class
    // says.
    return super.isJavaSaved() | this.bSdoGen;
  }

  public boolean isLocalELResKey(){
    return false;
  }

  /**
   * Check if the view or any of its generated files is read-only.
   * @return true if read-only
   */
  protected boolean getReadOnlyState() {
    // The view is read-only if the base says so or if any loaded generated file is read-only.
    boolean bState = super.getReadOnlyState();
    if (!bState) {
      if (jotVOExportIntf != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotVOExportIntf));

      if (!bState && jotRowExportIntf != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotRowExportIntf));

      if (!bState && jotClientVOClass != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotClientVOClass));

      if (!bState && jotClientRowClass != null)
        bState = getJavaUtil().isFileReadOnly(getJavaUtil().getFileFromClass(jotClientRowClass));

      // When an export interface is not loaded, its file on disk counts as read-only only if it
      // exists, is not writable, and the view is not under source control.
      if (!bState && jotVOExportIntf == null && this.hasVOExportedMethods()) {
        URL xURL = getVOExportIntfFileURL();
        bState = SysIde.getInstance().fileExists(xURL) && !SysIde.getInstance().isFileWritable(xURL) && !isSourceControlled();
      }
      if (!bState && jotRowExportIntf == null && this.hasRowExportedMethods()) {
        URL xURL = getRowExportIntfFileURL();
        bState = SysIde.getInstance().fileExists(xURL) && !SysIde.getInstance().isFileWritable(xURL) && !isSourceControlled();
      }
    }
    return bState;
  }

  /**
   * Writes the objects out into the java files.
   * @param bChildren passed on to the base class save
   * @param bRelatedObjects passed on to the base class save
   * @throws Exception
   */
  public void saveToJavaFile(boolean bChildren, boolean bRelatedObjects) throws Exception {
    // A read-only view is not saved at all.
    if (isReadOnly())
      return;
    // The file observer is removed while this view writes its own files and is re-added in the
    // finally block, even if the save fails.
    sysObject.removeFileObserver();
    try {
      // Java objects are refreshed and superclass changes are checked first, because both can set
      // the dirty flags tested below.
      refreshJavaObjects();

      checkSuperClassChanges();

      boolean bOldJavaCollDirty = bJavaCollDirty;
      boolean bOldJavaDirty = bJavaDirty;

      // Check all the files and perform updates as necessary
      if (isClassGenerated()) {
        refreshRowExportedMethodsJot();
      // The row export interface file is handled on every save of a generated row class, whether
      // or not the row class is dirty.
      createRowExportIntfFile();

        URL javaURL = getJavaFileURL();
        // The row file is rebuilt when it is dirty, when no file object is loaded, or when the
        // file no longer exists on disk.
        if (bJavaDirty || (jotFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
      createViewRowFile();
        }
      }

      if (isCollClassGenerated()) {
        refreshVOExportedMethodsJot();
      createVOExportIntfFile();

        URL javaURL = getCollJavaFileURL();
        if (bJavaCollDirty || (jotCollFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
          createViewObjectFile();
        }
      }

      if (isDefClassGenerated()) {
        URL javaURL = getDefJavaFileURL();
        if (bJavaDefDirty || (jotDefFile == null) || !SysIde.getInstance().fileExists(javaURL)) {
          createViewDefFile();
        }
      }
      
      saveToJavaTrigger();
      
      // If the SDO settings changed, the master views are regenerated
      // once everything else has been saved.
      boolean regenerateSDO = (changeEventId & JboChangeEvent.EVENT_SDO_CHANGED) != 0;
      
      if (isSDOGenerated()) {
        // Generate the SDO files
        if (bSdoDirty || bJavaDirty) {
          // A change to the row Java also regenerates the SDO files. The documentation-only update
          // runs only when neither dirty flag is set.
          bSdoDirty = false;
          createViewSDOFiles();
        } else if (mAnnotDirty) {
          checkUpdateXsdDocumentation();
        }
      }

      // client proxy files
      if (isClientProxyNeeded()) {
        if (bJavaVOClientDirty || !SysIde.getInstance().fileExists(getClientVOFileURL())) {
          createClientFile();
        }
      }

      if (isClientRowProxyNeeded()) {
        if (bJavaRowClientDirty || !SysIde.getInstance().fileExists(getClientRowFileURL())) {
          createClientRowFile();
        }
      }

      try {
        // Resource bundle failures are only printed; they do not stop the rest of the save.
        if (nodeResourceBundle != null) {
          if (isNodeResourceBundleEmpty()) {
            deleteNodeResourceBundleNode();
          } else {
            saveNodeResourceBundle();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      // regenerateSDO was read from changeEventId before this call, so the master regeneration
      // below does not depend on what the base save does to that field.
      super.saveToJavaFile(bChildren, bRelatedObjects);

      // these flags should not be reset until EVERYTHING is done writing.
      bDeleteAllAccessor = false;
      // Deleted attributes, link accessors and usages are released only after the base save,
      // because that save may still refer to them.
      attrs.resetDeletedAttrs();

      JboUtil.closeObjects(deletedLinkAccessors);
      JboUtil.closeObjects(deletedUsages);
      
      // Masters are regenerated last, so they see this view's saved SDO state.
      if (regenerateSDO) {
        // regenerate all the master views which have an association
        // that considers this view as a detail.
        regenerateMasters();
      }

    } finally {
      sysObject.addFileObserver();
    }
  }
 
  
  /**
   * Regenerate the SDO files of all the master views which have an association
   * considering this view a detail and expose the accessor
   */
  private void regenerateMasters() {
    List detailLinks = getDetailAssocsList();
    // A null association list is treated as empty.
    int size = ( detailLinks == null ? 0 : detailLinks.size());
    for (int i = 0; i < size; i++) {
      JboViewLink detailLink = (JboViewLink)detailLinks.get(i);
      // Masters are skipped if the link is hidden from SDO, if the detail accessor is not exposed,
      // if the master is this view itself, or if the master does not generate SDO.
      if (!detailLink.isSDOHidden() && detailLink.getDstEnd().isExposedAccessor()) {
        JboView masterView = detailLink.getSrcView();
        if (masterView != null && masterView != this && masterView.isSDOGenerated()) {
          try {
            // Forcing the master dirty makes its save regenerate its SDO files even when it has no
            // other changes.
            masterView.setSdoDirty(true);
            masterView.saveObject(false, false);
          } catch (Exception ex) {
            // The first failure stops the loop, so masters later in the list are not regenerated.
            throw new JboException("Cannot regenerate " + masterView.getName(), this, ex);
          }
        }
      }
    }
  }

  protected void checkSuperClassChanges(){
    JboApplication app = getApplication();
    // The default superclass is compared only when the class is loaded and not already dirty. A
    // change marks the class dirty so it is regenerated.
    if ( isClassGenerated() && !bJavaDirty && jotClass != null )
      bJavaDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotClass, mSuperClassName, getSuperClassName());
    if ( isCollClassGenerated() && !bJavaCollDirty && jotCollClass != null )
      bJavaCollDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotCollClass, mCollSuperClassName, getCollSuperClassName());
    if ( isDefClassGenerated() && !bJavaDefDirty && jotDefClass != null )
      bJavaDefDirty = JboFileUtil.checkDefaultSuperClassChange(app, jotDefClass, mDefSuperClassName, getDefSuperClassName());
  }

  /**
   * Creates the view object row implementation java file.
   */
  protected void createViewRowFile() {
    JboApplication theApp = getApplication();
    String className = getClassName();
    // If no file can be created, nothing is generated.
    Object jFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(), getJavaFileURL());
    if (jFile != null) {
      try {
        getApplication().beginFileChanges(jFile);
        try {
          // The write lock is held only while the class is edited and is released in the finally
          // block before the commit.
          getJavaUtil().addFileWriteLock(jFile);
          jotFile = jFile;

          initFile();
          Object jClass = jotClass;
          if (jClass != null) {
            JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(), getRowSuperClassName(), JboBaseClasses.ViewRowBase);

            loadRowExportClientMethods();
            // The export interface is implemented only while there are client export methods;
            // otherwise both the interface and its import are removed.
            if (hasRowExportClientMethods()) {
              JboFileUtil.guaranteeClassInterface(jClass, getFullRowExportIntfClassName(), false);
            } else {
              JboFileUtil.removeClassInterface(jClass, getFullRowExportIntfClassName());
              getJavaUtil().removeFileImport(jFile, getFullRowExportIntfClassName());
            }

            Object constructor = JboFileUtil.getClassConstructor(jClass, className);
            int lastConst = 0;
            Object fieldMarker = null;
            JboView extendedVO = (JboView)this.getSuperObjectNoException(this);
            boolean bHasSuper = (extendedVO != null);
            StringBuffer prefixConst = new StringBuffer("");

            // Remove the MAXATTRCONST field; the attribute fields are generated again below
            getJavaUtil().removeClassField(jClass, "MAXATTRCONST");
            // fieldMarker is still null here, so both markers are the constructor.
            Object[] fieldMarkers = new Object[] { ((fieldMarker == null) ? constructor : fieldMarker), constructor };
            checkLoadResolveLinkAccessors();
            
            genAttributesFieldsAndEnum(fieldMarkers);
            generateViewEntitySupport(fieldMarkers);
            lastConst = generateAttributeMethods(lastConst, fieldMarkers, prefixConst);
            addProgrammaticViewRowMethods(null);
            JbuUtil.doAddSampleExportMethods(getApplication(), jClass, getClassName(), "void", null, fieldMarkers );
          }
        } finally {
          getJavaUtil().removeFileWriteLock(jFile);
        }
        // This is reached only without an exception; any Throwable aborts the pending file changes
        // instead.
        commitJotFile();
      } catch (Throwable ex) {
        abortJotFileChanges(ex);
      }
    }
  }

  /**
   * Creates the view object implementation java file.
   */
  protected void createViewObjectFile() {
    Object jFile = createJavaFile(getCollJavaFileURL());
    if (jFile != null) {
      try {
        getApplication().beginFileChanges((jFile));
      try {
          // Exported methods are loaded before hasVOExportedMethods is tested below.
          loadVOExportedMethods();
        getJavaUtil().addFileWriteLock(jFile);
        jotCollFile = jFile;

        initCollFile();
        Object jClass = jotCollClass;
        if (jClass != null) {
          JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(), getVOSuperClassName(), JboBaseClasses.ViewObjBase);

            if (hasVOExportedMethods()) {
            JboFileUtil.guaranteeClassInterface(jClass, getFullVOExportIntfClassName(), false);
          } else {
            JboFileUtil.removeClassInterface(jClass, getFullVOExportIntfClassName());
            getJavaUtil().removeFileImport(jFile, getFullVOExportIntfClassName());
          }
          JboVariableHelper.addVariableAccessors(this, jClass, jFile);
          addProgrammaticViewMethods(null);
          JbuUtil.addSampleExportMethods(getApplication(), jClass, getCollClassName());
        }
      } finally {
        getJavaUtil().removeFileWriteLock(jFile);
      }

        commitJotCollFile();
        // Accessor types are updated only after a successful commit, and only when refactoring is
        // enabled.
        if (JdxRefactoringManager.isRefactoringEnabled()) {
          JdxRefactoringManager.getInstance().updateAccessorType(this);
        }
      } catch (Throwable ex) {
        abortJotCollFileChanges(ex);
      }
    }
  }

}
