package oracle.mds.core;

import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;

/**
 * No metadata object exists under the requested name.
 */
public class MetadataNotFoundException
  extends MDSException
{
  public MetadataNotFoundException(String name)
  {
    // The name is the only message argument of the METADATA_NOT_FOUND text.
    super(MDSExceptionKey.METADATA_NOT_FOUND, new Object[] { name });
  }

  private static final long serialVersionUID = 1L;
}
