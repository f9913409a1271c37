package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.component.UIXPopup;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.event.ActiveDataEntry;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.model.FlattenedTreeCollectionModel;
import oracle.adfinternal.view.faces.model.FlattenedTreeCollectionModelDecorator;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRenderingContext;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;
import oracle.adfinternal.view.faces.renderkit.rich.table.TreeTableRenderingContext;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.TableUtils;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXOutput;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.component.UIXTreeTable;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.FocusEvent;
import org.apache.myfaces.trinidad.event.RowDisclosureListener;
import org.apache.myfaces.trinidad.event.SortEvent;
import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.LocalRowKeyIndex;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import org.apache.myfaces.trinidad.model.SortCriterion;
import org.apache.myfaces.trinidad.model.SortStrength;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Shared methods between TreeTableRenderer and TreeRenderer.
 *
 */
final public class TreeRendererUtils
{
  public static final String COLLAPSED_NODE_KEY = "af_tree.TIP_COLLAPSED_NODE";
  public static final String EXPANDED_NODE_KEY = "af_tree.TIP_EXPANDED_NODE";
  public static final String TIP_SCREEN_READER_COLLAPSED_NODE_KEY =
    "af_tree.TIP_SCREEN_READER_COLLAPSED_NODE";
  public static final String TIP_SCREEN_READER_EXPANDED_NODE_KEY =
    "af_tree.TIP_SCREEN_READER_EXPANDED_NODE";
  public static final String GO_TO_TOP_KEY = "af_tree.TIP_GO_TO_TOP";
  public static final String SELECTOR_KEY = "af_tree.TIP_HIERARCHICAL_SELECTOR";
  public static final String NODE_LEVEL_LABEL_KEY = "af_tree.TIP_NODE_LEVEL";
  public static final String LEAF_NODE_LEVEL_LABEL_KEY = "af_tree.TIP_LEAF_NODE_LEVEL";
  public static final String TREE_DEFAULT_SUMMARY_KEY = "af_tree.DEFAULT_SUMMARY";
  /**
   * This is a regular expression for String.split, with each "$" escaped; the literal delimiter
   * inside a sort property is "$afr$". It cannot be used as a plain string separator.
   */
  public static final String ROWKEY_DELIMITER = "\\$afr\\$";
  public static final String PATH_SEPARATOR = "|";
  public static final String NODE_IMAGE_ATTR = "_afrDisImg";
  public static final String NODE_DEPTH_ATTR = "_afrNdDth";
  public static final String SELECTOR_IMAGE_ATTR = "_afrSelImg";
  public static final String UNDISCLOSED_ICON_KEY = "_afrUdcIcn";
  public static final String DISCLOSED_ICON_KEY = "_afrDisIcn";
  public static final String LEAF_ICON_KEY = "_afrLfIcn";
  public static final String NODE_STAMP_COLUMN = "_afrNdCol";

  /**
   * Determines if the noQueryOnExpandFilter init parameter is set to true.
   * @param context
   * @return TRUE if the init parameter is "true", FALSE otherwise
   */
  static public Boolean isNoQueryOnExpandFilter(FacesContext context)
  {
    //Check if there is an init param disabling various features
    String noQueryOnExpandFilter = 
      context.getExternalContext().getInitParameter(
        "oracle.adf.view.rich.table.filter.noQueryOnExpandFilter");
    // Case-insensitive; a missing parameter gives false.
    if ((noQueryOnExpandFilter != null) && 
         noQueryOnExpandFilter.equalsIgnoreCase("true"))
    {
      return true;
    }
    return false;
  }
    
  /**
   * Process the disclosed component row keys and put it in a map
   * which is used by the javascript to store off the client ids of the
   * disclosed rows on the panelCollection.
   */
  static public Map<String, Boolean> buildDisclosedRowKeyMap(UIComponent component)
  {
    // Used as a set of client tokens: every value is TRUE, and an empty disclosed set gives an
    // empty map.
    Map<String, Boolean> disclosedRowKeyMap = new HashMap<String, Boolean>();
    UIXTree tree = (UIXTree)component;
    RowKeySet rowKeySet = tree.getDisclosedRowKeys();
    FacesContext context = FacesContext.getCurrentInstance();
    
    int size = rowKeySet.getSize();
    if (size != 0)
    {
      // The rows the flattened model shows are walked, as initModel walks them.
      FlattenedTreeCollectionModel model = wrapModel(tree, null);
      Object oldKey = model.getRowKey();
      for (int i = 0; i < model.getRowCount(); i++)
      {
        model.setRowIndex(i);
        Object path = model.getRowKey();
        if (!rowKeySet.contains(path))
          continue;
        // to track the disclosed rowkeys a string token is used,
        // in the currency string format
        String token = 
          TableRendererUtils.rowKeyToCurrencyString(context, (UIXCollection)component, path);
        disclosedRowKeyMap.put(token, Boolean.TRUE);
      }
      model.setRowKey(oldKey);
    }
    
    return disclosedRowKeyMap;
  }

  /**
   * Get values in order to initiate an insert operation - ADS's APIs.
   */
  static public Object processAutoPPRInsertKey(
    UIComponent  component,
    TableRenderingContext tContext,
    RowKeyIndex  collectionObject,
    Object       rowKey,
    Object       insertKey,
    TableRenderer.AutoPPREntry entry)
  {
    // An insert key supplied by the caller is returned unchanged.
    if (insertKey != null)
      return insertKey;
    
    UIXTree tree = (UIXTree)component;
    Object parentKey = tree.getContainerRowKey(rowKey);
    // Top-level rows are handled by the table logic.
    if (parentKey == null)
    {
      return TableRendererUtils.processAutoPPRInsertKey(component,
                                             tContext, collectionObject,
                                             rowKey,
                                             insertKey,
                                             entry);
    }
    
    Object oldKey = tree.getRowKey();
    
    try
    {
      tree.setRowKey(rowKey);
      int index = tree.getRowIndex();
      // The row is inserted after its previous sibling. A first child is inserted after its
      // parent, also as INSERT_AFTER. A negative index marks the entry invalid and returns the
      // null insert key. The row key is restored in finally.
      if (index > 0)
      {
        // insertAfter previous sibling
        tree.setRowIndex(index-1);
        insertKey = tree.getRowKey();
        entry.type = ActiveDataEntry.ChangeType.INSERT_AFTER;
      }
      else if (index == 0)
      {
        // create the first child of the parent
        entry.type = ActiveDataEntry.ChangeType.INSERT_AFTER;
        insertKey = parentKey;          
      }
      else
      {
        entry.isValid = false;
      }      
    }
    finally
    {
      tree.setRowKey(oldKey);
    }
    
    return insertKey;
  }
  
  /* 
   * Beyond the base class checks we need to validate that the
   * insertion key belongs to a loaded path.
   */
  static public boolean isInsertAllowed(
    RowKeyIndex       collectionObject,
    UIComponent       component,
    Object            rowKey, 
    Object            insertKey)
  {
    boolean isAllowed = TableRendererUtils.isAutoPPRInsertAllowed(
                          collectionObject, component, rowKey, insertKey);
    if (isAllowed)
    {
      // Make sure all parents of the row are expanded
      UIXTree tree = (component instanceof UIXTree) ? (UIXTree)component : null;
      if (tree != null)
      {
        // Rows whose parent chain is not fully disclosed are not allowed. Top-level rows need only
        // the base check.
        Object parent = tree.getContainerRowKey(rowKey);
        isAllowed = (parent == null) ||
                     isWholePathExpanded(tree, parent, tree.getDisclosedRowKeys());
      }
    }    
    return isAllowed;
  }
  
  /**
   * Add disclosure state attributes when performing auto-ppr insert:
   * the disclosed row state and the disclosure state of the parent row.
   * @param tContext
   */
  public static void addAutoPPRBlockAttributes (         
      FacesContext context, 
      RenderingContext rc,
      UIComponent  component,
      Object rowKey,
      TableRenderingContext tContext)
          throws IOException
  {
    // go ahead and insert disclosed row state
    writePojoDisclosureState(context, rc, component);
    ResponseWriter rw = context.getResponseWriter();

    String parentDiscState = getParentDisclosureState(context, component,
                                                          tContext, rowKey);
    if (parentDiscState != null)
    {
      rw.writeAttribute("_autoPPRDiscUpdate", parentDiscState, null);
    }
  }
 
  /**
   * Returns the disclosure state of the parent of the given row
   * ("exp:", "lf:" or "clp:" followed by the parent's client row key),
   * or null if there is none.
   * @param context
   * @param component
   * @param tContext
   * @param rowKey
   */
  public static String getParentDisclosureState(
      FacesContext context,
      UIComponent  component,
      TableRenderingContext tContext,
      Object rowKey)
  {
    String parentDiscState = null;
    
    if (rowKey != null)
    {
      UIXTree tree = (UIXTree)component;
      ClientRowKeyManager manager =
        ((UIXCollection)component).getClientRowKeyManager();

      Object parentRowKey = tree.getContainerRowKey(rowKey);
      if (parentRowKey == null)
        return null;

      RowKeyIndex collectionObject = getCollectionObject(component, tContext);
      Object oldKey = collectionObject.getRowKey();
      try
      {       
        // The parent's client token is read before the collection is moved to the parent row.
        String parentRowToken = manager.getClientRowKey(context, tree, parentRowKey);
        collectionObject.setRowKey(parentRowKey);
        if (collectionObject.isRowAvailable() && parentRowToken != null)
        {
          // disclosure for the parent
          RowKeySet expandedSet = tree.getDisclosedRowKeys();
          boolean isExpanded = expandedSet.contains(parentRowKey);
          if (isExpanded)
          {
            // enterContainer moves into the parent's children only to count them, and an expanded
            // parent with no children is reported as "lf:". The container is not exited here; the
            // finally resets the row key instead.
            tree.enterContainer();
            int childCount = getCurrentContainerRowCount(ModelUtils.toTreeModel(tree.getValue()));
            parentDiscState = (childCount > 0) ? "exp:" : "lf:";
          }
          else  // clp:
          {
           parentDiscState = "clp:";
          }
          
          // For example, "exp:" followed by the parent's client token. The result stays null when
          // the row has no parent, or when the parent row is unavailable or has no client token.
          parentDiscState += parentRowToken;
        }
      } 
      finally
      {
        collectionObject.setRowKey(oldKey);
      }
    }

    return parentDiscState;
  }
  
  
  /* remove the rowkey from the selected and disclosed rowKey sets */
  static public void updateComponentRowKeySets(UIXTree component, Object rowKey)
  {
    RowKeySet rowSet = component.getSelectedRowKeys();
    if (rowSet != null)
      rowSet.remove(rowKey);
    
    rowSet = component.getDisclosedRowKeys();
    if (rowSet != null)
      rowSet.remove(rowKey);      
  }

  /**
   * Update disclosed state by encoding the new set of disclosed rows
   * 
   * @param context
   * @param rc
   * @param component
   * @throws IOException
   */
  public static void writePojoDisclosureState(
      FacesContext context, 
      RenderingContext rc,
      UIComponent component) 
          throws IOException
  {
    Map<String,Boolean> disclosedRowKeyMap = buildDisclosedRowKeyMap(component);
    
    StringBuilder builder = new StringBuilder();
    ResponseWriter rw = context.getResponseWriter();
    
    // the ClientEncoder encodes the map for the client
    ClientEncoder encoder = 
        RichRenderer.getRichRenderingContext(rc).getClientEncoder();
    encoder.appendObject(builder, disclosedRowKeyMap);
    
    rw.writeAttribute("_discState", builder, null);
  }
  
  /**
   * In order to render the focus node the path to the node must be expanded in the 
   * rowKeySets. Make this true in the disclosedRowKeys set.
   */
  static public void expandFocusRowKey(
      UIComponent component)
  {
    Object focusRowKey = ((UIXTree)component).getFocusRowKey();
    if (null != focusRowKey)
    {
      ensureNodeVisible((UIXTree)component, focusRowKey, true);
    }
  }
  
  /**
   * Compute which displayRow has been requested and expand the 
   * parent and grandparents if necessary.
   * @param fbean
   */
  static public void expandDisplayRowKey(
      UIComponent  component,
      FacesBean    fbean,
      String       displayRow, 
      Object       displayRowKey,
      RowKeySet    selectionState)
  {
    // With displayRow "selected" and no explicit key, the first key from the selection iterator is
    // shown. A selection that contains rows by default is skipped.
    if (
      displayRowKey == null     && 
      displayRow    != null     &&
      "selected".equalsIgnoreCase(displayRow)         &&
      selectionState  != null   &&
      !selectionState.isEmpty() &&
      !selectionState.isContainedByDefault())
    {
      displayRowKey = selectionState.iterator().next();
    }
    
    if (displayRowKey != null)
    {
      ensureNodeVisible((UIXTree)component, displayRowKey, false);
    }
  }
  
