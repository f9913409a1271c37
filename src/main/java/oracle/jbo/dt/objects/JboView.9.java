package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.jdevx.ui.JdxRefactoringManager;
import oracle.jbo.dt.system.SysIde;

// A ViewObject is a logical container for a query statement
public class JboView extends JboObject implements JboSecuredObject, CategoryManager {

  protected JboAttributeList attrs = new JboAttributeList();
  
  // Set when the client VO proxy is changed during rename
  protected boolean bJavaVOClientDirty = false;

  protected Object jotVOExportIntf = null;

  protected boolean bJavaRowClientDirty = false;

  protected Object jotRowExportIntf = null;

  protected ArrayList rowClientMethods = new ArrayList(3);
  
  // Client proxy classes
  protected Object jotClientVOClass = null;

  protected Object jotClientRowClass = null;

  protected boolean mUseGlueCode = false;
  
  private URL mSdoSchemaURL = null;

  protected String mVOExportIntfClassName = null;

  protected String mVOClientClassName = null;

  protected String mRowExportIntfClassName = null;

  protected String mRowClientClassName = null;
  
  protected ArrayList masterLinks = new ArrayList(4);

  protected ArrayList detailLinks = new ArrayList(4);

  protected ArrayList linkAccessors = new ArrayList(1);


  protected int generateLinkAccessor(JboViewLinkAccessor la, int constBase,
                                     Object[] fieldMarkers,
                                     StringBuffer prefixConst) {
    // Skip accessors whose link or end is missing
    if (la.link != null && la.end != null) {
      // An accessor whose end is not the link's destination end is treated as the source side.
      // bFromAccessor is passed as true so the method does not skip it as "already covered by an
      // accessor".
      constBase =
          generateLinkAccessor(la.link, la.end,
                               !la.link.getDstEnd().getFullName().equals(la.end.getFullName()),
                               true, constBase, fieldMarkers, prefixConst);
    }
    return constBase;
  }

  protected int generateLinkAccessor(JboViewLink link, JboViewLinkEnd end,
                                     boolean bSrc,
                                     boolean bFromAccessor, int constBase,
                                     Object[] fieldMarkers,
                                     StringBuffer prefixConst) {
    // Links reached from the master or detail lists are skipped when an accessor already covers
    // that end. This generates each link member's methods only once.
    if (bFromAccessor || getLinkAccessor(link, end,
                                         bSrc) == null) {
      String name = getViewLinkMemberName(link, bSrc);
      // try to find the methods for this, if they already exist
      Object methodGet =
          JboFileUtil.findClassMethod(jotClass, getViewLinkMethodName(name,
                                                                      true),
                                      null, 0);
      Object methodSet =
          JboFileUtil.findClassMethod(jotClass, getViewLinkMethodName(name,
                                                                      false),
                                      null, 1);
      boolean bGenAccessors = getGenerateAccessors();
      // A non-exposed end, or bDeleteAllAccessor, sends this link into the removal branch even
      // when accessor generation is on.
      if (!bGenAccessors || !end.isExposedAccessor() || bDeleteAllAccessor)
        bGenAccessors = false;

      if (bGenAccessors && end.isExposedAccessor()) {
        if (methodGet == null) { // no accessor yet, create one
          String retType =
            getViewLinkAccessorReturnType(link, bSrc);
          methodGet =
              getJavaUtil().addClassMethod(jotClass, "get" + name, retType,
                                           1,
                                           getMethodMarker(fieldMarkers));
          getJavaUtil().addClassComment(jotClass, methodGet,
                                  "Gets the associated <code>" +
                                  JboNameUtil.getLastPartOfName(retType) +
                                  "</code> using master-detail link " + name +
                                  '.', true);

          Object methodBlockGet =
            getJavaUtil().getMethodCodeBlock(methodGet);
          getJavaUtil().addCodeBlockReturn(methodBlockGet,
                                         "(" + retType +
                                         ") getAttributeInternal(" +
                                         getAttributeAccessorCodeName(name) +
                                         ")");
        }
        // Setting the marker after each method makes the next generated method go after it. This
        // keeps getter and setter adjacent in the class.
        setMethodMarker(fieldMarkers, methodGet);
        // try to find the SET method. If it already exists, leave it alone
        if (methodSet == null) {
          // decide if we should generate the setter
          boolean bSetterGen = isLinkSetterGenerated(link, end);
          if (bSetterGen) {
            String type = 
              getViewLinkAccessorReturnType(link, bSrc);
            methodSet =
                getJavaUtil().addClassMethod(jotClass, "set" + name, "void",
                                             1,
                                             getMethodMarker(fieldMarkers));
            getJavaUtil().addMethodParameter(methodSet, type, "value");
            getJavaUtil().addClassComment(jotClass, methodSet,
                                    "Sets the master-detail link " + name +
                                    " between this object and <code>value</code>.",
                                    true);
        
            Object methodBlock = getJavaUtil().getMethodCodeBlock(methodSet);
            getJavaUtil().addCodeBlockMethodCall(methodBlock,
                                         "setAttributeInternal",
                                         getAttributeAccessorCodeName(name) +
                                         ", value");
          }
        }
        setMethodMarker(fieldMarkers, methodSet);
      } else // No accessor, make sure we have none
      {
        // If another contained object has that name, keep the methods,
        // since they share the name
        JboNamedObject obj = findContainedObjectByName(name);
        // Methods are removed only when nothing else owns the name, or when the owner is a link
        // accessor and this call came from that accessor.
        if (obj == null ||
            (obj instanceof JboViewLinkAccessor && bFromAccessor)) {
          JboFileUtil.removeClassMethod(jotClass, methodGet);
          JboFileUtil.removeClassMethod(jotClass, methodSet);
        }
      }
    }
    return constBase;
  }

