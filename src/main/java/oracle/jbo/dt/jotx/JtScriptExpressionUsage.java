package oracle.jbo.dt.jotx;

import java.net.URL;

import oracle.jbo.dt.objects.JboNamedObject;

import org.codehaus.groovy.ast.ASTNode;

/**
 * A use of a business-components object (attribute, accessor) by the code of a Groovy file: the
 * object, the file and the place of the code. Two usages are equal when they name the same object
 * at the same place of the same file.
 */
public class JtScriptExpressionUsage
{
  private final JboNamedObject mObject;
  private final URL mURL;
  private final int mLine;
  private final int mColumn;

  public JtScriptExpressionUsage(JboNamedObject obj, URL groovyURL, ASTNode node)
  {
    mObject = obj;
    mURL = groovyURL;
    // Without a node the place is line -1, column -1.
    mLine = node != null ? node.getLineNumber() : -1;
    mColumn = node != null ? node.getColumnNumber() : -1;
  }

  public JboNamedObject getObject()
  {
    return mObject;
  }

  public URL getURL()
  {
    return mURL;
  }

  public int getLineNumber()
  {
    return mLine;
  }

  public int getColumnNumber()
  {
    return mColumn;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof JtScriptExpressionUsage))
      return false;
    JtScriptExpressionUsage u = (JtScriptExpressionUsage) o;
    // The object is compared by identity and URLs by their text, which avoids the host lookup
    // URL.equals may do.
    return mObject == u.mObject && mLine == u.mLine && mColumn == u.mColumn &&
           (mURL == null ? u.mURL == null : mURL.toString().equals(u.mURL == null ? null : u.mURL.toString()));
  }

  public int hashCode()
  {
    // Uses the same object identity as equals and leaves the URL out, so equal usages hash alike.
    return System.identityHashCode(mObject) * 31 + mLine * 17 + mColumn;
  }
}
