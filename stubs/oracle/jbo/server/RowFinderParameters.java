// Stand-in for the parameters of a row finder.
package oracle.jbo.server;

public class RowFinderParameters
{

  public void resolve(ViewDefImpl viewDefImpl)
  {
  }
}
