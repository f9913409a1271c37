/*
 * Wraps a single document name as an element of a transfer list, and prints as that name.
 */
package oracle.mds.transfer;

import oracle.mds.naming.DocumentName;

/**
 * One document a transfer works on.
 */
public class TransferUnit
{
  public TransferUnit(DocumentName documentName)
  {
    mDocumentName = documentName;
  }

  public DocumentName getDocumentName()
  {
    return mDocumentName;
  }

  @Override
  public String toString()
  {
    // A null name passes the constructor, but this call then throws NullPointerException.
    return mDocumentName.toString();
  }

  private final DocumentName mDocumentName;
}
