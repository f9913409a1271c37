package oracle.jbo.server;

/**
 * Maps an attribute index to the index of its source.
 */
public class MapInfo
{

  public int getIndex()
  {
    return 0;
  }

  public int getSourceIndex()
  {
    return 0;
  }
}
