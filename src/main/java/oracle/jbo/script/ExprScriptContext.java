package oracle.jbo.script;

import java.util.Map;

import javax.script.SimpleScriptContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.script.groovy.AbstractCompileContext;

/**
 * The context an expression runs in: its bindings, and whether it runs with elevated rights
 * (trusted code that may do what untrusted script may not).
 */
public class ExprScriptContext extends SimpleScriptContext
{
  public static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprScriptContext.class);

  /**
   * False unless set, so an expression runs without elevated rights by default.
   */
  private boolean mElevated;
  private Object mSource;
  private ExprDef mExprDef;
  private ExprValueSupplier mValueSupplier;
  private AbstractCompileContext mCompileContext;

  public ExprScriptContext()
  {
  }

  /**
   * The context of an expression: the object it runs for, the expression, what supplies the
   * values of its names, its variables (bound in the engine scope) and the class loader that
   * runs it.
   */
  public ExprScriptContext(Object source, ExprDef exprDef, ExprValueSupplier valueSupplier,
                           Map<String, Object> variables, ClassLoader loader)
  {
    mSource = source;
    mExprDef = exprDef;
    mValueSupplier = valueSupplier;
    // Null variables bind nothing; others are added to the engine scope, replacing bindings of the
    // same name.
    if (variables != null)
    {
      getBindings(ENGINE_SCOPE).putAll(variables);
    }
  }

  public Object getSource()
  {
    return mSource;
  }

  public ExprDef getExprDef()
  {
    return mExprDef;
  }

  public ExprValueSupplier getValueSupplier()
  {
    return mValueSupplier;
  }

  public AbstractCompileContext getCompileContext()
  {
    return mCompileContext;
  }

  public void setCompileContext(AbstractCompileContext context)
  {
    mCompileContext = context;
  }

  public boolean isElevated()
  {
    return mElevated;
  }

  public void setElevated(boolean elevated)
  {
    mElevated = elevated;
  }
}
