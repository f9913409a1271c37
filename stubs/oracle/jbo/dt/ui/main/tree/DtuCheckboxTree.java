// Stand-in for the design time's tree whose nodes can be checked.
package oracle.jbo.dt.ui.main.tree;

public interface DtuCheckboxTree
{
  void checkNode(DtuCheckboxTreeNode node);

  void uncheckNode(DtuCheckboxTreeNode node);
}
