// Stand-in for the design-time SysView of the business-components model.
package oracle.jbo.dt.system;

import org.eclipse.persistence.sdo.helper.SDOClassGeneratorListener;

import org.eclipse.persistence.sdo.helper.CodeWriter;

public interface SysView
{
  // getCodeWriter(String)
  // getSDOClassGeneratorListener()
  // updateXsdDocumentation()

  CodeWriter getCodeWriter(String arg0);
  SDOClassGeneratorListener getSDOClassGeneratorListener();
  void updateXsdDocumentation();
}
