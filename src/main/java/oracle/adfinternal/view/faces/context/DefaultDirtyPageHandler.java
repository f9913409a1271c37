package oracle.adfinternal.view.faces.context;

import oracle.adf.view.rich.context.DirtyPageHandler;

/**
 * With no data layer to ask, a page is never dirty, and no warning is given unless a page asks.
 */
public class DefaultDirtyPageHandler implements DirtyPageHandler
{
  public boolean isDataDirty()
  {
    // Always false, so data never counts as dirty.
    return false;
  }

  public UncommittedDataWarning getUncommittedDataWarning()
  {
    // Always OFF, whatever the page.
    return UncommittedDataWarning.OFF;
  }
}
