package oracle.jbo.server;

/**
 * An array that holds values at some of its indices.
 */
public class SparseArray
{

  public boolean isPopulated(int index)
  {
    return false;
  }

  public Object get(int index)
  {
    return null;
  }

  public void set(int index, int index2)
  {
  }

  public boolean isEmpty()
  {
    return false;
  }

  public void set(int index, Object value)
  {
  }

  public void clear(int index)
  {
  }
}
