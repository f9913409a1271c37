// Stand-in for the design-time GroovyCodeSourceRule of the business-components model.
package oracle.jbo.dt.jdevx.audit.object;

import org.w3c.dom.Element;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboScriptExpression;

public class GroovyCodeSourceRule
{

  public static JboScriptExpression getGroovyFromElement(JboBaseObject arg0, Element arg1, String arg2)
  {
    return null;
  }  // GroovySnippetCompilesRule.java:58

  public static boolean hasIssue2(JboBaseObject arg0, Element arg1, boolean arg2)
  {
    return false;
  }  // GroovySnippetCompilesRule.java:55

  public static boolean isGroovyElement(Element arg0)
  {
    return false;
  }  // GroovySnippetCompilesRule.java:54

  public static String readExpression(Element arg0)
  {
    return null;
  }  // GroovySnippetCompilesRule.java:56

}
