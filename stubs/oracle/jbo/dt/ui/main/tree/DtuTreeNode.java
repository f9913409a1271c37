// Stand-in for the node of the design time's trees.
package oracle.jbo.dt.ui.main.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class DtuTreeNode extends DefaultMutableTreeNode
{
  public DtuTreeNode(Object userObject)
  {
    super(userObject);
  }
}
