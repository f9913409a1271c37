// Stand-in for the design-time Groovy expression of an object or attribute: its text, the object
// it belongs to and how it is compiled (type checked or not, kept as a code source).
package oracle.jbo.dt.objects;

import java.io.Reader;
import java.io.StringReader;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.ExprCodeSource;

public class JboScriptExpression extends JboNamedObject implements oracle.jbo.script.ExprDef
{
  protected JboNamedObject owningObject;
  protected String scriptText;
  protected OwnerType ownerType = OwnerType.Expression;
  protected boolean bCodeSource;
  protected boolean bNoTypeCheck;
  protected boolean bExpressionTypeChecking = true;

  public JboScriptExpression()
  {
  }

  public JboScriptExpression(JboNamedObject owner, String text)
  {
    owningObject = owner;
    scriptText = text;
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject != null ? owningObject.getOwningBaseObject() : null;
  }

  public JboNamedObject getOwningNamedObject()
  {
    return owningObject;
  }

  /** The attribute the expression belongs to; null for an object's expression. */
  public JboAttribute getOwningAttribute()
  {
    return owningObject instanceof JboAttribute ? (JboAttribute) owningObject : null;
  }

  /** Whether the expression runs for a row (of an attribute or row trigger) rather than for the whole object. */
  public boolean isRowExpression()
  {
    return owningObject instanceof JboAttribute;
  }

  /** Whether the expression is a method of the object's script file rather than inline text. */
  public boolean isCodeSource()
  {
    return bCodeSource;
  }

  public void setCodeSource(boolean bCodeSource)
  {
    this.bCodeSource = bCodeSource;
  }

  public boolean isNoTypeCheck()
  {
    return bNoTypeCheck;
  }

  public void setNoTypeCheck(boolean bNoTypeCheck)
  {
    this.bNoTypeCheck = bNoTypeCheck;
  }

  /** Whether the expression's kind is compiled with type checks at design time. */
  public boolean isExpressionTypeChecking()
  {
    return bExpressionTypeChecking;
  }

  public void setScriptText(String text)
  {
    scriptText = text;
  }

  // ----- the expression as the runtime compiles it

  public String getScriptText()
  {
    return scriptText;
  }

  public Reader getScriptReader()
  {
    return new StringReader(scriptText == null ? "" : scriptText);
  }

  public String getExprIdentifier()
  {
    return getFullName();
  }

  public Object getCacheKey(String exprStr)
  {
    return getExprIdentifier() + ':' + exprStr;
  }

  /** The class the script compiles to: the identifier as a Java name. */
  public String getScriptClassName(String exprStr)
  {
    return getExpressionClassName();
  }

  public String getExpressionClassName()
  {
    String id = getExprIdentifier();
    return id == null ? "Script" : id.replaceAll("[^A-Za-z0-9_.]", "_").replace('.', '_');
  }

  public boolean hasReturn()
  {
    return true;
  }

  public OwnerType getOwnerType()
  {
    return ownerType;
  }

  public ExprEval.TypeCheckedMode getTypeCheckedMode()
  {
    return bNoTypeCheck ? ExprEval.TypeCheckedMode.never : ExprEval.TypeCheckedMode.always;
  }

  public ExprCodeSource getCodeSource()
  {
    return null;
  }

  public String getCodeSourceName()
  {
    return bCodeSource ? name : null;
  }

  public boolean supportsAnnotation()
  {
    return false;
  }

  public String getContentType()
  {
    return "groovy";
  }

  public String getFunctionName()
  {
    return name;
  }

  public Visibility getVisibility()
  {
    return Visibility.Public;
  }

  /** The compiled classes of the script kept for the name; the design time compiles anew each time. */
  private final java.util.Map<String, java.util.Map<String, byte[]>> mClassData = new java.util.HashMap<String, java.util.Map<String, byte[]>>();

  public java.util.Map<String, byte[]> getClassData(String className)
  {
    return mClassData.get(className);
  }

  public void storeClassData(String className, byte[] classData)
  {
    mClassData.computeIfAbsent(className, k -> new java.util.HashMap<String, byte[]>()).put(className, classData);
  }

  /** A new expression is kept inline, not as a method of the object's script file. */
  public void initCodeSourceDefault()
  {
    bCodeSource = false;
  }
}
