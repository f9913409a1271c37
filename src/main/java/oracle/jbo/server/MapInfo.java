package oracle.jbo.server;

/**
 * Maps an attribute index to the index of the column (or entity attribute) it is read from; -1
 * for none.
 */
public class MapInfo
{
  private final int mIndex;
  private final int mSourceIndex;

  public MapInfo(int index, int sourceIndex)
  {
    mIndex = index;
    // Both indexes are fixed at construction.
    mSourceIndex = sourceIndex;
  }

  public int getIndex()
  {
    return mIndex;
  }

  public int getSourceIndex()
  {
    return mSourceIndex;
  }
}
