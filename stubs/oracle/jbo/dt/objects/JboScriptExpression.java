// Stand-in for the design-time Groovy expression of an object or attribute.
package oracle.jbo.dt.objects;

public class JboScriptExpression extends JboNamedObject
{
  protected JboNamedObject owningObject;

  public JboScriptExpression()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject != null ? owningObject.getOwningBaseObject() : null;
  }

  // ---- added from callers
  protected boolean mCodeSource;
  protected boolean mExpressionTypeChecking;
  protected boolean mNoTypeCheck;
  protected JboAttribute mOwningAttribute;
  protected JboNamedObject mOwningNamedObject;
  protected Object mRowExpression;

  public JboAttribute getOwningAttribute()
  {
    return mOwningAttribute;
  }  // JdvExprCompileContext.java:306

  public JboNamedObject getOwningNamedObject()
  {
    return mOwningNamedObject;
  }  // JdvExprCompileContext.java:310

  public boolean isCodeSource()
  {
    return mCodeSource;
  }  // GroovySnippetCompilesRule.java:90

  public boolean isExpressionTypeChecking()
  {
    return mExpressionTypeChecking;
  }  // JdvExprCompileContext.java:67

  public boolean isNoTypeCheck()
  {
    return mNoTypeCheck;
  }  // JdvExprCompileContext.java:67

  public Object isRowExpression()
  {
    return mRowExpression;
  }  // JdvExprCompileContext.java:117

  public void setNoTypeCheck(boolean arg0)
  {
    mNoTypeCheck = arg0;
  }  // GroovySnippetCompilesRule.java:106

}
