// Stand-in for what tells a checkbox tree which of its nodes are checked.
package oracle.jbo.dt.ui.main.tree;

public interface DtuCheckboxTreeCellData
{
  boolean isCellChecked(DtuCheckboxTreeNode node);
}
