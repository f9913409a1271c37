// Stands in for the IDE's listener of a script process's output lines.
package oracle.jdeveloper.adrs.weblogic.wlst;

import java.io.IOException;

public interface ScriptListener
{
  void handleLine(String line) throws IOException;

  void handleEndOfOutput();
}
