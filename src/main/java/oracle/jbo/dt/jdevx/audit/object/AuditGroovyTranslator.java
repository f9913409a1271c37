/*
 * Compiles a single Groovy business-component script into the project's output directory and
 * counts the errors. canBuild accepts storages by their .bcs extension. translateFile sets up a
 * compiler configuration from the project's output directory and classpath, wraps the script's
 * node in one storage and runs GroovyCompiler. A private reporter then appends each error message
 * to the caller's list, collects warnings separately and counts the errors; that count is the
 * return value.
 */
package oracle.jbo.dt.jdevx.audit.object;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jotx.JtGroovy;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.groovy.compiler.translator.DefaultGroovyCompilerConfiguration;
import oracle.jdevimpl.groovy.compiler.translator.ErrorReporter;
import oracle.jdevimpl.groovy.compiler.translator.GroovyCompiler;
import oracle.jdevimpl.groovy.compiler.translator.GroovyMessage;
import oracle.jdevimpl.groovy.compiler.translator.GroovyTranslator;
import oracle.jdevimpl.groovy.model.GroovyNode;
import oracle.ojc.interfaces.Storage;

//-------------------------------------------------------------------------------------------------------------------
// AuditGroovyTranslator - translates a Groovy file into a class file and returns errors found during the compilation
//-------------------------------------------------------------------------------------------------------------------
class AuditGroovyTranslator extends GroovyTranslator {
  /**
   * canBuild matches this against the end of the storage name, so only .bcs scripts are accepted.
   */
  private final static String GROOVY_EXT = ".bcs";
  private final static String CLASS_EXT = ".class";
  
  /** Constructor 
   */
  public AuditGroovyTranslator() {
    super();
  }
  
  public String getName() {
    return "AuditGroovy";
  }

  /**
   * Static and lazily filled, so one list is shared by all instances; it only ever holds the
   * .class extension.
   */
  private static ArrayList InputTypes = null;

  public ArrayList<String> getInputTypes() {
    if (InputTypes == null) {
      InputTypes = new ArrayList<String>();
      InputTypes.add(CLASS_EXT);
    }
    return InputTypes;
  }
  
  public boolean canBuild(Storage store) {
    boolean bRet = store.getName().endsWith(GROOVY_EXT);
    return bRet;
  }

  /* (non-Javadoc)
   * @see oracle.jdevimpl.groovy.compiler.translator.GroovyTranslator#translateFile(oracle.ide.model.Workspace, oracle.ide.model.Project, boolean, java.net.URL, java.util.ArrayList)
   */
  public int translateFile(Workspace ws, Project project, boolean rebuild, 
                           URL groovyURL, ArrayList results) {
    // Output goes to the platform path of the Java project's output directory, and the classpath
    // is the project's path configuration as a string.
    DefaultGroovyCompilerConfiguration config = new DefaultGroovyCompilerConfiguration();
    JavaProject javaProject = JavaProject.getInstance(project);
    config.setTargetDirectory(new File(URLFileSystem.getPlatformPathName(javaProject.getOutputDirectory())));
    PathsConfiguration paths = PathsConfiguration.getInstance(project);
    config.setClasspath(paths.getClassPath().toString());
    // Exactly one storage is compiled per call: the node for groovyURL.
    ArrayList<Storage> files = new ArrayList<Storage>(1);
    GroovyNode groovyNode = JtGroovy.getGroovyNode(groovyURL);
    files.add(new IdeStorage(groovyNode));
    GroovyCompiler compiler = new GroovyCompiler();
    AuditTranslatorErrorReporter reporter = new AuditTranslatorErrorReporter(results);
    compiler.compile(ws, project, config, files, reporter);
    // Only errors are counted; warnings never affect the return value.
    return reporter.getErrorCount();
  }

  //-----------------------------------------------------------------------------------------------------------------
  // AuditTranslatorErrorReporter - receives error reports from the compiler
  //-----------------------------------------------------------------------------------------------------------------
  private class AuditTranslatorErrorReporter implements ErrorReporter {
    // the list of errors returned to the caller of the compiler. This list is created lazily if none was given.
    private ArrayList errors;
    
    // the list of warnings returned to the caller of the compiler. This list is created lazily.
    private ArrayList warnings;
    
    // the number of errors found
    private int errorCount;
    
    /**
     * The caller's list receives the errors directly; if it is null, report creates a new list on
     * the first error.
     */
    AuditTranslatorErrorReporter(ArrayList results) {
      super();
      errors = results;
    }
    
    /**
     * Counts ERROR messages only, across every report call.
     */
    private int getErrorCount() {
      return errorCount;
    }
    
    /* (non-Javadoc)
     * @see oracle.jdevimpl.groovy.compiler.translator.ErrorReporter#report(java.util.Collection)
     */
    public void report(Collection<GroovyMessage> messages) {
      // A compiler may call report several times; counts and lists accumulate across calls.
      for (GroovyMessage message : messages) {
        switch (message.getType()) {
        case ERROR:
          errorCount++;
          if (errors == null) {
            errors = new ArrayList();
          }
          errors.add(message);
          break;
          
        case WARNING:
          if (warnings == null) {
            warnings = new ArrayList();
          }
          warnings.add(message);
          break;
          
        default:
          // this reporter ignores other messages
          break;
        }
      }
    }
  }
}
