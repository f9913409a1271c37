package oracle.mds.exception;

import oracle.mds.naming.ResourceName;

/**
 * A resource's name lies in no namespace the configuration maps to a store.
 */
public class InvalidNamespaceException
  extends MDSException
{
  public InvalidNamespaceException(ResourceName resName)
  {
    // The absolute name is the message argument; a null resource name throws before the exception
    // is made.
    super(MDSExceptionKey.INVALID_NAMESPACE, new Object[] { resName.getAbsoluteName() });
  }

  private static final long serialVersionUID = 1L;
}
