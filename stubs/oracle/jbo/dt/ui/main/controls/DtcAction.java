// Stand-in for the design time's toolbar action: a named command with its tooltip and icon, passed
// to its listener when performed.
package oracle.jbo.dt.ui.main.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import oracle.javatools.icons.OracleIcons;

public class DtcAction extends AbstractAction
{
  private final DtcActionListener mListener;

  public DtcAction(Component owner, String command, String name, String tooltip, String icon, DtcActionListener listener)
  {
    super(name, OracleIcons.getIcon(icon));
    putValue(ACTION_COMMAND_KEY, command);
    putValue(SHORT_DESCRIPTION, tooltip);
    mListener = listener;
  }

  public void actionPerformed(ActionEvent e)
  {
    mListener.performAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
  }
}
