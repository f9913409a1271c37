package oracle.adf.share.mds;

import oracle.mds.core.MDSSession;

/**
 * What a flush of a metadata session ended with: the session, and the exception when it failed.
 */
public class MDSTransContext
{
  private final MDSSession mSession;
  private final Exception mException;

  public MDSTransContext(MDSSession session, Exception exception)
  {
    mSession = session;
    // A null exception means the flush succeeded; the session is null when there was none to
    // flush.
    mException = exception;
  }

  public MDSSession getMDSSession()
  {
    return mSession;
  }

  public Exception getException()
  {
    return mException;
  }
}
