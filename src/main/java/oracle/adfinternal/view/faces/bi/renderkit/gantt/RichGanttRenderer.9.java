package oracle.adfinternal.view.faces.bi.renderkit.gantt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXValue;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.util.nls.StringUtils;

/**
 * Base renderer that builds the two tree tables of a gantt: the data table "dtt" holds the user's
 * columns, and the chart table "ctt" holds a single taskbar column. Both tables are bound to the
 * same value expression and var.
 */
abstract class RichGanttRenderer extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer
{
  /**
   * Settings shared by both tables. A fetch size of zero or less leaves the tree table's own fetch
   * size in place. A null row selection means "multiple".
   */
  protected void setBasicDataTreeTableAttributes(RichTreeTable treeTable, UIGantt gantt,
    boolean _isPaging)
  {
    treeTable.setContentDelivery(gantt.getContentDelivery());
    int fetchSize = gantt.getFetchSize();
    if (fetchSize > 0)
      treeTable.setFetchSize(fetchSize);

    treeTable.setRowBandingInterval(gantt.getRowBandingInterval());
    treeTable.setColumnStretching(gantt.getTableColumnStretching());

    String rowSelection = gantt.getRowSelection();

    if (rowSelection != null)
      treeTable.setRowSelection(rowSelection);
    else {
      treeTable.setRowSelection("multiple");
    }
    // Paging switches to page scrolling with auto-height rows turned off.
    if (_isPaging) {
      treeTable.setScrollPolicy("page");
      treeTable.setAutoHeightRows(0);
      treeTable.setStyleClass("AFStretchWidth");
    }
    else {
      treeTable.setScrollPolicy("scroll");
    }

    treeTable.setSummary(gantt.getSummary());
  }

  protected void getDataTreeTable(RichTreeTable treeTable, UIGantt gantt, String popupId, boolean _isPaging) {
    setBasicDataTreeTableAttributes(treeTable, gantt, _isPaging);

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // The default is applied only when the gantt itself has no "clearTokenCacheOnPPR" attribute.
    // If the gantt has one, the tree table's attribute is left untouched.
    if (gantt.getAttributes().get("clearTokenCacheOnPPR") == null)
    {
      treeTable.getAttributes().put("clearTokenCacheOnPPR", Boolean.FALSE);
    }
    if (!isHideBorder(_arc))
      treeTable.setStyleClass(getDataTreeTableStyleClass());
    else {
      treeTable.setStyleClass(getDataTreeTableStyleClass() + " AFHideBorder");
    }
    treeTable.setEditingMode("clickToEdit");

    treeTable.setId("dtt");

    treeTable.setContextMenuId(popupId);

    ValueExpression _expression = gantt.getValueExpression("value");
    // The value expression is copied only when it exists and its expression string is non-empty.
    // Otherwise the tree table keeps whatever value it already has.
    if ((null != _expression) && (!"".equals(_expression.getExpressionString())))
    {
      treeTable.setValueExpression("value", _expression);
    }
    treeTable.setVar(gantt.getVar());

    treeTable.setDisableColumnReordering(false);

    treeTable.setColumnSelection("single");

    treeTable.setEmptyText(_arc.getTranslatedString("af_dvt_gantt.NODATA"));

    // A null stretching value from the gantt falls back to "last", overriding the value set in
    // setBasicDataTreeTableAttributes.
    String tableColumnStretching = gantt.getTableColumnStretching();

    if (tableColumnStretching != null)
      treeTable.setColumnStretching(tableColumnStretching);
    else {
      treeTable.setColumnStretching("last");
    }
    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false);

    _nodeStamp.setStyleClass("af_dvt-gantt-data-cell");
    _nodeStamp.setTransient(true);
    treeTable.getFacets().put("nodeStamp", _nodeStamp);

    List _list = gantt.getChildren();
    ArrayList<RichColumn> _columns = new ArrayList(_list.size());

