// Stands in for the IDE's base of refactoring criteria: the request's context and its titles.
package oracle.jdeveloper.refactoring.criteria;

import oracle.ide.Context;

public abstract class AbstractSearchCriteria
{
  private final Context _context;

  protected AbstractSearchCriteria(Context requestContext)
  {
    _context = requestContext;
  }

  public Context getRequestContext()
  {
    return _context;
  }

  public abstract String getOperationName();

  public abstract String getShortTitle();

  /** The long title: the short one unless a subclass says more. */
  public String getLongTitle()
  {
    return getShortTitle();
  }
}