  /**
   * Splits on "|" with StringTokenizer, which skips empty tokens, so "a||b" gives [a, b]. A string
   * with no tokens, such as "" or "|", returns null, not an empty list.
   */
  static public List getPathList(String path)
  {
    // split the path on the path separator
    StringTokenizer tokens = new StringTokenizer(path, PATH_SEPARATOR, false);
    int tokenCount = tokens.countTokens();
  
    if (tokenCount <= 0)
    {
      return null;
    }

    // create the List of path items
    List pathList = new ArrayList(tokenCount);
    while (tokens.hasMoreTokens())
    {
      pathList.add(tokens.nextToken());
    }
    
    return pathList;
  }
  

  
  /**
   *  Insert necessary depth/expand div(s) prior to rendering the Stamped contents
   *  of the current node.
   *  @param context
   *  @param arc
   *  @param tree
   *  @param renderer
   *  @throws IOException
   */
  static public void beginRenderIcons(
    FacesContext          context, 
    RenderingContext      arc, 
    UIXTree               tree,
    RichRenderer          renderer
    ) throws IOException
  {
    ResponseWriter aResponseWriter = context.getResponseWriter();
    // Mark the td of the icon Stamp so we can skip past it.
    aResponseWriter.writeAttribute(NODE_STAMP_COLUMN, 1/*true*/, null);

    Object focusRowKey = tree.getFocusRowKey();

    boolean doRenderSelector = _doRenderSelectorIcon(tree, focusRowKey);
    boolean isSelectorVisible = _isSelectorIconVisible(tree, focusRowKey);
    
    // padding for treeTable node-container style is quite different from tree
    // so need to use different skin properties
    int depth = tree.getDepth();
    int defaultIndent = _getSkinPropertyIntValue(
       arc, (tree instanceof UIXTreeTable)?
              "af|treeTable-tr-node-indentation":
              "af|tree-tr-node-indentation",
        16);

    // The indent is depth times the skin indentation, which defaults to 16. Depth 3 with 16 gives
    // 48px.
    int indent = depth * defaultIndent;

    // The node stamp attribute above is written on the element that is open when this method is
    // called, so it must come before this div starts. endRenderIcons closes this div.
    aResponseWriter.startElement("div", null);

    // With the selector visible, depth counts from the focus row and rows below it also get the
    // selector width. With the focus at depth 2, a row at depth 4, indent 16 and selector 16, the
    // padding is (4 - 2) * 16 + 16 = 48px instead of 64px. The focus row itself gets 0.
    if(isSelectorVisible)
    {
      // depth is relative to the focus row, never below 0
      depth = Math.max(0, (depth - _getFocusRowKeyDepth(tree)));
      
      // indent for depth and focus selector if applicable
      int defaultIconWidth = 16;
      Icon selectorIcon = arc.getIcon((tree instanceof UIXTreeTable)?
                                       "af|treeTable::selector-icon" :
                                       "af|tree::selector-icon");
      int selectorWidth = defaultIconWidth;
      if (selectorIcon != null)
      {
        Integer  selectorIconWidth = selectorIcon.getImageWidth(arc);
        if (selectorIconWidth != null)
        {
          selectorWidth = selectorIconWidth.intValue();
        }
      }
      indent = depth * defaultIndent;
      if (depth > 0)
      {
        indent += selectorWidth;
      }
    }
    
    //build padding style attribute
    String padding = indent + "px";

    String inlineStyle;
    if (arc.isRightToLeft())
      inlineStyle = "padding-right:" + padding + ";" + "white-space:nowrap;";
    else
      inlineStyle = "padding-left:" + padding + ";" + "white-space:nowrap;";
    
    // We manage the draw and styleClass for treeTable node-container class.
    if (tree instanceof UIXTreeTable)
    {
      // For a tree table the style class goes on this div, written before the inline style.
      RichRenderer.renderStyleClass(context, arc, "af|treeTable::node-container");
    }
    aResponseWriter.writeAttribute("style", inlineStyle, null);

    if(doRenderSelector)
    {
      _renderSelectorIcon(context, arc, tree, renderer);
    }

    _renderDisclosureIcon(tree, arc, context, renderer);
  }
  
