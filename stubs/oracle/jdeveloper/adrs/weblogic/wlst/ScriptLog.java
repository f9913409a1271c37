// Stands in for the IDE's log page of a script run: keeps the output lines and logs through a Logger.
package oracle.jdeveloper.adrs.weblogic.wlst;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScriptLog
{
  private final Logger _logger;
  private final List<String> _output = new ArrayList<String>();

  public ScriptLog(String name)
  {
    _logger = Logger.getLogger(name);
  }

  public Logger getLogger()
  {
    return _logger;
  }

  public synchronized void logOutput(String line)
  {
    _output.add(line);
    _logger.info(line);
  }

  public void logException(String message, Throwable t)
  {
    _logger.log(Level.SEVERE, message, t);
  }

  public synchronized List<String> getOutput()
  {
    return new ArrayList<String>(_output);
  }
}
