package oracle.mds.transfer;

import oracle.mds.naming.DocumentName;

/**
 * The outcome of a transfer for one document.
 */
public final class TransferUnitResult
{
  /**
   * @param failure why the document failed, null when it succeeded
   */
  public TransferUnitResult(DocumentName documentName, Exception failure)
  {
    mDocumentName = documentName;
    mFailure = failure;
  }

  public DocumentName getDocumentName()
  {
    return mDocumentName;
  }

  /**
   * A unit succeeded exactly when no failure was given; a null document name does not change that.
   */
  public boolean isSuccess()
  {
    return mFailure == null;
  }

  public Exception getFailure()
  {
    return mFailure;
  }

  private final DocumentName mDocumentName;
  private final Exception mFailure;
}