  /**
   * Cardinality 0 or 1 counts as singular and gets a setter. Any other value means many rows, and
   * the link gets no setter.
   */
  protected boolean isLinkSetterGenerated(JboViewLink vl, JboViewLinkEnd end) {
    int cardinality = end.getCardinality();
    // the getter returns a RowIterator if cardinality == many
    boolean singular =
      (cardinality == 1 || cardinality == 0);
    // decide if we should generate the setter
    return singular;
  }

  protected String getViewLinkMethodName(String finderName, boolean bGet) {
    return (bGet ? "get" : "set") + finderName;
  }

  protected void generateAttributeSetBody(Object methodBlock,
                                   JboEntityUsage usage, JboViewAttr qAttr) {
    // Set code is generated only when the entity attribute has an owning entity. Otherwise the
    // setter body stays empty.
    JboEntityAttr attr = qAttr.getEntityAttr();
    JboEntity entity = attr.getOwningEntity();
    if (entity != null) {
      doGenerateAttributeSetCode(methodBlock, qAttr);
    }
  }

  protected void generateCalculatedAttributeGetBody(Object methodBlock,
                                          JboViewAttr qAttr) {
    doGenerateAttributeGetCode(methodBlock,qAttr,qAttr);
  }

  protected void generateCalculatedAttributeSetBody(Object methodBlock,
                                          JboViewAttr qAttr) {
    doGenerateAttributeSetCode(methodBlock,qAttr);
  }

