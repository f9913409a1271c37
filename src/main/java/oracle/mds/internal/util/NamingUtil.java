package oracle.mds.internal.util;

import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;

/**
 * Naming helpers of the metadata layer.
 */
public final class NamingUtil
{
  private NamingUtil()
  {
  }

  /**
   * @return the name of the metadata object's extended metadata document: its name with ".rdf"
   */
  public static DocumentName generateMDXDocName(MOName moName)
  {
    try
    {
      // For example, /a/b.xml gives /a/b.xml.rdf, which getBaseDocumentName maps back to /a/b.xml.
      return DocumentName.create(moName.getAbsoluteName() + ".rdf");
    }
    catch (ReferenceException e)
    {
      // The checked failure is rethrown unchecked, with the same key and arguments.
      throw new MDSRuntimeException(e, e.getErrorMsgKey(), e.getErrorMsgArgs());
    }
  }
}
