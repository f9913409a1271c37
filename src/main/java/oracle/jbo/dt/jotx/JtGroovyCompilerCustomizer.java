package oracle.jbo.dt.jotx;

import groovy.lang.GroovyClassLoader;
import groovy.transform.TypeChecked;

import java.io.Reader;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLClassLoaderFactory;
import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvExprCompileContext;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboScriptExpression;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboViewLinkAccessor;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jbo.script.groovy.ExprGroovyClassLoader;
import oracle.jbo.script.groovy.transform.ExprPrecompile;
import oracle.jbo.script.groovy.transform.ExprTypeChecked;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerConfiguration;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerCustomizer;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.ojc.interfaces.Storage;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.CompileUnit;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.ASTTransformationCustomizer;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.control.customizers.ImportCustomizer;

/**
 * Implementation of GroovyCompilerCustomizer for ADF Business Components.
 */
public class JtGroovyCompilerCustomizer implements GroovyCompilerCustomizer
  {

  public void terminate() 
    {
    }
  
  public void customizeCompilerConfiguration(Workspace workspace, 
                                             Project project,
                                             CompilerConfiguration compilerConfiguration, 
                                             GroovyCompilerConfiguration jdevCompilerConfiguration,
                                             List<Storage> sourceFiles)
    {
    // Customize the compilerConfiguration according to
    // the list of files from the compile process
    
    if (project != null && compilerConfiguration != null)
      {
      // Script settings are applied only when a .bcs file is being compiled, or when no file list
      // was given at all.
      if (containsScriptExpressionFiles(sourceFiles))
        {
        // Get the project property associated with the compile context (if project exists)
        
        Object compContext = getProjectPropertyObject(project, TEMP_SNIPPET_COMPILE_CONTEXT_KEY);

        // Use the stored compile context or create a JtGroovyCompileContext instance for this customizer

        AbstractCompileContext compileContext = (compContext != null && compContext instanceof AbstractCompileContext) ? 
                                                 (AbstractCompileContext)compContext : 
                                                new JtGroovyCompileContext(project);

        // Initialize the compile context for this project
        
        initCompileContext(compileContext, project);
        
        // Determine if you need to turn on full static type checking
        
        JboApplication app = JdvApplication.findApplicationInstance(project);
        // Type checking starts off only when no application is found; otherwise the application
        // setting decides it below.
        boolean bTypeCheck = app != null;
        
        if (app != null)
          {
          bTypeCheck = app.isDTExpressionTypeChecking();
          
          String gName = getProjectProperty(project, TEMP_SNIPPET_NAME_KEY);
          
          // Determine if the expression object is bound to an
          // expression template snippet.
          
          if (bTypeCheck && gName != null)
            {
            // Turn on type checking for the expression object unless
            // you had said to ignore type checking in the object.
            
            JboNamedObject groovyObj = app.findObjectByName(gName);
            
            if (groovyObj != null && groovyObj instanceof JboScriptExpression)
              {
              ((JtGroovyCompileContext) compileContext).setGroovy((JboScriptExpression)groovyObj);
              // An expression marked no-type-check turns checking off even when the application
              // has it on.
              bTypeCheck = !((JboScriptExpression)groovyObj).isNoTypeCheck();
              }
            } // if (bTypeCheck && gName != null)
          } // if (app != null)
          
        // If the typecheck system property is turned on, turn off type checking
        
        if (JboUtil.checkSkipValidateOnCompileSystemProperty())
          {
          // The system property overrides every earlier decision and always disables type
          // checking.
          bTypeCheck = false;
          }

        // Use the ADF base script class for compiled scripts.
        
        compilerConfiguration.setScriptBaseClass("oracle.jbo.script.groovy.BaseScriptGroovy");
        
        // Create import customizations using star imports.
        
        ImportCustomizer importCustomizer = new ImportCustomizer();
        
        importCustomizer.addStarImports("oracle.jbo.script.annotation");
        
        compilerConfiguration.addCompilationCustomizers(importCustomizer);
        
        // Create options that include the type checking extension
        
        Map params = new HashMap(1);
        
        // The extension script is only passed to the TypeChecked transform, so it has no effect
        // when type checking is off.
        params.put("extensions", "oracle/jbo/script/groovy/transform/TypeCheckedExtension.groovy");
        
        if (bTypeCheck)
          {
          // Create an ast transformer customizer for "groovy.transform.TypeChecked"

          ASTTransformationCustomizer typeChecker = new ASTTransformationCustomizer(params, TypeChecked.class);
                    
          // Add in the custom customization for the groovy compiler
   
          compilerConfiguration.addCompilationCustomizers(new ASTTransformationCustomizer(ExprPrecompile.class),
                                                          new ASTTransformationCustomizer(ExprTypeChecked.class),
                                                          typeChecker
                                                          );
          }
        else
          {
          compilerConfiguration.addCompilationCustomizers(new ASTTransformationCustomizer(ExprPrecompile.class));
          }
        }
      
      // This runs for every compile of a project, including those with no .bcs files.
      ExprScriptContext.mLogger.setLevel(Level.WARNING);
      
      ExprGroovyClassLoader gcl;
      // A cleared soft reference yields null here and falls through to building a fresh loader.
      SoftReference<ExprGroovyClassLoader> ref = mClassLoaderCache.get(project);
      
      gcl = ref != null ? ref.get() : null;
      
      if (gcl == null)
        {
        // The new loader is parented on the loader from the JDeveloper configuration and carries
        // this compile's configuration; a cached loader keeps the configuration it was first built
        // with.
        gcl = new ExprGroovyClassLoader(jdevCompilerConfiguration.getClassLoader(), 0, false, compilerConfiguration);
        
        if (mCacheClassLoader)
          mClassLoaderCache.put(project, new SoftReference(gcl));
        }
      
      // The compile then uses the ADF loader in place of the original one, whether it came from
      // the cache or was just built.
      jdevCompilerConfiguration.setClassLoader(gcl);
      }
    }
  
  public static void cleanProjectCache(Project project)
    {
    SoftReference<ExprGroovyClassLoader> ref = mClassLoaderCache.get(project);
    
    if (ref != null)
      {
      // Only the cache entry is dropped; the loader is neither closed nor cleared here, so it is
      // reclaimed only once nothing else holds it.
      mClassLoaderCache.remove(project);
      }
    }
  
  public void teardownCompilerConfiguration(Project project, CompilerConfiguration compilerConfiguration, GroovyCompilerConfiguration jdevCompilerConfiguration)
    {
    // Clears the script context that initCompileContext installed for this compile, so it does not
    // outlive the compile.
    AbstractExprScriptEngine.setCurrentScriptContext(null);
    
    if (!mCacheClassLoader && jdevCompilerConfiguration != null)
      {
      // Assumes the loader is the ExprGroovyClassLoader set during customize; any other loader
      // type throws ClassCastException.
      ExprGroovyClassLoader gcl = (ExprGroovyClassLoader)jdevCompilerConfiguration.getClassLoader();
      
      cleanClassLoader(gcl);
      
      jdevCompilerConfiguration.setClassLoader(null);
      }
    }
  
  protected void cleanClassLoader(ExprGroovyClassLoader gcl)
    {
    if (gcl != null)
      {
      // Close the class loader first using reflection, if it has a close method.
      
      try
        {
        // close is looked up reflectively, and any failure, including a missing method, is ignored
        // so that clearCache still runs.
        Method m = gcl.getClass().getMethod("close");
        
        m.invoke(gcl);
        }
      catch (Exception e)
        {
        }
      
      // This cleans up any generated classes that might have been left over from the compilation.
      
      gcl.clearCache();
      }
    }
    
  protected boolean containsScriptExpressionFiles(List<Storage> sourceFiles)
    {
    if (sourceFiles != null)
      {
      for (Storage sourceFile : sourceFiles)
        {
        if (sourceFile.getName().endsWith(".bcs"))
          {
          return true;
          }
        }
      // A non-null but empty list returns false, unlike a null list, which returns true.
      return false;
      }
    else
      {
      // No file list: assume script expression files may be present
      
      return true;
      }
    }
  
  public static final String TEMP_SNIPPET_NAME_KEY = "test.jbo.groovySnippetName";
  public static final String TEMP_SNIPPET_COMPILE_CONTEXT_KEY = "test.jbo.groovyCompileContext";
  
  public static String getProjectProperty(Project jpr, String key )
    {
    Object value = getProjectPropertyObject(jpr, key);
    
    if (value instanceof String)
      return (String)value;
    else
      return null;
    }
  
  /**
   * Return the project property stored for this thread under the given key.
   * @param jpr the project
   * @param key the property key
   * @return the property value, or null if none is stored
   */
  public static Object getProjectPropertyObject(Project jpr, String key )
    {
    Object retVal = null;
    HashMap jprProps = getJprPropertiesMap(jpr, false);
    
    if( jprProps != null )
      {
      // Properties are keyed by key plus the current thread name, so two threads compiling the
      // same project never see each other's snippet name or compile context. A value set on one
      // thread is only visible from a thread with the same name.
      String threadName = Thread.currentThread().getName();
      
      retVal = jprProps.get(key+threadName);
      }
      
    return retVal;
    }
  
  public static void setProjectProperty(Project jpr, String key, String value )
    {
    setProjectPropertyObject(jpr, key, value);
    }

  /**
   * Store a project property for this thread under the given key.  A null
   * value removes the property.
   * @param jpr the project
   * @param key the property key
   * @param value the property value
   */
  public static void setProjectPropertyObject(Project jpr, String key, Object value )
    {
    if( value != null)
      {
      HashMap jprProps = getJprPropertiesMap(jpr, true);
      
      if( jprProps != null )
        {
        String threadName = Thread.currentThread().getName();
        
        // The stored key is the property key with the thread name appended, matching the lookup in
        // getProjectPropertyObject.
        jprProps.put(key+threadName, value);
        }
      }
    else
      {
      HashMap jprProps = getJprPropertiesMap(jpr, false);
      
      if( jprProps != null )
        {
        String threadName = Thread.currentThread().getName();
        
        jprProps.remove(key+threadName);
        
        // Dropping the empty per-project map keeps the shared cache from holding one entry per
        // project that was ever compiled.
        if( jprProps.size() == 0 )
          compilerJprProperties.remove(jpr.getURL().toString());
        }
      }
      
    }
  
  protected static HashMap getJprPropertiesMap(Project jpr, boolean bCreate)
    {
    HashMap retVal = null;
    
    if( jpr != null )
      {
      // The shared map is created lazily and only on a write, so lookups before any write return
      // null without allocating.
      if( compilerJprProperties == null && bCreate )
        {
        compilerJprProperties = new ConcurrentHashMap(2);
        }
        
      if( compilerJprProperties != null )
        {
        // Projects are keyed by URL string, so two Project instances with the same URL share one
        // property map. The inner HashMap itself is not synchronized.
        retVal = (HashMap)compilerJprProperties.get(jpr.getURL().toString());
        
        if( retVal == null && bCreate )
          {
          retVal = new HashMap();
          compilerJprProperties.put(jpr.getURL().toString(), retVal);
          }
        }
      }
        
    
    return retVal;
    }
  
  public static void initCompileContext(AbstractCompileContext compileContext, Project project)
    {
    PathsConfiguration paths = PathsConfiguration.getInstance(project);
    
    // The type checker gets its own loader over the project class path, with a null parent.
    URLClassLoader typeCheckerCL = URLClassLoaderFactory.newClassLoader(paths.getClassPath(), null);
    
    compileContext.setTypeCheckerClassLoader(typeCheckerCL);
    
    ExprScriptContext scriptContext = new ExprScriptContext(null, compileContext.getExprDef(), null, null, null);
    
    scriptContext.setCompileContext(compileContext);
    
    // The script context is set as the current one for later lookups;
    // teardownCompilerConfiguration resets it to null.
    AbstractExprScriptEngine.setCurrentScriptContext(scriptContext);
    }
  
  public class JtGroovyCompileContext extends JdvExprCompileContext
    {
    public JtGroovyCompileContext(Project jpr)
      {
      // No expression object yet; it is bound later through setGroovy or setCurrentNode.
      super((JboScriptExpression)null);
      
      mJpr = jpr;
      }

    @Override
    public void setCurrentNode(ASTNode astNode)
      {
      super.setCurrentNode(astNode);
      
      // A null node signals the end of a node: an expression object that is a code source is
      // dropped, and both generic definitions lose their method and class nodes.
      if (astNode == null)
        {
        // Use this a nullNode flag to clear the mExprObj to try the generic MethodNode.
        
        if (mExprObj != null && mExprObj.isCodeSource())
          {
          mExprObj = null;
          }
        
        // Reset the local method node for the transient context.
        
        cleanGenericNode(mGenericExprDef, true);
        cleanGenericNode(mGenericClassExprDef, true);
        }
      else
        {
        // Keep the expression object only if it isn't a code source.
        
        JboScriptExpression exprObj = (mExprObj == null || mExprObj.isCodeSource()) ? null : mExprObj;
        
        setGroovy(exprObj);

        // Reset the local method node for the transient context.
        
        cleanGenericNode(mGenericExprDef, false);
        cleanGenericNode(mGenericClassExprDef, false);

        // Find the JboObject and set the method node expression definition property.
      
        ClassNode classNode = astNode instanceof ClassNode ? (ClassNode)astNode : null;
        MethodNode methNode = astNode instanceof MethodNode ? (MethodNode)astNode : null;
        
        // For a method, its declaring class wins over any class node.
        classNode = methNode != null ? methNode.getDeclaringClass() : classNode;
        
        String methName = methNode != null ? methNode.getName() : null;
        
        JboApplication app = JdvApplication.findApplicationInstance(mJpr);
        
        if (app != null && astNode != null)
          {
          JboBaseObject obj = getObjectFromClassNode(mJpr, classNode);
          
          if (obj != null && methNode != null)
            {
            mExprObj = obj.findGroovyByMethodName(methName);
            
            Parameter[] params = methNode.getParameters();
            
            // A method match that takes parameters is discarded, so the node falls back to a
            // generic definition.
            if (mExprObj != null && params != null && params.length > 0)
              {
              // If there are parameters there is no way it isn't a custom method expression.
              
              mExprObj = null;
              }
            } // if (obj != null)
            
            if (mExprObj == null)
              {
              // Methods of a class that maps to a business component use mGenericExprDef; methods
              // of any other class use mGenericClassExprDef.
              if (obj != null)
                {
                // Use the generic expression def for a method of a business component object
                
                if (mGenericExprDef == null)
                  mGenericExprDef = new JtExprDef();
    
                mGenericExprDef.setProject(mJpr);
                mGenericExprDef.setMethodNode(methNode);
                mGenericExprDef.setClassNode(classNode);
                }
              else
                {
                // Use the generic class expression def for any other class
                
                if (mGenericClassExprDef == null)
                  mGenericClassExprDef = new JtExprDef();
    
                mGenericClassExprDef.setProject(mJpr);
                mGenericClassExprDef.setMethodNode(methNode);
                mGenericClassExprDef.setClassNode(classNode);
                }
              }
            }
          } // else
        }
    
      @Override
      public oracle.jbo.script.ExprDef getExprDef()
        {
        if (mExprObj != null)
          {
          return super.getExprDef();
          }
        else if (mGenericExprDef != null && 
                 (mGenericExprDef.mClassNode != null && mGenericExprDef.mBaseObject != null))
          {
          return mGenericExprDef;
          }
        else if (mGenericClassExprDef != null)
          {
          return mGenericClassExprDef;
          }
        
        return null;
        }
      
      @Override
      public boolean isTypeChecked()
        {
        if (mExprObj != null)
          {
          // This will answer the call for a JboScriptExpression
          
          return super.isTypeChecked();
          }
        
        if (mGenericExprDef != null || mGenericClassExprDef != null)
          {
          JboApplication app = JdvApplication.findApplicationInstance(mJpr);
          
          // Type checking is always off in a Kava environment and otherwise follows the
          // application setting.
          return app != null ? (JboUtil.isKavaEnvironment() ? false : app.isDTExpressionTypeChecking()) : false;
          }
        
        return false;
        }

      @Override
      public String getSourceType()
        {
        if (mExprObj != null)
          {
          return super.getSourceType();
          }

        // With no method node the source type falls back to java.lang.String.
        return mGenericExprDef != null && mGenericExprDef.mMethNode != null ? 
                mGenericExprDef.getExprIdentifier() :
                "java.lang.String";
        }

      @Override
      public String getSourceAttributeType(String name)
        {
        if (mExprObj != null)
          {
          return super.getSourceAttributeType(name);
          }
        
        JboNamedObject obj;
        
        if (mGenericExprDef != null && mGenericExprDef.mBaseObject != null && 
            (obj = mGenericExprDef.mBaseObject.findContainedObjectByName(name)) != null)
          {
          return getAttributeType(obj);
          }
        
        return null;
        }

      @Override
      protected String getAttributeType(String name)
        {
        String retVal = super.getAttributeType(name);
        
        if (retVal != null)
          {
          JboNamedObject attr = null;
          
          if (mExprObj != null)
            {
            attr = getAttribute( name );
            }
          else if (mGenericExprDef != null && mGenericExprDef.mBaseObject != null)
            {
            attr = mGenericExprDef.mBaseObject.findContainedObjectByName(name);
            }
          
          if( attr != null )
            {
            if ( attr instanceof JboViewLinkAccessor)
              {
              // A view link accessor is resolved through the object overload, which records its
              // usage itself; other attributes record their usage directly here.
              retVal = getAttributeType( attr );
              }
            else
              {
              checkObjectUsages(attr.getOwningBaseObject(), attr, attr.getName());
              }
            }
          }
        
        return retVal;
        }

      @Override
      protected String getAttributeType(JboNamedObject subObj)
        {
        String retVal = super.getAttributeType(subObj);

        if (retVal != null)
          {
          checkObjectUsages(subObj.getOwningBaseObject(), subObj, subObj.getName());
          }
        
        return retVal;
        }
    
      protected void checkObjectUsages(JboBaseObject baseObj, JboNamedObject subObj, String name)
        {
        // Get the AST node for the current runtime context.
        
        ASTNode astNode = getCurrentASTNode();
        
        if (astNode != null)
          {
          JboApplication app = baseObj.getApplication();
          
          if (app != null)
            {
            // Entity-style objects keep their Groovy in the row file, so that URL is used for
            // JboObject; other objects use their Groovy file URL.
            URL groovyURL = baseObj instanceof JboObject ? ((JboObject)baseObj).getGroovyRowFileURL() : baseObj.getGroovyFileURL();
  
            // Make sure that there IS a Groovy file before looking for any usages.
            
            if (groovyURL != null && SysIde.getInstance().fileExists(groovyURL))
              {
              // Get the Application level cache from the application.  Cached information
              // is dropped when the file's change id (getNodeChangeId) differs.
              
              HashMap fileUsages = app.getScriptExpressionUsagesInternal();
              
              if (fileUsages == null)
                {
                fileUsages = new HashMap();
                
                app.setScriptExpressionUsagesInternal(fileUsages);
                }
              
              JtScriptExpressionFileUsage fileUsage = (JtScriptExpressionFileUsage)fileUsages.get(groovyURL.toString());
              
              if (fileUsage != null)
                {
                // The node change id acts as the time stamp: a mismatch means the file changed
                // since its usages were recorded, so they are rebuilt.
                long newTimeStamp = JtGroovy.getNodeChangeId(groovyURL);
                long oldTimeStamp = fileUsage.getTimeStamp();
                
                if (newTimeStamp != oldTimeStamp)
                  {
                  // Is a new script compile, remove the old fileUsage information.
                  
                  fileUsages.remove(groovyURL.toString());
                  
                  fileUsage = null;
                  }
                }
              
              if (fileUsage == null)
                {
                fileUsage = new JtScriptExpressionFileUsage(groovyURL);
                
                fileUsages.put(groovyURL.toString(), fileUsage);
                }
              
              ArrayList objUsages = fileUsage.getObjectUsages();
              
              // Now create the usage and save it if new.
              
              JtScriptExpressionUsage objUsage = new JtScriptExpressionUsage(subObj, groovyURL, astNode);
              
              // Relies on JtScriptExpressionUsage equality to skip duplicates of the same object
              // and node.
              if (!objUsages.contains(objUsage))
                objUsages.add(objUsage);
              }
            }
          }
        }
      
      @Override
      public boolean isRowAttribute(String name)
        {
        if (mExprObj != null)
          {
          // This will answer the call for a JboScriptExpression
          
          return super.isRowAttribute(name);
          }
          
        if (mGenericExprDef != null && mGenericExprDef.mBaseObject != null)
          {
          JboNamedObject obj = mGenericExprDef.mBaseObject.findContainedObjectByName(name);
          
          return obj != null;
          }
        
        return false;
        }

      @Override
      public String getSourceMethodReturnType(String name, String... argtypes)
        {
        if (mExprObj != null)
          {
          // Method return types for a bound expression object are not resolved and are reported as
          // Object.
          return Object.class.getName();
          }
        
        if (mGenericExprDef != null && mGenericExprDef.mMethNode != null)
          {
          ClassNode returnClass = mGenericExprDef.mMethNode.getReturnType();
          
          if (returnClass != null)
            {
            String retVal = returnClass.getName();
            
            return retVal;
            }
          }
        
        return null;
        }
      
      protected void cleanGenericNode(JtExprDef genericExprDef, boolean bClassNode)
        {
        if (genericExprDef != null)
          {
          genericExprDef.setMethodNode(null);
          
          if (bClassNode)
            genericExprDef.setClassNode(null);
          }
        }
      /** The project this customizer was called for. 
       */
      protected Project mJpr = null;
      /** The generic expression definition used to encapsulate the current MethodNode
       * of a class that maps to a business component object.  
       */
      private JtExprDef mGenericExprDef = null;
      /** The generic expression definition used to encapsulate the current MethodNode
       * of a class that doesn't map to a business component object.  
       */
      private JtExprDef mGenericClassExprDef = null;
    } // class JtGroovyCompileContext

  protected static JboBaseObject getObjectFromMethodNode(Project jpr, MethodNode methNode)
    {
    if (methNode != null)
      {
      ClassNode classNode = methNode.getDeclaringClass();
      
      if (classNode != null)
        return getObjectFromClassNode(jpr, classNode);
      }
    
    return null;
    }

  protected static JboBaseObject getObjectFromClassNode(Project jpr, ClassNode classNode)
    {
    if (classNode != null)
      {
      JboApplication app = JdvApplication.findApplicationInstance(jpr);
      
      if (app != null)
        {
        CompileUnit cu = classNode.getCompileUnit();
        
        if (cu != null)
          {
          CodeSource cs = cu.getCodeSource();
          
          if (cs != null)
            {
            URL url = cs.getLocation();
            
            if (url != null)
              {
              // A source with a known suffix other than bcs is not mapped to any object; a URL
              // with no suffix still goes on to the name lookup.
              String suffix = JtURL.getURLSuffix(url);
              
              if (suffix != null && !suffix.toLowerCase().equals("bcs"))
                {
                return null;
                }
              }
            }
          }
        
        String className = classNode.getName();
        
        if (className != null)
          {
          String testName = className;
          
          JboNamedObject obj = app.findObjectByName( testName );
          
          // Name fallbacks: for example, "DeptRow" is tried as "Dept" and "DeptColl" as "Dept"
          // when the full name is not a base object.
          if( ( obj == null || !( obj instanceof JboBaseObject ) ) && className.endsWith( "Row" ))
            {
            testName = className.substring( 0, className.length() - 3 );
  
            obj = app.findObjectByName( testName );
            }
  
          // This check runs after the Row check, but the Coll suffix is still cut from the
          // original class name.
          if( ( obj == null || !( obj instanceof JboBaseObject ) ) && className.endsWith( "Coll" ))
            {
            testName = className.substring( 0, className.length() - 4 );
            
            obj = app.findObjectByName( testName );
            }
  
          if (obj instanceof JboBaseObject)
            {
            return (JboBaseObject)obj;
            }
          }
        }
      } // if (classNode != null)
    
    return null;
    }


  /** ExpressionDefinition object used to encapsulate a MethodNode depending upon 
   * a JboBaseObject.  Used for ViewObject and EntityObject groovy expressions.
   */
  public class JtExprDef extends AbstractExprDef
    {
    /** The project used to resolve the groovy against.
     */
    protected Project mJpr = null;
    /** The class node associated with the expression definition.
     */
    protected ClassNode mClassNode = null;
    /** The method node associated with the expression definition.
     */
    protected MethodNode mMethNode = null;
    /** The business component object associated with the class node.
     */
    protected JboBaseObject mBaseObject = null;
    /** The URL that contains the actual groovy code.
     */
    protected URL mExprObjURL = null;

    public void setProject(Project jpr)
      {
      mJpr = jpr;
      }
    
    public void setClassNode(ClassNode classNode)
      {
      mClassNode = classNode;
      
      // The business component is looked up from mJpr, so setProject must be called first.
      mBaseObject = getObjectFromClassNode(mJpr, classNode ); 
      
      mExprObjURL = null;

      if( mBaseObject != null )
        {
        // Get the expression object URL for this object/method
        
        String className = classNode.getName();
        
        if (className != null)
          {
          URL srcPathURL = mBaseObject.getSourcePathURL();
          
          // The expression file is the class name under the object's source path with the bcs
          // extension.
          mExprObjURL = JboFileUtil.getFileURL(srcPathURL, className, "bcs");
          }
        }
      }
    
    public void setMethodNode(MethodNode methNode)
      {
      mMethNode = methNode;
      
      // Setting a null method node also clears mBaseObject and mExprObjURL, so a later
      // setClassNode is needed to restore them.
      mBaseObject = getObjectFromMethodNode(mJpr, methNode);
      
      mExprObjURL = null;
      }
    
    public ExprDef.Visibility getVisibility()
      {
      return ExprDef.Visibility.Public;
      }
    
    public String getScriptText()
      {
      if (mMethNode != null)
        {
        return JtGroovy.getGroovyMethodTextPart2(mBaseObject, mExprObjURL, mMethNode);
        }
      
      return null;
      }
    
    public Reader getScriptReader()
      {
      // With no method node getScriptText returns null, and StringReader then throws
      // NullPointerException.
      return new StringReader( getScriptText() );
      }

    public boolean supportsAnnotation()
      {
      return true;
      }

    public boolean hasReturn()
      {
      if (mMethNode != null)
        {
        ClassNode returnClass = mMethNode.getReturnType();
        
        if (returnClass != null)
          {
          String retVal = returnClass.getName();
          
          // Any return type whose name contains "void" counts as no return.
          if (retVal != null && retVal.indexOf("void") < 0)
            {
            return true;
            }
          }
        }
      
      return false;
      }

    public String getExprIdentifier()
      {
      if (mMethNode != null)
        return mMethNode.getName();
      
      return null;
      }

    @Override
    public String getCacheKey(String s)
      {
      return null;
      }

    public ExprCodeSource getCodeSource()
      {
      return null;
      }

    public String getCodeSourceName()
      {
      return null;
      }

    public String getContentType()
      {
      return "application/x-adf-groovy";
      }

    public String getFunctionName()
      {
      // This definition has no function name; callers must not ask for one.
      throw new UnsupportedOperationException();
      }

    public String getScriptClassName(String exprStr)
      {
      if (mMethNode != null)
        {
        ClassNode classNode = mMethNode.getDeclaringClass();
        
        if (classNode != null)
          return classNode.getName();
        }
      
      return null;
      }

    public String getExpressionClassName()
      {
      if (mMethNode != null)
        {
        ClassNode classNode = mMethNode.getDeclaringClass();
        
        if (classNode != null)
          return classNode.getName();
        }
      
      return null;
      }

    public ExprEval.TypeCheckedMode getTypeCheckedMode()
      {
      return isExpressionTypeChecking() ? ExprEval.TypeCheckedMode.always : ExprEval.TypeCheckedMode.never;
      }
        
    protected boolean isExpressionTypeChecking()
      {
      if (mMethNode != null)
        {
        JboApplication app = mBaseObject != null ? mBaseObject.getApplication() : null;
        
        app = (app == null && mJpr != null) ? JdvApplication.findApplicationInstance(mJpr) : app;        

        if (app != null)
          {
          return JboUtil.isKavaEnvironment() ? false : app.isDTExpressionTypeChecking();
          }
        }

      return false;
      }

    /** Return the owner type of the script expression: Unknown when the class
     * maps to a business component object, otherwise Class.
     */
    public OwnerType getOwnerType()
      {
      if (mBaseObject != null)
        {
        return OwnerType.Unknown;
        }
      
      return OwnerType.Class;
      }
    } // class JtExprDef extends AbstractExprDef

  public class JtScriptExpressionFileUsage
    {
    protected URL mURL = null;
    protected long mTimeStamp = 0;
    protected ArrayList mObjectUsages = new ArrayList();
    
    public JtScriptExpressionFileUsage(URL groovyURL)
      {
      mURL = groovyURL;
      
      // The change id is read as an int and widened to long; it is compared against the same
      // source in checkObjectUsages.
      int value = JtGroovy.getNodeChangeId(groovyURL);
      
      mTimeStamp = value;
      }
    
    public ArrayList getObjectUsages()
      {
      return mObjectUsages;
      }
    
    public long getTimeStamp()
      {
      return mTimeStamp;
      }
    }
  
  /**
   * When true, loaders are reused across compiles and put in the cache; when false, teardown
   * closes and clears the loader after every compile instead.
   */
  private static boolean mCacheClassLoader = true;
  
  /** The compiler cache of JPR properties.
   */
  protected static ConcurrentHashMap compilerJprProperties = null;
  
  /**
   * Class loaders are cached per project; the WeakHashMap key lets a closed project drop its
   * entry, and the SoftReference lets memory pressure reclaim the loader, after which a later
   * compile builds a new one.
   */
  private static Map<Project, SoftReference<ExprGroovyClassLoader>> mClassLoaderCache = Collections.synchronizedMap(new WeakHashMap<Project, SoftReference<ExprGroovyClassLoader>>());
  
  public GroovyClassLoader getTransformLoader(Workspace workspace, Project project) 
    {
    // Transforms are loaded from a fresh loader parented on the one that loaded ExprTypeChecked,
    // on every call.
    return new GroovyClassLoader(ExprTypeChecked.class.getClassLoader());
    }
  }
