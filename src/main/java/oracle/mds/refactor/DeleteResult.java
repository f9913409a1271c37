package oracle.mds.refactor;

import java.util.Iterator;

import oracle.mds.naming.DocumentName;

/**
 * The outcome of a delete: the documents deleted.
 */
public interface DeleteResult
{
  /**
   * Lists only the documents that were deleted; this interface reports no failures.
   */
  Iterator<DocumentName> getSucceededDocuments();
}
