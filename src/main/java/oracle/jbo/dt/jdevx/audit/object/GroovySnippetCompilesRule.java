package oracle.jbo.dt.jdevx.audit.object;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.ExprEval;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.audit.ADFbcRule;
import oracle.jbo.dt.jotx.JtGroovyCompilerCustomizer;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboScriptExpression;
import oracle.jbo.script.groovy.AbstractCompileContext;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdevimpl.groovy.compiler.translator.GroovyMessage;
import oracle.jdevimpl.groovy.compiler.translator.GroovySnippetTranslator;

import org.w3c.dom.Element;

/**
 * Audit rule that reports the first Groovy compile error found in an ADF BC object's inline
 * expression element.
 */
public final class GroovySnippetCompilesRule extends ADFbcRule<JboBaseObject> {

    public static final String SCRIPT_LIBRARY_NAME = ExprEval.class.getName() + ".scriptLibrary";

    public void verifyNode(AuditContext context, Element element) {
        JboBaseObject baseObj = getJboObject(context);
        // Without an object and its application there is no project to compile against, so nothing
        // is reported.
        if (baseObj == null || baseObj.getApplication() == null)
            return;
        boolean bTypeCheck = baseObj.getApplication().isDTExpressionTypeChecking();
        String errorMsg = getCompileErrorMessage(baseObj, element, bTypeCheck);
        if (errorMsg != null) {
            addViolation(context, element, "", errorMsg);
        }
    }


    /**
     * Returns null when the element is not Groovy, has no issue by hasIssue2, has no expression
     * text, or compiles cleanly.
     */
    public static String getCompileErrorMessage(JboBaseObject baseObj,
                                                Element element,
                                                boolean bTypeCheck) {
        if (GroovyCodeSourceRule.isGroovyElement(element)) {
            if (GroovyCodeSourceRule.hasIssue2(baseObj, element, true)) {
                String expr = GroovyCodeSourceRule.readExpression(element);
                if (expr != null) {
                    JboScriptExpression exprObj = GroovyCodeSourceRule.getGroovyFromElement(baseObj, element, expr);
                    String errorMsg = compileExpression2(baseObj, exprObj, expr, bTypeCheck);
                    return errorMsg;
                }
            }
        }
        return null;
    }


