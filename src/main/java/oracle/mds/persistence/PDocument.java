package oracle.mds.persistence;

import oracle.mds.naming.DocumentName;
import oracle.mds.versioning.persistence.PDocumentVersionSupport;

/**
 * A document of a metadata store, as read in a persistence context.
 */
public interface PDocument
{
  /**
   * The name under which the document was read from its store.
   */
  DocumentName getDocumentName();

  /**
   * @return the version information, null when the store keeps no versions
   */
  PDocumentVersionSupport getVersionSupport();
}
