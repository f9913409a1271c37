// Stand-in for the listener of the design time's toolbar actions.
package oracle.jbo.dt.ui.main.controls;

import java.awt.event.ActionEvent;

public interface DtcActionListener
{
  void performAction(ActionEvent e);
}
