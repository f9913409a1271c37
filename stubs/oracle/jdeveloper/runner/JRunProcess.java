// Stands in for the IDE's run process: the context it runs in and its log page.
package oracle.jdeveloper.runner;

import oracle.ide.Context;
import oracle.ide.log.LogPage;

public class JRunProcess
{
  private final Context _context;
  private final LogPage _logPage;

  public JRunProcess(Context context, String name)
  {
    _context = context;
    _logPage = new LogPage(name);
  }

  public Context getContext()
  {
    return _context;
  }

  public LogPage getLogPage()
  {
    return _logPage;
  }
}
