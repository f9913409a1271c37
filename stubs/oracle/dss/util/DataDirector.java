// Stand-in: the BI data engine's director of a query: its properties (what it supports) and the
// sorts applied to its data.
package oracle.dss.util;

public interface DataDirector
{
  public Object getProperty(String name);

  public SortInfo[] getSorts();
}
