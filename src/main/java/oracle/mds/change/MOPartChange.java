package oracle.mds.change;

import oracle.mds.mopart.MOPart;

/**
 * The change of one part of a metadata object.
 */
public class MOPartChange
{
  /**
   * The part is kept as given; MOChange.toString calls on it, so it should not be null.
   */
  public MOPartChange(MOPart part)
  {
    mPart = part;
  }

  public MOPart getMOPart()
  {
    return mPart;
  }

  private final MOPart mPart;
}
