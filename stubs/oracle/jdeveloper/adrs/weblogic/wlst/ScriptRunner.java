// Stands in for the IDE's runner of the app server's scripting tool; it hears its own output.
package oracle.jdeveloper.adrs.weblogic.wlst;

import java.io.File;
import java.io.IOException;

public interface ScriptRunner extends ScriptListener
{
  void addScriptListener(ScriptListener listener);

  void setLog(ScriptLog log);

  void setScriptCommand(String scriptCommand);

  String getScriptCommand();

  void setDirectory(File directory);

  void clearEnvironmentVariables();

  void setEnvironmentVariable(String variable, String value);

  void runScript() throws IOException;
}
