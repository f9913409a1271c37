// Stand-in for a node of a checkbox tree: its label and icon, the object it stands for, and its
// checkbox (checked, enabled, selectable).
package oracle.jbo.dt.ui.main.tree;

import javax.swing.JToggleButton;

import oracle.ide.controls.tree.JTreeCellData;

public class DtuCheckboxTreeNode extends DtuTreeNode
{
  /** The checkbox's state. */
  public static class CheckBoxModel extends JToggleButton.ToggleButtonModel
  {
    public void setCheckBoxState(boolean bChecked)
    {
      setSelected(bChecked);
    }
  }

  protected final JTreeCellData _treeCellData;
  protected final DtuBaseTree mTree;
  private final CheckBoxModel mModel = new CheckBoxModel();
  private boolean bSelectable = true;

  public DtuCheckboxTreeNode(JTreeCellData cellData, Object userObject, DtuBaseTree tree)
  {
    super(userObject);
    _treeCellData = cellData;
    mTree = tree;
  }

  public CheckBoxModel getModel()
  {
    return mModel;
  }

  public boolean isChecked()
  {
    return mModel.isSelected();
  }

  /** Checks the node; its tree's listeners are told. */
  public void checkNode()
  {
    mModel.setSelected(true);
    if (mTree instanceof DtuCheckboxTree)
      ((DtuCheckboxTree) mTree).checkNode(this);
  }

  public void uncheckNode()
  {
    mModel.setSelected(false);
    if (mTree instanceof DtuCheckboxTree)
      ((DtuCheckboxTree) mTree).uncheckNode(this);
  }

  public boolean isSelectable()
  {
    return bSelectable;
  }

  public void setSelectable(boolean b)
  {
    bSelectable = b;
  }

  public String toString()
  {
    return _treeCellData.getText();
  }
}
