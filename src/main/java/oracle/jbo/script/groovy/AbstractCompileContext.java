package oracle.jbo.script.groovy;

import java.net.URLClassLoader;

import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.VOTriggerType;

import org.codehaus.groovy.ast.ASTNode;

/**
 * The base of the compile contexts that the Groovy type checker of expressions asks: it follows
 * the AST node being checked, keeps the class loader that types are resolved in, and answers the
 * types of the names an expression uses (unknown here: null, and the checker treats the name as
 * dynamic).
 */
public abstract class AbstractCompileContext implements ExprCompileContext
{
  /** The context of the object that the name being checked leads to (a view accessor's rows). */
  protected ExprCompileContext mExtendedType;

  /**
   * The node the checker is on now. It stays null until setCurrentNode is called.
   */
  private ASTNode mCurrentNode;
  private URLClassLoader mTypeCheckerClassLoader;

  public abstract ExprDef getExprDef();

  public void setCurrentNode(ASTNode node)
  {
    mCurrentNode = node;
  }

  public ASTNode getCurrentASTNode()
  {
    return mCurrentNode;
  }

  public void setTypeCheckerClassLoader(URLClassLoader loader)
  {
    mTypeCheckerClassLoader = loader;
  }

  public URLClassLoader getTypeCheckerClassLoader()
  {
    return mTypeCheckerClassLoader;
  }

  /**
   * Contexts are not type checked unless a subclass returns true.
   */
  public boolean isTypeChecked()
  {
    return false;
  }

  public String getSourceType()
  {
    return null;
  }

  public String getSourceAttributeType(String attributeName)
  {
    // A source attribute has the same type as the attribute unless a subclass overrides this.
    return getAttributeType(attributeName);
  }

  public boolean isRowAttribute(String attributeName)
  {
    // A name is a row attribute only when its type is known. With this base getAttributeType, no
    // name is.
    return getAttributeType(attributeName) != null;
  }

  /**
   * Method return types are unknown here, so the checker treats such calls as dynamic.
   */
  public String getSourceMethodReturnType(String methodName, String... argTypes)
  {
    return null;
  }

  /** The type (class name) of the attribute, or null when it is not known. */
  protected String getAttributeType(String attributeName)
  {
    return null;
  }

  /**
   * Whether an expression of the named trigger runs for a row: every entity trigger does, and of
   * the view object triggers the one that runs when a row is changed.
   */
  public static boolean isTriggerRowType(String triggerName)
  {
    // A null name is no trigger.
    if (triggerName == null)
    {
      return false;
    }
    // The name must equal an entity trigger constant's name exactly, case included.
    for (TriggerType t : TriggerType.values())
    {
      if (t.name().equals(triggerName))
      {
        return true;
      }
    }
    // Of the view object triggers, only Modify runs for a row.
    return VOTriggerType.Modify.name().equals(triggerName);
  }
}