  static public void endRenderIcons(FacesContext context)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");
  }

  /**
   * Depth 0 means a top-level row.
   */
  public static boolean focusRowKeyIsRootNode(UIXTree tree, Object focusRowKey)
  {
    int depth = tree.getDepth(focusRowKey);
    return depth == 0;
  }
 
  /**
   * Expands in the flattened model each shown row whose key is in rowKeys, or in the tree's
   * disclosed set when rowKeys is null. A key is expanded only when its whole ancestor chain is in
   * the tree's disclosed set, even when another set is passed. Returns without changes when there is no set.
   * Active data for the component is suspended while the model changes and resumed afterwards.
   */
  public static void initModel(UIComponent component, FlattenedTreeCollectionModel model, RowKeySet rowKeys)
  {
    UIXTree tree = (UIXTree)component;
    RowKeySet expandedPaths = rowKeys != null ? rowKeys : tree.getDisclosedRowKeys();
    if (expandedPaths == null)
      return;

    AdfFacesContext adfFacesContext = AdfFacesContext.getCurrentInstance();
    DataUpdateManager dum = adfFacesContext.getDataUpdateManager();
    if (dum != null)
      dum.suspendComponent(FacesContext.getCurrentInstance(), component, true);

    int size = expandedPaths.getSize();
    if (size != 0)
    {
      Object oldKey = model.getRowKey();
      // The shown rows are walked, so the rows an expanded row shows below it are reached too.
      for (int i = 0; i < model.getRowCount(); i++)
      {
        model.setRowIndex(i);
        Object path = model.getRowKey();
        if (expandedPaths.contains(path) && isWholePathExpanded(tree, path, tree.getDisclosedRowKeys()))
        {
          model.setRowKey(path);
          if (model.isRowAvailable())
          {
            model.modifyExpanded(true);
          }
        }
      } // for each row shown
      model.setRowKey(oldKey);
    }

    if (dum != null)
      dum.suspendComponent(FacesContext.getCurrentInstance(), component, false);
  }


  /**
   * The union of disclosed and collapsed keys serves both as the keys to expand and as the set for
   * the path check, so a collapsed node and its disclosed descendants stay expanded in this model.
   */
  public static void initModelForNodeCollapse(
    UIXTree tree,
    FlattenedTreeCollectionModel model,
    RowKeySet collapsedRowKeys)
  {
    RowKeySet expandedRowKeys = tree.getDisclosedRowKeys();
    if (expandedRowKeys != null)
    {
      Object oldKey = model.getRowKey();

      // Expand the model with the currently disclosed rows plus the
      // collapsed ones, so that descendants of the collapsed nodes
      // are still reachable in the flattened model.
      RowKeySet resultSet = expandedRowKeys.clone();
      resultSet.addAll(collapsedRowKeys);

      // The shown rows are walked, as initModel walks them.
      for (int i = 0; i < model.getRowCount(); i++)
      {
        model.setRowIndex(i);
        Object path = model.getRowKey();
        if (resultSet.contains(path) && isWholePathExpanded(tree, path, resultSet))
        {
          if (model.isRowAvailable())
          {
            model.modifyExpanded(true);
          }
        }
      }

      model.setRowKey(oldKey);
    }
  }
   

  // Reuse the row key index stored in the rendering context if there is one,
  // so that the same flattened model is used throughout the request.
  static public RowKeyIndex getCollectionObject(
    UIComponent          component,
    TableRenderingContext trc)
  {
    TreeTableRenderingContext ttrc = (TreeTableRenderingContext)trc;

    // Without a rendering context a new model and index are built on every call.
    if ((null != ttrc) && (null != ttrc.getRowKeyIndex()))
    {
      return ttrc.getRowKeyIndex();
    }
    // If we can't find it, create it, and save it off in the TableRenderingContext.
    UIXTree tree = (UIXTree)component;
    FlattenedTreeCollectionModel model  = wrapModel(tree, null);
    RowKeyIndex rowKeyIndex = createRowKeyIndexObject(tree, model);
    if (null != ttrc)
    {
      ttrc.setModelWrapper(model);
      ttrc.setRowKeyIndex(rowKeyIndex);
    }
    return rowKeyIndex;
  }
  /**
   * No special processing required for trees.
   * @param arc
   * @param component
   * @return
   */   
  static public TableRenderingContext createTableRenderingContext(
    RenderingContext          arc,
    UIComponent               component)
  {
    return new TreeTableRenderingContext(arc, component);
  }
  
  static public List<UIComponent> getTreeTableChildren(UIComponent tree)
  {
    UIXTreeTable hGrid = (UIXTreeTable) tree;
    List<UIComponent> children = hGrid.getChildren();
    
    // A copy is made so that the node stamp column can be put first without changing the
    // component's children.
    ArrayList<UIComponent> newChildren = new ArrayList<UIComponent>(children);

    // If the nodeStamp facet is a column, put it at the first position
    UIComponent nodeStampColumn = 
      RichRenderUtils
        .getSingleFacet(tree, 
                        "nodeStamp", 
                        UIXColumn.class, 
                        false);

    // An unset display index (-1) becomes 0 so the node stamp column displays first. A missing
    // facet, or one that is not a RichColumn, is logged and the plain children are returned.
    if (nodeStampColumn instanceof RichColumn)
    {
      RichColumn richColumn = (RichColumn)nodeStampColumn;
      // set a displayIndex
      if(richColumn.getDisplayIndex()== -1)
      {
        richColumn.setDisplayIndex(0);  
      }
      newChildren.add(0, nodeStampColumn);
    }
    else
    {
      _LOG.warning("NODESTAMP_FACET_PROBLEM_ON_TREETABLE", hGrid.getId());
    }

    return newChildren;
  }  
  
  static public void initModelForDecode(
    FacesContext      context,
    UIXTree       tree,
    FlattenedTreeCollectionModel model
    )
  {
    // Take the currently known expanded node information as the
    // set of nodes to expand.
    RowKeySet expandedNodes = tree.getDisclosedRowKeys();
    if (expandedNodes != null)
    {
      // Cloned so that the tree's own disclosed set is not changed.
      expandedNodes = expandedNodes.clone();
      
      RowKeySet newExpandedRows = (RowKeySet)
        TableRendererUtils.getRequestScopeValue(context, tree, "_afrExpandedKeys");
      RowKeySet newCollapsedRows = (RowKeySet)
        TableRendererUtils.getRequestScopeValue(context, tree, "_afrCollapsedKeys");
      
      // Keys stored as newly expanded are removed and keys stored as newly collapsed are added
      // back, so the model reflects disclosure before those changes. Only keys whose whole path is
      // in the adjusted set are expanded.
      if (newExpandedRows != null)       
      {
          expandedNodes.removeAll(newExpandedRows);
      }
  
      if (newCollapsedRows != null)
      {
          expandedNodes.addAll(newCollapsedRows);
      }

      int size = expandedNodes.getSize();
      if (size != 0)
      {
        Object oldKey = model.getRowKey();
        // The shown rows are walked, as initModel walks them.
        for (int i = 0; i < model.getRowCount(); i++)
        {
          model.setRowIndex(i);
          Object path = model.getRowKey();
          if (expandedNodes.contains(path) && isWholePathExpanded(tree, path, expandedNodes))
          {
            if (model.isRowAvailable())
            {
              model.modifyExpanded(true);
            }
          }
        } // for each row shown
        model.setRowKey(oldKey);
      }
    }
  }
  
  public static void beginRenderDeletedBlock(
    FacesContext context,
    UIComponent component,
    String clientId,
    int fetchId)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", clientId, null);
    // -1 means no fetch id is written.
    if (fetchId != -1)
      rw.writeAttribute("_fetchId", String.valueOf(fetchId), null);
    rw.writeAttribute("style", "display:none", null);
  }

  public static void beginRenderDeletedBlockItem(
    FacesContext context,
    int totalRemoved,
    int parentIndex,
    String parentKey,
    int rowCount
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();    
    rw.startElement("table", null);
    // total number of removed rows, plus the parent key, start row and
    // row count of this deleted block item
    rw.writeAttribute("totalRemoved", totalRemoved, null);
    rw.writeAttribute("_parentKey", parentKey, null);
    rw.writeAttribute("_startRow", parentIndex, null);
    rw.writeAttribute("_rowCount", rowCount, null);
  }

  /**
   * Companion method of beginRenderDeletedBlockItem()
   * @param context
   * @throws IOException
   */
  static public void endRenderDeletedBlockItem(FacesContext context)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // see beginRenderDeletedBlockItem()
    rw.endElement("table");
  }

  /**
   * Set client events based on listeners
   * @param client
   * @param disclosureListener
   * @param listeners
   * @throws IOException
   */
  static public void addDisclosureListenersToClientComponent(
    ClientComponent client,
    MethodExpression disclosureListener,
    RowDisclosureListener[] listeners)
    throws IOException
  {
    // Optimization: only add disclosure listeners flag if there are listeners.
    if ((disclosureListener != null) ||
        (
         (listeners != null) &&
         (listeners.length > 0)
        ))
    {
      client.addProperty(
          PropertyKey.createPropertyKey(DISCLOSURE_LISTENER_KEY),
              Boolean.TRUE);      
    }
  }
  
  /**
   * Returns true if the column is the nodeStamp facet of the component.
   * @param component
   * @param column
   * @return
   */
  public static boolean isNodeStampColumn(
    UIComponent component, 
    UIComponent column)
  {
    UIComponent facet = 
      RichRenderUtils.getSingleFacet(component,
                                     "nodeStamp",
                                     UIXColumn.class, 
                                     false);
    if ((facet != null) && (column == facet))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Return true if there are disclosure listeners
   * on component
   * @param component
   * @return
   */
  public static boolean hasDisclosureListeners(UIComponent component)
  {
    UIXTree tree = (UIXTree)component;
    MethodExpression disclosureListener = tree.getRowDisclosureListener();
    RowDisclosureListener[] listeners = tree.getRowDisclosureListeners();

    return (disclosureListener != null) ||
            ((listeners != null) &&
             (listeners.length > 0));
  }
  
  public static void endRenderDeletedBlock(FacesContext context)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");
  }
  
  static public FlattenedTreeCollectionModel wrapModel(
    UIXTree         tree,
    RowKeySet       pathSet)
  {
    Object                          focusRowKey  = tree.getFocusRowKey();
    TreeModel                       treeModel    = ModelUtils.toTreeModel(tree.getValue());
    Object                          oldKey       = tree.getRowKey();
    FlattenedTreeCollectionModel model       = null;
    // A focus key is used only when its row is available; otherwise the whole tree is flattened. A
    // valid focus key also adds its ancestors to the tree's disclosed set.
    if(null != focusRowKey && _isValidFocusRowKey(tree, focusRowKey))
    {
      ensureNodeVisible(tree, focusRowKey, false);
      model = new FlattenedTreeCollectionModelDecorator(treeModel, focusRowKey);
    }
    else
    {
      model = new FlattenedTreeCollectionModel(treeModel);
    }      
    initModel(tree, model, (pathSet == null) ? tree.getDisclosedRowKeys() : pathSet);
    
    return model;
  } 

  /* Returns a <code>RowKeyIndex</code> instance over a <code>FlattenedTreeCollectionModel</code>
   * that keeps the tree's row key in sync with the model.
   */
  static public RowKeyIndex createRowKeyIndexObject(
    final UIXTree tree,
    final FlattenedTreeCollectionModel model)
  {
    return new RowKeyIndex ()
    {
      public int getRowCount()
      {
        return (model.getRowCount());
      }
      
      // Reading the row index may move the model's current row. The row data is compared by
      // identity before and after to detect this, and the tree is then set back to the row key
      // read first.
      public int getRowIndex()
      {
        Object rowKey = model.getRowKey();
        Object rowDataBefore = (rowKey != null) ? model.getRowData() : null;
        int rowIndex = model.getRowIndex();
        Object rowDataAfter = (rowKey != null) ? model.getRowData() : null;

        // if computing the index changed the current row data,
        // restore the tree's row key
        if (rowKey != null && rowDataBefore != rowDataAfter)
        {
          tree.setRowKey(rowKey);
        }

        return rowIndex;
      }
      
      // A negative index leaves the tree's row key unchanged, so after setRowIndex(-1) the tree
      // and the model can point at different rows.
      public void setRowIndex(int rowIndex)
      {
        model.setRowIndex(rowIndex);
        // keep the tree's row key in sync, except for invalid indexes
        if(rowIndex >= 0)
        {
          Object rowKey = model.getRowKey();
          tree.setRowKey(rowKey);
        }      
      }
    
      public Object getRowKey()
      {
        return(model.getRowKey());
      }
      
      public void setRowKey(Object rowKey)
      {
        model.setRowKey(rowKey);

        // Keep both the model and the tree's row key in sync.
        tree.setRowKey(rowKey);
      }      

      public boolean isRowAvailable()
      {
        return (model.isRowAvailable());
      }
      
      public Object getRowData()
      {
        return (model.getRowData());
      }
      
      public boolean isRowAvailable(int rowIndex)
      {
        return (model.isRowAvailable(rowIndex));
      }
      
      public Object getRowData(int rowIndex)
      {
        return (model.getRowData(rowIndex));
      }
      
      public boolean isRowAvailable(Object rowKey)
      {
        return (model.isRowAvailable(rowKey));
      }

      public Object getRowData(Object rowKey)
      {
        return (model.getRowData(rowKey));
      }

      public boolean areRowsAvailable(int rowCount)
      {
        return (model.areRowsAvailable(rowCount));
      }

      public boolean areRowsAvailable(int startIndex,
                                      int rowCount)
      {
        return (model.areRowsAvailable(startIndex, rowCount));
      }

      public boolean areRowsAvailable(Object rowKey,
                                      int rowCount)
      {
        return (model.areRowsAvailable(rowKey, rowCount));
      }

  };
  }

  /**
    * Determine if the whole path from the node up to the root
    * exists in a set of expanded node keys.
  */
  static public boolean isWholePathExpanded(
    UIXTree tree, 
    Object       path, 
    RowKeySet    expandedPaths)
  {
    // The key itself and every ancestor up to the top must be in the set, so [a,b] needs both
    // [a,b] and [a]. The walk stops when getContainerRowKey returns null.
    boolean expanded = true;
    Object parent = path;
    while (true)
    {
      if (!expandedPaths.contains(parent))
      {
        expanded = false;
        break;
      }
      if (null == (parent = tree.getContainerRowKey(parent)))
      {
        break;
      }
    }
    return expanded;
  }
  
  /**
    * Determine if any ancestor of the path is in the given set.
  */
  static public boolean isParentInSet(
    UIXTree         tree, 
    Object          path, 
    RowKeySet       expandedPaths)
  {
    // The key itself is not checked. The result is true as soon as any ancestor is in the set, not
    // only the direct parent.
    boolean expanded = false;
    Object parent = path;
    while (null != (parent = tree.getContainerRowKey(parent)))
    {
      if (expandedPaths.contains(
                     parent))
      {
        expanded = true;
        break;
      }
    }
    return expanded;
  }

  
  public static ClientRowKeyManager 
    createClientRowKeyManager(
      FacesContext facesContext,
      FacesBean    bean,
      PropertyKey  valueKey)
  {
    // use a synchronized row key manager for active models
    if (TableRendererUtils.getActiveModel(bean, valueKey) != null)
    {
      // Active models get the synchronized row key manager.
      return new TableRowKeyManager.Synchronized();
    }
    else
    {
      return new TableRowKeyManager();
    }
  }

  /**
   * Returns the default context menu popup for the tree
   */
  static public RichPopup getDefaultContextMenuPopup (FacesContext context, UIComponent component)
  throws IOException
  {          
    String clientId = component.getClientId(context);
  
    RichPopup contextMenuPopup = (RichPopup) context.getApplication().createComponent("oracle.adf.RichPopup");
  
    contextMenuPopup.setId(createComponentSubId(clientId, _DEFAULT_CONTEXT_MENU_POPUP_ID));
    contextMenuPopup.setContentDelivery("immediate");
  
    RichMenu contextMenu = (RichMenu) context.getApplication().createComponent("oracle.adf.RichMenu"); 
    contextMenu.setId(createComponentSubId(clientId, _DEFAULT_CONTEXT_MENU_ID));
    contextMenuPopup.getChildren().add(contextMenu);

    contextMenuPopup.setTransient(true);
    return contextMenuPopup;
  }
  
  /**
   * Add menuitems to the default context menu
   */
  static public boolean addContextMenuItems(
    FacesContext facesContext, 
    UIComponent tree, 
    RichMenu contextMenu)
  throws IOException
  {
    UIXTree treeComponent = (UIXTree)tree;
    UIComponent pathStamp = treeComponent.getFacet("pathStamp");
  
    RenderingContext rc = RenderingContext.getCurrentInstance();
    String clientId = tree.getClientId(facesContext);

    List<UIComponent> contextMenuChildren = contextMenu.getChildren();
    // check if the default children are already there
    boolean exists = _defaultGroupExists(
                         createComponentSubId(clientId, _DEFAULT_CONTEXT_MENU_GROUP_ID1), 
                         contextMenuChildren);
  
    Boolean expandAllEnabled = (Boolean) tree.getAttributes().get("expandAllEnabled");

    // The default group id includes the client id, so a group built under another client id does
    // not match. _defaultGroupExists removes such groups before the new ones are added.
    if (!exists)
    {
      UIXGroup group = (UIXGroup)facesContext.getApplication().
                                      createComponent("org.apache.myfaces.trinidad.Group");
      group.setId(createComponentSubId(clientId,_DEFAULT_CONTEXT_MENU_GROUP_ID1));
      contextMenuChildren.add(group);
  
      List<UIComponent> groupChildren = group.getChildren();
      // itemText is the collapse label and selectedText the expand label; the antonym type
      // switches between them.
      _addmenuItem(facesContext,
                   groupChildren,
                   createComponentSubId(clientId, _EXPAND_ID),
                   rc.getTranslatedString(_COLLAPSE_TEXT_KEY), 
                   false,
                   rc.getTranslatedString(_EXPAND_TEXT_KEY));      

      if (expandAllEnabled)
      {
        _addmenuItem(facesContext,
                    groupChildren,
                    createComponentSubId(clientId, _EXPAND_ALL_BELOW_ID),
                    rc.getTranslatedString(_EXPAND_ALL_BELOW_TEXT_KEY), 
                    false,
                    null);
        _addmenuItem(facesContext,
                    groupChildren,
                    createComponentSubId(clientId, _COLLAPSE_ALL_BELOW_ID),
                    rc.getTranslatedString(_COLLAPSE_ALL_BELOW_TEXT_KEY), 
                    false,
                    null);
      }  
      
      // Don't show this option if the panelCollection turned the feature off
      boolean renderShoawAsTop = true;
      RichAdfRenderingContext arc = RichAdfRenderingContext.getRichAdfRenderingContext(rc);
      Object featuresOffFlag = arc.getDescendantEffectingProperties().get(PANELCOLLECTION_FEATURES_OFF);
      // The panelCollection featuresOff value, when present, must be an Integer. Its bit 1 hides
      // show-as-top.
      if(featuresOffFlag != null)
      {
        renderShoawAsTop = !isPanelCollectionTreeShowAsTopFeatureOff(((Integer)featuresOffFlag).intValue());
      }

      if(renderShoawAsTop)
      {
        group = (UIXGroup)facesContext.getApplication().
                                      createComponent("org.apache.myfaces.trinidad.Group");
        group.setId(createComponentSubId(clientId, _DEFAULT_CONTEXT_MENU_GROUP_ID2));
        contextMenuChildren.add(group);

        groupChildren = group.getChildren();
        _addmenuItem(facesContext,
                     groupChildren,
                     createComponentSubId(clientId, _SHOW_AS_TOP_ID),
                     arc.getTranslatedString(_SHOW_AS_TOP_TEXT_KEY), 
                     pathStamp == null, null);
        }
    }
    else
    {
      // add or remove the "expand/collapse all below" menu items
      _updateExpandAllMenuItems(facesContext, tree, contextMenuChildren, 
                                                    expandAllEnabled.booleanValue());
    }

    // Returns true only when the default group was already present. In that case only the
    // expand-all items are updated.
    return exists;
  }

  /**
   * Return the user-registered context menu (from the "contextMenu" facet or as
   * indicated with the "contextMenuId" attribute) or null if none specified.
   * When the "contextMenu" facet is used and it is not a popup, the first
   * descendant popup is returned.
   */
  static public UIComponent getUserContextMenu(FacesContext context, UIComponent component)
  throws IOException
  {
    UIXTree tree = (UIXTree)component;
    UIComponent userContextMenu = _getContextMenuFacet(context, component);
    String contextMenuId = null;
  
    if (null == userContextMenu)
    {
      contextMenuId = (String) tree.getAttributes().get("contextMenuId");
      if (contextMenuId != null)
      {
        // get the reference menu 
        userContextMenu = ComponentUtils.findRelativeComponent(tree, contextMenuId);
      }
    }

    return userContextMenu;
  }

  
  /**
   * Adds the default menu items to the user registered context menu, or to a
   * default context menu which is then rendered if none is registered.
   */
   static public void renderDefaultContextMenu(
    FacesContext facesContext,
    UIComponent  component)
  throws IOException
  {
    UIComponent userContextMenu = getUserContextMenu(facesContext, component);
    RenderingContext rc = RenderingContext.getCurrentInstance();
    RichMenu contextMenu = null;
    RichPopup  contextMenuPopup = null;

    // if no context menu specified, use the default context menu
    if (null == userContextMenu)
    {
      // get the default context menu
      contextMenuPopup = getDefaultContextMenuPopup(facesContext, component);
      contextMenu = (RichMenu)contextMenuPopup.getChildren().get(0);

      // The default popup is a child only while it is encoded and is removed right after.
      component.getChildren().add(contextMenuPopup);
    }
    else
    {
      // A user menu that is not a RichPopup with a RichMenu as its first child is logged and left
      // without default items.
      if (!(userContextMenu instanceof RichPopup))
      {
        _LOG.warning("Context menu is not a RichPopup");
        return;
      }
      else if (userContextMenu.getChildren().size() <= 0 ||
               !(userContextMenu.getChildren().get(0) instanceof RichMenu))
      {
        _LOG.warning("Context menu child is not a RichMenu");
        return;
      }
    
      contextMenu = (RichMenu)(userContextMenu.getChildren().get(0));
    }

    boolean exists = addContextMenuItems(facesContext, component, contextMenu);
    // render default context menu in the current rendering context
    if (null == userContextMenu)
    {
      TableRendererUtils.encodeComponentInContext(
                          facesContext,
                          rc,
                          (UIXComponent)component,
                          contextMenuPopup);
      component.getChildren().remove(contextMenuPopup);
    }
    else
    {
      // switch the popup to lazy content delivery if it is not already lazy
      if(!exists && (null != contextMenuPopup))
      {
        String cd = contextMenuPopup.getContentDelivery();
        if(null != cd && cd.indexOf("lazy") < 0)
        {
          contextMenuPopup.setContentDelivery("lazy");
        }
      }
    }   
  }    

  /**
   * Returns a new transient selector popup.
   */
  static public RichPopup getSelectorPopup()
    throws IOException
  {
    RichPopup popup = new RichPopup();
    popup.setId(_SELECTOR_POPUP_ID);
    popup.setTransient(true);
    popup.setContentDelivery("lazyUncached");

    return popup;
  }
  /**
   *  We need to create a popup for the group navigator.
   *  @param context
   *  @param renderer
   *  @param component     The component.
   */
  static public void renderSelectorPopup(
    FacesContext          context, 
    RichRenderer          renderer,
    UIComponent           component) 
     throws IOException
  {
    RichPopup popup = getSelectorPopup();  
            
    // install facet manually and let the popup renderer encode it.
    component.getFacets().put(_SELECTOR_POPUP_FACET, popup);
    
    TableRendererUtils.encodeComponentInContext(
                         context,
                         RenderingContext.getCurrentInstance(),
                         (UIXComponent)(component),
                         popup);
    
    component.getFacets().remove(_SELECTOR_POPUP_FACET);

  }
  
  /**
   * Encode children of popup during selector popup fetch.
   * @param context
   * @param rc
   * @param renderer
   * @throws IOException
   */
  static public void encodeSelectorPopupContent(         
    FacesContext  context, 
    RenderingContext rc, 
    final UIXTree tree,
    RichRenderer renderer)
   throws IOException
  {

    try
    {
        final String goToTop = rc.getTranslatedString("af_tree.TIP_GO_TO_TOP");
        // popup with a custom renderer for the path selector content
        RichPopup popup = new RichPopup()
        {
          
        protected javax.faces.render.Renderer getRenderer(FacesContext context)
        {
          return _createRenderer();
        }
        
        private Renderer _createRenderer()
        {
          return new PopupRenderer()
          {
    
           private void _beginNode(
              FacesContext context, 
              ResponseWriter rw, 
              boolean select)
              throws IOException
            {
          
              rw.startElement("div", null);
              if (select)
              {
                RichRenderer.renderStyleClasses(context, rc, _AF_SELECTED_ROW_CLASSES); 
              }
              else
              {
                renderStyleClass(context, rc, "af|tree::h-selector-row");
              }
              rw.startElement("table", null);
              rw.writeAttribute("cellpadding", 0, null);
              rw.writeAttribute("cellspacing", 0, null);
              rw.startElement("tr", null);
            }
            
            private void _endNode(
              FacesContext context, 
              ResponseWriter rw)
              throws IOException
            {
              rw.endElement("tr");
              rw.endElement("table");
              rw.endElement("div");
            }
          
            protected void encodeAll (
              FacesContext context,
              RenderingContext rc,
              UIComponent component,
              ClientComponent clientComponent,
              FacesBean bean)
               throws IOException
            {
              ResponseWriter rw = context.getResponseWriter();
              rw.startElement("div", null);
              rw.endElement("div");
              super.encodeAll(context, rc, component, clientComponent, bean);
            }
  
            protected void encodeAllChildren(
              FacesContext context,
              UIComponent popup)
              throws IOException
            {
          
              List focusRowKey = (List)tree.getFocusRowKey();
              UIComponent pathStamp = tree.getFacet("pathStamp");
              boolean isMultiRoot = _isMultiRootedTree(tree);
              // Render the pathStamp for each node on the focus path
              if(null != focusRowKey && null != pathStamp)
              {
                ResponseWriter rw = context.getResponseWriter();
                ResponseWriter ecrw = new TreeNodeEmptyCellResponseWriter(rw);
                // Output goes through the empty-cell writer while the path is written. The
                // original writer and row key are restored in finally.
                context.setResponseWriter(ecrw);
                Object oldRowKey = tree.getRowKey();
                try
                {
                  ecrw.startElement("div", null);
                  ecrw.writeAttribute("style", "width:auto;height:auto", null);
                  String id = createSubId(getClientId(context, popup), "db");
                  ecrw.writeAttribute("id", id, null);

                  // Multi-rooted trees get an extra "go to top" node;
                  // single-rooted trees skip the last node of the path.
                  int nodes = (isMultiRoot ? focusRowKey.size() : focusRowKey.size()-1);

                  // For the focus path [a,b,c], a single-rooted tree lists [a] and [a,b], and a
                  // multi-rooted tree lists "go to top", [a] and [a,b]. The focus node itself is
                  // never listed. The first row is rendered selected.
                  for (int i = 0; i < nodes; i++)
                  {
      
                    _beginNode(context, ecrw, (i ==0));
                    // draw each node as a row of cells, indented by spacers
                    for (int cell = 0; cell <= i; cell++)
                    {
                      // Row i has i + 1 cells: i - 1 spacers, then a connector, then the link
                      // cell.
                      ecrw.startElement("td", null);
                      
                      if (cell == i)
                      {
                        ecrw.writeAttribute("nowrap", Boolean.TRUE, "true");
                        // Internal <a> tag for popup navigation.
                        ecrw.startElement("a",null);
                        ecrw.writeAttribute("href", "#", null);
                        ecrw.writeAttribute("style", "display:block; text-decoration:none", null);
                         
                        ecrw.writeAttribute("data-action", "return false;", null);
                        ecrw.writeAttribute("_afrSelRw", 1, null);
                        ecrw.startElement("div", null);
                        if ((i ==0) && isMultiRoot)
                        {
                          // treat root of multi-rooted tree as special case.
                          ecrw.writeAttribute( _HSELECTOR_ROW_KEY, _TREE_ROOT_MARKER, null);
                          renderStyleClass(context, rc, "af|tree::h-selector-link");
                          ecrw.startElement("span", new UIXOutput());
                          ecrw.writeText(goToTop, null);                          
                          ecrw.endElement("span");
                        }                    
                        else
                        {
                          // normal node: make it current and render the stamp
                          List key = focusRowKey.subList(0, (isMultiRoot ? i: (i+1)));
                          tree.setRowKey(key);
                          String keyToken = tree.getClientRowKey();
                          ecrw.writeAttribute(_HSELECTOR_ROW_KEY, keyToken, null);
                          renderStyleClass(context, rc, "af|tree::h-selector-link");
                          // Cached client ids are cleared before each stamp so that ids are
                          // computed for the row now current.
                          org.apache.myfaces.trinidad.component.UIXComponent.clearCachedClientIds(pathStamp);
                          if(pathStamp.isRendered())
                          {
                            encodeChild(context, pathStamp);
                          }
                        }
                        ecrw.endElement("div");
                        ecrw.endElement("a");
                      }
                      else
                      {
                        ecrw.startElement("div", null);
                        renderStyleClass(context, rc, 
                                              (cell == i-1) ? "af|tree::h-selector-connector":
                                                              "af|tree::h-selector-spacer");
                        ecrw.endElement("div");                      }
                      ecrw.endElement("td");
                    }
                    _endNode(context, ecrw);
                  }
                  ecrw.endElement("div");
                }
                finally
                {
                  tree.setRowKey(oldRowKey);
                  // restore the original response writer
                  context.setResponseWriter(rw);
                }
              }
            }
          };
        }
      
        private final String[] _AF_SELECTED_ROW_CLASSES =
        {
          "af|tree::h-selector-row",
          "p_AFSelected"
        };
        
      }; // end of new RichPopup()
        
  
  
        popup.setId(_SELECTOR_POPUP_ID);
        tree.getFacets().put(_SELECTOR_POPUP_FACET, popup);
        RequestContext.getCurrentInstance().addPartialTarget(popup);
        
        TableRendererUtils.encodeComponentInContext(
                            context,
                            rc,
                            tree,
                            popup);
        
        // Remove temporary popup.
        tree.getFacets().remove(_SELECTOR_POPUP_FACET);
      }
      finally
      {
        // Cleared again so the stamp does not keep the ids of the last listed row.
        UIComponent ps = tree.getFacet("pathStamp");
        if(null != ps)
        {
          org.apache.myfaces.trinidad.component.UIXComponent.clearCachedClientIds(ps);
        }
      }
  }

  
  /**
   * Determine if we are on a selector popup fetch request.
   */
  public static boolean isPopupFetchRequest(
          FacesContext context, UIComponent component) 
  {
          String clientId = component.getClientId(context);
          // The id is clientId, ':' and the selector popup id, the same id given to the popup
          // installed as a facet.
          String id = clientId +  
                      ':' +
                      _SELECTOR_POPUP_ID;
  
          return ContentFetchUtils.isFetchRequest(context,  id);
  }
  
  /**
   * Ensure that the node represented by rowKey is visible in
   * the rendered tree prior to rendering it.
   * @param tree         UIComponent of interest
   * @param rowKey       Node of interest
   * @param inclusive    If true then add rowKey to set.
   */
  static public void ensureNodeVisible(
    UIXTree tree,
    Object           rowKey,
    boolean          inclusive)
  {
    ensureNodeVisible(tree, rowKey, inclusive, tree.getDisclosedRowKeys());
  }

  /**
   * Add the ancestors of the node represented by rowKey (and the node
   * itself if inclusive) to the given key set.
   */
  static public void ensureNodeVisible(
    UIXTree tree,
    Object           rowKey,
    boolean          inclusive,
    RowKeySet        keySet)
  {
    // Keys are only added, never removed, and the passed set is changed in place. The null check
    // is only an assert, so with assertions off a null key reaches getAllAncestorContainerRowKeys.
    assert (rowKey != null);
      List<Object> path = new ArrayList<Object>(tree.getAllAncestorContainerRowKeys(rowKey));

      if(inclusive)
        path.add(rowKey);

      int size = path.size();
      for (int i = 0; i < size; i++)
      {
        Object subkey = path.get(i);
        keySet.add(subkey);
      }
  }


  /**
   * Determine if an expand all event has occured on this component Id
   * @param context
   * @param clientId
   * @return
   */
  public static boolean isExpandAllEvent(FacesContext context, String clientId)
  {
    ClientEvent event;
    
    event = ClientEventUtils.getEvent(context, clientId, "treeExpandAll");
    return (null != event);
  }
  
  /**
   * Decode the expand all / collapse all event and queue a row disclosure event.
   * @param context
   * @param tree
   * @param clientId
   */
  public static void decodeDiscloseAllEvent(
      FacesContext context, 
      UIComponent tree, 
      String      clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "treeExpandAll");
    
    if(event != null)
    {
      UIXTree aTree     = (UIXTree)tree;
      // disclose = true implies expandAll
      // disclose = false implies collapseAll
      Map<String, Object> params      = event.getParameters();
      String              clientToken = (String)params.get("rowKey");
      Boolean             disclosed   = (Boolean)params.get("expanded");
      
      RowKeySet disclosedRowKeys      = null;
      // copy of current rowKeys at the time of expand or collapse all.
      RowKeySet oldDisclosedRowKeys = null;
      // An empty token stands for the whole tree; otherwise it is converted to the row key of the
      // subtree root.
      Object    rowKey                = (clientToken.length() > 0) ? 
                                   TableRendererUtils.currencyStringToRowKey(context, aTree, clientToken):
                                   null;
     
      if(null == rowKey)
      {
        
        TreeModel model       = ModelUtils.toTreeModel(aTree.getValue());
        // For the whole tree the new set contains every row by default on expand all and none on
        // collapse all, and the old set is built with the opposite default. Both are bound to the
        // model so default containment can be resolved.
        disclosedRowKeys      = new RowKeySetTreeImpl(disclosed.booleanValue());
        disclosedRowKeys.setCollectionModel(model);
        oldDisclosedRowKeys = new RowKeySetTreeImpl(!disclosed.booleanValue());
        oldDisclosedRowKeys.setCollectionModel(model);

        if(!disclosed.booleanValue())
        {
          // on collapse all, keep the path to the focus node disclosed
          Object focusRowKey = ((UIXTree)tree).getFocusRowKey();
          if(null != focusRowKey)
          {
            TreeRendererUtils.ensureNodeVisible(aTree, focusRowKey, false, disclosedRowKeys);
          }
        }
      }
      else
      {
        disclosedRowKeys = aTree.getDisclosedRowKeys().clone();
        oldDisclosedRowKeys = aTree.getDisclosedRowKeys().clone();
        Object oldKey         = aTree.getRowKey();
        // The no-argument addAll and removeAll act on the current row's subtree, so the tree is
        // made current on rowKey first and set back after. Both sets are cloned before either
        // change.
        aTree.setRowKey(rowKey);
        if(disclosed.booleanValue())
        {
          // a subtree has been expanded at the given path.
          disclosedRowKeys.addAll();
        }
        else
        {
          // a subtree has been collapsed at the given path.
          disclosedRowKeys.removeAll();
        }
        aTree.setRowKey(oldKey);
      }
      TableRendererUtils.queueRowDisclosureEvent(tree, disclosedRowKeys, oldDisclosedRowKeys);

      RequestContext.getCurrentInstance().addPartialTarget(aTree);   

    } 
  }
  
  /**
   * Decode the sort event and queue a sort event on the tree.
   * @param component
   * @param clientId
   */
  public static void decodeSortEvent(
    FacesContext context, 
    UIComponent component, 
    String      clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "sort");
    
    if(event != null)
    {
      UIXTree           tree       = (UIXTree)component;
      Map<String, Object> params     = event.getParameters();
      Object properties = params.get("properties");
      Object orders = params.get("orders");
      if(properties instanceof ArrayList)
      {
        // arrayList of properties
        ArrayList sortProperties = (ArrayList)properties;
        ArrayList sortOrders = (ArrayList)orders;
         // Only the first property and the first order are used; any further sort criteria sent by
         // the client are ignored.
         if(sortProperties.size() > 0 && 
            sortOrders.size() > 0)
        {
          String sortProperty = sortProperties.get(0).toString(); /*sortCriterion*/
          Object sortOrderDescending = sortOrders.get(0);
          if((sortProperty != null) && !("".equals(sortProperty.trim()))) 
          {
            // The property may carry a row key token after the "$afr$" delimiter, so
            // "name$afr$token" splits into the sort property and the token. Without a token the
            // row key is null.
            Object oldKey         = tree.getRowKey();
      
            try
            {
  
              // property name, optionally followed by the row key token
              String tokens[] = sortProperty.split(ROWKEY_DELIMITER);
              // Only Boolean.TRUE gives true; a null or non-Boolean order is passed as false. The
              // value is the second SortCriterion argument.
              boolean sortOrder = Boolean.TRUE.equals(sortOrderDescending);
              SortStrength sortStrength = 
                  TableUtils.findSortStrength(tree, tokens[0]);

                SortCriterion sortCriterion = 
                         (null != sortStrength) ? 
                          new SortCriterion(tokens[0], sortOrder, 
                                            sortStrength) :
                          new SortCriterion(tokens[0], sortOrder);
                // dig out the rowKey
                Object rowKey = (tokens.length > 1) ? 
                                 TableRendererUtils.
                                 currencyStringToRowKey(context, tree, tokens[1]) :
                                 null;                  
                // The event is queued while the decoded row, or null without a token, is current.
                // The previous row key is restored in finally.
                tree.setRowKey(rowKey);
  
                ArrayList<SortCriterion> sortCriteria = new ArrayList<SortCriterion>();
                sortCriteria.add(sortCriterion);
  
                tree.queueEvent(new SortEvent(component, sortCriteria));
                RequestContext.getCurrentInstance().addPartialTarget(tree);
            }
            finally
            {
              tree.setRowKey(oldKey);
            }
          }
        }      
      }      
    }
  }
  
 /**
  * Decode the row focus event and queue a focus event on the tree.
  */
  public static void decodeFocusEvent(
    FacesContext context, 
    UIComponent  component, 
    String       clientId)
  {
    ClientEvent event = getFocusEvent(context, clientId);

    if(null != event)
    {
      UIXTree tree = (UIXTree)component;
      
      String                token = (String)event.getParameters().get("rowKey");
      Object                focusRowKey = null; 
      Object oldKey = tree.getRowKey();
      
      try
      {
        // There are three token forms. The root marker clears the focus, the up marker moves it to
        // the parent of the current focus row, and anything else is a client row key. In a
        // single-rooted tree a top-level result is also stored as null, the same as the root
        // marker.
        if(token.equals(_TREE_ROOT_MARKER))
        {
          // root always has a null focus row key
          focusRowKey = null;
        }
        else if (token.equals(_TREE_UP_MARKER))
        {
          // compute the parent of the focus row key.
          focusRowKey = tree.getContainerRowKey(tree.getFocusRowKey());
          // the root of a single-rooted tree translates to null.
          int depth = tree.getDepth(focusRowKey);
          boolean isMultiRoot = _isMultiRootedTree(tree);
          if(depth == 0 && !isMultiRoot)
          {
            focusRowKey = null;
          }
        }
        else
        {
          focusRowKey = 
            TableRendererUtils.currencyStringToRowKey(context, tree, token);
            // the root of a single-rooted tree translates to null.
            int depth = tree.getDepth(focusRowKey);
            boolean isMultiRoot = _isMultiRootedTree(tree);
            if(depth == 0 && !isMultiRoot)
            {
              focusRowKey = null;
            }
        }
  
        // ensure that the focus node is rendered after this point of time
        if(null != focusRowKey)
        {
          // The new focus row and its ancestors are added to the disclosed set so the focus node
          // can be rendered.
          TreeRendererUtils.ensureNodeVisible(tree, focusRowKey, true);
        }
        Map<String, Object> attributes = tree.getAttributes();
        // clear the stored highlighted row key
        attributes.put(HIGHLIGHTED_ROW_KEY, null);
        Object oldFocusRowKey = tree.getFocusRowKey();
        // The focus event is queued while the new focus row is current. The row key held before
        // decoding is restored in finally.
        tree.setRowKey(focusRowKey);
        tree.queueEvent(new FocusEvent(component, 
                                        oldFocusRowKey,
                                        focusRowKey));

        RequestContext.getCurrentInstance().addPartialTarget(tree);   
      }
      finally
      {
        tree.setRowKey(oldKey);
      }
     }
  }
  
  /**
   * Get the row focus ClientEvent on this tree.
   * @param context
   * @param clientId
   * @return
   */
  static public ClientEvent getFocusEvent(
    FacesContext context, 
    String clientId)
  {
     return ClientEventUtils.getEvent(context, clientId, "rowFocus"); 
  }
  
  /**
   * Common method used by TreeTable and Tree to process facets and children.
   */
  public static void processTreeFacetsAndChildren(
    FacesContext context,
    UIXTree       tree,
    PhaseId       phaseId
    )
  {
    UIComponent nodeStamp  = tree.getNodeStamp();
    processStampedChildren(context, tree, nodeStamp, phaseId);
  }

  /**
   * Common method used by TreeTable and Tree to process the children of the active row.
   */
  public static void processTreeFacetsAndChildrenForClickToEdit(
    FacesContext context,
    UIXTree       tree,
    PhaseId       phaseId,
    Object        activeRowKey
    )
  {
    if (activeRowKey != null)
    {
      UIComponent nodeStamp  = tree.getNodeStamp();
      _processStampedChildrenForActiveRow(context, tree, nodeStamp, 
        phaseId, activeRowKey);
    }
  }

  /**
   * Process facets and children for Tree and TreeTable components.
   * The nodeStamp and pathStamp facets are excluded from the facet processing.
   */
  public static void processFacetsAndChildren(
      FacesContext context,
      UIXTree    tree,
      PhaseId    phaseId)
  {
    // Arrays.asList keeps null entries for missing facets. The stamps are excluded here because
    // they are processed per row in processStampedChildren.
    List<UIComponent> excludedFacets = Arrays.asList(
        tree.getFacet("nodeStamp"),
        tree.getFacet("pathStamp")
    );
    TableRendererUtils.processFacets(context, tree, phaseId, excludedFacets);

    // use the stamp component for processing children columns
    UIComponent nodeStamp = tree.getNodeStamp();
      
    TableRendererUtils.processFacets(context, nodeStamp, phaseId, null);
    
    TableRendererUtils.processChildFacets(context, tree, UIXColumn.class, phaseId);

    TableRendererUtils.processChildFacets(context, nodeStamp, UIXColumn.class, phaseId);

    processStampedChildren(context, tree, nodeStamp, phaseId);

  }

  /**
   * Process facets for Tree and TreeTable components and the children
   * of the active row.
   * The nodeStamp and pathStamp facets are excluded from the facet processing.
   */
  static public void processFacetsAndChildrenForClickToEdit(
      FacesContext  context,
      UIXTree       tree,
      PhaseId       phaseId,
      Object        activeRowKey)
  {
    List<UIComponent> excludedFacets = Arrays.asList(
        tree.getFacet("nodeStamp"),
        tree.getFacet("pathStamp")
    );

    TableRendererUtils.processFacets(context, tree, phaseId, excludedFacets);

    // use the stamp component for processing children columns
    UIComponent nodeStamp = tree.getNodeStamp();

    TableRendererUtils.processFacets(context, nodeStamp, phaseId, null);
    
    TableRendererUtils.processChildFacets(context, tree, UIXColumn.class, phaseId);   

    if (activeRowKey != null)
    {
      _processStampedChildrenForActiveRow(context, tree, nodeStamp, phaseId, activeRowKey);
    }
  }

  /*
   *  Determine if the current focus node is valid.
   */
  private static boolean _isValidFocusRowKey(
    UIXTree         tree,
    Object          focusRowKey)
  {
    Object oldKey = tree.getRowKey();
    boolean isValid = false;
    try
    {
      tree.setRowKey(focusRowKey);
      isValid = tree.isRowAvailable();
    }
    finally
    {
      tree.setRowKey(oldKey);
    }
    return isValid;
  }
  
  private static void _processStampedChildrenForActiveRow(
    FacesContext context,
    UIXTree       tree,
    UIComponent   nodeStamp,
    PhaseId       phaseId,
    Object        activeRowKey)
  {
    Object oldKey = tree.getRowKey();
    try
    {
      tree.setRowKey(activeRowKey);
      
      // When the active row is gone, the stored active row key is cleared.
      if (tree.isRowAvailable()) 
      {              
        TableRendererUtils.processChildren(context, tree, phaseId, true);
        
        if (nodeStamp != null)
          TableRendererUtils.processComponent(context, nodeStamp, phaseId, true);
      }
      else
      {
        // row is gone, clear the active row key
        tree.getAttributes().put(
           "_afrActiveRowKey", null);
      }
    }
    finally
    {
      tree.setRowKey(oldKey);
    }
  }
  
  /*
   *  Get the visible rows of the component.
   */
  public static int getVisibleRows(UIComponent component)
  {
    Object value = 
      component.getAttributes().get(VISIBLE_ROWS_KEY.getName());
    // The stored value is parsed from its string form, so a non-integer value throws
    // NumberFormatException. A missing value gives 0.
    return (null == value) ? 
            _DEFAULT_VISIBLE_ROWS : 
            Integer.valueOf(value.toString()).intValue();
  }

  /*
   *  Get the index of the first visible row of the tree.
   */
  public static int getFirstVisible(UIComponent component)
  {
    Object value = 
      component.getAttributes().get(FIRST_VISIBLE_KEY.getName());
    return value == null ? 
            _DEFAULT_FIRST_VISIBLE : 
            Integer.valueOf(value.toString()).intValue();
  }
  
  public static void setFirstVisible(UIComponent component,
                                     int         first)
  {
    component.getAttributes().put(FIRST_VISIBLE_KEY.getName(), first);       
  }
  
  /**
   *  Process the stamped children of the visible rows.
   *  The model is set up from the disclosed row keys and each visible row
   *  is made current in turn.
   *  @param context
   *  @param tree
   *  @param nodeStamp        The stamp component
   *  @param phaseId          The phase to execute
   */
  static public void processStampedChildren(
    FacesContext context,
    UIXTree  tree,
    UIComponent   nodeStamp,
    PhaseId       phaseId
    )
  { 
    Object                          focusRowKey         = tree.getFocusRowKey();
    TreeModel                       treeModel           = ModelUtils.toTreeModel(tree.getValue());
    FlattenedTreeCollectionModel model               = null;
    // The flattened model is rebuilt here rather than taken from a rendering context. A focus key
    // whose row is not available falls back to the whole tree.
    if(null != focusRowKey && _isValidFocusRowKey(tree, focusRowKey))
    {
      model = new FlattenedTreeCollectionModelDecorator(treeModel, focusRowKey);
    }
    else
    {
      model = new FlattenedTreeCollectionModel(treeModel);
    }
    // initialize model based on events occurred in the client
    initModelForDecode(context, tree, model);

    // This index keeps the tree's row key in step with the flattened model, so each setRowIndex
    // below also makes that row current on the tree for processChildren.
    RowKeyIndex     collectionObject = TreeRendererUtils.createRowKeyIndexObject(tree, model);

    int first = TreeRendererUtils.getFirstVisible(tree);

    if (first < 0)
      return;

    int rows = TreeRendererUtils.getVisibleRows(tree);
    if (rows < 0)
      return;

    // Nothing is processed when the visible range is empty. The default of 0 visible rows
    // therefore skips all stamped children, and a first + rows that overflows int also ends here.
    int last = first + rows;
    if (last <= first)
      return;

    Object oldKey = tree.getRowKey();
    try
    {
      if (phaseId.equals(PhaseId.UPDATE_MODEL_VALUES))
      {
        // Row indexes can shift while rows are processed (for example when
        // a row is deleted), so first collect the rowKeys of the visible
        // range and then process by rowKey instead of rowIndex
        ArrayList<Object> rowKeys = new ArrayList<Object>(last - first);
        for (int row = first; row < last; row++)
        {
          collectionObject.setRowIndex(row);
          if (!collectionObject.isRowAvailable())
          {
            // In the update phase a missing row only ends the collection; the rows already
            // collected are still processed.
            break;
          }
          rowKeys.add(collectionObject.getRowKey());
        }
        for (Object rowKey: rowKeys)
        {
          collectionObject.setRowKey(rowKey);
      
          TableRendererUtils.processChildren(context, tree, phaseId, true);
          TableRendererUtils.processComponent(context, nodeStamp, phaseId, true);
        }
      }
      else
      {
        for (int row = first; row < last; row++)
        {
          collectionObject.setRowIndex(row);
          if (!collectionObject.isRowAvailable())
          {
            // stop when we run out of rows
            return;
          }

          TableRendererUtils.processChildren(context, tree, phaseId, true);

          TableRendererUtils.processComponent(context, nodeStamp, phaseId, true);
        }
      }
    }
    finally
    {
      tree.setRowKey(oldKey);
    }
  }
  
  
  /**
   * Get the truly disclosed (ie. visible) row keys. Normally, we just
   * call tree.getDisclosedRowKeys().  But if you collapse one level, 
   * you might have child rows still in the set, but they wouldn't
   * show up in the client since the parent node has been removed from the
   * client tree.
   * <p>
   * We start with parent nodes first and then add the children that will
   * actually show when the parent node(s) are rendered.   
   * @param tree
   * @return
   */
  static public Collection<Object> getTrulyDisclosedRowKeys(
      UIXTree tree)
  {
    RowKeySet disclosed = tree.getDisclosedRowKeys();

    // An empty set is returned as is, so in that case the caller gets the tree's own RowKeySet
    // rather than a copy.
    if(disclosed.isEmpty())
    {
      return disclosed;
    }
    
    // Keys are sorted by path length, shortest first, so every possible ancestor is decided before
    // its descendants and _isTrulyDisclosed can check parents against result instead of the raw
    // set. Keys of equal depth keep no particular order.
    ArrayList<Object> sortedList = new ArrayList<Object>(disclosed);
    Collections.sort(sortedList, 
                     new Comparator<Object>()
                     {
                       public int compare(Object o1, Object o2)
                       {
                         List list1 = (List)o1;
                         List list2 = (List)o2;
                         return list1.size() - list2.size();
                       }
                     }
    );

    HashSet<Object> result = new HashSet<Object>();
    
    int previousLevel = -1;
    
    for (Object key : sortedList)
    {  
        List list = (List)key;
        
        // the size of the list is the
        // tree level.
        int level = list.size() - 1;
        assert(level >=0 );
         
        if(level == 0)
        {
          // top level node has no parent
          result.add(key);
        }
        else
        {
          // Levels must follow without gaps. If no key of the level just above was seen, no deeper
          // key can have its parent in result, so the loop stops early: [a] followed directly by
          // [a,b,c] returns only [a]. If there is no top-level key at all, the result is empty.
          // previousLevel advances even when a key is not added.
          if(level - previousLevel > 1)
          {
            // a level is missing, so no deeper key can be truly disclosed
            return result;
          }
          if(_isTrulyDisclosed(list, result, 0))
          {
            result.add(key);
          }
        }
        
        previousLevel = level;
    }
    
    return result;
  }
  
  /**
   * Registers with Active Data the subtrees of the expanded nodes,
   * unless the tree model is not an ActiveDataModel or its policy is STATIC.
   */
  public static void addExpandedActiveDataKeys(
    FacesContext context, 
    UIXTree  tree,
    RowKeySet expanded)
  {
    Object model = tree.getValue();
    if (! (model instanceof ActiveDataModel))
      return;

    ActiveDataModel.ActiveDataPolicy activeDataPolicy = ((ActiveDataModel)model).
        getActiveDataPolicy();

    if (activeDataPolicy == ActiveDataModel.ActiveDataPolicy.STATIC)
      return;
    
    // we need the full set of disclosed row keys from the tree
    RowKeySet currentDisclosed = tree.getDisclosedRowKeys();
    
    // the computed array list of row keys for which we want
    // updates.
    ArrayList<Object> subtreeKeys = new ArrayList<Object>();

    // Each expanded key is registered with those disclosed descendants whose path down from it is
    // fully disclosed. Passing keyDepth as stopAt skips checking the expanded key and its own
    // ancestors.
    for (Object key : expanded)
    {
      subtreeKeys.add(key);
      List list = (List)key;
      int keyDepth = list.size();
      for (Object current : currentDisclosed)
      {
        List currentList = (List)current;
        
        // a key to monitor if 
        // 1) it is a child of the newly disclosed row
        // 2) all its ancestors are truly disclosed
        if(isChildKey(currentList, list) && 
           _isTrulyDisclosed(currentList, currentDisclosed, keyDepth))
        {
          subtreeKeys.add(current);
        }
      } 
      

    }

      AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
      facesContext.getDataUpdateManager().registerSubtrees(
        context, tree, subtreeKeys);
  }
  
  /**
   * Check if a key in a disclosed key set is truly or 
   * visibly disclosed.  A key is truly disclosed if the complete
   * path from this key to the root level is in the disclosed set.
   *
   * @param key The key to test for "true" disclosure
   * @param disclosedSet The set of disclosed keys
   * @param stopAt Stop "checking" when this level is reached
   */
  static private boolean _isTrulyDisclosed(
    final List    key,
    final Set disclosedSet, 
    final int     stopAt)
  {
    // Checks the ancestor prefixes of key from the longest down to length stopAt + 1. With stopAt
    // 0 every ancestor is checked: [a,b,c] needs [a,b] and [a]. With stopAt 2, [a,b,c,d] needs
    // only [a,b,c], and prefixes of length stopAt or less are taken as disclosed. A key of length
    // stopAt + 1 or less always passes.
    for(int i = key.size() -1; i > stopAt ; --i)
    {
      List parentKey = key.subList(0,i);
      if(!disclosedSet.contains(parentKey))
      {
        return false;
      }
    }
    // we've tested all parents
    return true;
  }

  /**
   * True for any descendant, not only a direct child: [a,b,c] is a child key of both [a] and
   * [a,b]. A key is never a child of itself, and every non-empty key is a child of the empty list.
   */
  static public boolean isChildKey(final List key, final List parent)
  {
    // children have more elements than their parent path
    int psize = parent.size();
    if(key.size() <= psize)
    {
      return false;
    }
    return parent.equals(key.subList(0,psize));
  }

  static public void addFocusRowKeyClientProperty(
    UIComponent component, 
    ClientComponent client,
    FacesContext context,
    PropertyKey focusRowKeyKey,
    Object focusRowKey)
    throws IOException
  {      
    if(focusRowKey != null)
    {
      // use client row key manager to do the conversion
      ClientRowKeyManager rowKeyManager =
        ((UIXCollection)component).getClientRowKeyManager();
      if (rowKeyManager != null)
      {
        String clientToken = rowKeyManager.getClientRowKey(context, component, focusRowKey);
        if (clientToken != null)
        {
          client.addProperty(focusRowKeyKey, clientToken);
        }
      }
    }
  }
  
  /**
   * Compute boolean values used by the client.
   * @param tree
   * @param client
   * @throws IOException
   */
  static public void addClientPropertyFlags(
    UIXTree                         tree, 
    ClientComponent                 client)
    throws IOException
  {
    // the booleans are sent as a bit field which is unpacked by the JS
    boolean isMultiRoot = _isMultiRootedTree(tree);
    UIComponent pathStampFacet = tree.getFacet("pathStamp");
    boolean    isSelIconVisible = _isSelectorIconVisible(tree, tree.getFocusRowKey());

    // Bit field: 1 is path stamp, 2 is multi-root, 4 is selector icon visible. A multi-rooted tree
    // with a pathStamp sends 3.
    int flags = 0;
    if(isMultiRoot)
    {
      flags |= _IS_MULTI_ROOT_BIT;
    }
    if(null != pathStampFacet)
    {
      flags |= _HAS_PATH_STAMP_BIT;
    }
    if(isSelIconVisible)
    {
      flags |= _IS_SELECTOR_ICON_VISIBLE;
    }

    client.addProperty(
        PropertyKey.createPropertyKey("_afrTrFgs"),
              flags);
  }
  
  /**
   * Unregisters from Active Data the subtrees of the collapsed nodes,
   * unless the tree model is not an ActiveDataModel or its policy is STATIC.
   */
  public static void removeCollapsedActiveDataKeys(
    FacesContext context,
    UIXTree tree,
    String clientId,
    RowKeySet collapsed)
  {
    Object model = tree.getValue();
    if (! (model instanceof ActiveDataModel))
      return;

    ActiveDataModel.ActiveDataPolicy activeDataPolicy = ((ActiveDataModel)model).
        getActiveDataPolicy();

    if (activeDataPolicy == ActiveDataModel.ActiveDataPolicy.STATIC)
      return;

    // we need the full set of disclosed row keys from the tree
    RowKeySet currentDisclosed = tree.getDisclosedRowKeys();
    
    // the computed array list of row keys for which we no longer want
    // updates.
    ArrayList<Object> subtreeKeys = new ArrayList<Object>();

    // Unlike addExpandedActiveDataKeys, every disclosed descendant of a collapsed key is
    // unregistered, without checking that the path down to it is disclosed.
    for (Object key : collapsed)
    {
      subtreeKeys.add(key);
      List list = (List)key;
      for (Object current : currentDisclosed)
      {
        List currentList = (List)current;
        
        // a child of the collapsed row
        if(isChildKey(currentList, list))
        {
          subtreeKeys.add(current);
        }
      } 
      

    }

    AdfFacesContext facesContext = AdfFacesContext.getCurrentInstance();
    facesContext.getDataUpdateManager().unregisterSubtrees(context,
                                                           clientId,
                                                           subtreeKeys);    

  }

  private static boolean _defaultGroupExists(
    String id,
    List<UIComponent> contextMenuChildren)
  {
    // Stale groups are removed after the loop, because removing them inside the for-each would
    // throw ConcurrentModificationException. An exact match returns before any removal, so stale
    // groups seen before it stay.
    Vector<UIComponent> defaultGroups = new Vector<UIComponent>();

    // check for the exact id match and also remove
    // default groups with old ids
    for (UIComponent component : contextMenuChildren)
    {
      String childId = component.getId();
      if ((null != childId) && childId.equals(id))
      {
        return true;
      }

      if ( (null != childId) &&
           (childId.indexOf(_DEFAULT_CONTEXT_MENU_GROUP_ID1) >=0 ||
             childId.indexOf(_DEFAULT_CONTEXT_MENU_GROUP_ID2) >= 0) 
         )
      {
        // default groups with old ids
        defaultGroups.add(component);
      }
    }

    // remove those default groups from contextMenuChildren
    for (UIComponent component : defaultGroups)
    {
      contextMenuChildren.remove(component);
    }

    return false;
  }
  
  /**
   * Add the menu item to the contextMenu
   * @param facesContext
   * @param parent
   * @param itemId
   * @param itemText
   * @param disabled
   * @param selectedText
   */
  private static void _addmenuItem(
    FacesContext     facesContext,
    List<UIComponent>             parent,
    String           itemId,
    String           itemText,
    boolean          disabled,
    String           selectedText)
  {
    RichCommandMenuItem menuItem =  (RichCommandMenuItem)facesContext.getApplication().createComponent("oracle.adf.RichCommandMenuItem");
    menuItem.setUnsecure(_SET_WITH_DISABLED);
    menuItem.setPartialSubmit(true);
    menuItem.setText(itemText);
                          
    if(selectedText != null)
    {
      menuItem.setSelectedText(selectedText);
        menuItem.setType("antonym");
    }
    
    menuItem.setDisabled(disabled);
    if(null != itemId)
    {
      // An item without an id is not added to the parent.
      menuItem.setId(itemId);
        ((List)parent).add(menuItem);
    }
  }

  /**
   * Returns a unique identifier
   */
  static public String createComponentSubId(String clientId, String name)
  {
    // For example, "f1:tree" and "_afrCxtPop" give "f1_tree__afrCxtPop". Every ':' is replaced
    // because a JSF component id may not contain the naming container separator.
    StringBuilder sb = new StringBuilder(clientId.length() + name.length() + 1);
    sb.append(clientId);
    sb.append('_');
    sb.append(name);
    return sb.toString().replace(':', '_');
  }
  
  /**
   * Compute the list of currently visible roots.
   */
  public static List<Object> getRootNodes(UIXTree tree)
  {
    ArrayList<Object> rootNodes = new ArrayList<Object>();

    Object focusRowKey = tree.getFocusRowKey();
    // With a focus row, that row is the only root. Otherwise the top-level rows are returned in
    // index order.
    if(null != focusRowKey)
    {
      rootNodes.add(focusRowKey);
      return rootNodes;
    }
    Object oldKey = tree.getRowKey();
    try
    {
      tree.setRowKey(null);
      tree.setRowIndex(0);
      int childCount = getCurrentContainerRowCount(ModelUtils.toTreeModel(tree.getValue()));
      for(int i = 0; i < childCount;++i)
      {
        tree.setRowIndex(i);
        rootNodes.add(tree.getRowKey());
      }
    }
    finally
    {
      tree.setRowKey(oldKey);
    }
    return rootNodes;
  }

  /**
   * Writes the client row keys of the ancestors of the current row,
   * from the root down, separated by '_', along with the aria level and
   * expanded state of the row.
   */
  public static void writeClientKeyPath(
    FacesContext context,
    UIXTree      tree)
  throws  IOException
  {
    Object rowKey = tree.getRowKey();

    TreeModel model = ModelUtils.toTreeModel(tree.getValue());
    List keys = model.getAllAncestorContainerRowKeys(rowKey);
    
    int level;
    ResponseWriter rw = context.getResponseWriter();
    if (keys != null && !keys.isEmpty())
    {
      StringBuilder builder  = new StringBuilder();
      ClientRowKeyManager rowManager = tree.getClientRowKeyManager();

      for(int i = 0; i < keys.size(); ++i)
      {
        if(i > 0)
        {
          // Ancestor tokens are joined from the top down, e.g. "t0_t3".
          builder.append(_PATH_SEPARATOR_CHAR);
        }
        builder.append(rowManager.getClientRowKey(context, tree, keys.get(i)));
      }
      rw.writeAttribute(_CLIENT_ANCESTOR_PATH, builder.toString(), null);
      // aria-level counts from 1. A top-level row has no ancestors and gets level 1; a row with
      // two ancestors gets level 3.
      level = keys.size() + 1;
    }
    else
    { 
      level = 1;
    }

    rw.writeAttribute("aria-level", level, null);

    // aria-expanded is left out for leaves and for expanded containers without children.
    int expansionState = _getExpansionState(tree);
    if (expansionState > 0)
    {
      rw.writeAttribute("aria-expanded", expansionState == 1 ? "true" : "false", null);
    }
  }


  /**
   * Create an array indicating the relative
   * iteration path taken to reach this node.
   * Ex: 1_2_3 means rowKey[3] is the 
   * child of rowKey[2] which is the
   * child of rowKey[1].
   */
  public static void writeChildCollectionIndex(
    FacesContext context,
    UIXTree      tree)
  throws  IOException
  {
    Object rowKey = tree.getRowKey();
    // If row is available compute path from root
    if(null != rowKey)
    {
      TreeModel model = ModelUtils.toTreeModel(tree.getValue());
      ResponseWriter rw = context.getResponseWriter();
      StringBuilder builder  = new StringBuilder();
      int        index;
      List        keys = model.getAllAncestorContainerRowKeys(rowKey);
      if(null != keys && !keys.isEmpty())
      {

        for(int i = 0;  i < keys.size(); ++i)
        {
          if(i > 0)
          {
            builder.append(_PATH_SEPARATOR_CHAR);
          }
          // Moves the tree through each ancestor to read its index within its own parent, then
          // returns to rowKey. For example, "0_2_1" is index 0 at the top, 2 below it, then the
          // row at index 1. Nothing is written when no row is current.
          tree.setRowKey(keys.get(i));
          index = tree.getRowIndex();
          builder.append(String.valueOf(index));
        }
      }
      if(builder.length() > 0)
      {
        builder.append(_PATH_SEPARATOR_CHAR);
      }
      tree.setRowKey(rowKey);
      index = tree.getRowIndex();
      builder.append(String.valueOf(index));
      rw.writeAttribute(_COLLECTION_INDEX_PATH, builder.toString(),null);
    }
  }

  /**
   * Returns the row count of the model's current container. A non-negative estimate is used as is.
   * A negative estimate means the count is unknown, and below -1 its magnitude is a known minimum,
   * so -40 means at least 40 rows. With a positive row limit the search is bounded by that limit;
   * otherwise an upper bound is found by doubling.
   */
  public static int getCurrentContainerRowCount( final TreeModel model)
  {
    int count = model.getEstimatedRowCount();
    if(count < 0)
    {
      // bracket the count between a lower and an upper limit
      int upperLimit = 100;
      int lowerLimit = 0;
      if(count < -1)
      {
        lowerLimit = Math.abs(count);
      }
      int maxRowLimit = model.getRowLimit();
      if(maxRowLimit > 0)
      {
        // the row limit is the upper bound
        if(lowerLimit == maxRowLimit)
        {
          // When the known minimum already equals the row limit no probing is needed.
          count = lowerLimit;
        }
        else
        {
          count = 
              computeCurrentContainerRowCount(lowerLimit, maxRowLimit, model);
        }
      }
      else
      {
        // no row limit: double the upper limit until no row is
        // available there, then search the range.
        upperLimit = Math.max(100,lowerLimit*2);
        // Doubling probe starting at max(100, 2 * lowerLimit); each available probe becomes the
        // new lower bound. With an estimate of -1 and 250 rows, 100 and 200 are available and 400
        // is not, so the binary search runs over 200..400 and gives 250. The row index is restored
        // even if a probe throws.
        int oldIndex = model.getRowIndex();
        try
        {
          model.setRowIndex(upperLimit);
          while(model.isRowAvailable())
          {
            lowerLimit = upperLimit;
            upperLimit*=2;
            model.setRowIndex(upperLimit);
          }
          count =
            computeCurrentContainerRowCount(lowerLimit, upperLimit, model);
        }
        finally
        {
          model.setRowIndex(oldIndex);
        }
      }
    }
    return count;
  }

  /**
   * Binary search for the row count of the current container between lowerLimit (an index assumed
   * available) and upperLimit (an index assumed past the last row). The range is half-open: start
   * moves past each available index and end drops to each missing one, so the loop ends with start
   * on the first missing index, which is the count. For 37 rows and the range 0..100 the probes
   * are 50 (missing), 25, 38 (missing), 32, 35, 37 (missing), 36, and the result is 37. The
   * model's row index is restored afterwards.
   */
  public static int computeCurrentContainerRowCount(
    int lowerLimit,
    int  upperLimit,
    final TreeModel model)
  {
    int count;
    int oldIndex = model.getRowIndex();
    try
    {
      // Use a binary search.  The highest valid row index (plus one) is the row
      // count.
      int start = lowerLimit;
      // end is a long so that start + end cannot overflow int when the limits are near
      // Integer.MAX_VALUE.
      long end = upperLimit;

      while (start < end)
      {
        long current = (start + end) / 2;

        assert(current < end);

        int index = (int) current;
          
        model.setRowIndex(index);
          
        if (model.isRowAvailable())
        {
          start = index + 1;
        }
        else
        {
          end = current;
        }
      }
      assert(start >= 0);
      count = start;
    }
    finally
    {
      model.setRowIndex(oldIndex);
    }
    return count;
  }
  
  /**
   * Render the selector icon.
   * @param context
   * @param arc
   * @param tree
   * @param renderer
   * @throws IOException
   */
  private static void _renderSelectorIcon(
    FacesContext          context, 
    RenderingContext      arc, 
    UIXTree               tree,
    RichRenderer          renderer)
  throws IOException
  {
    Object       currentKey = tree.getRowKey();
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", null);
    rw.writeAttribute(SELECTOR_IMAGE_ATTR, Integer.valueOf(1), null);
    // The row key is cleared to read the tree's own client id rather than the stamped row's, then
    // put back.
    tree.setRowKey(null);
    String clientId = tree.getClientId(context);
    tree.setRowKey(currentKey);
    String selectorId = renderer.createSubId(clientId, _SELECTOR_ICON_ID);
    rw.writeAttribute("id", selectorId, null);
    
    RichRenderer.renderStyleClass(context, arc, "af|treeTable::icon-container");
    String iconName = (tree instanceof UIXTreeTable)?
                          "af|treeTable::selector-icon":
                          "af|tree::selector-icon";
    String []iconStyles = (tree instanceof UIXTreeTable) ?
                          _TREE_TABLE_SELECTOR_ICON_STYLE:
                          _TREE_SELECTOR_ICON_STYLE;
    String toolTip = arc.getTranslatedString("af_tree.TIP_HIERARCHICAL_SELECTOR");
    RichRenderer.renderClickableIcon(context, arc, tree, true, null, iconStyles, null, toolTip, iconName);

    rw.endElement("span");
  
  }
  
  /**
   * Determine if the selector icon should be drawn for the current row.
   * @param tree
   * @param focusRowKey
   * @return
   */
  private static boolean _doRenderSelectorIcon(UIXTree tree, Object focusRowKey) 
  {
    // Render the selector only if the current row is the focus row,
    // there is a pathStamp, and the tree is multi rooted or the focus
    // row is not the root node.
    if(null == focusRowKey)
    {
      return false;
    }
    
    Object pathStamp = tree.getFacet("pathStamp");
    // if there is no pathStamp then the selector facility is not enabled
    if(null == pathStamp)
    {
      return false;
    }

    Object currentKey = tree.getRowKey();


    // True only on the focus row itself, and not when that row is the only root of the tree.
    if(focusRowKey.equals(currentKey))
    {
      boolean isMultiRoot = _isMultiRootedTree(tree);
      boolean isRootNode = focusRowKeyIsRootNode(tree, focusRowKey);
      if(!isMultiRoot && isRootNode)
      {

        return false;
      }

      return true;
    }

    return false;
      
  }

  private static boolean _isSelectorIconVisible(UIXTree tree, Object  focusRowKey)
  {
    if (null == focusRowKey)
    {
      return false;
    }

    boolean isVisible = false;
    Object oldKey = tree.getRowKey();
    try
    {
      tree.setRowKey(focusRowKey);
      isVisible = _doRenderSelectorIcon(tree, focusRowKey);
    }
    finally
    {
      tree.setRowKey(oldKey);
    }

    return isVisible;
  }

  /**
   * Get the expansionState of the current tree row.
   * 0: leaf node
   * 1: expanded node
   * 2: collapsed node
   */
  private static int _getExpansionState(UIXTree tree)
  {
    // The caller must have made the row current; the disclosed check uses the current row.
    int expansionState = 0; // leaf by default
    RowKeySet treeState = tree.getDisclosedRowKeys();

    if(tree.isContainer())
    {
      if(treeState.isContained())
      {
        TreeModel treeModel = ModelUtils.toTreeModel(tree.getValue());
        // an expanded container without children is treated as a leaf
        boolean isChildPropertyModel = (treeModel instanceof ChildPropertyTreeModel);
        // ChildPropertyTreeModel containers are entered through the tree and other models
        // directly. The exit below must use the same path as the entry.
        if (isChildPropertyModel)
        {
          tree.enterContainer();
        }
        else
        {
          treeModel.enterContainer();
        }

        // An expanded container with no children keeps state 0, the same as a leaf.
        int childCount = getCurrentContainerRowCount(treeModel);

        if (childCount > 0)
        {
          expansionState = 1; // expanded
        }

        if (isChildPropertyModel)
        {
          tree.exitContainer();
        }
        else
        {
          treeModel.exitContainer();
        }
      }
      else
      {
        expansionState = 2; // collapsed
      }
    }

    return expansionState;
  }

  /**
   * Render the disclosure icon.
   * @param tree
   * @param rc
   * @param context
   * @param renderer
   * @throws IOException
   */
  private static void _renderDisclosureIcon(
    UIXTree               tree,
    RenderingContext      rc,
    FacesContext          context,
    RichRenderer          renderer)
  throws IOException
  {
    // Emailable pages get no disclosure icon.
    if (RichRenderUtils.isEmailablePage(rc))
    {
      return;
    }

    String []iconStyle; 
    String iconName,
           toolTip = null ;
    boolean isLeaf = true;
    int expansionState=0;
    
    iconName = (tree instanceof UIXTreeTable) ?
                      "af|treeTable::leaf-icon":
                      "af|tree::leaf-icon";
    iconStyle = (tree instanceof UIXTreeTable) ? _TREE_TABLE_LEAF_ICON_STYLE:
                                                _TREE_LEAF_ICON_STYLE;
    int depth = tree.getDepth();
    RowKeySet treeState = tree.getDisclosedRowKeys();

    if(tree.isContainer())
    {
      if(treeState.isContained())
      {
        TreeModel treeModel = ModelUtils.toTreeModel(tree.getValue());
        // an expanded container without children is rendered as a leaf
        boolean isChildPropertyModel = (treeModel instanceof ChildPropertyTreeModel);
        if (isChildPropertyModel)
        {
          tree.enterContainer();
        }
        else
        {
          treeModel.enterContainer();
        }

        int childCount = getCurrentContainerRowCount(treeModel);
        if(childCount > 0)
        {

          iconName = (tree instanceof UIXTreeTable)?
                                "af|treeTable::expanded-icon":
                                "af|tree::expanded-icon";
          
          iconStyle = (tree instanceof UIXTreeTable)? _TREE_TABLE_EXPANDED_ICON_STYLE:
                                                      _TREE_EXPANDED_ICON_STYLE;
          toolTip =
            rc.getTranslatedString("af_tree.TIP_EXPANDED_NODE");
          isLeaf = false;
          expansionState = 1; // expanded
        }
        
        if (isChildPropertyModel)
        {
          tree.exitContainer();
        }
        else
        {
          treeModel.exitContainer();
        }
      }
      else
      {
        iconName = (tree instanceof UIXTreeTable)?
                              "af|treeTable::collapsed-icon":
                              "af|tree::collapsed-icon";
        iconStyle = (tree instanceof UIXTreeTable)? _TREE_TABLE_COLLAPSED_ICON_STYLE:
                                                    _TREE_COLLAPSED_ICON_STYLE;


        toolTip =
          rc.getTranslatedString("af_tree.TIP_COLLAPSED_NODE");
        isLeaf = false;
        expansionState = 2; // collapsed
      }
    }

    // begin rendering span for disclosure
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", null);
    // The value follows _getExpansionState: 0 is leaf, 1 is expanded, 2 is collapsed.
    rw.writeAttribute(NODE_IMAGE_ATTR, Integer.valueOf(expansionState), null);
    rw.writeAttribute(NODE_DEPTH_ATTR, Integer.valueOf(depth), null);
    RichRenderer.renderStyleClass(context, rc, "af|treeTable::icon-container");
    
    String iconCompId = _DISCLOSURE_ICON_ID;
    String clientId = tree.getContainerClientId(context);
    String iconId = renderer.createSubId(clientId, iconCompId);
    // Leaves and expanded containers without children get a plain icon with no id. Only nodes that
    // can toggle are clickable.
    if (isLeaf)
    {
      // render a non-clickable disclosure icon so just render the icon
      rw.startElement("span", null);
      RichRenderer.renderStyleClasses(context, rc, iconStyle);
      OutputUtils.renderIcon(context, rc, rc.getIcon(iconName), toolTip, null);
      rw.endElement("span");
    }
    else
    {
      RichRenderer.renderClickableIcon(context, rc, tree, false, null, iconStyle, iconId, toolTip, iconName);
    }
    
    // end span for disclosure
    rw.endElement("span");
  }

  /**
   *  Determine if there is more than one node at the root of the tree.
   * @param tree
   * @return
   */
  static private boolean _isMultiRootedTree(UIXTree tree)
  {
     boolean isMultiRoot = false;
     Object rowKey   = tree.getRowKey();
     try
     {
       // A null row key positions the model on the top-level container, so more than one top-level
       // row means multi-rooted.
       tree.setRowKey(null);
       int rc = getCurrentContainerRowCount(ModelUtils.toTreeModel(tree.getValue()));
       isMultiRoot = rc > 1;
     }
     finally
     {
       tree.setRowKey(rowKey);
     }
     return isMultiRoot;
  }

  /**
   * Find the focus rowkey depth.
   * @param tree
   * @return
   */
  static private int _getFocusRowKeyDepth(UIXTree tree)
  {
    // Without a focus row the depth is 0.
    int depth = 0;
    Object focusRowKey = tree.getFocusRowKey();
    if(null != focusRowKey)
    {
      Object oldRowKey = tree.getRowKey();
      tree.setRowKey(focusRowKey);
      depth = tree.getDepth();
      tree.setRowKey(oldRowKey);
    }
    return depth;
  }
  
  // Get the skin int property value; if it is null use defaultValue
  static private int _getSkinPropertyIntValue(
   RenderingContext arc,
   String           keyValue,
   int              defaultValue)
  {
    Object indentSkinPropValue = arc.getSkin().getProperty(keyValue);

    int retValue;

    // A numeric property is truncated to int. Any other value must parse as an integer or
    // NumberFormatException is thrown. An absent property gives defaultValue.
    if ( indentSkinPropValue != null)
    {
      if (indentSkinPropValue instanceof Number)
        retValue = ((Number)  indentSkinPropValue ).intValue();
      else
        retValue = Integer.parseInt(indentSkinPropValue.toString());
    }
    else
    {
      retValue = defaultValue;
    }

    return retValue;

  }


  // private constructor - don't use
  private TreeRendererUtils()
  {
  }

  /**
   * Process the ContextMenu and BodyContextMenu facets if any.  
   * It searches for the first descendant popup and stores its id.
   */
  public static void storeContextMenuFacetIds(
    FacesContext        context,
    UIComponent         component,
    TableRenderingContext  tContext)
  {
    //Try to get a ContextMenu
    UIComponent contextMenu      = RichRenderUtils.getSingleFacet(component, "contextMenu", null, true);
    // Try to get a BodyContextMenu
    UIComponent bodyContextMenu = RichRenderUtils.getSingleFacet(component, "bodyContextMenu", null, true);
    ContextMenuExtractorState cmes = null;
    ContextMenuExtractor cme = null;

    if ((contextMenu != null) || (bodyContextMenu != null))
    {      
      // create component processor to look for the context menu
      cme = new ContextMenuExtractor();
      cmes = new ContextMenuExtractorState();
    }

    if (contextMenu != null)
    {
      _extractAndStoreContextMenuId(context, contextMenu, cme, cmes, false, tContext);
    }
    if (bodyContextMenu != null)
    {
      _extractAndStoreContextMenuId(context, bodyContextMenu, cme, cmes, true, tContext);
    }
  }
  
  /**
   * Checks if rows are available to render inline data.
   *
   * @param component Tree component
   * @param displayRowKey Which row is displyed
   * @param scrollTopRowKey Which row is scroll-top displayed
   * @param displayRow Which row to display
   * @param activeRowKey Which row is the active row
   * @param rowsToFetch Number of rows
   * @param selectedRows Selected rows
   * @param disclosedRows Disclosed rows
   * @param model Tree model
   * @return true if the rows are available to render inline data
   */
  static public boolean isInlineDataAvailable(
    UIComponent component,
    Object displayRowKey,
    Object scrollTopRowKey,
    String displayRow,
    Object activeRowKey, 
    int rowsToFetch, 
    RowKeySet selectedRows, 
    RowKeySet disclosedRows,
    TreeModel model)
  {
    // Without a model, or with caching strategy NONE or unset, inline data is never reported as
    // available.
    if (model == null) return false;    
    // Get the caching strategy
    LocalRowKeyIndex.LocalCachingStrategy cacheStrategy =
      (LocalRowKeyIndex.
        LocalCachingStrategy)model.getCachingStrategy();

    // Inline is currently not supported if caching strategy is 'none' 
    if (cacheStrategy == null || 
        cacheStrategy.equals(LocalRowKeyIndex.LocalCachingStrategy.NONE)) return false;
    
    if ( displayRowKey != null )
    {

      return model.areRowsLocallyAvailable(
        displayRowKey,     
        rowsToFetch,      
        disclosedRows );
    }
    else
    {
      // if last-row still requires fetching
      if (displayRow != null && "last".equals(displayRow))
      {
          // "last" always needs a fetch. "first", or no start key at all, checks from index 0 of
          // the top level.
          return false;
      }
      else if (displayRow != null && "first".equals(displayRow))
      {

        return _isStartRowRangeAvailable(rowsToFetch, model, disclosedRows);
      }
      else
      {
        // get the rowKey to start from
        Object initialRowKey = 
          TableRendererUtils.getRowKeyForInitialDisplay(selectedRows, 
                                                        displayRow,
                                                        displayRowKey,
                                                        scrollTopRowKey,
                                                        activeRowKey);
            
        if (initialRowKey != null)
        {
          return model.areRowsLocallyAvailable(
            initialRowKey,     
            rowsToFetch,      
            disclosedRows);
        }
        else
        {
          return _isStartRowRangeAvailable(rowsToFetch, model, disclosedRows); 
        }
      }
    }

  }

  /**
   * Checks if the show-as-top feature bit is set in the panelCollection
   * featuresOff flags.
   *
   * @param featuresOff panelCollection featuresOff
   * @return true if showastop feature is off for panelCollection/tree
   */
  public static boolean isPanelCollectionTreeShowAsTopFeatureOff(
      int   featuresOff)
  {
    // True when bit 1 is set: 5 gives true, 4 gives false.
    return !((featuresOff & PANELCOLLECTION_SHOWASTOP_FEATURE_OFF) == 0);
  }

  /**
   * Determines whether or not the row is visible in the current tree view.
   * In order for a row to be considered visible:
   *  1.) There must be valid row data for the rowKey
   *  2.) All of the row's ancestors must be expanded
   *  3.) The row index must be within the range of rows being currently displayed
   */
  public static boolean isRowVisible(
    UIComponent component,
    RowKeyIndex collectionObject,
    Object rowKey,
    int first,
    int rows)
  {
    // [1] There must be valid row data for the rowKey
    // [2] All of the row's ancestors must be expanded
    UIXTree tree = (UIXTree)component;
    Object parent = tree.getContainerRowKey(rowKey);
    boolean available = collectionObject.isRowAvailable(rowKey) && 
      ((parent == null) || 
        isWholePathExpanded(tree, parent, tree.getDisclosedRowKeys()));
    
    boolean visible = false;
    if (available)
    {
      Object oldKey = collectionObject.getRowKey();
      try
      {
        // [3] The row index must be within the range of rows being currently displayed
        collectionObject.setRowKey(rowKey);
        int rowIndex = collectionObject.getRowIndex();
        // The range is half-open: first 10 and rows 25 cover indexes 10 to 34.
        visible = ((rowIndex >= first) && (rowIndex < (first + rows)));                      
      } 
      finally
      {
        collectionObject.setRowKey(oldKey);
      }                
    }
    
    return (available && visible);
  }
  
  /**
   * Check that the rows from the start of the root level are available in the
   * local cache.
   * @param rowsToFetch
   * @param model
   * @param disclosedRows
   * @return
   */
  static private boolean _isStartRowRangeAvailable(
    int                   rowsToFetch,
    TreeModel             model,
    RowKeySet             disclosedRows
    )
  {
    Object oldKey = model.getRowKey();
    try
    {
      model.setRowKey(null);

      return model.areRowsLocallyAvailable(0, rowsToFetch,
                                            disclosedRows );
    }
    finally
    {
      model.setRowKey(oldKey);
    }
  }
  
  /**
   * Extract the first descendant popup of a contextMenu or bodyContextMenu facet
   * and store its id in the rendering context.
   */
   private static void _extractAndStoreContextMenuId(
    FacesContext        context,
    UIComponent         contextMenu,
    ContextMenuExtractor cme,
    ContextMenuExtractorState cmes,
    boolean isBodyContextMenu, 
    TableRenderingContext tContext)
  {
    // reset the renderedItemCallbackState
    cmes.contextMenu = null;

    try
    {
      if (contextMenu instanceof UIXPopup)
      {
        cmes.contextMenu = contextMenu;
      }
      else
      {
        // process the children for the first descendant popup
        UIXComponent.processFlattenedChildren(context, cme, contextMenu.getChildren(), cmes);
      }          
    }
    catch ( IOException ioe )
    {
      ioe.printStackTrace();
    }
    
    // if a popup was found, store the relative client id ":clientId".  
    // Otherwise, log a warning.
    UIComponent popup = cmes.contextMenu;
    if (popup != null)
    {
      if (isBodyContextMenu) 
      {
        // The stored id starts with ":", which makes it an absolute search from the view root.
        tContext.setBodyContextMenuFacetId(":" + 
          popup.getClientId(context));
      }
      else
      {
        tContext.setContextMenuFacetId(":" + 
          popup.getClientId(context));
      }
    }
    else
    {
      _LOG.warning("Invalid " + 
        (isBodyContextMenu ? "bodyContextMenu" : "contextMenu") + " facet provided, there is no popup inside it");
    }
 }

  /**
   * Adds the "expand all/collapse all below" menu items to the default group
   * if expandAllEnabled and they are missing, or removes them otherwise.
   * @param facesContext
   * @param component
   * @param contextMenuChildren
   * @param expandAllEnabled
   */  
  private static void _updateExpandAllMenuItems(
    FacesContext     facesContext,
    UIComponent      component,
    List<UIComponent> contextMenuChildren,
    boolean          expandAllEnabled)
  {
    UIComponent group = null;
    String clientId = component.getClientId(facesContext);
    RenderingContext arc = RenderingContext.getCurrentInstance();

    // find the default group
    for (UIComponent child : contextMenuChildren)
    {
      String childId = child.getId();
      if ( (null != childId) &&
           (childId.indexOf(_DEFAULT_CONTEXT_MENU_GROUP_ID1) >= 0) 
         )
      {
        group = child;
        break;
      }
    }

    if (group != null)
    {
      List<UIComponent> groupChildren = group.getChildren();

      if (expandAllEnabled)
      {
        boolean alreadyExists = _expandAllMenuItemsExist(groupChildren);
      
        if (!alreadyExists) 
        {
          _addmenuItem(facesContext,
                      groupChildren,
                      createComponentSubId(clientId, _EXPAND_ALL_BELOW_ID),
                      arc.getTranslatedString(_EXPAND_ALL_BELOW_TEXT_KEY), 
                      false,
                      null);
          _addmenuItem(facesContext,
                      groupChildren,
                      createComponentSubId(clientId, _COLLAPSE_ALL_BELOW_ID),
                      arc.getTranslatedString(_COLLAPSE_ALL_BELOW_TEXT_KEY), 
                      false,
                      null);
        }
      }
      else
      {
        // Iterates backwards so that removing an item does not shift the items still to visit.
        // Matching is by substring, so the items are removed whatever client id they were built
        // with.
        int i = groupChildren.size() - 1;
        while (i >= 0)
        {
          UIComponent child = groupChildren.get(i);
          String childId = child.getId();
          if ( (null != childId) &&
             (childId.indexOf(_EXPAND_ALL_BELOW_ID) >= 0 || 
              childId.indexOf(_COLLAPSE_ALL_BELOW_ID) >= 0) 
           )
          {
            groupChildren.remove(child);
          }
          i--;
        }
      }
    }
  }

  /**
   * Detects if the expand all, collapse all menu items are already there.
   * @param children
   * @return
   */
  private static boolean _expandAllMenuItemsExist(List<UIComponent> children)
  {
    boolean exists = false;

    for (UIComponent component : children)
    {
      String childId = component.getId();
      if ( (null != childId) &&
           (childId.indexOf(_EXPAND_ALL_BELOW_ID) >= 0 || 
            childId.indexOf(_COLLAPSE_ALL_BELOW_ID) >= 0) 
         )
      {
        exists = true;
        break;
      }
    }
    
    return exists;
  }
  
  /**
   * Looks for a contextMenu facet; returns it if it is a popup, otherwise
   * its first descendant popup.
   */
  private static UIComponent _getContextMenuFacet(FacesContext context, UIComponent component)
  {
    UIComponent contextMenu      = RichRenderUtils.getSingleFacet(component, "contextMenu", null, true);
  
    if (contextMenu instanceof UIXPopup)
    {
      return contextMenu;
    }
    if (contextMenu != null)
    {
      ContextMenuExtractor cme = new ContextMenuExtractor();
      ContextMenuExtractorState cmes = new ContextMenuExtractorState();
  
      try
      {
        UIXComponent.processFlattenedChildren(context, cme, contextMenu.getChildren(), cmes);
      }
      catch ( IOException ioe )
      {
        ioe.printStackTrace();
      }
  
      return cmes.contextMenu;
    }
    
    return null;
  }

  /**
   * Only the first popup in flattened traversal order is kept; later popups are ignored.
   */
  private static class ContextMenuExtractor implements ComponentProcessor<ContextMenuExtractorState>
  {
    public void processComponent(
      FacesContext context,
      ComponentProcessingContext cpContext,
      UIComponent currChild, 
      ContextMenuExtractorState renderedItemCallbackState) 
      throws IOException
    {
      // keep the first popup found
      if (renderedItemCallbackState.contextMenu == null &&
          currChild instanceof UIXPopup)
      {
        renderedItemCallbackState.contextMenu = currChild;
      }
    }
  }
  
  private static class ContextMenuExtractorState
  {
    protected UIComponent contextMenu;
  }

  // the default first visible node
  private static final int _DEFAULT_FIRST_VISIBLE = 0;

  // default number of visible nodes
  private static final int _DEFAULT_VISIBLE_ROWS  = 0;

  /**
   * First visible row index value key.
   */
  public static final PropertyKey FIRST_VISIBLE_KEY =
    PropertyKey.createPropertyKey("_afrFstVbl");

  /**
   * Visible rows property value key.
   */
  public static final PropertyKey VISIBLE_ROWS_KEY =
    PropertyKey.createPropertyKey("_afrVblRws");
  
  /**
   * Collection objects local disclosure state.
   */
  public static final PropertyKey LOCAL_DISCLOSURE_STATE_KEY = 
    PropertyKey.createPropertyKey("_afrLocalDiscState");

  /**
   * Read-only property key.
   */
  static public final PropertyKey READ_ONLY_KEY = 
    PropertyKey.createPropertyKey("_afrReadOnly"); 

  /**
   * Key to store the highlighted rowKey
   */

  static public final String HIGHLIGHTED_ROW_KEY = "_highlightedRowKey";

  static public final String DISCLOSURE_LISTENER_KEY = 
      "_afrDiscListener";
  
  // Constant to store features that are turned off
  static public final String PANELCOLLECTION_FEATURES_OFF = "_afrPCFO";
  
  public static final String NO_QUERY_ON_EXPAND_FILTER = "_noQueryOnExpandFilter";

  // panelCollection featuresOff bit for the 'Show As Top' menu item
  public static final int  PANELCOLLECTION_SHOWASTOP_FEATURE_OFF = (1);

  private static final String _DISCLOSURE_ICON_ID = "di";

  private static final String _SELECTOR_POPUP_ID = "_afrSelPop";

  private static final String _SELECTOR_POPUP_FACET = "_afrSelPopFacet";

  private static final String _DEFAULT_CONTEXT_MENU_POPUP_ID = "_afrCxtPop";
  private static final String _DEFAULT_CONTEXT_MENU_ID = "_afrCxtMn";
  private static final String _DEFAULT_CONTEXT_MENU_GROUP_ID1 = "_afrCxtGp1";
  private static final String _DEFAULT_CONTEXT_MENU_GROUP_ID2 = "_afrCxtGp2";

  private static final String _HSELECTOR_ROW_KEY = "_afrSelRow";
  private static final String _SELECTOR_ICON_ID  = "_afrSelId";

  // Markers used by the selector popup for the root and the parent of the focus node
  private static final String _TREE_ROOT_MARKER = "_afrTreeRoot";

  private static final String _TREE_UP_MARKER = "_afrTreeUp";


  private static final String _EXPAND_ID = "_afrXpdItm";
  private static final String _EXPAND_ALL_BELOW_ID   = "_afrXpdBlw";
  private static final String _COLLAPSE_ALL_BELOW_ID = "_afrCpsBlw";
  private static final String _SHOW_AS_TOP_ID = "_afrShwTop";

  private static final String _SHOW_AS_TOP_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_SHOW_AS_TOP";

  private static final String _EXPAND_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_EXPAND";

  private static final String _EXPAND_ALL_BELOW_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_EXPAND_ALL_BELOW";

  private static final String _COLLAPSE_TEXT_KEY =
      "af_panelCollection.LABEL_MENUITEM_COLLAPSE";

  private static final String _COLLAPSE_ALL_BELOW_TEXT_KEY =
        "af_panelCollection.LABEL_MENUITEM_COLLAPSE_ALL_BELOW";
  
  /**
   * Bits of the "_afrTrFgs" client property built in addClientPropertyFlags.
   */
  private static final int _HAS_PATH_STAMP_BIT = 1;
  private static final int _IS_MULTI_ROOT_BIT = 2;
  private static final int _IS_SELECTOR_ICON_VISIBLE = 4;

  private static final String[] _TREE_TABLE_SELECTOR_ICON_STYLE =
  {"af|treeTable::selector-icon-style"};

  private static final String[] _TREE_TABLE_LEAF_ICON_STYLE =  
  { "af|treeTable::leaf-icon-style" };

  private static final String[] _TREE_TABLE_EXPANDED_ICON_STYLE =  
  { "af|treeTable::expanded-icon-style" };

  private static final String[] _TREE_TABLE_COLLAPSED_ICON_STYLE =  
  { "af|treeTable::collapsed-icon-style" };



  private static final String[] _TREE_SELECTOR_ICON_STYLE =
  {"af|tree::selector-icon-style"};

  private static final String[] _TREE_LEAF_ICON_STYLE =  
  { "af|tree::leaf-icon-style" };

  private static final String[] _TREE_EXPANDED_ICON_STYLE =  
  { "af|tree::expanded-icon-style" };

  private static final String[] _TREE_COLLAPSED_ICON_STYLE =  
  { "af|tree::collapsed-icon-style" };

  /**
   * Separator for both the ancestor path and the index path attributes.
   */
  private static final char _PATH_SEPARATOR_CHAR = '_'; 
  private static final String _CLIENT_ANCESTOR_PATH  = "_afrAP";
  private static final String _COLLECTION_INDEX_PATH = "_afrIP";


  private static final Set<String> _SET_WITH_DISABLED = 
      new HashSet<String>(Arrays.asList("disabled"));

  private static final ADFLogger _LOG = 
                        LoggerUtils.createADFLogger(TreeRendererUtils.class);
}
