package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The metadata sessions that take part in a merge (the initial, target and to-merge documents),
 * the stack of those in use and the target definitions found so far.
 */
public class MergeContext
{
  /**
   * Public fields with no initial values: all null until set.
   */
  public MergeContextEntry mInit;
  public MergeContextEntry mTarget;
  public MergeContextEntry mToMerge;
  public ArrayList<MergeContextEntry> mStack;
  public HashMap<String, Object> mTargetDefs;
}
