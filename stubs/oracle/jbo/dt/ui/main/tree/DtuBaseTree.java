// Stand-in for the design time's tree base (the summary tree of a wizard): a tree of nodes.
package oracle.jbo.dt.ui.main.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class DtuBaseTree extends JTree
{
  public DtuBaseTree()
  {
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
  }

  /** Adds a node for the object under the parent; gives the node. */
  public MutableTreeNode addChild(MutableTreeNode parent, Object userObject)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(userObject);
    ((DefaultTreeModel) getModel()).insertNodeInto(node, parent, parent.getChildCount());
    return node;
  }
}
