/*
 * Audit rule that compiles a business-component Groovy script and raises one audit issue for each
 * compiler error. verifyClassNode finds the application for the audited project and compiles the
 * file with compileGroovyFile. It then maps each error's line and column to an editor location in
 * getErrorLocations and reports each error through addViolation, with the compiler message as the
 * "Error" parameter. compileGroovyFile is static and synchronized, so compiles never overlap, and
 * it removes the cached script library from the ADF application scope after each attempt.
 */
package oracle.jbo.dt.jdevx.audit.object;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.buffer.TextBuffer;
import oracle.jbo.ExprEval;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.audit.AuditUtils;
import oracle.jbo.dt.jdevx.audit.groovymodel.ADFbcGroovyRule;
import oracle.jbo.dt.jotx.JtGroovy;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdevimpl.groovy.compiler.translator.GroovyMessage;
import oracle.jdevimpl.groovy.editor.Offsets;
import oracle.jdevimpl.groovy.model.GroovyNode;

import org.codehaus.groovy.ast.ClassNode;

public final class GroovyCompilesRule extends ADFbcGroovyRule<JboBaseObject>{
  /**
   * Application-scope key of the cached script library; compileGroovyFile removes it after
   * compiling.
   */
  public final static String SCRIPT_LIBRARY_NAME = ExprEval.class.getName() + ".scriptLibrary";
  
  public void verifyClassNode(AuditContext context, ClassNode classNode) {
    // Nothing is reported when the project has no application or the audit context yields no URL.
    JboApplication app = JdvApplication.findApplicationInstance(context.getProject());
    if (app != null) {
      URL groovyURL = AuditUtils.getURL(context);
      if (groovyURL != null) {
        ArrayList errors = compileGroovyFile(app, groovyURL);
        if (errors != null && errors.size() > 0) {
          // Locations are built in the same order as errors, so index i pairs each message with
          // its location; a null list means no issues are raised at all.
          ArrayList locs = getErrorLocations(context, errors);
          if (locs != null) {
            for (int i=0; i<errors.size(); i++) { 
              GroovyMessage gMsg = (GroovyMessage)errors.get(i);
              Location loc = (Location)locs.get(i);
              addViolation(context, gMsg, loc);
            }
          }
        }
      }
    }
  }
  
  private ArrayList getErrorLocations(AuditContext context, ArrayList errors) {
    ArrayList locs = new ArrayList(errors.size());
    TextBuffer textBuffer = null;
    URL groovyURL = AuditUtils.getURL(context);
    GroovyNode gNode = JtGroovy.getGroovyNode(groovyURL);
    if (gNode != null) {
      try {
        textBuffer = gNode.acquireTextBuffer();
        for (int i=0; i<errors.size(); i++) { 
          GroovyMessage gMsg = (GroovyMessage)errors.get(i);
          // Start offset comes from the message's line and column mapped through the buffer's line
          // map.
          int startOffset = Offsets.getOffset(textBuffer.getLineMap(), gMsg.getLineNumber(), gMsg.getColumnNumber());
          // The underline extends over the identifier at the error, up to 39 characters. The scan
          // stops at the first following character that is whitespace or not both an identifier
          // start and part, and length becomes that distance; past the end of the buffer counts as
          // a space. For "foo.bar", offsets 1 and 2 are 'o' and '.' stops at 3, giving length 3.
          // In "x1", the digit is not an identifier start, so the length is 1.
          int length = 1;
          // See if underlining one of several characters is feasible and just do the first of these that works, otherwise, the single underline as usual
          char myChar = ' ';
          for (int j = length; j < 40; j++) {
            myChar = (textBuffer.getLength() > startOffset + j) ? textBuffer.getChar(startOffset + j) : ' ';
            if(Character.isWhitespace(myChar) || !Character.isJavaIdentifierStart(myChar) || !Character.isJavaIdentifierPart(myChar) ) {
              length = j;
              break;
            }
          }
          // If all 39 following characters pass the test, length stays 1.
          Location loc = context.getModel().getLocation(startOffset, length);
          locs.add(loc);
        }
        return locs;
      } catch (Throwable ex) {
        ex.printStackTrace();
      } finally {
        // Released only if it was acquired, keeping acquire and release paired.
        if (textBuffer != null) {
          gNode.releaseTextBuffer();
        }
      }
    }
    return null;
  }

  /**
   * When the report could not be created, the message is dropped silently.
   */
  protected void addViolation(AuditContext context, GroovyMessage gMsg, Location loc) {
    IssueReport report = createViolationReport(context, loc);
    if (report != null) {
      String msg = gMsg.getMessage();
      report.addParameter("Error", msg);
    }
  }
  
  private IssueReport createViolationReport(AuditContext context, Location loc) {
    try {
      return context.report(this, loc);
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    return null;
  }
  
  /**
   * Synchronized on the class, so only one script compiles at a time across all rule instances and
   * callers. Returns the translator's list only when at least one error was counted; returns null
   * on success or on any exception.
   */
  public static synchronized ArrayList compileGroovyFile(JboBaseObject baseObj, URL groovyURL) {
    List<GroovyMessage> errors = null;
    AbstractCompileContext compileContext = null;
    // Only compile when a compile is needed
    if (isCompileNeeded(groovyURL)) {
      // Set up a translator to compile the groovy file into a class file. See if an error occurs doing this
      JboApplication app = baseObj.getApplication();
      // The application's IDE project is cast to Project, so the translator works against that
      // project's output directory and classpath.
      Project jpr = (Project)app.getIdeProject();
      try {
        AuditGroovyTranslator translator = new AuditGroovyTranslator();
        ArrayList results = new ArrayList();
        Workspace ws = JdvApplication.getProjectWorkspace(jpr);
        // Get the active workspace if not set on the workbench
        ws = (ws == null)? Ide.getActiveWorkspace():ws;
        int errCount = translator.translateFile(ws, jpr, false, groovyURL, results);
        if (errCount > 0) {
          GroovyMessage msg =  (GroovyMessage)results.get(0);
          return results;
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
      } finally {
        // Remove the cached script library from the application scope
        ADFContext ctx = null;
        try {
          ctx = ADFContext.findCurrent();
        } catch (Throwable t) {
          // ignore
        }
        if (ctx != null) { 
            ctx.getApplicationScope().remove(SCRIPT_LIBRARY_NAME);
        }
      }
    }
    return null;
  }
  
  public static boolean isCompileNeeded(URL groovyURL) {
      return true;
  }
}
