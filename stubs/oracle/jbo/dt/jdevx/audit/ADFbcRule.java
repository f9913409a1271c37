// Stand-in for the design-time ADFbcRule of the business-components model.
package oracle.jbo.dt.jdevx.audit;

import oracle.jdeveloper.audit.analyzer.AuditContext;
import org.w3c.dom.Element;
import oracle.jbo.dt.objects.JboBaseObject;

public class ADFbcRule
{

  public void addViolation(AuditContext arg0, Element arg1, String arg2, String arg3)
  {
    
  }  // GroovySnippetCompilesRule.java:42

  public JboBaseObject getJboObject(AuditContext arg0)
  {
    return null;
  }  // GroovySnippetCompilesRule.java:34

}
