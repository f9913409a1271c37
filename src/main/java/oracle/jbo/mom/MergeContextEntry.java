package oracle.jbo.mom;

import oracle.mds.core.MDSSession;

/**
 * One side of a merge: its metadata session, the session in use before it was pushed, and the
 * session definition context its definitions load into.
 */
public class MergeContextEntry
{
  /**
   * All three start null until set.
   */
  public MDSSession mMDSSess;
  public MDSSession mOldMDSSess;
  public DefinitionContext mSessDefContext;
}
