package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import javax.el.ELResolver;
import javax.faces.FacesException;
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
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXValue;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.CollectionUtils;

/**
 * Base class for all Gantt renderers.
 *
 */
abstract class RichGanttRenderer extends RichRenderer
  implements GanttConstants, 
             ClientRowKeyManagerFactory, 
             LifecycleRenderer, 
             AggregateTreeTableRenderer
{

  /**
   * Design-time rendering. Missing start or end times are filled in and written back to the gantt.
   * A transient panel holding the toolbox, tree table and legend is encoded, then detached. The
   * tree table and legend container are kept as gantt children afterwards.
   */
  private void encodeDesignTime(FacesContext context,
                                RenderingContext arc,
                                UIComponent component,
                                ClientComponent clientComponent,
                                FacesBean facesBean
                                ) throws IOException
  {
    UIGantt _gantt = (UIGantt)component;
    String _clientId = _gantt.getClientId(context);

    Date _startTime = getStartTime(facesBean);
    Date _endTime = getEndTime(facesBean);

    if (_startTime == null || _endTime == null)
    {
      // determine if start time or end time was specified
      // and force correct default
      TimeAxis _axis = (TimeAxis)_gantt.getFacet("minor");
      // The default span is 3 units of this field. Days are used unless the minor axis scale is
      // higher than "sixhours"; then months are used. Example: start Jan 10 with no end gives end
      // Jan 13 at day scale, or Apr 10 at a coarser scale.
      int _field = Calendar.DAY_OF_YEAR;
      
      if (_axis != null &&
          _axis.getScale() != null &&
          GanttUtils.isHigher(_axis.getScale(), "sixhours") )
      {
          _field = Calendar.MONTH;
      }
      
      // With neither time set, the span starts now. Both values are stored on the gantt so later
      // passes skip this defaulting.
      if (_startTime == null && _endTime == null)
      {
        _startTime = new Date();

        Calendar _calendar = Calendar.getInstance(
            GanttUtils.getTimeZone(), GanttUtils.getLocale());
        _calendar.setTime(_startTime);
        _calendar.add(_field, 3);

        _endTime = _calendar.getTime();

        _gantt.setStartTime(_startTime);
        _gantt.setEndTime(_endTime);

      }
      else if (_startTime == null)
      {
        Calendar _calendar = Calendar.getInstance(GanttUtils.getTimeZone(),
                                                  GanttUtils.getLocale());
        _calendar.setTime(_endTime);
        _calendar.add(_field, -3);

        _startTime = _calendar.getTime();

        _gantt.setStartTime(_startTime);
      }
      else if (_endTime == null)
      {
        Calendar _calendar = Calendar.getInstance( GanttUtils.getTimeZone(), GanttUtils.getLocale());
        _calendar.setTime(_startTime);
        _calendar.add(_field, 3);

        _endTime = _calendar.getTime();

        _gantt.setEndTime(_endTime);
      }
    }

    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);
    renderStyleClass(context, arc, "af|dvt-gantt");

    int _minorUnit = getMinorUnit(facesBean);
    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    _calendarAxis.calc(false, false, _minorUnit);

    // These adjusted times must be stored before getDesignTimeTreeTable runs, because it reads
    // them back from the faces bean for the taskbars.
    facesBean.setProperty(_adjustedStartTimeKey, 
                          _calendarAxis.getAdjustedStartTime());
    facesBean.setProperty(_adjustedEndTimeKey,
                          _calendarAxis.getAdjustedEndTime());
    // The axis width is applied only when calc produced one; -1 leaves the gantt width as it was.
    if (_calendarAxis.getWidth() != -1)
      _gantt.setWidth(_calendarAxis.getWidth());

    RichTreeTable _treeTable =
      (RichTreeTable)_gantt.findComponent("ctt");
    // A tree table kept from an earlier pass is reused, so the dummy model and columns are built
    // only once.
    if (_treeTable == null)
      _treeTable = getDesignTimeTreeTable(arc, _gantt, _startTime, _endTime);

    // Wrap _treeTable in a panel
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    _panel.setTransient(true);
    _panel.setBottomHeight(getLegendHeight(arc) + "px");
    _panel.setInlineStyle("width:100%;height:100%;");
    _panel.getFacets().put("center",_treeTable);

    RichPanelGroupLayout _legendContainer = (RichPanelGroupLayout)_gantt.findComponent("lc");
    // The container gets id "lc" so the lookup above finds it after it is re-added at the end.
    if (_legendContainer == null)
    {
      Legend _legend = new Legend();
      _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setId("lc");
      _legendContainer.getChildren().add(_legend);
    }

    if (_legendContainer != null)
    {
      _panel.getFacets().put("bottom",_legendContainer);
    }
    else
    {
      _panel.setBottomHeight("0px"); //if we do not have a legend, do not allocate any space
    }

    // Add the _panel to the _gantt temporarily while encoding
    _gantt.getChildren().add(_panel);

    RichToolbox _topPanel = new RichToolbox();
    UIXGroup _topPanelGroup = new UIXGroup();
    _topPanel.getChildren().add(_topPanelGroup);
    _panel.getFacets().put("top",_topPanel);

    //now create the top toolbox
    RichMenuBar _menuBar = getDTMenuBar(context, _gantt);
    _menuBar.setVisible(_gantt.isShowMenuBar());
    RichSelectOneChoice _zoom = getZoomDropDown(context, _gantt);
    RichSelectOneChoice _filter = this.getFilterMenu(context, _gantt, false);
    // The first child of the legend container is cast to Legend, so that child must stay first.
    RichToolbar _toolbar =
      getDTToolbar(context, arc, _gantt, _zoom, _filter, (Legend)_legendContainer.getChildren().get(0));
    _toolbar.setVisible(_gantt.isShowToolbar());
    _topPanelGroup.getChildren().add(_menuBar);
    _topPanelGroup.getChildren().add(_toolbar);

    // Setup and teardown are paired; the finally block runs teardown even if encoding the panel
    // throws.
    _gantt.setupChildrenEncodingContext(context, arc);

    try
    {
      // The panel has just been given a parent, so any client ids cached earlier would be stale.
      _panel.clearCachedClientIds(); //clear cached client ids
      encodeChild(context, _panel);
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, arc);

      // Now remove the _panel from the _gantt again
      _panel.getFacets().remove("center");
      _gantt.getChildren().remove(_panel);
    }

    renderSubcomponents(context, arc, component, _clientId);

    _writer.endElement("div");

    // These become real children so the findComponent lookups at the top find them on the next
    // design-time render.
    _gantt.getChildren().add(_treeTable);
    _gantt.getChildren().add(_legendContainer);
  }

  /**
   * Create a treetable for the specified gantt, used in design-time.
   */
  private RichTreeTable getDesignTimeTreeTable(RenderingContext context,
                                               UIGantt gantt,
                                               Date startTime,
                                               Date endTime)
  {
    // Builds the design-time tree table. It uses the nodeStamp facet, the gantt's column children
    // and a taskbar column, backed by the dummy model.
    RichTreeTable _treeTable = new RichTreeTable();
    _treeTable.setId("ctt");
    _treeTable.setContentDelivery("immediate");
    _treeTable.setVar(gantt.getVar());
    // add dummy model
    _treeTable.setValue(getDummyModel(context, gantt, startTime, endTime));
    _treeTable.setDisableColumnReordering(false);
    _treeTable.setRowSelection("multiple");
    _treeTable.setColumnSelection("single");
    _treeTable.setEmptyText(context.getTranslatedString("af_dvt_gantt.NODATA"));
    _treeTable.setRowBandingInterval(gantt.getRowBandingInterval());
    _treeTable.setColumnStretching(gantt.getTableColumnStretching());

    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false /*required */);
    List _list = gantt.getChildren();
    ArrayList<RichColumn> _columns = new ArrayList(_list.size());

    if (_nodeStamp != null)
    {
      _nodeStamp.setStyleClass("af_dvt-gantt-data-cell");
      _treeTable.getFacets().put("nodeStamp", _nodeStamp);
    }

    // Columns are collected first and moved afterwards. Adding a component to a new parent takes
    // it out of its old child list, which would shift the indexes of this loop.
    for (int i = 0; i < _list.size(); i++)
    {
      Object _obj = _list.get(i);
      if (_obj instanceof RichColumn)
      {
        RichColumn _col = (RichColumn)_obj;
        _col.setStyleClass("af_dvt-gantt-data-cell");
        _columns.add(_col);

        // Only a column that is the very last gantt child is frozen. If the last child is not a
        // column, no column is frozen.
        if (i == (_list.size()-1))
           _col.setFrozen(true);
      }
    }
    
    for (RichColumn _column : _columns)
    {
      _treeTable.getChildren().add(_column);
    }

    RichColumn _taskBarColumn = new RichColumn();
    _taskBarColumn.setHeaderClass("af|dvt-gantt::taskbar-header-cell");
    _taskBarColumn.setStyleClass(getTaskbarStyleClass());

    TimeAxes _axes = new TimeAxes();
    _axes.setId("axes");
    _taskBarColumn.getFacets().put("header", _axes);
    
    _taskBarColumn.setWidth(Integer.toString(gantt.getWidth()));

    Taskbars _taskBars = getTaskbarColumnComponent();
    _taskBars.setId("tsb");

    // These are the values encodeDesignTime stored on the faces bean just before this call.
    _taskBars.setAdjustedStartTime(getAdjustedStartTime(gantt.getFacesBean()));
    _taskBars.setAdjustedEndTime(getAdjustedEndTime(gantt.getFacesBean()));

    _taskBarColumn.getChildren().add(_taskBars);
    _treeTable.getChildren().add(_taskBarColumn);
                                            
    return _treeTable;
  }

  // provides the dummy data model used in design-time.
  protected abstract CollectionModel getDummyModel(RenderingContext arc,
                                                   UIGantt gantt, 
                                                   Date startTime, 
                                                   Date endTime);

  /**
   * Puts one entry per nodeStamp and column value into the task map. The key is the text after the
   * last '.' up to the closing brace; the value is the whole expression. Example:
   * "#{row.taskName}" gives key "taskName". The nodeStamp facet must be present. Any column
   * without a UIXValue child throws FacesException.
   */
  protected void fillDummyData(UIGantt gantt, java.util.HashMap task)
  {
    RichColumn _nodeStamp = (RichColumn)JsfUtils.getSingleFacet(gantt, "nodeStamp", RichColumn.class, false /* required */);
    UIXValue _outputText = findInputOutputText(_nodeStamp.getChildren());
    if (_outputText == null)
    {
      throw new FacesException("Cannot find UIXValue component!");
    }
    String _exp = getExpression(_outputText);
    String _key = _exp.substring(_exp.lastIndexOf('.') + 1, _exp.length() - 1);
    
    task.put(_key, _exp);

    List _children = gantt.getChildren();
    for (int i = 0; i < _children.size(); i++)
    {
      Object _child = _children.get(i);
      if (_child instanceof RichColumn)
      {
        RichColumn _column = (RichColumn)_child;
        _outputText = findInputOutputText(_column.getChildren());
        if (_outputText == null)
        {
          throw new FacesException("Cannot find OutputText component!");
        }
        _exp = getExpression(_outputText);
        _key = _exp.substring(_exp.lastIndexOf('.') + 1, _exp.length() - 1);

        task.put(_key, _exp);
      }
    }
  }
  
  /**
   * An EL binding wins over a literal value. With neither, a FacesException is thrown.
   */
  private String getExpression(UIXValue value)
  {
    if (value.getValueExpression("value") != null)
    {
      return value.getValueExpression("value").getExpressionString();
    }
    else if (value.getAttributes().get("value") != null)
    {
      return value.getAttributes().get("value").toString();
    }
    else
    {
      throw new FacesException("No value attribute in OutputText! ");
    }
  }

  /**
   * Creates a properties dialog for the given task.
   * @param context
   * @param task - task object 
   */
  protected RichDialog getADADialog(FacesContext context, Object task)
  {
    ELResolver _resolver = context.getApplication().getELResolver();
    // The task must expose a String "taskId" through EL. The id is kept in _currentTaskKey so the
    // dialog listener knows which task the dialog was for.
    String _taskId = (String)_resolver.getValue(context.getELContext(), task, "taskId");

    RichDialog _dialog = new RichDialog();
    _dialog.getFacesBean().setProperty(_currentTaskKey, _taskId);
    _dialog.setId("add");
    _dialog.addDialogListener(getPropertiesDialogListener());

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    _dialog.setTitle(MessageFormat.format(
                        _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.TITLE"),
                        getTaskName(context, _resolver, task)));

    return _dialog;
  }

  /**
   * Returns custom panel facet, if any from UIGantt.
   * @param gantt
   */
  protected UIComponent getCustomPanel(UIComponent gantt)
  {
    // Cached client ids are cleared so the facet computes them afresh in the current context.
    UIComponent _customPanel = gantt.getFacet("customPanel");
    if (_customPanel instanceof UIXComponent)
    {
      ((UIXComponent)_customPanel).clearCachedClientIds();
    }
    return _customPanel;
  }

  /**
   * One row of the attributes table, read through "#{attr.label}" and "#{attr.value}".
   */
  public class AttributeHolder
  {
    public AttributeHolder(String label, Object value)
    {
      _label = label;
      _value = value;
    }

    public String getLabel()
    {
      return _label;
    }

    public Object getValue()
    {
      return _value;
    }

    private String _label;
    private Object _value;
  }

  /**
   * Returns default attributes panel.
   * @param gantt
   * @param task
   */
  protected UIComponent getAttributesPanel(UIComponent gantt, Object task)
  {
    if (task instanceof NodeWrapper)
    {
      task = ((NodeWrapper)task).getNode();
    }

    RichPanelStretchLayout _panel = null;
    UIGantt _gantt = (UIGantt)gantt;
    FacesContext _context = FacesContext.getCurrentInstance();
    ELResolver _resolver = _context.getApplication().getELResolver();

    // get attribute keys/labels
    HashMap _map = null;
    String[] _tooltipKeys = _gantt.getTooltipKeys();
    String[] _tooltipLabels = _gantt.getTooltipKeyLabels();
    ArrayList<String> _keys = null;
    // Tooltip pairs are used only when both arrays exist and have equal length. The map is keyed
    // by label, so for a repeated label the later key wins. The label is still listed once, at its
    // first position.
    if (_tooltipKeys != null &&
        _tooltipLabels != null &&
        (_tooltipKeys.length == _tooltipLabels.length))
    {
      _keys = new ArrayList<String>(_tooltipLabels.length);
      _map = new HashMap(_tooltipLabels.length);
      for (int i=0; i<_tooltipLabels.length; i++)
      {
        _map.put(_tooltipLabels[i], _tooltipKeys[i]);
        // skip duplicate labels
        if (!_keys.contains(_tooltipLabels[i]))
          _keys.add(_tooltipLabels[i]);
      }
    }

    // legend labels and keys
    Legend _legend = findLegend(gantt);
    // Legend pairs are merged after the tooltip pairs. A legend label equal to a tooltip label
    // therefore replaces that label's key.
    if (_legend != null && _legend.isVisible())
    {
      String[] _legendKeys = _legend.getKeys();
      String[] _legendLabels = _legend.getLabels();
      if (_legendKeys != null &&
          _legendLabels != null &&
          (_legendKeys.length == _legendLabels.length))
      {
        if (_map == null)
          _map = new HashMap(_legendLabels.length);

        if (_keys == null)
          _keys = new ArrayList<String>(_legendLabels.length);

        for (int i=0; i<_legendLabels.length; i++)
        {
          _map.put(_legendLabels[i], _legendKeys[i]);
          // skip duplicate labels
          if (!_keys.contains(_legendLabels[i]))
            _keys.add(_legendLabels[i]);

        }
      }
    }

    // With no labels at all, no panel is built and null is returned.
    if (_keys != null && _keys.size() > 0)
    {
      // add table to panel
      _panel = new RichPanelStretchLayout();

      // use explicit style to auto stretch the table
      _panel.setInlineStyle("position:absolute;" +
        "width:auto;height:auto;" +
        "top:0px;bottom:0px;left:0px;right:0px;");

      _panel.setDimensionsFrom("parent");
      RichTable _table = new RichTable();
      _table.setId("_adaAttrsTable");
      _table.setRowSelection("single");
      _table.setContentDelivery("immediate");
      _table.setVar("attr");
      RenderingContext _arc = RenderingContext.getCurrentInstance();

      // create column
      RichColumn _col1 = new RichColumn();
      _col1.setHeaderText(
                         _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.ATTRIBUTES.HEADER1"));
      RichOutputText _text1 = new RichOutputText();
      _text1.setValueExpression("value",
                                _context.getApplication().getExpressionFactory().
                                createValueExpression(_context.getELContext(),
                                                      "#{attr.label}",
                                                      String.class));
      _col1.getChildren().add(_text1);

      // create column
      RichColumn _col2 = new RichColumn();
      _col2.setHeaderText(
                         _arc.getTranslatedString("af_dvt_gantt.ADADIALOG.ATTRIBUTES.HEADER2"));
      RichOutputText _text2 = new RichOutputText();
      _text2.setValueExpression("value",
                                _context.getApplication().getExpressionFactory().
                                createValueExpression(_context.getELContext(),
                                                      "#{attr.value}",
                                                      Object.class));
      _col2.getChildren().add(_text2);

      // add columns to table
      _table.getChildren().add(_col1);
      _table.getChildren().add(_col2);

      // now create collection model
      ArrayList _list = new ArrayList(_keys.size());
      for (int i=0; i<_keys.size(); i++)
      {
        String _label = _keys.get(i);
        Object _key = _map.get(_label);
        Object _val = null;
        Converter attributeConverter = null;
        // "%timezone%" is a marker rather than a task attribute. It shows the gantt time zone's
        // display name in the gantt locale.
        if ("%timezone%".equals(_key))
        {
          TimeZone _timezone = _gantt.getTimeZone();
          _val = (_timezone.getDisplayName(_gantt.getLocale()));
        }
        else 
        {
          _val = _resolver.getValue(_context.getELContext(), task, _key);
          attributeConverter = GanttUtils.getAttributeConverter((UIGantt)gantt, _key.toString());
        }

        // A configured converter takes precedence over the default handling below. Otherwise null
        // becomes "", dates use the gantt date format and strings are escaped.
        if(attributeConverter!= null)
        {
           _val = attributeConverter.getAsString(_context, gantt, _val); 
        }
        else
        {
           if (_val == null)
               _val = "";        
           if (_val instanceof Date)
               _val = _gantt.getDateFormat().format((Date)_val);          
           else if (_val instanceof String)
               _val = TaskbarsRenderer.escape((String)_val);
        }
        
        AttributeHolder _holder = new AttributeHolder(_label, _val);
        _list.add(_holder);
      }

    SerializableSortableModel ssm = new SerializableSortableModel(_list);
    _table.setValue(ssm);
    _panel.setCenter(_table);
   
    }

    return _panel;
  }

  /**
   * Override super to prune children and facets of Gantt.
   * @param context
   * @param component
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext context, UIComponent component)
  {
    // Skip everything in image view (attachment) mode.
    if (ImageViewRendererUtils.isAttachmentMode())
      return CollectionUtils.emptyIterator();

    // The custom panel is rendered only while dialog "add" exists and is visible and rendered.
    boolean _skipCustomPanel = false;
    UIComponent _customPanel = component.getFacet("customPanel");
    if (_customPanel != null)
    {
      RichDialog _dialog = (RichDialog)component.findComponent("add");
      if (_dialog == null || !_dialog.isVisible() || !_dialog.isRendered())
      {
        _skipCustomPanel = true;
      }
    }

    Legend _legend = findLegend(component);
    boolean _skipLegend = false;
    // The legend is skipped only when it exists and is hidden or not rendered.
    if ((_legend != null) && ((!_legend.isVisible()) || (!_legend.isRendered())))
      _skipLegend = true;
    
    // Column children are skipped whenever a component "dtt" is found.
    boolean _skipColumns = component.findComponent("dtt") != null;

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // Popups are left out in printable output mode.
    boolean _skipPopups = (_arc != null && "printable".equals(_arc.getOutputMode()));

    ArrayList<UIComponent> _list = new ArrayList();
    Iterator<UIComponent> _result = super.getRenderedFacetsAndChildren(context, component);
    while (_result.hasNext())
    {
      UIComponent _component = _result.next();
      if (((_component instanceof RichColumn) && _skipColumns) ||
          (_component == _customPanel && _skipCustomPanel) ||
          (_component == _legend && _skipLegend) ||
          ((_component instanceof RichPopup && _skipPopups)))
        continue;

      _list.add(_component);
    }

    return _list.iterator();
  }


  // the following methods are specific to hierarchical vs. simple gantt
  // Hence added abstract

   protected abstract DialogListener getPropertiesDialogListener();

   /**
    * Find the name of the task node
    * @return task name
    */
  protected abstract String findTaskName(UIComponent gantt, String expr,
                                         RowKeyIndex nodes);


  protected abstract ActionListener getActionListener();

  protected abstract SelectionListener getSelectionListener();

  /**
   * Creates style for property dialog.
   */
  protected String getADAPanelStyle()
  {
    return "af|dvt-gantt::properties-dialog";
  };
     
  private PropertyKey _adjustedStartTimeKey;
  private PropertyKey _adjustedEndTimeKey;
  protected PropertyKey _currentTaskKey;
}
