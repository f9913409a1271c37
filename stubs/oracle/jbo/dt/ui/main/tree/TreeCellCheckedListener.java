// Stand-in for the listener of nodes checked or unchecked in a checkbox tree (the node is the source).
package oracle.jbo.dt.ui.main.tree;

import java.util.EventObject;

public interface TreeCellCheckedListener
{
  void cellChecked(EventObject e);

  void cellUnchecked(EventObject e);
}
