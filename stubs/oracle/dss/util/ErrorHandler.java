// Stand-in: the BI engine's error handler, which its parsers report the errors they meet to.
package oracle.dss.util;

public interface ErrorHandler
{
  public void error(Throwable t, String className, String routineName);
}
