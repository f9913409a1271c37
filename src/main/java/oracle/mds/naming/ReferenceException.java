package oracle.mds.naming;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * A reference to a metadata resource cannot be resolved or is malformed.
 */
public class ReferenceException
  extends MDSException
{
  public ReferenceException(MDSExceptionKey messageKey, Object[] msgArgs)
  {
    // Subclasses choose the key; the arguments are passed on unchanged.
    super(messageKey, msgArgs);
  }

  private static final long serialVersionUID = 1L;
}
