// Stand-in for the mouse listener of a checkbox tree: a click on a selectable, enabled node turns its
// checkbox; it tells its listeners of nodes checked and unchecked.
package oracle.jbo.dt.ui.main.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeCheckboxListener extends MouseAdapter
{
  private final List<TreeCellCheckedListener> mListeners = new CopyOnWriteArrayList<TreeCellCheckedListener>();

  public void addTreeCellCheckedListener(TreeCellCheckedListener l)
  {
    mListeners.add(l);
  }

  public void fireCellChecked(DtuCheckboxTreeNode node)
  {
    for (TreeCellCheckedListener l : mListeners)
      l.cellChecked(new EventObject(node));
  }

  public void fireCellUnchecked(DtuCheckboxTreeNode node)
  {
    for (TreeCellCheckedListener l : mListeners)
      l.cellUnchecked(new EventObject(node));
  }

  public void mouseClicked(MouseEvent e)
  {
    JTree tree = (JTree) e.getSource();
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    Object node = path == null ? null : path.getLastPathComponent();
    if (node instanceof DtuCheckboxTreeNode)
    {
      DtuCheckboxTreeNode cell = (DtuCheckboxTreeNode) node;
      if (!cell.isSelectable() || !cell.getModel().isEnabled())
        return;
      if (cell.isChecked())
        cell.uncheckNode();
      else
        cell.checkNode();
      tree.repaint();
    }
  }
}
