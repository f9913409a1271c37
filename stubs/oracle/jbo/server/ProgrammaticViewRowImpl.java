// Stand-in for the row of a programmatic view object.
package oracle.jbo.server;

public class ProgrammaticViewRowImpl extends ViewRowImpl
{

  public void dump()
  {
  }

  public void initDataProvider(Object value)
  {
  }
}
