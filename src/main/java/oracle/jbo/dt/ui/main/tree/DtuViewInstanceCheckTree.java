/*
 * Shows a view reference as the root of a Swing checkbox tree whose nodes are the view links
 * reachable from it, so the user can pick linked views by checking them. setViewReference or
 * refresh clears the tree and its set of used name keys, then populateTree fills the root from the
 * exposed link accessors of the root view and of its super views. Deeper levels are built only
 * under checked nodes. Checking a node fires cellChecked, which fills that node and enables its
 * children; unchecking disables and unchecks the direct children. ViewLinkTreeNode resolves its
 * link and views on first use, and the cell data object sets each node's starting checkbox state.
 */
package oracle.jbo.dt.ui.main.tree;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.ide.controls.tree.JTreeCellData;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewLink;
import oracle.jbo.dt.objects.JboViewLinkAccessor;
import oracle.jbo.dt.objects.JboViewLinkEnd;
import oracle.jbo.dt.objects.JboViewReference;
import oracle.jbo.dt.util.images.DtuImageLoader;

/**
 * The tree subscribes to its own TreeCheckboxListener, so every check or uncheck fired through
 * checkNode, uncheckNode or a mouse click comes back to cellChecked or cellUnchecked here.
 */
public class DtuViewInstanceCheckTree extends DtuJboTree
  implements DtuCheckboxTree, TreeCellCheckedListener {
    
    /**
     * Holds one key per accessor node added, made of the parent's source view name, the view's
     * full name and the link end name. A key already present makes populateChildren skip that
     * accessor. Only setViewReference and refresh clear it, so later fills never add a node whose
     * key is already used.
     */
    Set<String> uniqueNodeNames = new HashSet(0);
    /**
     * populateTree sets this to false while it fills the root and to true once the fill returns.
     */
    boolean mPopulated = false;
    protected JboViewReference viewRef;
    /**
     * Supplies the starting checked state for each ViewLinkTreeNode in initCheckboxNode.
     */
    protected DtuCheckboxTreeCellData _cellData;
    private final TreeCheckboxListener _treeListener = new TreeCheckboxListener();
    private final TreeCheckboxRenderer _treeCellRenderer = new TreeCheckboxRenderer(this);

    /**
     * Installs the checkbox renderer and the mouse listener that toggles the boxes, then registers
     * this tree for its own check events.
     */
    public DtuViewInstanceCheckTree(DtuCheckboxTreeCellData cellData) {
      _cellData = cellData;
      tree.setCellRenderer(_treeCellRenderer);
      tree.addMouseListener(_treeListener);
      addTreeCellCheckedListener(this);
    }

    /**
     * The name keys are reset before the fill so that keys left by a previous reference cannot
     * hide same-named accessors of the new one. The root is selected once the fill is done.
     */
    public void setViewReference(JboViewReference ref) {
      removeAll();
      uniqueNodeNames.clear();
      viewRef = ref;
      populateTree(false);
      setSelectedObject(top);
    }
    /**
     * Rebuilds the current reference's tree, clearing the name keys as setViewReference does.
     */
    public void refresh() {
      if (viewRef != null) {
        removeAll();
        uniqueNodeNames.clear();
        populateTree(false);
        setSelectedObject(top);
      }
    }
    /**
     * Only the root's direct children are visited. populateNode fills a child just when it is
     * checked and still has no children, and populateChildren then descends into checked
     * grandchildren on its own.
     */
    public void refreshChildNodes() {
      if (viewRef != null) {
        for (int i=0;i<top.getChildCount();i++) {
          populateNode((ViewLinkTreeNode)top.getChildAt(i));
        }
      }
    }

  /**
   * Returns true if the view is the root's view, or if it is the target of a reachable link node.
   * The walk goes down only through checked link nodes, as traverseVOTypeChildNodeChecked
   * requires.
   */
  public boolean hasVOTypeChildNodeChecked(JboView view) {
      // populateTree stores the JboViewReference as the root's user object, and this cast relies
      // on it.
      JboViewReference ref = (JboViewReference)top.getUserObject();
      
      String name = view.getFullName();
      if (name.equals(ref.getView().getFullName())) {
                return true;
      }
      else {
        for (int i=0;i<top.getChildCount();i++) {
          boolean bFound = traverseVOTypeChildNodeChecked((MutableTreeNode)top.getChildAt(i), view);
          if (bFound) return bFound;
        }
      }
      return false;
    }
    /**
     * Views are matched by full name, so two distinct JboView objects with the same full name
     * count as the same view.
     */
    protected boolean traverseVOTypeChildNodeChecked(MutableTreeNode newLoc, JboView object) {
        // A checkbox node counts only if it is checked. Its subtree is then searched as well.
        if (object != null && (!(newLoc instanceof DtuCheckboxTreeNode) ||
          ((DtuCheckboxTreeNode)newLoc).isChecked())) {
                String nodeViewName = ((ViewLinkTreeNode)newLoc).getTargetView().getFullName();
                String name = object.getFullName();
                if (name.equals(nodeViewName)) {
                        return true;
                }
                else {
                    for (int i=0;i<newLoc.getChildCount();i++) {
                        boolean bFound = traverseVOTypeChildNodeChecked((MutableTreeNode)newLoc.getChildAt(i), object);
                        if (bFound) return bFound;
                    }
                }
            
        }
        return false;
    }


    public void addTreeCellCheckedListener(TreeCellCheckedListener listener) {
      _treeListener.addTreeCellCheckedListener(listener);
    }

    public void checkNode(DtuCheckboxTreeNode cell) {
      _treeListener.fireCellChecked(cell);
    }

    /**
     * The node is filled from its target view, which does nothing if it already has children. Then
     * every direct checkbox child is enabled. A node that was checked, unchecked and checked again
     * keeps its earlier children, and this loop makes them usable again.
     */
    public void cellChecked(EventObject e) {
      ViewLinkTreeNode node = (ViewLinkTreeNode)((ViewLinkTreeNode)e.getSource());
      JboView view = node.getTargetView();
      populateChildren(node,view);
      for (int i = 0; i < node.getChildCount();i++) {
        TreeNode child = node.getChildAt(i);
        if (child instanceof DtuCheckboxTreeNode) {
          ((DtuCheckboxTreeNode)child).setSelectable(true);
          ((DtuCheckboxTreeNode)child).getModel().setEnabled(true);
        }
      }
    }

    /**
     * Children are disabled and unchecked but stay in the tree, so checking the parent again
     * restores them without building them anew.
     */
    public void cellUnchecked(EventObject e) {
      ViewLinkTreeNode node = (ViewLinkTreeNode)((ViewLinkTreeNode)e.getSource());
      for (int i = 0; i < node.getChildCount();i++) {
        TreeNode child = node.getChildAt(i);
        if (child instanceof DtuCheckboxTreeNode) {
          ((DtuCheckboxTreeNode)child).setSelectable(false);
          ((DtuCheckboxTreeNode)child).uncheckNode();
          ((DtuCheckboxTreeNode)child).getModel().setEnabled(false);
          
        }
      }
    }
    public void uncheckNode(DtuCheckboxTreeNode cell) {
      _treeListener.fireCellUnchecked(cell);
    }
    protected void populateTree() {
      populateTree(true);
    } 

    /**
     * The current selection listeners are detached for the rebuild and attached again at the end,
     * so removing and inserting nodes does not notify them.
     */
    protected void populateTree(boolean expandAll) {
      TreeSelectionListener listeners[] = getTree().getTreeSelectionListeners();
      for (int i = 0; i < listeners.length; i++)
        getTree().removeTreeSelectionListener(listeners[i]);
      // The tree's own selection, expansion and will-expand listeners are registered once, guarded
      // by bInit.
      if (!bInit) {
        tree.addTreeSelectionListener(this);
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        bInit = true;
      }
      // An existing root is kept and emptied. On the first call, addChild with a null parent
      // creates the root and the model.
      if (top != null) {
        top.removeAllChildren();
      } else {
        addChild(null, Res.getString(2));
      }
      if (viewRef != null) {
        // hasVOTypeChildNodeChecked and getSelectedView read the view back from this user object.
        top.setUserObject(viewRef);
        mPopulated = false;
        populateChildren(top, viewRef.getView(),expandAll);
        mPopulated = true;
      } 
      for (int i = 0; i < listeners.length; i++)
        getTree().addTreeSelectionListener(listeners[i]);
    }

    /**
     * Searches each child subtree of loc with find. If none matches, it climbs to the parent and
     * repeats, so the subtrees of the whole ancestor chain up to the root are searched.
     */
    public boolean isRecursive(MutableTreeNode loc, Object ref, String parentName) {

      if (loc != null) {
        int count = loc.getChildCount();
        for (int i = 0; i < count; i++) {
          MutableTreeNode myLoc = (MutableTreeNode)loc.getChildAt(i);
          MutableTreeNode newLoc = find(myLoc, ref, parentName);
          if (newLoc != null) {
            return true;
          }
        }
        //else need to check if the current node is the graft node with recursive loop
        TreeNode node = ((DefaultMutableTreeNode)loc).getParent();
        int limit = 100;
        if (node!=null && limit-- > 0) {
          //in order to prevent recursive loop we compare the referenced object of the graft node with its parent 
         
          if (ref == ((DefaultMutableTreeNode)node).getUserObject() && node instanceof ViewLinkTreeNode && getNodeName((DefaultMutableTreeNode)loc).equals(getNodeName((DefaultMutableTreeNode)node))) {
            return true;
          }
          // The climb ends at the root, whose parent is null, and the method then returns false.
          return isRecursive((MutableTreeNode)node, ref, parentName);
        }        
      }
      return false;
    }
    /**
     * The search is depth first and returns the first match. Its rule depends on the type of obj:
     * accessors are matched by view link, tree nodes by user object, and any other object goes to
     * the base class find.
     */
    protected MutableTreeNode find(MutableTreeNode loc, Object obj, String nodeName) {

      if (obj != null && obj instanceof JboViewLinkAccessor) {
        MutableTreeNode newLoc = null;
        if (loc instanceof ViewLinkTreeNode && 
          getNodeName((DefaultMutableTreeNode)loc.getParent()).equals(nodeName)) {
          JboViewLink refObj = (JboViewLink)((JboViewLinkAccessor)obj).getReferencedObject(null);
          if (refObj != null && ((ViewLinkTreeNode)loc).getViewLink().equals(refObj)) {
            return loc;
          } 
        } 
        // A temporary node built from the accessor lets ViewLinkTreeNode.equals resolve the link
        // and compare link, source and target views when loc is a link node.
        if (loc.equals(new ViewLinkTreeNode((JboViewLinkAccessor)obj, this))) {
                return loc;
        } 
        int count = loc.getChildCount();
        for (int i = 0; i < count; i++) {
          MutableTreeNode myLoc = (MutableTreeNode)loc.getChildAt(i);
          newLoc = find(myLoc, obj, nodeName);
          if (newLoc != null) {
            break;
          } 
        }
        return newLoc;

                } 
        else if (obj != null && obj instanceof ViewLinkTreeNode){
            MutableTreeNode newLoc = null;
            // Matches a node whose user object equals the given ViewLinkTreeNode.
            if (((DefaultMutableTreeNode)loc).getUserObject().equals((ViewLinkTreeNode)obj)) {
                return loc;
            } 
            int count = loc.getChildCount();
            for (int i = 0; i < count; i++) {
                MutableTreeNode myLoc = (MutableTreeNode)loc.getChildAt(i);
                newLoc = find(myLoc, obj, nodeName);
                if (newLoc != null) {
                    return newLoc;
                } 
            }
        }   
         else {
            return super.find(loc, obj);
        } 
        return null;
    }

    /**
     * The childCount test keeps a node that is already filled from being filled twice.
     */
    public void populateNode(ViewLinkTreeNode node) {
      if (node.isChecked() && node.getChildCount() == 0)
        populateChildren(node,node.getTargetView());
    }
  
    public void populateChildren(MutableTreeNode newLoc, JboView object) {
      populateChildren(newLoc,object,false);
    }
  
    public void populateChildren(MutableTreeNode newLoc, JboView object, boolean expandAll) 
    {
      if (object != null && shouldPopulate(newLoc)) {
              String pvo = ""; //need to distinguish the same view name under different parents. It happens when there are recursive view links
              if(newLoc instanceof ViewLinkTreeNode)
              {
                  pvo = ((ViewLinkTreeNode)newLoc).getSourceView().getFullName();               
              }
        ArrayList<JboViewLinkAccessor> vls = object.getLinkAccessors();
        if (vls != null) {
          for (int i = 0; i < vls.size(); i++) {          
            JboViewLinkAccessor vl = (JboViewLinkAccessor)vls.get(i);
                        
            JboViewLinkEnd vlEnd = vl.getViewLinkEnd();
            // If an accessor has no resolved end, the view is asked to resolve its accessors and
            // the end is read again. If it is still null, the accessor is skipped.
            if (vlEnd == null) {
              object.checkLoadResolveLinkAccessors();
              vlEnd = vl.getViewLinkEnd();
            }  
            // Because of the order of the tests, accessors that are not exposed never use up a
            // key. For example, at the root pvo is empty, so view EmpView with end Dept gives the
            // key EmpViewDept. Under a node whose source is DeptView, the same accessor gives
            // DeptViewEmpViewDept. The same accessor can therefore appear under different parents,
            // but only once for each key.
            if (vlEnd != null && vlEnd.isExposedAccessor() && uniqueNodeNames.add(pvo + object.getFullName() + vlEnd.getName())) {
                            
              addViewLinkChild(newLoc, vl);
            }
          }
          //find if other new nodes also need populate
          for (int i = 0; i < newLoc.getChildCount(); i++) {
            TreeNode child = newLoc.getChildAt(i);
            if (child instanceof ViewLinkTreeNode && ((ViewLinkTreeNode)child).isChecked()) {
              populateChildren((ViewLinkTreeNode)child,((ViewLinkTreeNode)child).getTargetView());
            }
          }
        } 
        //also add the accessors of the super view
        JboView superVO = (JboView)object.getSuperObjectNoException(object);
        // Super view accessors go under the same node and share the same key set. Their keys use
        // the super view's own name, so they do not collide with the subclass's keys.
        if (superVO != null) {
          populateChildren(newLoc,superVO);
        }
      }  
    }
  
    /**
     * The root and any other non-checkbox node are always filled. A checkbox node is filled only
     * when it is checked and still empty.
     */
    protected boolean shouldPopulate(MutableTreeNode newLoc) {
      return !(newLoc instanceof DtuCheckboxTreeNode) ||
        (((DtuCheckboxTreeNode)newLoc).isChecked() && newLoc.getChildCount() == 0);
    }

    /**
     * No node is added when the link has no destination view, and the result is then null.
     */
    protected MutableTreeNode addViewLinkChild(MutableTreeNode newLoc, JboViewLink object) {
      JboView dstVO = object.getDstViewNoException();
      if (dstVO != null) {
    JboView srcVO = object.getSrcView();
        DefaultMutableTreeNode node = 
          (DefaultMutableTreeNode)addChild(newLoc,new ViewLinkTreeNode(object, srcVO, dstVO, this));
        return node;
      }  
      return null;
    }

  /**
   * The accessor node defers resolving its link and views until one of them is first read.
   */
  protected MutableTreeNode addViewLinkChild(MutableTreeNode newLoc, JboViewLinkAccessor object) {
      DefaultMutableTreeNode node =
          (DefaultMutableTreeNode)addChild(newLoc, new ViewLinkTreeNode(object, this));
      return node;
  }

  /**
   * When the root is selected its parent is null, and the result is null.
   */
  public String getSelectedParentFullName() {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)getSelection().getParent();
                return getNodeFullName(node);
  }

  /**
   * A link node gives the name of its link's destination view. A node holding a JboViewReference
   * gives the name of the referenced view. Any other node gives null.
   */
  public static String getNodeFullName(DefaultMutableTreeNode node) 
  {           
        if (node != null) {
                if (node instanceof ViewLinkTreeNode) {
              return ((ViewLinkTreeNode)node).getViewLink().getDstView().getFullName();
            } 
            else {
                Object obj = node.getUserObject();
                if (obj instanceof JboViewReference) {
          return ((JboViewReference)obj).getView().getFullName();
        } 
            }
        
    }
    return null;
  }

     /**
      * For a link node this is the label text, which its constructors set to the accessor name.
      * Otherwise it is the name of a JboNamedObject user object, or null.
      */
     public static String getNodeName(DefaultMutableTreeNode newLoc) 
     {          
        if (newLoc != null) {
            if (newLoc instanceof ViewLinkTreeNode) {           
          return ((ViewLinkTreeNode)newLoc).getAccessorName();
            } 
            else {
                Object obj = newLoc.getUserObject();
                if (obj instanceof JboNamedObject) {
          return ((JboNamedObject)obj).getName();
                } 
            }
        } 
        return null;
      }

    /**
     * A link node gives its target view, and the root gives the view of its reference. With no
     * selection the result is null.
     */
    public JboView getSelectedView() {
      MutableTreeNode newLoc = getSelection();
      if (newLoc != null) {
              if (newLoc instanceof ViewLinkTreeNode) {
                    return ((ViewLinkTreeNode)newLoc).getTargetView();
                }
        else {            
                Object obj = ((DtuTreeNode)newLoc).getUserObject();
                if (obj instanceof JboViewReference) {
              return ((JboViewReference)obj).getView();
            } 
        }
      }
      return null;
    }
  
    public boolean isRootSelected() {
      MutableTreeNode newLoc = (MutableTreeNode)getSelection();
      if (top.equals(newLoc))
        return true;
      return false;
    }
  
    /**
     * After the base expansion, the expanded node's checkbox is set again from the cell data.
     */
    public void expandChildNodes(MutableTreeNode loc) {
      super.expandChildNodes(loc);
      initCheckboxNode(loc);
    }
    /**
     * Only link nodes have a checkbox state to set. Other nodes are left as they are.
     */
    protected void initCheckboxNode(MutableTreeNode loc) {
      if (loc instanceof ViewLinkTreeNode) {
        boolean isChecked = _cellData.isCellChecked((ViewLinkTreeNode)loc);
        ((ViewLinkTreeNode)loc).getModel().setCheckBoxState(isChecked);
      }
    }  
    /**
     * The first call, while top is null, builds the model with obj as its root and ignores parent.
     * Later calls treat obj as a ViewLinkTreeNode and insert it under parent, or under the root
     * when parent is null, at the index getIndex picks.
     */
    public MutableTreeNode addChild(MutableTreeNode parent, Object obj) {
      if (top == null) {
        createTreeModel(obj);
        tree.setModel(model);
        return top;
      } else {
        if (parent == null)
          parent = top;
        DtuCheckboxTreeNode newLoc = null;

        if (obj instanceof ViewLinkTreeNode) {
          newLoc = (DtuCheckboxTreeNode)obj;
        } 
        int newIndex = getIndex(parent, newLoc);        
        model.insertNodeInto(newLoc, parent, newIndex);
                
        if (!isEmptyNode(obj)) {
          containerNodeChildManagement(parent, newLoc, obj);
        }   
        // The checkbox state is set only after the node is inserted, so a new node starts checked
        // or unchecked as the cell data says.
        initCheckboxNode(newLoc);
        return newLoc;
      } 
    }  
    /**
     * Holds one view link in the tree. It is built either from a resolved link with its source and
     * target views, or from an accessor whose link is found on first use.
     */
    public class ViewLinkTreeNode extends DtuCheckboxTreeNode
    {
      JboViewLink vl;

          JboView destVO;

        JboView srcVO;
        JboViewLinkAccessor vla;
        //delay loading view links
        boolean bViewLinkLoaded;

      ViewLinkTreeNode(JboViewLink obj, DtuBaseTree tree)
      {
          this(obj,obj.getSrcViewNoException(),obj.getDstViewNoException(),tree);
      }

    ViewLinkTreeNode(JboViewLink obj, JboView src, JboView dest, DtuBaseTree tree)
    {
          // The label is the name of the accessor that the source view exposes for the link's
          // destination end.
          super(new JTreeCellData(DtuImageLoader.getImageIcon("viewlink.png"),obj.getSrcViewNoException().getViewLinkAccessorName(obj.getDstEnd())),obj, tree);
          vl = obj;
              srcVO = src;
              destVO = dest;
              vla = null;
              bViewLinkLoaded = true;
      }
    ViewLinkTreeNode(JboViewLinkAccessor obj, DtuBaseTree tree) 
    {
        // The label is the accessor's name, so getAccessorName works before the link is resolved.
        super(new JTreeCellData(DtuImageLoader.getImageIcon("viewlink.png"),obj.getName()),obj, tree);
        vla = obj;
        vl = null;
        destVO = null;
        srcVO = null;
        bViewLinkLoaded = false;

    }
    /**
     * This runs once per node. The flag is set even when the link cannot be found, so such a node
     * keeps a null link and null views after that.
     */
    private void loadViewLink() {
        if (!bViewLinkLoaded) {
            if (vla != null) {
                //if using setInitialObject on the accessor, some time the accessor has no referenced obj,
                //we need to call getMasterAssocsList on the owner VO to trigger resolveAssocs within the VO         
                JboNamedObject obj = vla.getReferencedObject(null);
                
                if (obj == null) {
                    // The accessor's owning object is cast to JboView here.
                    JboView vo = (JboView)vla.getOwningObject();
                    vo.getMasterAssocsList();
                    obj = vla.getReferencedObject(null);
                }
                        if (obj != null && obj instanceof JboViewLink) {
                            vl = (JboViewLink)obj;                                                             
                destVO = vl.getDstViewNoException();
                srcVO = vl.getSrcViewNoException();
                
                        }
            } 
            bViewLinkLoaded = true;
        }
    }
    /**
     * Two nodes are equal when their links, source views and target views are all equal. A node
     * also equals the JboViewLink it holds. A node whose link cannot be resolved equals nothing.
     */
    public boolean equals(Object other) 
    {
        if (other instanceof ViewLinkTreeNode) {
          if (!bViewLinkLoaded)
              loadViewLink();
          if (vl != null)
                //check target view as well
                return vl.equals(((ViewLinkTreeNode)other).getViewLink()) && 
                       getSourceView().equals(((ViewLinkTreeNode)other).getSourceView()) && 
                       getTargetView().equals(((ViewLinkTreeNode)other).getTargetView());
        }
        else if (other instanceof JboViewLink) {
          if (!bViewLinkLoaded)
              loadViewLink();
          if (vl != null)
              return vl.equals((JboViewLink)other);
        }
        return false;
    }
    /**
     * Returns the name of the link's source end, or null when the link cannot be resolved.
     */
    public String getSourceName()
    {
            if (!bViewLinkLoaded)
                loadViewLink();
        if (vl != null)
            return vl.getSrcEnd().getName();
        return null;
    }
    /**
     * Returns the label text set in the constructor. It does not resolve the link.
     */
    public String getAccessorName()
    {
        return _treeCellData.getText();
    }
    public JboView getTargetView()
    {
            if (!bViewLinkLoaded)
          loadViewLink();
        return destVO;
    }
    public JboView getSourceView()
    {
            if (!bViewLinkLoaded)
                loadViewLink();
        return srcVO;
    }
    public JboViewLink getViewLink()
    {
            if (!bViewLinkLoaded)
          loadViewLink();
      return vl;
      }
    }
  }
