// Stand-in for the design-time SysXmlUtil of the business-components model.
package oracle.jbo.dt.system;

import oracle.ide.model.Project;

import java.net.URL;

public class SysXmlUtil
{

  public Object getXmlContext(URL arg0, Project arg1)
  {
    return null;
  }  // JboFileUtil.java:957

}
