// Stand-in for the design time's view criteria tree: the criteria at the root, under it its rows
// (with their items; a compound item holds its items, an item with a nested criteria holds that
// criteria), nested criteria and criteria usages (holding what the criteria used holds).
package oracle.jbo.dt.ui.view;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.jbo.dt.objects.JboViewCriteria;
import oracle.jbo.dt.objects.JboViewCriteriaItem;
import oracle.jbo.dt.objects.JboViewCriteriaItemCompound;
import oracle.jbo.dt.objects.JboViewCriteriaRow;
import oracle.jbo.dt.objects.JboViewCriteriaUsage;
import oracle.jbo.dt.objects.JboViewLinkEnd;
import oracle.jbo.dt.ui.main.tree.DtuBaseTree;

public class VOViewCriteriaTree extends DtuBaseTree
{
  protected JboViewCriteria mCriteria;

  public void setViewCriteria(JboViewCriteria vc)
  {
    mCriteria = vc;
    populateTree();
  }

  /** Builds the nodes again from the criteria, keeping the selection when its object is still there. */
  public void populateTree()
  {
    DefaultMutableTreeNode selNode = getSelectedNode();
    Object sel = selNode == null ? null : selNode.getUserObject();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) createTreeModel(mCriteria);
    if (mCriteria != null)
      addChildren(root, mCriteria);
    tree.setModel(model);
    for (int i = 0; i < tree.getRowCount(); i++)
      tree.expandRow(i);
    if (sel != null)
      setSelectedObject(sel);
  }

  protected void addChildren(DefaultMutableTreeNode parent, JboViewCriteria vc)
  {
    for (Object c : vc.getChildList())
    {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(c);
      parent.add(node);
      if (c instanceof JboViewCriteria)
        addChildren(node, (JboViewCriteria) c);
      else if (c instanceof JboViewCriteriaUsage)
      {
        JboViewCriteria used = ((JboViewCriteriaUsage) c).getReferencedObject(vc.getView());
        if (used != null)
          addChildren(node, used);
      }
      else
      {
        for (Object o : ((JboViewCriteriaRow) c).getChildList())
          addItem(node, (JboViewCriteriaItem) o);
      }
    }
  }

  protected void addItem(DefaultMutableTreeNode parent, JboViewCriteriaItem item)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
    parent.add(node);
    if (item instanceof JboViewCriteriaItemCompound)
    {
      for (Object r : ((JboViewCriteriaItemCompound) item).getItemsCriteria().getChildList())
      {
        for (Object o : ((JboViewCriteriaRow) r).getChildList())
          addItem(node, (JboViewCriteriaItem) o);
      }
    }
    else if (item.getNested() != null)
    {
      DefaultMutableTreeNode nested = new DefaultMutableTreeNode(item.getNested());
      node.add(nested);
      addChildren(nested, item.getNested());
    }
  }

  public DefaultTreeModel getModel()
  {
    return model;
  }

  protected DefaultMutableTreeNode getSelectedNode()
  {
    TreePath path = tree.getSelectionPath();
    return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
  }

  public Object getSelectedUserObject()
  {
    DefaultMutableTreeNode node = getSelectedNode();
    return node == null ? null : node.getUserObject();
  }

  /** The object a node stands for. */
  protected Object getParentObject(DefaultMutableTreeNode parentNode)
  {
    return parentNode.getUserObject();
  }

  /** The nearest object of the type from the node up (from its parent up when bAbove). */
  protected Object findUp(Class type, boolean bAbove)
  {
    DefaultMutableTreeNode node = getSelectedNode();
    if (node != null && bAbove)
      node = (DefaultMutableTreeNode) node.getParent();
    for (; node != null; node = (DefaultMutableTreeNode) node.getParent())
    {
      Object obj = getParentObject(node);
      if (type.isInstance(obj))
        return obj;
    }
    return null;
  }

  public JboViewCriteria getSelectedCriteria()
  {
    return (JboViewCriteria) findUp(JboViewCriteria.class, false);
  }

  public JboViewCriteria getSelectedParentCriteria()
  {
    return (JboViewCriteria) findUp(JboViewCriteria.class, true);
  }

  public JboViewCriteriaRow getSelectedCriteriaRow()
  {
    return (JboViewCriteriaRow) findUp(JboViewCriteriaRow.class, false);
  }

  public boolean isSelectionCriteriaUsage()
  {
    return getSelectedUserObject() instanceof JboViewCriteriaUsage;
  }

  public boolean isSelectionInsideCriteriaUsage()
  {
    return findUp(JboViewCriteriaUsage.class, true) != null;
  }

  public boolean isSelectionViewLink()
  {
    Object sel = getSelectedUserObject();
    return sel instanceof JboViewCriteriaItem && ((JboViewCriteriaItem) sel).getViewAttr() instanceof JboViewLinkEnd;
  }

  public int getRowCount()
  {
    return tree.getRowCount();
  }

  public int getSelectedRow()
  {
    return tree.getMinSelectionRow();
  }

  public void setSelectionInterval(int from, int to)
  {
    tree.setSelectionInterval(from, to);
  }
}
