package oracle.mds.internal.refactor;

import oracle.mds.exception.MDSException;
import oracle.mds.transfer.TransferException;

/**
 * A delete failed in the transfer machinery; keeps the transfer failure's message.
 */
class InternalDeleteException
  extends MDSException
{
  InternalDeleteException(TransferException cause)
  {
    // Reuses the transfer failure's message key and arguments, so both report the same text.
    super(cause, cause.getErrorMsgKey(), cause.getErrorMsgArgs());
  }

  private static final long serialVersionUID = 1L;
}
