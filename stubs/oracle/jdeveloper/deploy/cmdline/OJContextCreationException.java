// Stands in for the IDE command-line deployer's failure to create a context.
package oracle.jdeveloper.deploy.cmdline;

public class OJContextCreationException extends Exception
{
  public OJContextCreationException(String message)
  {
    super(message);
  }
}