  protected int generateAttributeMethods(int constBase,
                                         Object[] fieldMarkers,
                                         StringBuffer prefixConst) {
    JboViewAttr qAttr = null;
    JboEntityAttr eAttr = null;
    String alias = null;
    String type = null;
    JboView extendedVO = (JboView)getSuperObjectNoException(this);
    boolean bGenAccessors = getGenerateAccessors();
    // Delete the view link accessor methods that were deleted by the user
    // before regenerating anything
    deleteViewLinkAccessors();
    // Methods of deleted attributes are removed before the live attributes are processed. This
    // includes their upper-cased constant field.
    ArrayList deletedAttrs = attrs.getDeletedAttributesList();
    if (deletedAttrs != null) {
      for (int j = 0; j < deletedAttrs.size(); j++) {
        qAttr = (JboViewAttr)deletedAttrs.get(j);
        removeAttributeMethods(qAttr);
      }
    }
    for (int j = 0; j < attrs.size(); j++) {
      qAttr = (JboViewAttr)attrs.get(j);
      // Get any import classes
      eAttr = qAttr.getEntityAttr();
      alias = qAttr.getName();
      if (eAttr != null) {
        eAttr.generateAttributeImports(jotFile);
        type = eAttr.getType();
      }
      else {
        // Calculated attribute
        qAttr.generateAttributeImports(jotFile);
        type = qAttr.getType();
      }
      // The getter is matched by name with 0 parameters. The setter is matched by name and
      // attribute type through findSetter.
      Object methodGet = JboFileUtil.findClassMethod(jotClass, "get" + alias, null, 0);
      Object methodSet = findSetter(alias,type);
      if (bGenAccessors && !bDeleteAllAccessor) { // generate the getter
        // Existing accessors are checked against the view attribute's own type. This holds even
        // when the generated type comes from the entity attribute.
        String aName = qAttr.getType();
        JboFileUtil.checkGetterMethodReturnType(methodGet, aName);
        JboFileUtil.checkSetterMethodAttrType(methodSet, aName);
        if (methodGet == null) { // no accessor yet, create one
          methodGet =
              getJavaUtil().addClassMethod(jotClass, "get" + alias, type, 1,
                                           getMethodMarker(fieldMarkers));
          // Generating attributes works the same way for entity and calculated, but
          // we generate different JavaDoc comments
          if (qAttr.getOwningUsage() != null) {
            // An entity-backed attribute without an entity attribute still gets a getter body, but
            // no JavaDoc.
            if (eAttr != null) // If entity attribute
              getJavaUtil().addClassComment(jotClass, methodGet,
                                      "Gets the attribute value for " +
                                      eAttr.getAliasName() +
                                      " using the alias name " + alias +
                                      ". \n@return the " +
                                      eAttr.getAliasName(), true);
            Object methodBlockGet =
              getJavaUtil().getMethodCodeBlock(methodGet);
            generateAttributeGetBody(methodBlockGet, qAttr.getOwningUsage(),
                                     qAttr);
          }
          else { // Must be a calculated attribute
            getJavaUtil().addClassComment(jotClass, methodGet, "Gets the attribute value for the calculated attribute " +
                                    alias + ". \n@return the " + alias, true);
            Object methodBlockGet =
              getJavaUtil().getMethodCodeBlock(methodGet);
            generateCalculatedAttributeGetBody(methodBlockGet, qAttr);
          }
        }
        setMethodMarker(fieldMarkers, methodGet);
        // See if we need the setter
        if (isGenerateAttributeSetter(qAttr)) {
          if (methodSet == null) {
            methodSet =
                getJavaUtil().addClassMethod(jotClass, "set" + alias, "void",
                                             1,
                                             getMethodMarker(fieldMarkers));
            getJavaUtil().addMethodParameter(methodSet, type, "value");
            Object methodBlockSet = getJavaUtil().getMethodCodeBlock(methodSet);
            JboEntityUsage usage = qAttr.getOwningUsage();
            if (usage != null) {
              // An owning usage is taken to imply an entity attribute here; eAttr is dereferenced
              // without a null check.
              getJavaUtil().addClassComment(jotClass, methodSet,
                                      "Sets <code>value</code> as attribute value for " +
                                      eAttr.getAliasName() + " using the alias name " + alias +
                                      ". \n@param value value to set the " + eAttr.getAliasName(), true);
              generateAttributeSetBody(methodBlockSet, qAttr.getOwningUsage(),
                                       qAttr);
            }
            else {
              getJavaUtil().addClassComment(jotClass, methodSet,
                                      "Sets <code>value</code> as the attribute value for the calculated attribute " +
                                      alias +
                                      ". \n@param value value to set the  " + alias, true);
              generateCalculatedAttributeSetBody(methodBlockSet, qAttr);
            }
          }
          setMethodMarker(fieldMarkers, methodSet);
        }
        else {
          if (methodSet != null) {
            JboFileUtil.removeClassMethod(jotClass, methodSet);
            methodSet = null;
          }
        }
      }
      else // No accessor, make sure we have none
      {
        // With accessors off or bDeleteAllAccessor set, any getter and setter found are removed.
        JboFileUtil.removeClassMethod(jotClass, methodGet);
        JboFileUtil.removeClassMethod(jotClass, methodSet);
      }
    }
    // constBase is threaded through each generator in turn: attributes, view link accessors, then
    // view accessors. Each step continues numbering from the previous one.
    constBase = generateViewLinkAccessorMethods(constBase, fieldMarkers,
                                                prefixConst);
    constBase = genViewAccessors(constBase, fieldMarkers, prefixConst);
    // With glue code on, the attribute-internal methods are removed instead of generated.
    if (!mUseGlueCode)
      generateAttributeInternalMethods(fieldMarkers);
    else 
      removeAttributeInternalMethods();
    return constBase;
  }

  @Override  
  protected void addAttributeInternalAttribute(JboAttribute attr,
                                               String alias, String typeName,
                                               boolean bSetCode, Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    // Override attributes get no entry from this class. Link entries pass a null attr and are
    // always added.
    if (attr != null && attr.isOverrideAttr())
      return;
    super.addAttributeInternalAttribute(attr, alias, typeName, bSetCode,
                                        getBlock, setBlock, getSwitch,
                                        setSwitch, bHasSuper, bUpperCase);
  }

