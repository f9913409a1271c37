// Stand-in for the design-time AuditUtils of the business-components model.
package oracle.jbo.dt.jdevx.audit;

import oracle.jdeveloper.audit.analyzer.AuditContext;

import java.net.URL;

public class AuditUtils
{

  public static URL getURL(AuditContext arg0)
  {
    return null;
  }  // GroovyCompilesRule.java:39

}
