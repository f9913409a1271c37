// Stand-in: the BI engine's default error handler: logs each error with where it happened.
package oracle.dss.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultErrorHandler implements ErrorHandler
{
  public void error(Throwable t, String className, String routineName)
  {
    Logger.getLogger(className).log(Level.SEVERE, routineName, t);
  }
}