  @Override
  protected void addAttributeInternalAttributes(Object getBlock,
                                                Object setBlock,
                                                Object getSwitch,
                                                Object setSwitch,
                                                boolean bHasSuper,
                                                boolean bUpperCase) {
    // Own attributes are added first, then view link members, then the superclass's entries, so
    // link cases follow attribute cases in the switch.
    addAttributeInternalAttributes(getAttributesList(), getBlock, setBlock,
                                   getSwitch, setSwitch, bHasSuper, bUpperCase);
    addViewLinkInternalAttributes(getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
    super.addAttributeInternalAttributes(getBlock, setBlock, getSwitch,
                                         setSwitch, bHasSuper, bUpperCase);
  }

  protected void addViewLinkInternalAttributes(Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    getGenerateAccessors();
    for (int i = 0; i < linkAccessors.size(); i++) {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      if (la.link != null && la.end != null) {
        // This source/destination test must stay consistent with the one in generateLinkAccessor.
        // Otherwise the switch entry and the accessor methods would name different ends.
        addViewLinkInternalAttributes(la.link,
                                      !la.end.getFullName().equals(la.link.getDstEnd().getFullName()),
                                      getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
    for (int i = 0; i < masterLinks.size(); i++) {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      // only do those that are not referenced by Accessors
      if (getLinkAccessor(link, link.getDstEnd(), false) == null) {
        addViewLinkInternalAttributes(link, false, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
    for (int i = 0; i < detailLinks.size(); i++) {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      // only do those that are not referenced by Accessors
      if (getLinkAccessor(link, link.getSrcEnd(), true) == null) {
        addViewLinkInternalAttributes(link, true, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
      }
    }
  }

  protected void addViewLinkInternalAttributes(JboViewLink link, boolean bSource, Object getBlock,
                                               Object setBlock,
                                               Object getSwitch,
                                               Object setSwitch,
                                               boolean bHasSuper,
                                               boolean bUpperCase) {
    boolean bGenAccessors = getGenerateAccessors();
    JboViewLinkEnd end = bSource ? link.getSrcEnd() :link.getDstEnd();
    boolean bExposed = end.isExposedAccessor();
    String memberName = getViewLinkMemberName(link, bSource);
    if (bGenAccessors && bExposed) {
      boolean bSetterGen = isLinkSetterGenerated(link, end);
      // setterType is null when the end is not singular. In that case bSetterGen is false as well.
      String setterType = bSetterGen?getViewLinkAccessorReturnType(link, bSource):null;
      addAttributeInternalAttribute(null, memberName, setterType, bSetterGen, getBlock, setBlock, getSwitch, setSwitch, bHasSuper, bUpperCase);
    }
  }

  protected void removeAttributeMethods(JboViewAttr qAttr) {
    Object methodGet;
    Object methodSet;
    JboEntityAttr eAttr = qAttr.getEntityAttr();
    String alias = qAttr.getName();
    String type = null;
    if (eAttr != null) {
      type = eAttr.getType();
    }
    else // Must be a calculated attribute
    {
      type = qAttr.getType();
    }
    methodGet = JboFileUtil.findClassMethod(jotClass, "get" + alias, null, 0);
    if (methodGet != null)
      JboFileUtil.removeClassMethod(jotClass, methodGet);
    methodSet = findSetter(alias,type);
    if (methodSet != null)
      JboFileUtil.removeClassMethod(jotClass, methodSet);
    // The attribute's constant field is the upper-cased alias, e.g. alias "Name" removes field
    // "NAME".
    getJavaUtil().removeClassField(jotClass, alias.toUpperCase());
  }

  protected String getViewLinkTypeName() {
    return "oracle.jbo.RowIterator";
  }

  public String getViewLinkAccessorReturnType(JboViewLink vl, boolean isThisVODetail) {
    // For a detail view the accessor points back to the source (master) end, so that end's
    // cardinality decides the type.
    JboViewLinkEnd end = isThisVODetail?vl.getSrcEnd():vl.getDstEnd();
    int cardinality = end.getCardinality();
    // the getter returns a RowIterator if cardinality == many
    boolean singular =
      (cardinality == 1 || cardinality == 0);
    // Even a singular end returns RowIterator when the end asks for a row-set type at cardinality
    // one.
    if (!end.getGenRowSetTypeForCardinalityOne() && singular) {
      return "oracle.jbo.Row";
    }
    else
      return "oracle.jbo.RowIterator";
  }

  public String getViewLinkMemberName(JboViewLink assoc, boolean isThisVODetail) {
    return isThisVODetail?assoc.getSrcFinderName():assoc.getDstFinderName();
  }
  /**
   * Deletes the generated java files and clears the exported method lists
   * for the kinds of generation that are turned off.
   */
  @Override
  public void updateNodeJavaFilesGenerated() {
    // The observer stays detached while files are deleted and regenerated. The finally block
    // reattaches it even when a step throws.
    sysObject.removeFileObserver();
    try {
      // Before the collection class goes away, references to it are retargeted to the collection
      // superclass name. This happens only when refactoring is enabled.
      if (!isCollClassGenerated() && JdxRefactoringManager .isRefactoringEnabled()) {
        String newClassName = getCollSuperClassName();
        JdxRefactoringManager.getInstance().updateAccessorType(this,
          getFullCollClassName(),
          newClassName);
      }
      super.updateNodeJavaFilesGenerated();
      if (!isCollClassGenerated()) {
        // With no collection class, the exported method lists for the view object are emptied.
        // Both the current and the deleted lists are cleared.
        getVOExportedMethodsListNoLoad().clear();
        getDeletedVOExportedMethodsList().clear();
      }
      if (!isClassGenerated()) {
        // With no row class, the row client methods and the row export lists are dropped.
        rowClientMethods.clear();
        getRowExportedMethodsListNoLoad().clear();
        getDeletedRowExportedMethodsList().clear();
      }

      if (!hasRowExportClientMethods()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getRowExportIntfFileURL())
                                          , this, getRowExportIntfFileURL());
        jotRowExportIntf = null;
        // The client row proxy node is deleted both under this object's node and from the project.
        SysIde.getInstance().deleteFileNode(getJboNode(),
                                            getClientRowFileURL(), true);
        SysIde.getInstance().deleteFileNode(getApplication().getIdeProject(),
                                            getClientRowFileURL(), false);
        jotClientRowClass = null;
      }
      if (!hasVOExportedMethods()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getVOExportIntfFileURL())
                                          , this, getVOExportIntfFileURL());
        jotVOExportIntf = null;
        SysIde.getInstance().deleteFileNode(getJboNode(),
                                            getClientVOFileURL(), true);
        SysIde.getInstance().deleteFileNode(getApplication().getIdeProject(),
                                            getClientVOFileURL(), false);
        jotClientVOClass = null;
      }
      if (!isSDOGenerated()) {
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOJavaFileURL())
                                          , this, getSDOJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOImplJavaFileURL())
                                          , this, getSDOImplJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperJavaFileURL())
                                          , this, getSDOWrapperJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperImplJavaFileURL())
                                          , this, getSDOWrapperImplJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOSchemaFileURL())
                                          , this, getSDOSchemaFileURL());
        mSdoSchemaURL = null;
      }else if(!isServiceWarningsEnabled()){
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperJavaFileURL()), 
                                          this, getSDOWrapperJavaFileURL());
        JboFileUtil.removeFileFromProject(findJavaFile(getSDOWrapperImplJavaFileURL())
                                          , this, getSDOWrapperImplJavaFileURL());
      }
    }
    finally {
      sysObject.addFileObserver();
    }
  }
  /**
   * Reloads the cached export interface and client proxy classes.
   */
  @Override
  public void refreshJavaObjects() {
    super.refreshJavaObjects();
    refreshVOExportIntfClass();
    refreshRowExportIntfClass();
    // The proxies are cleared first. If a lookup fails, no reference from before the refresh
    // survives.
    jotClientVOClass = null;
    jotClientRowClass = null;
    JboApplication app = getApplication();
    jotClientVOClass =
        JboFileUtil.getJavaClass(app, getClientVOFileURL(), getClientVOClassName());
    jotClientRowClass =
        JboFileUtil.getJavaClass(app, getClientRowFileURL(), getClientRowClassName());
  }
  /**
   * Throws away the cached export interface and client proxy classes.
   */
  @Override
  protected void clearJavaObjects() {
    super.clearJavaObjects();
    jotVOExportIntf = null;
    jotRowExportIntf = null;
    jotClientVOClass = null;
    jotClientRowClass = null;
  }

  /**
   * returns errorString with any class verification errors postpended to it
   */
  @Override
  public String checkValidJavaObjects() {
    String errorString = super.checkValidJavaObjects();
    // Skip this for read-only objects
    if (isReadOnly())
      return null;
    if (isExportInterfaceNeeded()) 
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getVOExportIntfFileURL(), errorString);
    if (isExportRowInterfaceNeeded())
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getRowExportIntfFileURL(), errorString);
    if (isClientProxyNeeded()) 
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getClientVOFileURL(), errorString);
    if (isClientRowProxyNeeded())
      errorString =
          getJavaUtil().checkJavaFile(getApplication(), getClientRowFileURL(), errorString);
    return errorString;
  }

  protected void refreshVOExportIntfClass() {
    jotVOExportIntf =
        JboFileUtil.getJavaClass(getApplication(), getVOExportIntfFileURL(),
                                 getVOExportIntfClassName());
  }

  protected void refreshRowExportIntfClass() {
    jotRowExportIntf =
        JboFileUtil.getJavaClass(getApplication(), getRowExportIntfFileURL(),
                                 getRowExportIntfClassName());
  }

  protected void commitVOExportIntfClass() {
    // Committing writes the pending edits. The refresh then replaces the cached class with one
    // read from the committed file.
    getApplication().commitFileChanges(getJavaUtil().getFileFromClass(jotVOExportIntf));
    refreshVOExportIntfClass();
  }

  protected void commitRowExportIntfClass() {
    getApplication().commitFileChanges(getJavaUtil().getFileFromClass(jotRowExportIntf));
    refreshRowExportIntfClass();    
  }

  @Override
  public void preRenameInit() {
    super.preRenameInit();
    // A move keeps the export interfaces and client proxies as they are. Only a rename strips
    // them.
    if (bInMove)
      return;
    loadVOExportedMethods();
    loadRowExportClientMethods();
    // The implementation classes stop implementing the export interfaces before the rename, since
    // the interface names are derived from this object's name.
    if (jotClass != null && hasRowExportedMethods()) {
      doRenameRemoveClassInterface(jotClass, getFullRowExportIntfClassName());
      refreshJotFile();
    }
    if (jotCollClass != null && hasVOExportedMethods()) {
      doRenameRemoveClassInterface(jotCollClass, getFullVOExportIntfClassName());
      refreshJotCollFile();
    }
    if (jotClientVOClass != null) {
      // The dirty flag is set even when the proxy has no file, so later steps know the client
      // proxy was changed.
      bJavaVOClientDirty = true;
      Object jotClientFile = getJavaUtil().getFileFromClass(jotClientVOClass);
      if (jotClientFile != null) {
        // Changes are opened on the file before editing. They are either committed or aborted, and
        // both paths replace the cached class reference.
        getApplication().beginFileChanges(jotClientFile);
        try {
          // The proxy loses the export interface, its import and its client methods. Passing false
          // selects the view object side; the row proxy below passes true.
          JboFileUtil.removeClassInterface(jotClientVOClass, getFullExportIntfClassName(false));
          getJavaUtil().removeFileImport(getJavaUtil().getFileFromClass(jotClientVOClass),
                                       getFullExportIntfClassName(false));
          clearClientMethods(jotClientVOClass, getVOExportedMethodsList(),
                             getDeletedExportedMethods(false), false);
          jotClientVOClass = doCommitClass(jotClientVOClass);
        }
        catch (Throwable ex) {
          jotClientVOClass = JboBaseObject.doAbortClassChanges(getApplication(), jotClientVOClass, ex);
        }
      }
    }
    if (jotClientRowClass != null) {
      bJavaRowClientDirty = true;
      Object jotClientFile = getJavaUtil().getFileFromClass(jotClientRowClass);
      if (jotClientFile != null) {
        getApplication().beginFileChanges(jotClientFile);
        try {
          JboFileUtil.removeClassInterface(jotClientRowClass, getFullExportIntfClassName(true));          
          getJavaUtil().removeFileImport(getJavaUtil().getFileFromClass(jotClientRowClass),
                                       getFullExportIntfClassName(true));
          clearClientMethods(jotClientRowClass, getRowExportedMethodsList(),
                             getDeletedExportedMethods(true), true);
          jotClientRowClass = doCommitClass(jotClientRowClass);
        }
        catch (Throwable ex) {
          jotClientRowClass = JboBaseObject.doAbortClassChanges(getApplication(), jotClientRowClass, ex);
        }
      }
    }

    // The cached class names are cleared so they are derived again from the new name after the
    // rename.
    mCollClassName = null;
    mRowClassName = null;
    mVOExportIntfClassName = null;
    mVOClientClassName = null;
    mRowExportIntfClassName = null;
    mRowClientClassName = null;
  }
}
