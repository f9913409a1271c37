// Stand-in for the adapter that serves an application module to remote clients.
package oracle.jbo.server;

public class ApplicationModuleRemoteAdapter
{

  public void finishServiceMessage()
  {
  }

  public void clearServiceMessage()
  {
  }
}
