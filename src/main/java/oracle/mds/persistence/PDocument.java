package oracle.mds.persistence;

import oracle.mds.naming.DocumentName;

/**
 * A document of a metadata store, as read in a persistence context.
 */
public interface PDocument
{
  DocumentName getDocumentName();
}
