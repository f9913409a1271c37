package oracle.jbo.dt.objects;

import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

import oracle.adfdt.model.log.LogUtil;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.Variable;
import oracle.jbo.common.sdo.SDOSchemaResolver;
import oracle.jbo.dt.jotx.JtURL;
import oracle.jbo.dt.system.SysApplication;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysView;
import oracle.jbo.service.helper.SDOTypeBuilder;
import org.eclipse.persistence.sdo.helper.CodeWriter;
import org.eclipse.persistence.sdo.helper.SDOClassGenerator;
import org.eclipse.persistence.sdo.helper.SDOClassGeneratorListener;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager
{
  /**
   * Entity usages of this view. The programmatic and REST checks act only when there is exactly
   * one.
   */
  protected ArrayList usages = new ArrayList(4);
  protected boolean mbRestEntity = false;
  private URL mSdoSchemaURL = null;
  public static String EXECUTE_QUERY_METHOD = "executeQueryForCollection";
  public static String HAS_NEXT_FOR_COLLECTION_METHOD = "hasNextForCollection";
  public static String CREATE_ROW_METHOD = "createRowFromResultSet";
  public static String GET_ESTIMATED_ROW_COUNT_METHOD = "getQueryHitCount";
  public static String GET_CAPPED_ROW_COUNT_METHOD = "getCappedQueryHitCount";
  public static String GET_SCROLLABLE_DATA_METHOD = "getScrollableData";
  public static String GET_RANGE_PAGING_DATA_METHOD = "getRangePagingData";
  public static String RETRIEVE_DATA_BY_KEY_METHOD = "retrieveDataByKey";

  /**
   * Ensures the definition class has a constructor taking one String that passes it to super. Any
   * Throwable, including one from the commit, aborts the pending file changes.
   */
  protected void createViewDefFile()
  {
    Object jFile = this.createJavaFile(getDefJavaFileURL());
    if (jFile != null)
    {
      try
      {
        getApplication().beginFileChanges(jFile);
        try
        {
          getJavaUtil().addFileWriteLock(jFile);
          jotDefFile = jFile;
          this.initDefFile();
          if (jotDefClass != null)
          {
            Object jClass = jotDefClass;

            JboFileUtil.guaranteeSuperClassImport(jFile, getPackageName(),
                                                  getDefSuperClassName(),
                                                  JboBaseClasses.VIEW_RUNTIME_DEF.getName());

            //
            // Find the constructor taking a single String parameter.
            //
            Object method = null;
            ArrayList meths = getJavaUtil().getClassDeclaredMethods(jClass, getDefClassName());
            for (int i=0; i<meths.size(); i++)
            {
              Object meth = meths.get(i);
              ArrayList parms = getJavaUtil().getMethodParameters(meth);
              if (parms.size() == 1)
              {
                String typeName = getJavaUtil().getParameterTypeName(parms.get(0));
                // endsWith accepts both "String" and "java.lang.String" as the parameter type
                // name.
                if (typeName.endsWith("String"))
                {
                  method = meth;
                  break;
                }
              }
            }
            // not found, create it
            if (method == null)
            {
              method = getJavaUtil().addClassConstructor(jClass, "String", "name", 1);
              Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
              getJavaUtil().guaranteeCodeBlockMethodCall(methodBlock, "super", "name");
            }
          }
        }
        finally
        {
          // The write lock is released before the commit, whether the edits succeed or not.
          getJavaUtil().removeFileWriteLock(jFile);
        }
        this.commitJotDefFile();
      }
      catch (Throwable ex)
      {
        this.abortJotDefFileChanges(ex);
      }
    }
  }
  protected void createViewSDOFiles() throws java.lang.Exception
  {
    boolean isSDOGeneric = this.isSDOGeneric();
    mSdoSchemaURL = getSDOSchemaFileURL();
    // The schema URL is stored before this branch because class generation below reads the schema
    // from it. During migration the existing schema file on disk is used as is.
    if (isMigrating())
    {
      //
      // While migrating, only fetch the SDO type instead of writing the schema file.
      //
      getSDOType();
    }
    else
    {
      checkSDOGenerated(true, isSDOGeneric);
      OutputStreamWriter writer = null;
      try
      {
        makeWritable(mSdoSchemaURL);
        
        writer =
          new OutputStreamWriter(SysIde.getInstance().getFileOutputStream(mSdoSchemaURL), "UTF-8");
        // The same helper context is reset before the schema is built and is then handed to
        // SDOClassGenerator. Both steps therefore work on the types from this build only.
        getSdoHelperContext().reset();
        JboSDOViewBuilderSrc src = new JboSDOViewBuilderSrc(this);
        SDOTypeBuilder.createSchemaFile(src, isServiceWarningsEnabled() && !isSDOGeneric, writer, getSdoHelperContext(), src);
      }
      finally
      {
        // The writer must be closed, and so flushed, before the schema is read back for class
        // generation.
        if (writer != null)
          writer.close();
      }
    }
    // Generic SDO uses no generated classes. Any SDO interface or impl sources left from earlier
    // runs are removed from the project, and the method returns before class generation and before
    // the service library is added.
    if (isSDOGeneric)
    {
      String sdoClassName = getSDOPackageName()+'.'+getSDOName();
      // For example, package "a.b" and name "Dept" give the class name "a.b.Dept", which is
      // resolved to a .java URL under the source path.
      URL sdoURL = JboFileUtil.getFileURL(getSourcePathURL(), sdoClassName, "java");
      URL sdoImplURL = getSDOImplJavaFileURL();
      if (sdoURL != null && SysIde.getInstance().fileExists(sdoURL))
      {
        JboFileUtil.removeFileFromProject(findJavaFile(sdoURL), this, sdoURL);
      }
      if (sdoImplURL != null && SysIde.getInstance().fileExists(sdoImplURL))
      {
        JboFileUtil.removeFileFromProject(findJavaFile(sdoImplURL), this, sdoImplURL);
      }
      sysObject.jboNodeLoad();
      return;
    }
    // Make the generated SDO source files writable before regenerating them
    makeSDOSourceFilesWritable();
    SDOClassGenerator classGen = new SDOClassGenerator(getSdoHelperContext());
    String sourceDir = getApplication().getSourcePathURL().getPath();
    Reader reader = null;
    try
    {
      reader = SysIde.getInstance().getFileReader(mSdoSchemaURL);
      CodeWriter codeWriter = ((SysView)sysObject).getCodeWriter(sourceDir);
      SDOClassGeneratorListener listener =
        ((SysView)sysObject).getSDOClassGeneratorListener();
      if (listener != null)
      {
        classGen.setSDOClassGeneratorListener(listener);
      }
      SDOSchemaResolver resolver = new SDOSchemaResolver();
      // Only spaces are escaped, so a path such as "file:/My Work/V.xsd" becomes
      // "file:/My%20Work/V.xsd" and is accepted as a URI base for resolving imported schemas.
      // Other characters that are illegal in a URI pass through unchanged.
      resolver.setBaseSchemaLocation(mSdoSchemaURL.toExternalForm().replaceAll(" ", "%20"));
      classGen.generate(reader, codeWriter, resolver, false);
      // Any generated source that was not written to disk is saved from its in-memory node before
      // the node is reloaded.
      checkSDOFileSave(isSDOGeneric);
      sysObject.jboNodeLoad();
      refreshSdoFile();
    }
    finally
    {
      // The reader is closed even if generation fails. In that case the service library below is
      // not added.
      if (reader != null)
        reader.close();
    }
    //
    // Add the service library to the project.
    //
    ((SysApplication)getApplication().getSysObject()).addBC4JServiceLibraryToProject();
  }
  //
  // Check if the sdo files we just created exist.
  // If not, save the file from memory.
  //
  private void checkSDOFileSave(boolean isSDOGeneric)
  {
    // For generic SDO nothing is saved. The wrapper files are checked only when service warnings
    // are enabled, matching makeSDOSourceFilesWritable.
    if (!isSDOGeneric)
    {
      checkSDOFileSave(getSDOJavaFileURLNonGeneric());
      checkSDOFileSave(getSDOImplJavaFileURL());
      if (isServiceWarningsEnabled())
      {
        checkSDOFileSave(getSDOWrapperJavaFileURLNonGeneric());
        checkSDOFileSave(getSDOWrapperImplJavaFileURLNonGeneric());
      }
    }
  }
  /**
   * A file that already exists is never overwritten here.
   */
  private void checkSDOFileSave(URL url)
  {
    if (!SysIde.getInstance().fileExists(url))
    {
      SysIde.getInstance().saveJavaNode(url);
    }
  }
  private void makeSDOSourceFilesWritable()
  {
    makeWritable(getSDOJavaFileURL());
    makeWritable(getSDOImplJavaFileURL());
    if (isServiceWarningsEnabled())
    {
      makeWritable(getSDOWrapperJavaFileURL());
      makeWritable(getSDOWrapperImplJavaFileURL());
    }
  }
  /**
   * Only read-only files that are under source control are made writable; other read-only files
   * stay as they are. A failure is only logged, so the later write can still fail.
   */
  private void makeWritable(URL url)
  {
    //
    // Set readonly attribute of the files generated as false
    // only if they're source controlled.
    //
    if (URLFileSystem.isReadOnly(url) &&
        JtURL.isSourceControlled(url))
    {
      boolean ok = URLFileSystem.setReadOnly(url, false);
      if (!ok)
      {
        //
        // If the operation was not completed, log a warning.
        //
        LogUtil.getLogger().warning("Could not check out "+url);
      }
    }
  }
  /**
   * If the SDO class cannot be found in the regenerated file, its open node is closed.
   */
  private void refreshSdoFile()
  {
    Object sdoClass =
      JboFileUtil.getJavaClass(getApplication(), getSDOJavaFileURL(), getSDOName());
    if (sdoClass == null)
    {
      //
      // The SDO class could not be found; close its file node.
      //
      SysIde.getInstance().closeFileNode(getSDOJavaFileURL());
    }
  }
  /**
   * Bind variables are set through named where-clause parameters; all other variables use the
   * inherited call.
   */
  protected String getVariableSetValueMethodCall(Variable var)
  {
    if (JboVariableHelper.isBindVariable(var))
    {
      return "setNamedWhereClauseParam";    
    }
    return super.getVariableSetValueMethodCall(var);
  }
  protected String getVariableGetValueMethodCall(Variable var)
  {
    if (JboVariableHelper.isBindVariable(var))
    {
      return "getNamedWhereClauseParam";    
    }
    return super.getVariableGetValueMethodCall(var);
  }
  // Firstly allow what by default is being controlled at the base class level,
  // but in addition allow collection class generation if it is a programmatic view.
  public boolean isCollClassGenerated()
  {
    boolean bRet = super.isCollClassGenerated();
    if (!bRet)
    {
      bRet = this.isProgrammatic();
    }
    return bRet;
  }  
  // Firstly allow what by default is being controlled at the base class level,
  // but in addition allow class generation if it is a programmatic view.
  public boolean isClassGenerated()
  {
    boolean bRet = super.isClassGenerated();
    if (!bRet)
    {
      bRet = this.isProgrammatic();
    }
    return bRet;
  }  
  
  /**
   * True only when the view is not already flagged programmatic, object-method generation is on,
   * it is in expert mode, it is not static, and it has neither usages nor extended usages.
   */
  public boolean isProgrammaticLegacy()
  {
    if (!bProgrammatic && super.getGenerateProgrammaticObjectMethods())
    {
      // This local list shadows the usages field; it comes from getUsagesListInternal.
      ArrayList usages = getUsagesListInternal();
      if ((usages == null || usages.size() == 0) && 
          (this.isExpertMode() && !this.isStaticView()))
      {
        usages = getExtendedUsagesList();
        return (usages == null || usages.size() == 0 );
      }    
    }
    return false;
  }
  
  public boolean isProgrammaticLocal()
  {
    return super.isProgrammatic();
  }

  public boolean isProgrammatic()
  {
    boolean bRet = super.isProgrammatic();
    return bRet;
  }

  /**
   * True only with exactly one entity usage whose entity resolves and is itself programmatic. A
   * missing entity yields false.
   */
  public boolean isProgrammaticEntityBased()
  {
    if (usages != null && usages.size()==1)
    {
      JboEntityUsage usage = (JboEntityUsage)usages.get(0);
      JboEntity eo = usage.getEntityNoException();
      return (eo != null && eo.isProgrammatic());
    }
    return false;
  }
  
  /**
   * Returns the flag cached by checkForRESTEntity, not a fresh check of the usages.
   */
  public boolean isRESTEntityBased()
  {
    return mbRestEntity;   
  }
  
  protected boolean isRESTEntityBasedInternal()
  {
    if (usages != null && usages.size()==1)
    {
      JboEntityUsage usage = (JboEntityUsage)usages.get(0);
      JboEntity eo = usage.getEntityNoException();
      return (eo != null && eo.isRESTBased());
    }
    return false;
  }
  /**
   * Only acts while the view is not yet programmatic, so this check can set the flag but never
   * clears it.
   */
  protected void checkForProgrammaticEntity()
  {
    if (usages != null && usages.size()==1 && !isProgrammatic())
    {
      boolean bProg = isProgrammaticEntityBased();
      setProgrammatic(bProg);
    }
  }
  /**
   * Service connection classes are set before the flag. The flag stays true once set, because
   * nothing here resets it.
   */
  protected void checkForRESTEntity()
  {
    if (usages != null && usages.size()==1 && !isRESTBased())
    {
      boolean bProg = isRESTEntityBasedInternal();      
      if (bProg)
      {
        setServiceConnectionClasses();
        mbRestEntity = true;
      }
    }
  }
  public boolean getGenerateProgrammaticObjectMethods()
  {
    return super.getGenerateProgrammaticObjectMethods();    
  }
  
  // Also allow advanced collection and java controls
  protected void setGenerateProgrammaticFileGeneration()
  {
    // The base settings are applied first; a programmatic view then also forces the collection
    // class and Java generation on.
    super.setGenerateProgrammaticFileGeneration();
    if (this.isProgrammatic())
    {
      this.setGenerateCollectionClass(true, false);
      this.setJavaGenerated(true, false);
    }
  }

  protected void addMethodOverrideAnnotation(Object method)
  {
    addMethodOverrideAnnotation(method, !isProgrammatic());
  }
  
  /**
   * Adds the custom data-source overrides to the collection class only when they are missing;
   * existing bodies are never rewritten. The first three are added for programmatic views and
   * removed when the view is not programmatic. No removal happens in the Kava environment, and
   * nothing happens without a collection class.
   */
  protected void addProgrammaticViewMethods(Object[] fieldMarkers)
  {
    if (jotCollClass != null)
    {
      boolean bGenProgrammatic = this.isProgrammatic();
      Object method = null;
      String returnType = "java.util.Collection<Object>";
      // The final argument of every findClassMethod call here equals the number of parameters the
      // generated method receives. Keep it in step with the addMethodParameter calls below, or the
      // lookup misses and a duplicate is added.
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_RANGE_PAGING_DATA_METHOD,
                                           returnType, 1);
      if (bGenProgrammatic && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_RANGE_PAGING_DATA_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_RANGE_PAGING_DATA_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.RangePagingDataFilter", "filter");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve range paging data.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          GET_RANGE_PAGING_DATA_METHOD+"(filter)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGenProgrammatic && method != null && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           RETRIEVE_DATA_BY_KEY_METHOD,
                                           returnType, 2);
      if (method == null && bGenProgrammatic)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, RETRIEVE_DATA_BY_KEY_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, RETRIEVE_DATA_BY_KEY_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.Key", "key");
        getJavaUtil().addMethodParameter(method, "int", "size");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve data by key.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          RETRIEVE_DATA_BY_KEY_METHOD+"(key, size)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (method != null && !bGenProgrammatic && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_SCROLLABLE_DATA_METHOD,
                                           returnType, 1);
      if (method == null && bGenProgrammatic)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_SCROLLABLE_DATA_METHOD,
                                              returnType,
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_SCROLLABLE_DATA_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.ScrollableDataFilter", "filter");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to retrieve scrollable data.");
        getJavaUtil().addCodeBlockAssignment(methodBlock, returnType+ " value", "super."+
          GET_SCROLLABLE_DATA_METHOD+"(filter)");
        getJavaUtil().addCodeBlockReturn(methodBlock, "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (method != null && !bGenProgrammatic && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      // Unlike the three methods above, these five are generated only for views that are not
      // programmatic and whose object-method generation flag is set. They are removed only when
      // the programmatic setting has just changed, so a method the user kept stays in place on
      // ordinary regenerations.
      boolean bGen = this.getGenerateProgrammaticObjectMethods() && !bGenProgrammatic;
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           EXECUTE_QUERY_METHOD,
                                           "void", 3);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, EXECUTE_QUERY_METHOD,
                                              "void",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addMethodParameter(method, "java.lang.Object[]", "params");
        getJavaUtil().addMethodParameter(method, "int", "noUserParams");
        getJavaUtil().addClassComment(jotCollClass, method, EXECUTE_QUERY_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockMethodCall(methodBlock, "super.executeQueryForCollection",
                                               "qc, params, noUserParams");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to associate relevant data with this query collection.");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           HAS_NEXT_FOR_COLLECTION_METHOD,
                                           "boolean", 1);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, HAS_NEXT_FOR_COLLECTION_METHOD,
                                              "boolean",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addClassComment(jotCollClass, method, HAS_NEXT_FOR_COLLECTION_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          Object variableD =
            getJavaUtil().addCodeBlockVariableDeclaration(methodBlock, "boolean", "bRet");
          getJavaUtil().setVariableDeclarationInitializer(variableD, "super.hasNextForCollection(qc)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to check against custom list.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "false" : "bRet");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           CREATE_ROW_METHOD,
                                           "oracle.jbo.server.ViewRowImpl", 2);
      if (bGen && method == null)
      {
        // The import is added first so that the ViewRowImpl return type of the new method
        // resolves.
        JboFileUtil.guaranteeFileImport(jotCollFile, "oracle.jbo.server.ViewRowImpl");
        method = getJavaUtil().addClassMethod(jotCollClass, CREATE_ROW_METHOD,
                                              "oracle.jbo.server.ViewRowImpl",
                                              4, getMethodMarker(fieldMarkers));
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "java.lang.Object", "qc");
        getJavaUtil().addMethodParameter(method, "java.sql.ResultSet", "resultSet");
        getJavaUtil().addClassComment(jotCollClass, method, CREATE_ROW_METHOD+
          " - for custom java data source support.", true);
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "oracle.jbo.server.ViewRowImpl value",
            "super.createRowFromResultSet(qc, resultSet)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to create and populate a new row.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "null" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_ESTIMATED_ROW_COUNT_METHOD,
                                           "long", 1);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_ESTIMATED_ROW_COUNT_METHOD,
                                              "long",
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_ESTIMATED_ROW_COUNT_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewRowSetImpl", "viewRowSet");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "long value", "super."+
                                               GET_ESTIMATED_ROW_COUNT_METHOD+"(viewRowSet)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to estimate the query hit count.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "0" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
      method = JboFileUtil.findClassMethod(jotCollClass,
                                           GET_CAPPED_ROW_COUNT_METHOD,
                                           "long", 4);
      if (bGen && method == null)
      {
        method = getJavaUtil().addClassMethod(jotCollClass, GET_CAPPED_ROW_COUNT_METHOD,
                                              "long",
                                              1, getMethodMarker(fieldMarkers));
        getJavaUtil().addClassComment(jotCollClass, method, GET_CAPPED_ROW_COUNT_METHOD+
          " - for custom java data source support.", true);
        addMethodOverrideAnnotation(method);
        getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewRowSetImpl", "viewRowSet");
        getJavaUtil().addMethodParameter(method, "oracle.jbo.Row[]", "masterRows");
        getJavaUtil().addMethodParameter(method, "long", "oldCap");
        getJavaUtil().addMethodParameter(method, "long", "cap");
        Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
        if (!isProgrammatic())
        {
          getJavaUtil().addCodeBlockAssignment(methodBlock, "long value", "super."+
                                               GET_CAPPED_ROW_COUNT_METHOD+"(viewRowSet, masterRows, oldCap, cap)");
        }
        JboFileUtil.addEntryLevelComment(methodBlock, null, "Add code to estimate the capped query hit count.");
        getJavaUtil().addCodeBlockReturn(methodBlock, isProgrammatic() ? "0" : "value");
        setMethodMarker(fieldMarkers, method);
      }
      else if (!bGen && method != null && this.bProgrammaticChanged && !JboUtil.isKavaEnvironment())
      {
        getJavaUtil().removeClassMethod(jotCollClass, method);
      }
    }    
  }
}
