// Stand-in for the host's database helper: identifier case rules of the connected database.
package oracle.jbo.dt.system;

import oracle.jbo.dt.objects.JboApplication;

public interface SysDBUtil
{
  String convertToCorrectCase(JboApplication arg0, String arg1);
  boolean supportsMixedCaseIdentifiers(JboApplication arg0);
}
