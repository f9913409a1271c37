/*
 * Keeps, in list order, the document names of a delete's successful transfer units and lets
 * callers iterate over them.
 */
package oracle.mds.internal.refactor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.naming.DocumentName;
import oracle.mds.refactor.DeleteResult;
import oracle.mds.transfer.TransferUnitResult;

/**
 * The outcome of a delete made by the transfer machinery.
 */
class InternalDeleteResult
  implements DeleteResult
{
  InternalDeleteResult(List<TransferUnitResult> results)
  {
    // Failed units are left out; an empty or all-failed list gives an empty iterator.
    for (TransferUnitResult r : results)
      if (r.isSuccess())
        mSucceeded.add(r.getDocumentName());
  }

  public Iterator<DocumentName> getSucceededDocuments()
  {
    return mSucceeded.iterator();
  }

  private final List<DocumentName> mSucceeded = new ArrayList<DocumentName>();
}
