package oracle.mds.naming;

import oracle.mds.exception.MDSExceptionKey;

/**
 * A reference names a resource of another kind than the one asked for.
 */
public class InvalidReferenceTypeException
  extends ReferenceException
{
  public InvalidReferenceTypeException(String reference)
  {
    // Uses the INVALID_REFERENCE key, so its message reads like that of a malformed reference.
    super(MDSExceptionKey.INVALID_REFERENCE, new Object[] { reference });
  }

  private static final long serialVersionUID = 1L;
}
