package oracle.jbo;

/**
 * A filter that asks for one range of rows.
 */
public interface RangePagingDataFilter extends DataFilter
{
  public int getFetchStart();
  public int getFetchSize();
}
