package oracle.jbo;

/**
 * A filter that asks for the rows of a key.
 */
public interface RetrieveByKeyDataFilter extends BaseFilter
{
  public Key getKey();
  public int getFetchSize();
}
