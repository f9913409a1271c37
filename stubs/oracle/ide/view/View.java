// Stands in for the IDE's View: a window part showing a context.
package oracle.ide.view;

import oracle.ide.Context;

public class View
{
  private Context _context = new Context();

  public Context getContext()
  {
    return _context;
  }

  public void setContext(Context context)
  {
    _context = context;
  }
}
