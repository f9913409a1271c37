/*
 * Picks the message key from the reference: null or empty gets EMPTY_REFERENCE, any other text
 * INVALID_REFERENCE; the reference is the single message argument.
 */
package oracle.mds.naming;

import oracle.mds.exception.MDSExceptionKey;

/**
 * A reference string is not a well-formed name.
 */
public class InvalidReferenceException
  extends ReferenceException
{
  public InvalidReferenceException(String reference)
  {
    super(reference == null || reference.length() == 0 ?
          MDSExceptionKey.EMPTY_REFERENCE : MDSExceptionKey.INVALID_REFERENCE,
          new Object[] { reference });
  }

  private static final long serialVersionUID = 1L;
}
