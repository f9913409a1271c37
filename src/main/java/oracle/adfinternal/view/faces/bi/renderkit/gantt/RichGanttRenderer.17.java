package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.event.ActionListener;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.model.NodeWrapper;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Base renderer for the gantt. Subclasses supply task lookup through getTask; this class builds
 * the dependency panel, tooltips and the printable-page output.
 */
abstract class RichGanttRenderer extends RichRenderer implements GanttConstants, ClientRowKeyManagerFactory,
        LifecycleRenderer, AggregateTreeTableRenderer
{
  protected abstract Object getTask(FacesContext context, UIGantt gantt, ELResolver resolver, String id,
                                    String rowKey);

  /**
   * Builds a panel listing the dependencies that point to this task. When readOnly, there are no
   * add/remove buttons and the table has no row selection.
   */
  protected UIComponent getDependenciesPanel(FacesContext context, UIComponent gantt, Object task, RowKeyIndex index,
                                             boolean readOnly)
  {
    RichPanelGroupLayout _panel = new RichPanelGroupLayout();
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    RichPanelGroupLayout _buttonPanel = null;
    if(!readOnly)
    {
      ActionListener _listener = getActionListener();
      RichCommandButton _addDep = new RichCommandButton();
      _addDep.setText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.ADD"));
      _addDep.setId("_adaAddDep");
      _addDep.setPartialSubmit(true);
      _addDep.addActionListener(_listener);

      RichCommandButton _removeDep = new RichCommandButton();
      _removeDep.setText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.REMOVE"));
      _removeDep.setPartialSubmit(true);
      _removeDep.setId("_adaRmDep");
      _removeDep.addActionListener(_listener);
      _removeDep.setDisabled(true);

      // ------- button panel
      _buttonPanel = new RichPanelGroupLayout();
      _buttonPanel.setHalign("right");
      _buttonPanel.setLayout("horizontal");
      RichSpacer _spacer = new RichSpacer();
      _spacer.setWidth("5");
      _buttonPanel.getChildren().add(_addDep);
      _buttonPanel.getChildren().add(_spacer);
      _buttonPanel.getChildren().add(_removeDep);
    }

    // ------ table
    RichTable _table = new RichTable();
    // _buttonPanel is non-null exactly when not readOnly.
    if(_buttonPanel != null)
    {
      _table.addSelectionListener(getSelectionListener());
      _table.setRowSelection("multiple");
    }
    _table.setId("_adaDep");
    _table.setContentDelivery("immediate");
    _table.setVar("dep");

    RichColumn _col1 = new RichColumn();
    _col1.setHeaderText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.HEADER1"));
    RichOutputText _text1 = new RichOutputText();

    _text1.setValueExpression("value",
                              context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                                                                                         "#{dep.taskName}",
                                                                                         String.class));
    _col1.getChildren().add(_text1);

    RichColumn _col2 = new RichColumn();
    _col2.setHeaderText(_arc.getTranslatedString( "af_dvt_gantt.ADADIALOG.DEPENDENCIES.HEADER2"));
    RichOutputText _text2 = new RichOutputText();
    _text2.setValueExpression("value",
                              context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(),
                                                                                         "#{dep.relationshipLabel}",
                                                                                         String.class));
    _col2.getChildren().add(_text2);

    Converter taskNameConverter = GanttUtils.getAttributeConverter((UIGantt)gantt, "taskName");

    if(taskNameConverter != null)
    {
      _text1.setConverter(taskNameConverter);
    }

    
    _table.getChildren().add(_col1);
    _table.getChildren().add(_col2);

    // -------- fill table
    ELResolver _resolver = context.getApplication().getELResolver();
    // This must resolve to a non-null String whenever the task has dependencies, because it is
    // compared in the loop below.
    String _id = (String)_resolver.getValue(context.getELContext(), task, "taskId");
    ArrayList _list = null;
    List _dependencies = null;
    try
    {
      // A model without a "dependencies" property leaves this null, and the table is shown empty.
      _dependencies = (List) _resolver.getValue(context.getELContext(), task, "dependencies");
    }
    catch(PropertyNotFoundException e )
    {
      // model doesn't support dependencies
    }

    // A null or empty list still yields a model, so the table renders with no rows.
    if(_dependencies != null && _dependencies.size() > 0)
    {
      _list = new ArrayList(_dependencies.size());

      for(int i = 0; i < _dependencies.size(); i++)
      {
        Object _dependency = _dependencies.get(i);
        String _fromId = (String)_resolver.getValue(context.getELContext(), _dependency, "fromId");
        String _toId = (String)_resolver.getValue(context.getELContext(), _dependency, "toId");
        String _relation = (String)_resolver.getValue(context.getELContext(), _dependency, "type");

        String _taskName = findTaskName(gantt, _fromId, index);

        // Only incoming dependencies are kept. The name shown is that of the predecessor (fromId).
        if(_id.equals(_toId))
        {
          DependencyHolder _holder = new DependencyHolder(_fromId, _taskName, _relation);
          _list.add(_holder);
        }
      }
    }
    else
    {
      _list = new ArrayList(0);
    }
    
    SerializableSortableModel ssm = new SerializableSortableModel(_list);
    _table.setValue(ssm);

    RichPanelStretchLayout _tablePanel = new RichPanelStretchLayout();
    _tablePanel.setStyleClass(getADAPanelStyle());
    _tablePanel.setDimensionsFrom("parent");
    _tablePanel.setInlineStyle("height:173px;");
    _tablePanel.setCenter(_table);
    _panel.getChildren().add(_tablePanel);
    if(_buttonPanel != null)
    {
      RichSpacer _spacer = new RichSpacer();
      _spacer.setHeight("5");
      _panel.getChildren().add(_spacer);
      _panel.getChildren().add(_buttonPanel);
    }

    return _panel;
  }

  /**
   * Prefers taskName and falls back to taskId when taskName is null or its lookup throws.
   * Exceptions from the taskId lookup are not caught.
   */
  static String getTaskName(FacesContext context, ELResolver resolver, Object node)
  {
    String _taskName = null;
    try
    {
      _taskName = toString(resolver.getValue(context.getELContext(), node, "taskName"));
    }
    catch(Exception e)
    {
      // fall back to the task id below
    }

    if(_taskName == null)
    {
      _taskName = toString(resolver.getValue(context.getELContext(), node, "taskId"));
    }

    return _taskName;
  }
  
  /**
   * Builds the tooltip for one task. With forAT it returns plain text for assistive technology,
   * for example "Tooltip updated. Start 1/2/20, ". Otherwise it returns an HTML table with one row
   * per key/label pair. It returns "" when the task, keys or labels are missing.
   */
  protected String renderTooltip(FacesContext context, UIGantt gantt, String taskId, String rowKey, boolean forAT)
  {
    ELResolver _resolver = context.getApplication().getELResolver();
    RenderingContext _ctx =RenderingContext.getCurrentInstance();

    String[] _keys = gantt.getTooltipKeys();
    String[] _labels = gantt.getTooltipKeyLabels();

    Object _data = getTask(context, gantt, _resolver, taskId, rowKey);
    // The EL properties live on the wrapped node, not on the wrapper.
    if ( _data  instanceof NodeWrapper){
      _data = ((NodeWrapper)_data).getNode();
    }

    StringBuffer _buf = null;
    
    // Keys and labels are paired by index. If their lengths differ, nothing is rendered rather
    // than misaligned rows.
    if(_data != null && _keys != null && _labels != null && _keys.length == _labels.length)
    {
      if (forAT)
        {
          _buf = new StringBuffer("Tooltip updated. ");
        }
      else
        {
          _buf = new StringBuffer("<table cellpadding='0' cellspacing='0' style='padding-right:3px;padding-bottom:3px;'>");
        }

      for(int i = 0; i < _keys.length; i++)
      {
        // An entry is skipped only when both its label and its key are empty. A label with no key
        // still gets a row with an empty value.
        if(!(_labels[i] == null || _labels[i].length() == 0) || !(_keys[i] == null || _keys[i].length() == 0))
        {
          if (forAT == false)
            {

              _buf.append("<tr valign='top'><td class='" + _ctx.getStyleClass("af|dvt-gantt::tooltip-label") + "' style='text-align:right; padding:0 8px 0 0;white-space: nowrap;'>");
            }

          if(_labels[i] != null && _labels[i].length() > 0)
          {
            _buf.append(_labels[i]);
          }

          if (forAT == false)
            {
              if (_ctx.getLocaleContext().isRightToLeft())
                _buf.append("</td><td style='text-align:right;'>");
              else
                _buf.append("</td><td style='text-align:left;'>");
            }
          else
            {
              _buf.append(" "); // add a space between next value
            } 

          Object _val = null;
          if(_keys[i] != null && _keys[i].length() > 0)
          {
            _val = _resolver.getValue(context.getELContext(), _data, _keys[i]);
          }

          Converter attributeConverter = GanttUtils.getAttributeConverter(gantt, _keys[i]);

          // Converter output is appended as is. It does not go through the date formatting or
          // escaping below.
          if(attributeConverter != null)
          {
            _val = attributeConverter.getAsString(context, gantt, _val);
          }
          else
          {
            // A null value becomes "" so that "null" is not appended.
            if(_val == null)
            {
              _val = "";
            }

            // Other non-String values are appended through their toString.
            if(_val instanceof Date)
            {
              _val = gantt.getDateFormat().format((Date)_val);
            }
            else if (_val instanceof String)
            {
              _val = TaskbarsRenderer.escape((String)_val);
            }
          }

          _buf.append(_val);
          if (forAT == false)
            {
              _buf.append("</td></tr>");
            }
          else
            {
              // Every value is followed by ", ", including the last one.
              _buf.append(", "); // add a comma ", "
            }
        }
      }
      if (forAT == false)
        {
          _buf.append("</table>");
        }
    }

    if(_buf == null)
    {
      return "";
    }
    else
    {
      return _buf.toString();
    }
  }

  /**
   * Renders the printable page. It wraps the data tree table, chart tree table and legend in a
   * temporary stretch layout, encodes it, and then restores the gantt's child structure.
   */
  private void encodeShowPrintablePageBehavior(FacesContext context, RenderingContext renderingContext,
                                               UIComponent component, ClientComponent clientComponent,
                                               FacesBean facesBean) throws IOException
  {

    UIGantt _gantt = (UIGantt) component;
    String _clientId = _gantt.getClientId(context);
    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);

    int _minorUnit = getMinorUnit(facesBean);

    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    // This must run before the adjusted start/end times and the width are read.
    _calendarAxis.calc(false, false, _minorUnit);

    facesBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
    facesBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());
    // -1 means no width was computed, so the gantt keeps its current width.
    if(_calendarAxis.getWidth() != -1)
    {
      _gantt.setWidth(_calendarAxis.getWidth());
    }

    // Existing tables are reused by id. New ones are created only when missing.
    RichTreeTable _dataTable = (RichTreeTable)_gantt.findComponent("dtt");
    if(_dataTable == null)
    {
      _dataTable = createDataTreeTable(context, _gantt, _clientId);
      getDataTreeTable(_dataTable, _gantt, null, false);
    }
    // Links the data table ("dtt") and the chart table ("ctt") as master and slave.
    _dataTable.getAttributes().put("_afrSlaveId", "ctt");

    RichTreeTable _treeTable = (RichTreeTable)_gantt.findComponent("ctt");
    if(_treeTable == null)
    {
      // The chart tree table is built with the data table's nodeStamp column.
      RichColumn _nodeStamp = (RichColumn)_dataTable.getFacet("nodeStamp");
      _treeTable = createChartTreeTable(context, _gantt, _clientId);
      getChartTreeTable(_treeTable, _gantt, _nodeStamp, null, false);
    }
    _treeTable.getAttributes().put("_afrMasterId", "dtt");

    // ------------------ set up for panel harness --------------------
    Legend _legend = findLegend(_gantt);
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    // Transient, so the harness panel is not kept in saved state.
    _panel.setTransient(true);
    _panel.setBottomHeight(getLegendHeight(renderingContext) + "px");
    _panel.setInlineStyle(_gantt.getInlineStyle());
    // A non-positive splitter position leaves the layout's default start width.
    if(_gantt.getSplitterPosition() > 0)
    {
      _panel.setStartWidth(_gantt.getSplitterPosition() + "px");
    }

    // Putting the tables into the panel's facets moves them out of the gantt's children. They are
    // added back after encoding.
    _panel.getFacets().put("start", _dataTable);
    _panel.getFacets().put("center", _treeTable);

   if(_legend != null && _legend.isVisible())
    {
      RichPanelGroupLayout _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setId("lc");

      _panel.getFacets().put("bottom", _legendContainer);
      _legendContainer.getChildren().add(_legend);
    }
    else
    {
      // With no visible legend, this overrides the legend height set above.
      _panel.setBottomHeight("0px");
    }
    _gantt.getChildren().add(_panel);

    // Setup and teardown are paired in finally, so the encoding context and the gantt's children
    // are restored even if encoding fails.
    _gantt.setupChildrenEncodingContext(context, renderingContext);
    try
    {
      encodeChild(context, _panel);
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, renderingContext);

      // ----------------- tear down harness -------------------------
      _panel.getFacets().remove("start");
      _panel.getFacets().remove("center");
      if(_legend != null && _legend.isVisible())
      {
        _panel.getFacets().remove("bottom");
      }
      _gantt.getChildren().remove(_panel);
    }
    // Subcomponents are rendered after the harness is torn down but still inside the outer div.
    renderSubcomponents(context, renderingContext, component, _clientId);


    _writer.endElement("div");

    // These put back the children that the harness detached.
    _gantt.getChildren().add(_dataTable);
    _gantt.getChildren().add(_treeTable);

    if(_legend != null && _legend.isVisible())
    {
      _gantt.getChildren().add(_legend);
    }
    
    UIComponent _toolbar = _gantt.findComponent("tb");
    UIComponent _menubar = _gantt.findComponent("mb");
    // Forces the toolbar and menubar back to rendered after the printable output.
    if (_toolbar != null && !_toolbar.isRendered())
    {
      _toolbar.setRendered(true);
    }
    if (_menubar != null && !_menubar.isRendered())
    {
      _menubar.setRendered(true);
    }
    // Queues a client script asking the peer to handle the tree table data fetch for this gantt.
    handleTreeTableDataFetch(context, _clientId);
  }

  protected void addToggleMenuItems(UIGantt gantt, UIXGroup group)
  {
    // nothing to do by default
  }

  static TimeAxis getMajorAxis(UIGantt gantt)
  {
    return (TimeAxis)JsfUtils.getSingleFacet(gantt, "major",
                                                            TimeAxis.class, false);
  }

  static TimeAxis getMinorAxis(UIGantt gantt)
  {
    return (TimeAxis)JsfUtils.getSingleFacet(gantt, "minor",
                                                            TimeAxis.class, false);
  }

  /**
   * Records the splitter position as an attribute change with the request's ChangeManager, so it
   * can be reapplied to the component.
   */
  private void addSplitterChange(UIGantt gantt, int position)
  {
    FacesContext _context = FacesContext.getCurrentInstance();
    ChangeManager _changeManager = RequestContext.getCurrentInstance().getChangeManager();
    ComponentChange _compChange =
      new AttributeComponentChange("splitterPosition", position);

      _changeManager.addComponentChange(_context, gantt, _compChange);
  }

  /**
   * Serializable because it is attached to a component as a listener. Only the ok outcome changes
   * the zoom.
   */
  public static class TimeScaleDialogListener implements DialogListener, Serializable
  {
    public void processDialog(DialogEvent event)
    {
      DialogEvent.Outcome _outcome = event.getOutcome();
      if(_outcome == DialogEvent.Outcome.ok)
      {
        TimeAxisDialog _dialog = (TimeAxisDialog)event.getComponent().
                                    findComponent("taDialog");
        // Assumes the dialog component's grandparent is the gantt.
        UIGantt _gantt = (UIGantt)event.getComponent().getParent().getParent();

        String _newMajor = _dialog.getMajorScale();
        String _newMajorLabel = _dialog.getMajorFormat();
        String _newMinor = _dialog.getMinorScale();
        String _newMinorLabel = _dialog.getMinorFormat();

        updateZoom(_gantt, _newMajor, _newMajorLabel, _newMinor, _newMinorLabel);

      }
    }

    private static final long  serialVersionUID = 1L;
    
  }

  private void handleTreeTableDataFetch(FacesContext context, String _clientId)
  {
    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService
        (context, ExtendedRenderKitService.class);

    _service.addScript(context, "AdfDhtmlBaseGanttPeer.handleDataFetch('" + _clientId + "');");
  }
  
  /**
   * Returns the id of the first column that is both visible and rendered. The nodeStamp column is
   * checked first, then the children in order. Returns null when none qualifies.
   */
  private String getFirstVisibleColumnId(RichTreeTable treeTable)
  {
    UIComponent _nodeStamp = (UIComponent)treeTable.getFacet("nodeStamp");
    if (_nodeStamp instanceof RichColumn && ((RichColumn)_nodeStamp).isVisible() && _nodeStamp.isRendered())
    {
      return _nodeStamp.getId();
    }
    List<UIComponent> _children = treeTable.getChildren();
    for (int i = 0, _size = _children.size(); i < _size; i++)
    {
      UIComponent _column = _children.get(i);
      if (_column instanceof RichColumn && ((RichColumn)_column).isVisible() && _column.isRendered())
      {
        return _column.getId();
      }
    }
    return null;
  }

  /**
   * Adds each component it visits as a partial target.
   */
  private class ComponentProcessorPprStamp implements ComponentProcessor<Object>
  {
    public void processComponent(FacesContext facesContext, ComponentProcessingContext cpContext,
                                 UIComponent uiComponent, Object object) throws IOException
    {
      RequestContext.getCurrentInstance().addPartialTarget(uiComponent);
    }
  }

  private PropertyKey _adjustedStartTimeKey;
  private PropertyKey _adjustedEndTimeKey;
  @CodeSharingSafe("StaticField")
  protected static final Set<String> _SET_WITH_DISABLED = new HashSet<String>(Arrays.asList("disabled"));
}