    // The row sizer goes into a transient wrapper together with only the first child of the node
    // stamp. That child is read before clear(), so it survives in the wrapper; any further
    // node-stamp children are dropped. The "_nodeStampFixed" flag is set on the gantt only when
    // this wrapping happens.
    Taskbars _rowSizer = getRowSizerComponent(gantt);
    if (_rowSizer != null)
    {
      RichPanelGroupLayout _wrapper = new RichPanelGroupLayout();
      _wrapper.getChildren().add(_rowSizer);
      _wrapper.setTransient(true);

      if (_nodeStamp.getChildCount() > 0)
      {
        UIComponent _nodeStampChild = (UIComponent)_nodeStamp.getChildren().get(0);
        _nodeStampChild.setTransient(true);
        _wrapper.getChildren().add(_nodeStampChild);
      }
      _nodeStamp.getChildren().clear();
      _nodeStamp.getChildren().add(_wrapper);
      gantt.getAttributes().put("_nodeStampFixed", "true");
    }

    String _clientId = gantt.getClientId(FacesContext.getCurrentInstance());

    // Only RichColumn children are taken; any other child of the gantt stays where it is.
    // setClientListeners replaces whatever client listener set the column already had.
    for (int i = 0; i < _list.size(); i++) {
      Object _obj = _list.get(i);
      if ((_obj instanceof RichColumn)) {
        RichColumn _col = (RichColumn)_obj;
        _col.setStyleClass("af_dvt-gantt-data-cell");
        _columns.add(_col);

        ClientListenerSet _listeners = new ClientListenerSet();
        _listeners.addListener("propertyChange", getColumnPropertyChangeListener(_clientId, _col.getId()));
        _col.setClientListeners(_listeners);
      }
    }
    // Columns are moved in a second pass. Adding a column to the tree table takes it out of the
    // gantt's children, which would shift the indexes of _list while the first loop is still
    // reading it.
    for (RichColumn _column : _columns) {
      _column.setTransient(true);
      treeTable.getChildren().add(_column);
    }
    // Adds the gantt's selection listener only when no SelectionListenerImpl is registered yet, so
    // repeated builds of the same table do not stack listeners.
    SelectionListener[] _listeners = treeTable.getSelectionListeners();
    if ((_listeners == null) || (_listeners.length == 0) || (!containsGanttSelectionListener(_listeners))) {
      treeTable.addSelectionListener(getSelectionListener());
    }
    Object tableActiveRowKey = gantt.getTableActiveRowKey();
    if (tableActiveRowKey != null)
      treeTable.setActiveRowKey(tableActiveRowKey);
  }

  private boolean containsGanttSelectionListener(SelectionListener[] listeners)
  {
    for (int i = 0; i < listeners.length; i++)
      if ((listeners[i] instanceof SelectionListenerImpl))
        return true;

    return false;
  }

  protected String getChartTreeTableStyleClass()
  {
    return "af|dvt-gantt-treetable";
  }
  protected String getDataTreeTableStyleClass() {
    return "af|dvt-gantt-data-treetable";
  }

  /**
   * Same as the data-table settings except that column stretching and the summary are not set
   * here.
   */
  protected void setBasicChartTreeTableAttributes(RichTreeTable treeTable, UIGantt gantt, boolean _isPaging)
  {
    treeTable.setContentDelivery(gantt.getContentDelivery());
    int fetchSize = gantt.getFetchSize();
    if (fetchSize > 0)
      treeTable.setFetchSize(fetchSize);

    treeTable.setRowBandingInterval(gantt.getRowBandingInterval());

    String rowSelection = gantt.getRowSelection();

    if (rowSelection != null)
      treeTable.setRowSelection(rowSelection);
    else {
      treeTable.setRowSelection("multiple");
    }
    if (_isPaging) {
      treeTable.setScrollPolicy("page");
      treeTable.setAutoHeightRows(0);
      treeTable.setStyleClass("AFStretchWidth");
    }
    else {
      treeTable.setScrollPolicy("scroll");
    }
  }

  /**
   * The chart table mirrors the data table's rows, but its columns cannot be reordered or
   * selected, and a row mouse-down does not focus a cell.
   */
  protected void getChartTreeTable(RichTreeTable treeTable, UIGantt gantt, RichColumn nodeStamp, String popupId, boolean _isPaging)
  {
    setBasicChartTreeTableAttributes(treeTable, gantt, _isPaging);

    RenderingContext _arc = RenderingContext.getCurrentInstance();

    treeTable.setDisableRowMouseDownCellFocus(true);

    if (gantt.getAttributes().get("clearTokenCacheOnPPR") == null)
    {
      treeTable.getAttributes().put("clearTokenCacheOnPPR", Boolean.FALSE);
    }
    if (!isHideBorder(_arc))
      treeTable.setStyleClass(getChartTreeTableStyleClass());
    else {
      treeTable.setStyleClass(getChartTreeTableStyleClass() + " AFHideBorder");
    }

    treeTable.setId("ctt");

    ValueExpression _expression = gantt.getValueExpression("value");
    if ((null != _expression) && (!"".equals(_expression.getExpressionString())))
    {
      treeTable.setValueExpression("value", _expression);
    }
    treeTable.setVar(gantt.getVar());

    treeTable.setDisableColumnReordering(true);

    treeTable.setColumnSelection("none");

    treeTable.setEmptyText(_arc.getTranslatedString("af_dvt_gantt.NODATA"));
    // The node stamp is cloned and hidden so the chart rows follow the same tree structure as the
    // data table without showing the node text. With a null node stamp, no facet is set.
    if (nodeStamp != null) {
      RichColumn _clone = cloneNodeStamp(nodeStamp);
      _clone.setVisible(false);
      treeTable.getFacets().put("nodeStamp", _clone);
    }
    RichColumn _taskBarColumn = new RichColumn();

    _taskBarColumn.setId("tsbc");
    _taskBarColumn.setHeaderClass("af|dvt-gantt::taskbar-header-cell");
    _taskBarColumn.setStyleClass(getTaskbarStyleClass());
    _taskBarColumn.setInlineStyle("padding:0px;");
    _taskBarColumn.setSortable(false);

    TimeAxes _axes = new TimeAxes();

    _axes.setId("axes");

    _taskBarColumn.getFacets().put("header", _axes);
    // The taskbar column is as wide as the gantt, given in the unit gantt.getWidth() returns.
    _taskBarColumn.setWidth(Integer.toString(gantt.getWidth()));

    Taskbars _taskBars = getTaskbarColumnComponent();

    _taskBars.setId("tsb");

    _taskBars.setAdjustedStartTime(getAdjustedStartTime(gantt.getFacesBean()));
    _taskBars.setAdjustedEndTime(getAdjustedEndTime(gantt.getFacesBean()));
    _taskBarColumn.getChildren().add(_taskBars);
    treeTable.getChildren().add(_taskBarColumn);

    // Replaces any client listeners already set on the chart table.
    ClientListenerSet _listeners = new ClientListenerSet();
    String _clientId = gantt.getClientId(FacesContext.getCurrentInstance());
    _listeners.addListener("rowDisclosure", getRowDisclosureListener(_clientId));
    _listeners.addListener("propertyChange", getPropertyChangeListener(_clientId));
    treeTable.setClientListeners(_listeners);
  }

  /**
   * Builds a client handler that forwards to the gantt peer and then cancels the event. For client
   * id "g1" the result is: function anonymous(event)
   * {AdfDhtmlBaseGanttPeer.handleDisclosure(event, 'g1'); event.cancel();}
   */
  private String getRowDisclosureListener(String clientId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handleDisclosure(event, '");
    _listener.append(clientId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  private String getPropertyChangeListener(String clientId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handlePropertyChange(event, '");
    _listener.append(clientId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  /**
   * Same form as the handlers above, with the column id passed as a second quoted argument after
   * the client id.
   */
  private String getColumnPropertyChangeListener(String clientId, String columnId) {
    StringBuilder _listener = new StringBuilder();

    _listener.append("AdfDhtmlBaseGanttPeer.handleColumnPropertyChange(event, '");
    _listener.append(clientId);
    _listener.append("','");
    _listener.append(columnId);
    _listener.append("')");
    return 
      "function anonymous(event) {" + _listener.toString() + "; event.cancel();}";
  }

  /**
   * Only the value expression of the first UIXValue found is carried over, placed into a new
   * output text. If no UIXValue exists, the result is an empty column with just the style class.
   */
  private RichColumn cloneNodeStamp(RichColumn column) {
    RichColumn _column = new RichColumn();
    _column.setStyleClass("af_dvt-gantt-data-cell");
    UIXValue _text = findInputOutputText(column.getChildren());
    if (_text != null) {
      RichOutputText _cloneText = new RichOutputText();
      _cloneText.setValueExpression("value", _text.getValueExpression("value"));
      _column.getChildren().add(_cloneText);
    }
    return _column;
  }

  /**
   * Depth-first, parent before its children; the first match wins. A null or empty list returns
   * null.
   */
  private UIXValue findInputOutputText(List children) {
    if ((children != null) && (children.size() != 0)) {
      for (int i = 0; i < children.size(); i++) {
        UIComponent _comp = (UIComponent)children.get(i);
        if ((_comp instanceof UIXValue)) {
          return (UIXValue)_comp;
        }
        UIXValue _text = findInputOutputText(_comp.getChildren());
        if (_text != null) {
          return _text;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Only "none" disables row selection. A null value counts as enabled, in line with the
   * "multiple" default.
   */
  protected boolean isRowSelectionDisabled(UIGantt gantt) {
    return "none".equals(gantt.getRowSelection());
  }

  /**
   * Task selection is never disabled here; subclasses may override this.
   */
  protected boolean isTaskSelectionDisabled(UIGantt gantt) {
    return false;
  }

  protected RichMenu getEditMenu(UIGantt gantt, boolean createChildren)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff array is treated as an empty list, so every feature stays on.
    List _featuresOff = Arrays.asList(gantt.getFeaturesOff() != null ? gantt.getFeaturesOff() : 
      new String[0]);

    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);

    RichMenu _editMenu = new RichMenu();
    _editMenu.setId("_editMenu");
    setTextAndAccessKey(_editMenu, _arc.getTranslatedString(
      "af_dvt_gantt.MENUBAR.EDIT"));

    List<UIComponent> _editMenuChildren = _editMenu.getChildren();

    // With createChildren false, the menu carries only its label and id.
    if (createChildren) {
      if ((!_featuresOff.contains("undo")) && (!_featuresOff.contains("undoMenu")))
      {
        UIXGroup _group1 = new UIXGroup();
        List<UIComponent> _group1Children = _group1.getChildren();

        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.UNDO"), null, "_undo", null, false, true);
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.REDO"), null, "_redo", null, false, true);

        _editMenuChildren.add(_group1);
      }

      if ((!_featuresOff.contains("clipboard")) && (!_featuresOff.contains("clipboardMenu")) && (!_taskSelectionDisabled))
      {
        UIXGroup _group2 = new UIXGroup();
        List<UIComponent> _group2Children = _group2.getChildren();

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.CUT"), null, "_cut", null, false, true, -1, true);

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.COPY"), null, "_copy", null, false, true, -1, true);

        _addMenuItemIntoParentMenu(_group2Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.PASTE"), null, "_paste", null, false, true, -1, true);

        _editMenuChildren.add(_group2);
      }

      // Delete is added directly to the menu, not inside a group.
      if ((!_featuresOff.contains("edit")) && (!_featuresOff.contains("deleteMenu")) && 
        (!_featuresOff.contains("deleteMenu")) && (!_featuresOff.contains("deleteMenus")) && 
        (!_featuresOff.contains("deleteMenus")) && (!_taskSelectionDisabled))
      {
        _addMenuItemIntoParentMenu(_editMenuChildren, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.DELETE"), null, "_delete", null, false, true, -1, true);
      }
    }

    return _editMenu;
  }

  protected void setTextAndAccessKey(RichMenu menu, String text) {
    // The access key is the character right after the mnemonic marker. For example, a marker at
    // index 2 gives text.charAt(3). The marker is stripped from the displayed text either way.
    int accessKeyIndex = StringUtils.getMnemonicIndex(text);
    if (accessKeyIndex != -1) {
      menu.setAccessKey(Character.valueOf(text.charAt(accessKeyIndex + 1)));
    }
    menu.setText(StringUtils.stripMnemonic(text));
  }

  /**
   * An empty popupMarker yields the base ids, such as "_sal". Popup copies pass a suffix so their
   * item ids differ from the menu bar's.
   */
  protected void _createListPane(RichMenu menu, List<String> _featuresOff, RenderingContext _arc, UIGantt gantt, FacesContext context, RichTreeTable treeTable)
  {
    _createListPane(menu, _featuresOff, _arc, gantt, context, treeTable, "");
  }

  protected void _createListPane(RichMenu menu, List<String> _featuresOff, RenderingContext _arc, UIGantt gantt, FacesContext context, RichTreeTable treeTable, String popupMarker)
  {
    List<UIComponent> _listPaneMenuChildren = menu.getChildren();

    // The list/hierarchy toggle appears only when the gantt has a data change listener.
    if (gantt.getDataChangeListener() != null) {
      UIXGroup _group1 = new UIXGroup();
      List<UIComponent> _group1Children = _group1.getChildren();

      if (!_featuresOff.contains("asListMenu")) {
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.ASLIST"), null, "_sal" + popupMarker, "radio", false, false);
      }

      if (!_featuresOff.contains("asHierMenu")) {
        _addMenuItemIntoParentMenu(_group1Children, _arc.getTranslatedString(
          "af_dvt_gantt.MENUBAR.ASHIER"), null, "_sah" + popupMarker, "radio", true, false);
      }

      _listPaneMenuChildren.add(_group1);
    }

    UIXGroup _group2 = new UIXGroup();
    List<UIComponent> _group2Children = _group2.getChildren();

    // The columns group is always built but is added only when "columnsMenu" is not turned off.
    _createColumnsMenu(context, _arc, _group2Children, treeTable, popupMarker);

    if (!_featuresOff.contains("columnsMenu")) {
      _listPaneMenuChildren.add(_group2);
    }
    boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
    UIXGroup _group3 = new UIXGroup();
    List<UIComponent> _group3Children = _group3.getChildren();

    // A single antonym item toggles between the collapse text and the expand text, starting in the
    // selected state.
    if ((!_featuresOff.contains("expandMenu")) && (!_rowSelectionDisabled))
    {
      RichCommandMenuItem _expandCollapseItem = _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSE"), null, "_ec" + popupMarker, null, false, false, -1, true);

      _expandCollapseItem.setType("antonym");
      _expandCollapseItem.setSelected(true);
      _expandCollapseItem.setSelectedText(_arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPAND"));
    }

    if ((!_featuresOff.contains("explandAllBelowMenu")) && (!_rowSelectionDisabled)) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPANDALLBELOW"), null, "_ebb" + popupMarker, null, false, false, -1, true);
    }

    if ((!_featuresOff.contains("collapseAllBelowMenu")) && (!_rowSelectionDisabled)) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSEALLBELOW"), null, "_cbb" + popupMarker, null, false, false, -1, true);
    }

    // Expand all and collapse all are not tied to row selection, unlike the items above.
    if (!_featuresOff.contains("explandAllMenu")) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.EXPANDALL"), null, "_ea" + popupMarker, null, false, false);
    }

    if (!_featuresOff.contains("collapseAllMenu")) {
      _addMenuItemIntoParentMenu(_group3Children, _arc.getTranslatedString(
        "af_dvt_gantt.MENUBAR.COLLAPSEALL"), null, "_ca" + popupMarker, null, false, false);
    }

    // Group 3 is added even when every item in it was filtered out.
    _listPaneMenuChildren.add(_group3);
  }

  protected RichMenu getViewMenu(FacesContext context, RichTreeTable treeTable, Legend legend, UIGantt gantt)
  {
    return getViewMenu(context, treeTable, legend, gantt, true);
  }

  protected RichMenu getViewMenu(FacesContext context, RichTreeTable treeTable, Legend legend, UIGantt gantt, boolean createChildren)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _viewMenu = new RichMenu();
    _viewMenu.setId("_viewMenu");
    setTextAndAccessKey(_viewMenu, _arc.getTranslatedString(
      "af_dvt_gantt.MENUBAR.VIEW"));

    populateViewPopupMenu(gantt, _viewMenu, context, treeTable, legend, createChildren);

    return _viewMenu;
  }

  protected abstract String getTaskbarStyleClass();

  protected abstract Taskbars getTaskbarColumnComponent();

  protected abstract Taskbars getRowSizerComponent(UIGantt paramUIGantt);

  protected abstract void updateRowSizerComponent(UIGantt paramUIGantt);

  protected abstract RichToolbar getToolbar(FacesContext paramFacesContext, RenderingContext paramRenderingContext, UIGantt paramUIGantt, RichSelectOneChoice paramRichSelectOneChoice1, RichSelectOneChoice paramRichSelectOneChoice2, Legend paramLegend, UIComponent paramUIComponent);
}
