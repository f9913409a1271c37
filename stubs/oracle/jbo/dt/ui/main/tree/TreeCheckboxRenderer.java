// Stand-in for the renderer of a checkbox tree: checkbox nodes show as a checkbox with their label.
package oracle.jbo.dt.ui.main.tree;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeCheckboxRenderer extends DefaultTreeCellRenderer
{
  private final JCheckBox mCheck = new JCheckBox();

  public TreeCheckboxRenderer(DtuCheckboxTree tree)
  {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                int row, boolean hasFocus)
  {
    if (!(value instanceof DtuCheckboxTreeNode))
      return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    DtuCheckboxTreeNode node = (DtuCheckboxTreeNode) value;
    mCheck.setText(node.toString());
    mCheck.setSelected(node.isChecked());
    mCheck.setEnabled(node.getModel().isEnabled());
    return mCheck;
  }
}
