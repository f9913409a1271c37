package oracle.adf.share.mds;

/**
 * Told how the flush of the current metadata session ended.
 */
public interface MDSTransResetListener
{
  /**
   * Called with the failure in the context, before finalFlushChanges rethrows it.
   */
  public void postFlushException(MDSTransContext context);

  public void postSuccessfulFlush(MDSTransContext context);

  public Object getClientContext();
}
