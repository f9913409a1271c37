// Stand-in for the design time's listener that asks the user about problems met while an
// application loads (dialogs over the IDE's frame); without a window the host logs them.
package oracle.jbo.dt.util.ui;

import java.awt.Frame;

public class DtuUIListener
{
  private final Frame mFrame;

  public DtuUIListener(Frame frame)
  {
    mFrame = frame;
  }

  public Frame getFrame()
  {
    return mFrame;
  }
}
