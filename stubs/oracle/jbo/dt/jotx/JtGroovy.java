// Stand-in for the design-time JtGroovy of the business-components model.
package oracle.jbo.dt.jotx;

import oracle.jdevimpl.groovy.model.GroovyNode;
import oracle.jbo.dt.objects.JboBaseObject;
import org.codehaus.groovy.ast.MethodNode;

import java.net.URL;

public class JtGroovy
{

  public static String getGroovyMethodTextPart2(JboBaseObject arg0, URL arg1, MethodNode arg2)
  {
    return null;
  }  // JtGroovyCompilerCustomizer.java:943

  public static GroovyNode getGroovyNode(URL arg0)
  {
    return null;
  }  // AuditGroovyTranslator.java:70

  public static long getNodeChangeId(URL arg0)
  {
    return 0;
  }  // JtGroovyCompilerCustomizer.java:685

}