    /**
     * Synchronized because each compile sets and then clears shared state: a project property, the
     * expression's type-check flag and an application-scope entry.
     */
    private static synchronized String compileExpression2(JboBaseObject baseObj,
                                                          JboScriptExpression exprObj,
                                                          String expr,
                                                          boolean bTypeCheck) {
        /*
         * Compiles an inline ADF BC Groovy expression and returns the first
         * compile error message, or null if there is none.
         */

        List errors = null;
        AbstractCompileContext compileContext= null;

        // These cheap text checks run first so that literals and simple names never reach the IDE
        // compiler.
        if (expr == null || expr.length() <= 0 || !isCompileNeeded(expr) || !isCompileNeeded2(expr, bTypeCheck))
            return null;
        if (exprObj != null) {
            // Code-source expressions are not compiled here.
            if (exprObj.isCodeSource())
                return null;
        }
        JboApplication app = baseObj.getApplication();
        Project project = (Project) app.getIdeProject();
        // The expression's own type-check setting is saved here so the finally block can put it
        // back, since the audit changes it only for this compile.
        boolean previousTypeCheck = exprObj!=null?!exprObj.isNoTypeCheck():false; // save original value to be restored later.
        
        try {
            GroovySnippetTranslator translator = new GroovySnippetTranslator();
            ArrayList results = new ArrayList();
            Workspace ws;
            if (exprObj!=null) {
                JtGroovyCompilerCustomizer.setProjectProperty(project, "test.jbo.groovySnippetName", exprObj.getFullName());
                // Disable type checking unless it was requested.
                exprObj.setNoTypeCheck(!bTypeCheck);
            }
            ws = JdvApplication.getProjectWorkspace(project);
            // Falls back to the active workspace when the project's own workspace cannot be found.
            ws = (ws==null) ? Ide.getActiveWorkspace() : ws;            
            // Tell the runtime compiler which workspace to use for resolving workspace project dependencies
            translator.setWorkspace(ws);  
            int errCount = translator.translateSnippet(project, false, expr, results);
            if (errCount > 0) {
                // Only the first message is reported, formatted as "(line, column) text", e.g.
                // "(2, 5) unexpected token".
                GroovyMessage msg = (GroovyMessage)results.get(0);
                return "("+msg.getLineNumber()+", "+ msg.getColumnNumber()+ ") "+msg.getMessage();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Any failure of the compiler becomes a violation instead of stopping the audit.
            return "exception occurred";
        } finally {
            ADFContext context = null;
            // findCurrent may throw outside a running ADF context, and cleanup must still go on.
            try {
                context = ADFContext.findCurrent();
            } catch (Throwable t) {
            }
            if (context != null) {
                // The script library entry is cleared so the next compile does not reuse this
                // one's library.
                context.getApplicationScope().remove(SCRIPT_LIBRARY_NAME);
            }
            if (exprObj!=null) {
                JtGroovyCompilerCustomizer.setProjectProperty(project, "test.jbo.groovySnippetName", null);
                exprObj.setNoTypeCheck(!previousTypeCheck); // restore
            }
        }
        return null;
    }

    public static boolean isCompileNeeded2(String expression, boolean bTypeCheck) {
        // If type checking is enabled then always return true,
        // else filter out the simple names.
        if (!bTypeCheck) {
            expression = expression.trim();
            // A quick/approximate check is to see if the string contains a space or a newline
            int indexSpace = expression.indexOf(' ');
            int indexPeriod = expression.indexOf('.');
            int indexReturn = expression.indexOf('\n');
            
            if (indexSpace < 0 && indexReturn < 0 && indexSpace < 0) {
                // If dt type check is not required then simply test the name to determine
                //   whether compilation will be done.
                return !JboNameUtil.isNameValid(expression);
            }            
        }
        return true;  // always compile.
    }

    public static boolean isCompileNeeded(String expression) {
        // Input must be non-null, since trim is called before any check.
        expression = expression.trim(); // remove leading and trailing whitespaces
        // if expression is a literal - no compile is needed
        if (expression.length() == 0 ||
            isLiteral(expression) ||
            isTrueFalse(expression))
            return false;


        // starting with "return "
        // if it is returning the value of a literal then no compile is needed.
        int index = expression.indexOf("return");
        // The expression starts with "return", e.g. "return 'abc'" leaves "'abc'", a literal, so
        // no compile is done; "returnValue" leaves "Value" and is compiled.
        if (index == 0) {
            String value = expression.substring("return".length(), expression.length());
            value = value.trim();
            if (value.length() == 0 ||
                isLiteral(value) ||
                isTrueFalse(value))
                return false;
        }

        return true;
    }

    protected static boolean isTrueFalse(String expression) {
        if (expression.equals("true") ||
            expression.equals("false"))
            return true;
        return false;
    }

    protected static boolean isLiteral(String expression) {
        expression = expression.trim();
        // At least two characters are needed to hold both an opening and a closing quote.
        if (expression == null || expression.length()<2)
            return false;
        char first = expression.charAt(0);
        char last = expression.charAt(expression.length()-1);
        // For "'abc'" the text between the quotes is "abc", which must not contain the same quote
        // character again.
        String testValue = expression.substring(1, expression.length()-1);
        // note - does not handle a value containing a mixture of quotes, e.g.,  this 'is "ok"
        if ((first=='"' && last =='"' && testValue.indexOf('"')<0) || (first=='\'' && last=='\'' && testValue.indexOf('\'')<0))
          return true;
        return false;
    }
}
