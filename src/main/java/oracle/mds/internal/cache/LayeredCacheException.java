package oracle.mds.internal.cache;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * A LayeredCache operation failed. Built from another MDS exception, it keeps that exception's
 * key and arguments.
 */
public class LayeredCacheException
  extends MDSException
{
  public LayeredCacheException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    super(messageKey, msgArgs);
  }

  public LayeredCacheException(Exception cause)
  {
    // For a cause that is not an MDSException, the key and arguments are null and only the cause
    // carries the detail.
    super(cause,
          cause instanceof MDSException ? ((MDSException)cause).getErrorMsgKey() : null,
          cause instanceof MDSException ? ((MDSException)cause).getErrorMsgArgs() : null);
  }

  private static final long serialVersionUID = 1L;
}
