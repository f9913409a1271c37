package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.datatransfer.DataFlavor;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DropEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.dnd.BasicDropTarget;
import oracle.adfinternal.view.faces.dnd.CollectionModelDragSourceImpl;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeyPropertyModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;

/**
 * Renders the query component and builds on demand its saved search, personalize and
 * reorder-fields dialogs as sub components identified relative to the query.
 */
public class QueryRenderer extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>, 
             LifecycleRenderer
{

  private class RichQueryDialog extends RichDialog
  {

    RichQueryDialog(
      RichQuery richQuery,
      String dialogSubId,
      boolean isPersonalize,
      boolean usesUnifiedButtons)
    {
      _queryComp = richQuery;
      _dialogSubId = dialogSubId;
      _isPersonalize = isPersonalize;
      // The initial id joins the query id and sub id, which holds until unified buttons are
      // switched on.
      setId(_queryComp.getId() + _dialogSubId);
      _usesUnifiedButtons = usesUnifiedButtons;
    }

    // at dialog render time this method converts returning a subId
    // to returning the component's clientId
    @Override
    public final String getClientId(FacesContext context)
    {
      // With unified buttons the dialog keeps its own fixed id and normal client id; otherwise its
      // id is a sub id of the query's client id.
      if (_usesUnifiedButtons)
      {
        return super.getClientId(context);
      }
      else
      {
        String clientId = _queryComp.getClientId(context);
        return createSubId(clientId, _dialogSubId);
      }
    }

    // at dialog render time this attaches the proper renderer
    @Override
    protected Renderer getRenderer(FacesContext context)
    {
      // Renderers come from the shared property keys, so those must be set up before any dialog
      // renders.
      return _isPersonalize ? _propertyKeys.personalizeSSDialogRenderer :
      _propertyKeys.savedSearchDialogRenderer;
    }

    public UIComponent getQueryComponent()
    {
      return _queryComp;
    }

    void setUsesUnifiedButtons(boolean usesUnifiedButtons)
    {
      _usesUnifiedButtons = usesUnifiedButtons;
      // Unified buttons use fixed ids, one for the personalize dialog and one for the saved search
      // dialog; switching back does not restore the sub id based id.
      if (usesUnifiedButtons)
      {
        if (_isPersonalize)
        {
          setId("dlgPSS");
        }
        else
        {
          setId("dlgSS");
        }
      }
    }

    private UIComponent _queryComp;
    private String _dialogSubId;
    private boolean _isPersonalize;
    private boolean _usesUnifiedButtons;

  }
  
  private class RichQueryPanelGroupLayout extends RichPanelGroupLayout
  {

    RichQueryPanelGroupLayout(
      UIComponent queryComp,
      String subId)
    {
      _queryComp = queryComp;
      _subId = subId;
    }

    @Override
    public final String getClientId(FacesContext context)
    {
        String clientId = _queryComp.getClientId(context);
        return createSubId(clientId, _subId);
    }
    
    private UIComponent _queryComp;
    private String _subId;

  }

  private class RichQueryPanelFormLayout extends RichPanelFormLayout
  {

    RichQueryPanelFormLayout(
      UIComponent queryComp,
      String subId)
    {
      _queryComp = queryComp;
      _subId = subId;
    }

    // at dialog render time this method converts returning a subId
    // to returning the component's clientId
    @Override
    public final String getClientId(FacesContext context)
    {
      String clientId = _queryComp.getClientId(context);
      return createSubId(clientId, _subId);
    }

    private UIComponent _queryComp;
    private String _subId;
  }

  private static class FormDimensions
  {
    FormDimensions(
      String mainLabelWidth,
      String mainFieldWidth,
      String overallWidth,
      int rows,
      int maxColumns)
    {
      _mainLabelWidth = mainLabelWidth;
      _mainFieldWidth = mainFieldWidth;
      _overallWidth = overallWidth;
      _rows = rows;
      _maxColumns = maxColumns;
    }

    String getMainLabelWidth()
    {
      return _mainLabelWidth;
    }

    String getMainFieldWidth()
    {
      return _mainFieldWidth;
    }

    String getOverallWidth()
    {
      return _overallWidth;
    }

    int getRows()
    {
      return _rows;
    }

    int getMaxColumns()
    {
      return _maxColumns;
    }

    private String _mainLabelWidth;
    private String _mainFieldWidth;
    private String _overallWidth;
    private int    _maxColumns;
    private int    _rows;
  }

  private static class ChildCallbackState
  {
    public ChildCallbackState(
      RenderingContext rc)
    {
      _rc = rc;
    }

    public RenderingContext getRenderingContext()
    {
      return _rc;
    }

    private RenderingContext _rc;
  }

  private volatile PropertyKeys _propertyKeys;

  public static class RichQueryReorderPopup extends RichPopup
  {
    // at popup render time this method converts returning a subId
    // to returning the component's clientId
    @Override
    public final String getClientId(FacesContext context)
    {
      String queryClientId = getParent().getClientId();
      return RichRenderer.createClientSubId(queryClientId, getId());
    }
  }

  public static class RichQueryReorderDialog extends RichDialog
  {
    //   at dialog render time this attaches the proper renderer
    @Override
    public Renderer getRenderer(FacesContext context)
    {
      return new ReorderDialogRenderer();
    }

    // at dialog render time this method converts returning a subId
    // to returning the component's clientId
    @Override
    public final String getClientId(FacesContext context)
    {
      Boolean usesUnifiedButtons = 
        (Boolean)getAttributes().get("DIALOG_UNIFIED_BUTTON");
      // Unboxing throws if the attribute has not been set, so the dialog must always carry it
      // before rendering.
      if (usesUnifiedButtons)
      {
        return super.getClientId(context);
      }
      else
      {
        // With its own ids the dialog's client id is built from the query two levels up, matching
        // how the popup derives its id.
        String queryClientId = getParent().getParent().getClientId();
        return RichRenderer.createClientSubId(queryClientId, getId());
      }
    }
  }

  // 
  // Dialog renderer for the reorder search fields dialog
  //   
  private static class ReorderDialogRenderer 
  extends DialogRenderer
  {
    @Override
    protected String getTitle(
      FacesBean bean)
    {
      RenderingContext rc = RenderingContext.getCurrentInstance();
      return rc.getTranslatedString("af_query.LABEL_REORDER_FIELDS_DLG");
    }

    @Override
    protected void renderButtonbar(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean
      ) throws IOException
    {
    }

    @Override
    protected void encodeContent(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean) throws IOException
    {

      RichQueryReorderDialog queryDialog = (RichQueryReorderDialog)component;

      RichPanelStretchLayout mainPanel = 
        (RichPanelStretchLayout)queryDialog.getFacet("T_RE");
      
      String clientId = getClientId(context, component, client);
      
      // The panel is built once and cached as a facet; later renders reuse it instead of
      // rebuilding the tree and buttons.
      if (mainPanel == null)
      {
        mainPanel = new RichPanelStretchLayout();
        mainPanel.setId("REMD");
        mainPanel.setStyleClass("af|query::reorder-search-fields");

        mainPanel.setCenter(_getTree(context, arc, component));
        mainPanel.setEnd(_getReorderButtons(context, arc, component));

        queryDialog.getFacets().put("T_RE", mainPanel);
      }

      // The nested marker must be removed after encoding even though only this pair brackets the
      // child; keep the calls paired around encodeChild.
      RichRenderUtils.markComponentNested(context, arc, clientId);
      encodeChild(context, mainPanel);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    private UIComponent _getReorderButtons(
      FacesContext context,
      RenderingContext arc,
      UIComponent component)
    {
      RichPanelGroupLayout buttonsPanel = new RichPanelGroupLayout();
      buttonsPanel.setLayout("vertical");
      buttonsPanel.setId("REBD");
      buttonsPanel.setStyleClass("af|query::reorder-search-buttons");

      for (Button button : _REORDER_BUTTONS)
      {
        RichButton link = new RichButton();
        link.setIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.enabledIconName)));
        link.setDisabledIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.disabledIconName)));
        link.setHoverIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.hoverIconName)));
        link.setDepressedIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.depressedIconName)));
        // Uses the first enabled style, so every button definition must supply at least one.
        link.setStyleClass(button.enabledStyles.get(0));
        link.setId(button.id);

        link.setShortDesc(arc.getTranslatedString(button.tooltip));
        
        // Buttons submit partially and deliver no action, so clicks are handled on the client
        // rather than by a server action.
        link.setPartialSubmit(true);
        link.setActionDelivery("none");
        buttonsPanel.getChildren().add(link);
      }

      return buttonsPanel;
    }

    private UIComponent _getTree(FacesContext context, 
                                 RenderingContext arc, 
                                 UIComponent component)
      throws IOException
    {
      // The dialog sits inside a popup that sits inside the query, so the query is two parents up.
      RichQuery queryComp = (RichQuery)component.getParent().getParent();
      String queryClientId =
        queryComp.getClientId(FacesContext.getCurrentInstance());
      Object treeModel = _getTreeModelFromPageFlowScope(null, queryClientId);
      // The model is built only when none is stored yet for this query's client id, so reordering
      // state survives re-rendering of the dialog.
      if (treeModel == null)
      {
        _setupTreeModelInPageFlowScope(context, arc, queryComp);
      }

      RichPanelGroupLayout treePanel = new RichPanelGroupLayout();
      treePanel.setLayout("vertical");
      treePanel.setId("RETD");
      treePanel.setStyleClass("af|query::reorder-search-tree");

      UIComponent treeComp = _getTreeComponent(context, arc, queryComp);
      treePanel.getChildren().add(treeComp);
      return treePanel;
    }

    private UIComponent _getTreeComponent(
      FacesContext context,
      RenderingContext arc,
      RichQuery query)
    {

      ELContext elContext = context.getELContext();
      ExpressionFactory expFactory =
        context.getApplication().getExpressionFactory();
      String queryClientId = query.getClientId(context);

      RichTree tree = new RichTree();
      tree.setVar("var");
      tree.setInitiallyExpanded(true);
      tree.setRowSelection("single");
      tree.setClientComponent(true);
      tree.setContentDelivery("immediate");
      tree.setAutoHeightRows(30);
      tree.setId("RETree");
      tree.setSummary(arc.getTranslatedString("af_query.REORDER_TREE_SUMMARY"));

      RichPanelGroupLayout groupLayout = new RichPanelGroupLayout();
      groupLayout.setId("REPanGrp");
      tree.getFacets().put("nodeStamp", groupLayout);

      // The EL key must match the key used when the model is saved, which is suffixed with the
      // query client id so that several queries on one page keep separate trees.
      tree.setValueExpression(RichTree.VALUE_KEY.getName(),
                              QueryUtils.getValueExpression(
                                                  FacesContext.getCurrentInstance(),
                                                  "#{pageFlowScope['_afrInternalQuerySearchFieldTreeModel" +
                                                  queryClientId + "']}",
                                                  Object.class));

      MethodExpression selectionHandler =
        expFactory.createMethodExpression(elContext,
                                          "#{_adfvInternal.handleQueryReorderSelection}",
                                          null,
                                          new Class[]
        { SelectionEvent.class });
      tree.setSelectionListener(selectionHandler);

      TreeModel model = ModelUtils.toTreeModel(tree.getValue());
      RowKeySet disclosedRowKeys = new RowKeySetTreeImpl(true);
      disclosedRowKeys.setCollectionModel(model);
      tree.setDisclosedRowKeys(disclosedRowKeys);

      DragSource dragSource =
        new CollectionModelDragSourceImpl(DnDAction.MOVE_ONLY, tree, null);

      Map<String, Object> attrs = tree.getAttributes();
      attrs.put("_dragSource", dragSource);

      ClientListenerSet clientListenerSet = new ClientListenerSet();
      // The client drag source and drop target both refer to the tree id "RETree"; the id set on
      // the tree above and the data flavors below must use the same string.
      clientListenerSet.addBehavior("new AdfInitializationBehavior('" +
        "component.setDragSource(new AdfTableDragSource" +
        "(AdfDnDContext.ACTION_MOVE," +
        "AdfDnDContext.ACTION_MOVE,\\'RETree\\'))" + "')");

      tree.setClientListeners(clientListenerSet);

      // setup output text of node
      RichOutputText out = new RichOutputText();
      out.setClientComponent(true);
      out.setId("ndStOut");
      out.setValueExpression(RichOutputText.VALUE_KEY.getName(),
                             QueryUtils.getValueExpression(
                                                 FacesContext.getCurrentInstance(),
                                                 "#{var.text}",
                                                 String.class));
      groupLayout.getChildren().add(out);

      // setup drop support
      DataFlavor<RowKeySet> dataFlavor =
        DataFlavor.getDataFlavor(RowKeySet.class, "RETree");
      // Both a row key set flavor and a collection flavor are accepted under the tree's id, so
      // drops from this tree are recognized in either form.
      Set<DataFlavor<?>> dataFlavorSet = new HashSet<DataFlavor<?>>();
      dataFlavorSet.add(dataFlavor);
      dataFlavorSet.add(DataFlavor.getDataFlavor(Collection.class, "RETree"));


      MethodExpression dropHandler =
        expFactory.createMethodExpression(elContext,
                                          "#{_adfvInternal.handleQuerySearchReorderDrop}",
                                          DnDAction.class,
                                          new Class[]
        { DropEvent.class });

      BasicDropTarget target = new BasicDropTarget(dropHandler, 
                                                   DnDAction.MOVE_ONLY, dataFlavorSet);
      
      // The drop target is attached to each node's text so rows can be dropped onto individual
      // nodes.
      out.getAttributes().put("_dropTarget", target);
      
      ClientListenerSet outClientListenerSet = new ClientListenerSet();
      
      outClientListenerSet.addBehavior("new AdfInitializationBehavior('" +
        "component.setDropTarget(new AdfBasicDropTarget(null, " +
        "AdfDnDContext.ACTION_MOVE, " +
        "AdfDataFlavor.getRowKeyDataFlavor(\\'RETree\\')))" + "')");
      
      out.setClientListeners(outClientListenerSet);
      
      return tree;
    }


    private void 
      _setupTreeModelInPageFlowScope(FacesContext context,
                                     RenderingContext arc,
                                     RichQuery queryComp)
    {

      // Emailable and attachment renderings get no reorder model, so the tree built afterwards
      // binds to an absent page flow scope entry.
      if (RichRenderUtils.isEmailablePage(arc) ||
          RichRenderUtils.isAttachmentPage(arc))
      {
        return; // no reorder personalization
      }

      // build data for group nodes
      QueryDescriptor qd = queryComp.getValue();
      ConjunctionCriterion conjCriterion = qd.getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      // Get all the group attribute descriptors and their names
      Map<String, GroupAttributeDescriptor> grpAttrDescMap = 
        _getGroupAttributeDescriptorsMap(queryComp.getModel().getCriteriaGroups());

      List<Criterion> flatCriterionList = new LinkedList<Criterion>();
      Map<Integer, Object> integerToKeyMap = new HashMap<Integer, Object>();

      // get a map of groupNames and groupCriteriaLists
      // flatCriterionList will have all the default mode search fields
      // integerToKeyMap will be an integer to criterion key map for easy lookup
      Map<String, List<Criterion>> groupCriteriaMap = 
        _getGroupCriteriaMap(conjCriterion, criterionList, flatCriterionList, 
                             grpAttrDescMap, integerToKeyMap);


      List<Node> mainList = new ArrayList<Node>();
      int seedCount = 0;

      //default mode main entity    
      // decorate non grouped criterion in 1 main node
      if (!flatCriterionList.isEmpty())
      {
        String defaultFlatCriteriaLabel = 
          arc.getTranslatedString("af_query.QUERY_REORDER_DEFAULT_KEY");
        mainList.add(_getSingleNode("af_query.QUERY_REORDER_DEFAULT_KEY", 
                                    defaultFlatCriteriaLabel, conjCriterion, 
                                    flatCriterionList, seedCount));
        // Advancing by the list size keeps leaf row keys from the next group from colliding with
        // these, e.g. 4 default fields give 0..3 and the next group starts at 4.
        seedCount += flatCriterionList.size();
      }

      Set<String> keys = groupCriteriaMap.keySet();
      //each distinct grp crit is mapped to 1 main node           
      if (!keys.isEmpty())
      {
        for (String key : keys)
        {
          List<Criterion> groupCriterionList = groupCriteriaMap.get(key);
          // Empty groups produce no root node, so the tree shows only groups that hold at least
          // one field.
          if (!groupCriterionList.isEmpty())
          {
            // Assumes every group key returned by the criteria map has a matching descriptor; a
            // missing one would throw here.
            mainList.add(_getSingleNode(grpAttrDescMap.get(key).getName(), 
                                        grpAttrDescMap.get(key).getLabel(), 
                                        conjCriterion, groupCriterionList, seedCount));
            // Same seed advance as for the default group, so every leaf across all groups gets a
            // distinct count.
            seedCount += groupCriterionList.size();
          }
        }
      }

      QueryReorderTreeModel treeModel = 
        new QueryReorderTreeModel((Serializable)mainList, "children", "rowKey");

      String queryClientId = queryComp.getClientId(context);
      _saveTreeModelInPageFlowScope(treeModel, queryClientId);
    }

    private Node _getSingleNode(
      String groupName,
      String groupLabel,
      ConjunctionCriterion conjCriterion,
      List<Criterion> criterionList,
      int seedCount)
    {

      Node mainNode = new Node(groupLabel, "root", groupName);
      List<Node> nodeChildren = mainNode.getChildren();

      for (Criterion criterion : criterionList)
      {
        // Only attribute criteria become leaves; other criterion types are skipped but still count
        // toward the caller's seed advance, which can leave gaps in the numbering.
        if (criterion instanceof AttributeCriterion)
        {
          String criteronLabel = 
            ((AttributeCriterion)criterion).getAttribute().getLabel();
          // The post-increment is local to this call; the caller must advance its own seed by the
          // list size to keep counts unique in the next group.
          Node childNode = new Node(criteronLabel, "leaf", groupName, 
                                    seedCount++);
          Object key = conjCriterion.getKey(criterion);
          childNode.setCriterionKey(key);
          nodeChildren.add(childNode);
        }
      }
      return mainNode;
    }
  }

  private static class Button
  {

    public Button(
      String id,
      String label,
      String tooltip,
      List<String> enabledGradientStyles,
      List<String> enabledStyles,
      String enabledIconName,
      String disabledIconName,
      String hoverIconName,
      String depressedIconName)
    {
      this.id = id;
      this.label = label;
      this.tooltip = tooltip;

      this.enabledGradientStyles = enabledGradientStyles;
      this.enabledStyles = enabledStyles;

      this.enabledIconName = enabledIconName;
      this.disabledIconName = disabledIconName;
      this.hoverIconName = hoverIconName;
      this.depressedIconName = depressedIconName;
    }


    public final String id;
    public final String label;
    public final String tooltip;

    public final List<String> enabledStyles;
    public final List<String> enabledGradientStyles;

    public final String enabledIconName;
    public final String disabledIconName;
    public final String hoverIconName;
    public final String depressedIconName;

  }


  /**
   * A tree row in the reorder dialog: roots stand for a group of search fields, leaves for one
   * attribute criterion with its key.
   */
  public static final class Node implements Serializable
  {

    Node(
      String text,
      String nodeType,
      String nodeGroup)
    {
      this._text = text;
      _nodeType = nodeType;
      _nodeGroup = nodeGroup;
    }

    Node(
      String text,
      String nodeType,
      String nodeGroup,
      int count)
    {
      this._text = text;
      _nodeType = nodeType;
      _nodeGroup = nodeGroup;
      _count = count;
    }

    public void setGroupChanged(
      boolean groupChanged)
    {
      this._groupChanged = groupChanged;
    }

    public boolean hasGroupChanged()
    {
      return _groupChanged;
    }

    public void setCriterionKey(
      Object _criterionKey)
    {
      this._criterionKey = _criterionKey;
    }

    public Object getCriterionKey()
    {
      return _criterionKey;

    }

    public LinkedList<Node> getChildren()
    {
      return _children;
    }

    public String getText()
    {
      return _text;
    }

    public String getNodeType()
    {
      return _nodeType;
    }

    public String getNodeGroup()
    {
      return _nodeGroup;
    }

    public void setNodeGroup(
      String nodeGroup)
    {
      _nodeGroup = nodeGroup;
    }

    public String getRowKey()
    {
      // A count of -1 marks a node built without a count (a group root), whose key falls back to
      // the group name, for example "root_" plus the group name; a leaf with count 3 gives
      // "leaf_3".
      if (_count > -1)
        return _nodeType + "_" + _count;
      else
        return _nodeType + "_" + _nodeGroup;

    }

    public boolean isOrderChanged()
    {
      return _orderChanged;
    }

    public void setOrderChanged(
      boolean orderChanged)
    {
      this._orderChanged = orderChanged;
    }

    private String _text;
    private LinkedList<Node> _children = new LinkedList<Node>();
    private String _nodeType;
    private String _nodeGroup;
    private boolean _orderChanged;
    private Object _criterionKey;
    private boolean _groupChanged;

    /**
     * Stays -1 for root nodes; leaf nodes receive a running count from the builder, which keeps
     * their row keys unique across all groups.
     */
    private int _count = -1;
  }


  /**
   * A child property tree model that can be kept in page flow scope between requests, since all
   * its parts serialize.
   */
  public static class QueryReorderTreeModel extends ChildPropertyTreeModel 
  implements Serializable  
  {
    public QueryReorderTreeModel (Serializable model, String childProperty, String rowKeyProperty)
    {
       super (new SerializableRowKeyPropertyModel (model, rowKeyProperty), childProperty);
       _rowKeyProperty = rowKeyProperty;
    }

    @Override 
    protected CollectionModel createChildModel (
         Object childData)
    {
        // Each child collection is wrapped in the serializable model as well, so the whole tree
        // can be stored in page flow scope; this cast fails if a node's children are not
        // Serializable.
        CollectionModel model = new SerializableRowKeyPropertyModel ((Serializable)childData, _rowKeyProperty);
        // Starts the child model with no current row, so callers must position it before reading
        // row data.
        model.setRowIndex(-1);
        return model;
    }

    private void writeObject (
          ObjectOutputStream out)
     throws IOException
    {
        // The superclass state is not serialized by defaultWriteObject, so the wrapped data, child
        // property and row key property are written explicitly; readObject must read them back in
        // exactly this order.
        out.defaultWriteObject ();
        out.writeObject (getWrappedData ());
        out.writeObject (getChildProperty ());
        out.writeObject (getRowKeyProperty ());
    }

    private void 
      readObject (ObjectInputStream in)
      throws IOException , 
             ClassNotFoundException
    {
        // Reads the three values in the same order writeObject wrote them; changing either method
        // alone breaks deserialization of models already held in page flow scope.
        in.defaultReadObject ();
        setWrappedData ((Serializable)in.readObject ());
        setChildProperty ((String)in.readObject ());
        setRowKeyProperty ((String)in.readObject ());
    }


    public void setRowKeyProperty(
      String rowKeyProperty)
    {
      this._rowKeyProperty = rowKeyProperty;
    }

    public String getRowKeyProperty()
    {
      return _rowKeyProperty;
    }

    private String _rowKeyProperty;
    private static final long serialVersionUID = 5520294289238333330L;
 
  }


// a serializable derivative of RowKeyPropertyModel
private static class SerializableRowKeyPropertyModel 
       extends RowKeyPropertyModel implements Serializable
{
  private static final long serialVersionUID = 0L;


  SerializableRowKeyPropertyModel (Serializable model, String rowKeyProperty)
  {
    super (model, rowKeyProperty);
  }

  private void writeObject (
        ObjectOutputStream out)
   throws IOException
  {
      // The wrapped data and row key property are written after the default fields; readObject
      // below depends on this order.
      out.defaultWriteObject ();
      out.writeObject (getWrappedData ());
      out.writeObject (getRowKeyProperty ());
  }

  private void 
    readObject (ObjectInputStream in)
    throws IOException , 
           ClassNotFoundException
  {
      in.defaultReadObject ();
      setWrappedData ((Serializable)in.readObject ());
      setRowKeyProperty ((String)in.readObject ());
  }
}      
 

}
