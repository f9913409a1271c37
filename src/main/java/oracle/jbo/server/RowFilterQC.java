package oracle.jbo.server;

/**
 * The row filter of a query collection.
 */
public class RowFilterQC extends RowFilter
{

  public void setQueryCollection(java.util.AbstractList/*QueryCollection*/ queryCollection)
  {
  }
}
