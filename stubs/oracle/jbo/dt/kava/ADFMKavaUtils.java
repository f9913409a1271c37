// Stand-in for the design time's link to its command-line runner: whether the design time runs
// without the IDE's windows.
package oracle.jbo.dt.kava;

import oracle.ide.Ide;

public final class ADFMKavaUtils
{
  private ADFMKavaUtils()
  {
  }

  /**
   * Whether the design time runs in the command-line runner: the IDE has no main window to show
   * dialogs in.
   */
  public static boolean isRunningKava()
  {
    return Ide.getMainWindow() == null;
  }
}
