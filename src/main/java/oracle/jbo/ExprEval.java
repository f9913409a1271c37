package oracle.jbo;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Evaluates an expression of the expression language (Groovy): against the attributes of a row,
 * or against a map of named values. Its calls, property reads and constructors keep to the
 * expressions' security policy (FixedSecurityPolicy).
 */
public class ExprEval
{
  /** Where an expression may reach. */
  public enum Privilege { local, global }

  /** Whether the expression's source is trusted or must keep to the allowed calls. */
  public enum TrustMode { trusted, untrusted }

  /** When the expression is type-checked. */
  public enum TypeCheckedMode { always, defer, never }

  /**
   * Compiled classes are keyed by the exact expression text and shared by all instances, so texts
   * that differ only in spacing compile separately.
   */
  private static final Map<String, Class<? extends Script>> sCompiled = new ConcurrentHashMap<>();
  /**
   * One shell serves every expression, and its compiler applies the security policy's customizer
   * to each class it parses.
   */
  private static final GroovyShell sShell = new GroovyShell(ExprEval.class.getClassLoader(),
    new org.codehaus.groovy.control.CompilerConfiguration().addCompilationCustomizers(oracle.jbo.script.FixedSecurityPolicy.CUSTOMIZER));

  private final String mExpression;
  private final int mLineNumber;
  private final oracle.jbo.script.ExprDef mExprDef;

  /** The expression, and the line it starts on in its definition (-1 when it has none). */
  public ExprEval(String expression, int lineNumber)
  {
    mExpression = expression;
    mLineNumber = lineNumber;
    mExprDef = null;
  }

  /** The evaluator of an expression definition: its script text is read when it runs. */
  public ExprEval(oracle.jbo.script.ExprDef exprDef)
  {
    mExpression = null;
    // A definition has no line number of its own here.
    mLineNumber = -1;
    mExprDef = exprDef;
  }

  public String getExpression()
  {
    // The text is read on every call, so changed definition text is compiled and cached under the
    // new text.
    return mExprDef != null ? mExprDef.getScriptText() : mExpression;
  }

  public int getLineNumber()
  {
    return mLineNumber;
  }

  /** The value of the expression with the names of the map bound to its values. */
  public Object evaluate(Object context, Map vars)
  {
    // The map is copied, so assignments made by the script do not reach vars. A null map gives an
    // empty binding.
    Binding binding = vars == null ? new Binding() : new Binding(new java.util.HashMap(vars));
    if (context != null)
    {
      // "source" is bound only when there is a context, and it then replaces any "source" entry of
      // the map.
      binding.setVariable("source", context);
    }
    return run(binding);
  }

  /** The value of the expression with each name bound to the row's attribute of that name. */
  public Object evaluateForRow(final Row row)
  {
    // Names resolve when read: "source" is the row itself, then any attribute of the row, then the
    // script's own variables. An attribute named "source" cannot be reached by name.
    Binding binding = new Binding()
    {
      public Object getVariable(String name)
      {
        if ("source".equals(name))
        {
          return row;
        }
        if (row.getAttributeIndexOf(name) >= 0)
        {
          return row.getAttribute(name);
        }
        return super.getVariable(name);
      }

      public boolean hasVariable(String name)
      {
        return "source".equals(name) || row.getAttributeIndexOf(name) >= 0 || super.hasVariable(name);
      }
    };
    return run(binding);
  }

  private Object run(Binding binding)
  {
    // computeIfAbsent compiles each text once, even under concurrent calls. A parse error
    // propagates and caches nothing.
    Class<? extends Script> cls = sCompiled.computeIfAbsent(getExpression(),
        e -> sShell.getClassLoader().parseClass(e));
    // A new Script instance is made per run, so script state is not shared between runs.
    Script script = org.codehaus.groovy.runtime.InvokerHelper.createScript(cls, binding);
    // the expression's context is current while it runs: the security policy reads its definition
    javax.script.ScriptContext outer = oracle.jbo.script.AbstractExprScriptEngine.setCurrentScriptContext(
      new oracle.jbo.script.ExprScriptContext(null, mExprDef, null, null, null));
    try
    {
      return script.run();
    }
    finally
    {
      // Restored in finally, so the outer context is current again even when the script throws.
      oracle.jbo.script.AbstractExprScriptEngine.setCurrentScriptContext(outer);
    }
  }
}
