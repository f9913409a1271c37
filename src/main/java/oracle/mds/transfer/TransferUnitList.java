package oracle.mds.transfer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.internal.transfer.TransferState;

/**
 * The documents a transfer works on, with the properties it was started with.
 */
public class TransferUnitList
{
  public TransferUnitList(List<TransferUnit> units)
  {
    // Copied, so later changes to the caller's list do not reach it; a null list throws
    // NullPointerException.
    mUnits = new ArrayList<TransferUnit>(units);
  }

  public boolean isEmpty()
  {
    return mUnits.isEmpty();
  }

  public int size()
  {
    return mUnits.size();
  }

  public Iterator<TransferUnit> iterator()
  {
    return mUnits.iterator();
  }

  /**
   * Records the state and options the transfer of the list runs with.
   *
   * @param source    the list whose properties are recorded
   * @param state     the transfer's state
   * @param overwrite true to replace properties recorded before
   */
  public void storeTransferProperties(TransferUnitList source, TransferState state,
                                      boolean overwrite)
  {
    // Without overwrite, the first state set is kept. With overwrite, even a null state replaces
    // the old one.
    if (mState == null || overwrite)
      mState = state;
  }

  public TransferState getTransferState()
  {
    return mState;
  }

  private final List<TransferUnit> mUnits;
  private TransferState mState;
}
