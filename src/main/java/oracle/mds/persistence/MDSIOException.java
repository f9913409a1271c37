package oracle.mds.persistence;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * Reading or writing the metadata store failed. When built from another MDS exception, its key
 * and arguments are kept.
 */
public class MDSIOException
  extends MDSException
{
  public MDSIOException(Throwable cause)
  {
    // A cause that is an MDSException keeps its key and arguments. Any other cause gives
    // PM_READ_REPOS_ERROR with its text, or "null" when the cause is null.
    super(cause, keyOf(cause), argsOf(cause));
  }

  public MDSIOException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    super(messageKey, msgArgs);
  }

  private static MDSExceptionKey keyOf(Throwable cause)
  {
    return cause instanceof MDSException ? ((MDSException)cause).getErrorMsgKey() :
      MDSExceptionKey.PM_READ_REPOS_ERROR;
  }

  private static Object[] argsOf(Throwable cause)
  {
    return cause instanceof MDSException ? ((MDSException)cause).getErrorMsgArgs() :
      new Object[] { String.valueOf(cause) };
  }

  private static final long serialVersionUID = 1L;
}
