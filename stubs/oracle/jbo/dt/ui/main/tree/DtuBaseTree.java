// Stand-in for the design time's tree base: a tree of nodes in a scrolled panel, with its root and
// model; subclasses decide where a child goes and what it holds.
package oracle.jbo.dt.ui.main.tree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DtuBaseTree extends JPanel implements TreeSelectionListener, TreeExpansionListener, TreeWillExpandListener
{
  protected final JTree tree = new JTree(new DefaultTreeModel(null));
  protected DefaultTreeModel model;
  protected DefaultMutableTreeNode top;
  protected boolean bInit;

  public DtuBaseTree()
  {
    super(new BorderLayout());
    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  public JTree getTree()
  {
    return tree;
  }

  /** Makes the root node of the object (a node given is the root itself) and the model over it. */
  public MutableTreeNode createTreeModel(Object obj)
  {
    top = (obj instanceof DefaultMutableTreeNode) ? (DefaultMutableTreeNode) obj : new DtuTreeNode(obj);
    model = new DefaultTreeModel(top);
    return top;
  }

  /** Adds a node for the object under the parent (the root when null); the first object added becomes the root. */
  public MutableTreeNode addChild(MutableTreeNode parent, Object obj)
  {
    if (top == null)
    {
      createTreeModel(obj);
      tree.setModel(model);
      return top;
    }
    if (parent == null)
      parent = top;
    MutableTreeNode node = (obj instanceof MutableTreeNode) ? (MutableTreeNode) obj : new DtuTreeNode(obj);
    model.insertNodeInto(node, parent, getIndex(parent, node));
    if (!isEmptyNode(obj))
      containerNodeChildManagement(parent, node, obj);
    return node;
  }

  /** Where a new node goes among the parent's children: last. */
  protected int getIndex(MutableTreeNode parent, MutableTreeNode node)
  {
    return parent.getChildCount();
  }

  protected boolean isEmptyNode(Object obj)
  {
    return obj == null;
  }

  /** After a node was added: a container node gets the nodes of what it holds; plain nodes hold nothing. */
  protected void containerNodeChildManagement(MutableTreeNode parent, MutableTreeNode node, Object obj)
  {
  }

  /** Removes every node but the root. */
  public void removeAll()
  {
    if (top != null)
    {
      top.removeAllChildren();
      model.reload();
    }
  }

  /** The node under loc (loc included) whose object is obj; null when none. */
  protected MutableTreeNode find(MutableTreeNode loc, Object obj)
  {
    if (loc instanceof DefaultMutableTreeNode && obj != null && obj.equals(((DefaultMutableTreeNode) loc).getUserObject()))
      return loc;
    for (int i = 0; i < loc.getChildCount(); i++)
    {
      MutableTreeNode found = find((MutableTreeNode) loc.getChildAt(i), obj);
      if (found != null)
        return found;
    }
    return null;
  }

  /** Selects the node of the object (a node given is selected itself). */
  public void setSelectedObject(Object obj)
  {
    MutableTreeNode node = (obj instanceof MutableTreeNode) ? (MutableTreeNode) obj : (top == null ? null : find(top, obj));
    if (node != null)
      tree.setSelectionPath(new TreePath(model.getPathToRoot(node)));
  }

  /** The selected node; null when none is. */
  public MutableTreeNode getSelection()
  {
    TreePath path = tree.getSelectionPath();
    return path == null ? null : (MutableTreeNode) path.getLastPathComponent();
  }

  /** Expands the node's children. */
  public void expandChildNodes(MutableTreeNode loc)
  {
    for (int i = 0; i < loc.getChildCount(); i++)
    {
      TreeNode child = loc.getChildAt(i);
      tree.expandPath(new TreePath(model.getPathToRoot(child)));
    }
  }

  public void valueChanged(TreeSelectionEvent e)
  {
  }

  public void treeExpanded(TreeExpansionEvent e)
  {
  }

  public void treeCollapsed(TreeExpansionEvent e)
  {
  }

  /** Before a node expands its children are made ready. */
  public void treeWillExpand(TreeExpansionEvent e)
  {
    expandChildNodes((MutableTreeNode) e.getPath().getLastPathComponent());
  }

  public void treeWillCollapse(TreeExpansionEvent e)
  {
  }
}
