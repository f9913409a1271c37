package oracle.mds.core;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * A metadata object to be created exists already.
 */
public class MetadataExistsException
  extends MDSException
{
  public MetadataExistsException(String name)
  {
    // The name is the only message argument of the METADATA_EXISTS text.
    super(MDSExceptionKey.METADATA_EXISTS, new Object[] { name });
  }

  private static final long serialVersionUID = 1L;
}
