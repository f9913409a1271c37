package oracle.mds.transfer;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * A transfer of metadata failed as a whole.
 */
public class TransferException
  extends MDSException
{
  /**
   * msgArgs fill the {n} parameters of the key's text, in order.
   */
  public TransferException(Throwable cause, MDSExceptionKey messageKey, Object[] msgArgs)
  {
    super(cause, messageKey, msgArgs);
  }

  private static final long serialVersionUID = 1L;
}
