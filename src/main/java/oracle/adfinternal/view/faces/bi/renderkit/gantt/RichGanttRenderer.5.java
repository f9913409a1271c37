package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.gantt.CustomTimeScale;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Renders the gantt as a root div. Inside it are a splitter with a data tree table and a chart
 * tree table, an optional legend, a menu bar, a toolbar and several popups. It keeps per-component
 * state on the FacesBean between renders.
 */
abstract class RichGanttRenderer extends RichRenderer
        implements GanttConstants, 
                   ClientRowKeyManagerFactory, 
                   LifecycleRenderer,
                   AggregateTreeTableRenderer
{
  // keys for state kept on the FacesBean
  private PropertyKey _adjustedStartTimeKey;
  private PropertyKey _adjustedEndTimeKey;
  private PropertyKey _renderStartTimeKey;
  private PropertyKey _renderEndTimeKey;
  private PropertyKey _minMinorWidthKey;
  private PropertyKey _lastFeaturesOffKey;
  private PropertyKey _lastToolbarLayoutKey;
  private PropertyKey _lastMenubarLayoutKey;
  private PropertyKey _initiallyExpandAllKey;
  private PropertyKey _lastLocaleKey;
  
  // Logger
  static protected final ADFLogger s_logger = ADFLogger.createADFLogger(RichGanttRenderer.class);

  /**
   * Component ids used here ("dtt", "ctt", "splitter", "mb", "tb", the popup ids) are looked up
   * again on later renders, so they must stay stable. Components created once are kept as gantt
   * children, while the layout panels are transient and rebuilt every time.
   */
  protected void encodeGantt(FacesContext context,
      RenderingContext renderingContext,
      UIComponent component,
      ClientComponent clientComponent,
      FacesBean facesBean, boolean isPPR)
      throws IOException
  {
    // add the automation test feature when automation is enabled
    if (RichRenderKit.isAutomationEnabled(context))
    {
      RichRenderingContext rrc = getRichRenderingContext(renderingContext);
      rrc.addFeature("AdfDvtAutomationTest");
    }

    UIGantt _gantt = (UIGantt) component;
    String _clientId = _gantt.getClientId(context);
    ResponseWriter _writer = context.getResponseWriter();
    _writer.startElement("div", _gantt);
    _writer.writeAttribute("id", _clientId, null);
    // tabIndex 0 makes the root div keyboard focusable in document order.
    _writer.writeAttribute("tabIndex", 0, null);
    _writer.writeAttribute("role", "region", null);

    boolean _isPaging = isPaging(context, _gantt.getScrollPolicy());

    setupClientConverters(context, _writer, _gantt);
    _writer.writeAttribute("st_tt_l", renderingContext.getStyleClass("af|dvt-gantt::tooltip-label"), null);

    renderRootStyleAttributes(context, renderingContext, component, clientComponent, facesBean);

    // DateFormat pattern, including the time for "hour" based increments
    String _df = null;
    if ("hour".equals(getDateIncrementUnit(_gantt))) 
    {
      // For hour increments the client pattern includes the time. The cast expects the locale's
      // short format to be a SimpleDateFormat.
      _df = ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, GanttUtils.getLocale())).toPattern();
    } 
    else 
    {
      _df = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, GanttUtils.getLocale())).toPattern();
    }
    _writer.writeAttribute("df", _df, null);

    renderAdditionalAttributes(context, renderingContext, component, _clientId); 

    // DATA: featuresOff
    List<String> _featuresOff = Arrays.asList((_gantt.getFeaturesOff() != null) ? _gantt.getFeaturesOff() : new String[0]);
    // A null data change listener turns off all four editing features, whatever featuresOff lists.
    if (_featuresOff.contains("linking") || 
        _featuresOff.contains("edit") || 
        _featuresOff.contains("split")  || 
        _featuresOff.contains("percentComplete") ||
        _gantt.getDataChangeListener() == null) 
    {  
      StringBuffer _buf = new StringBuffer(20);
      if (_gantt.getDataChangeListener() == null) 
      {
        _buf.append("linking");
        _buf.append(" ");
        _buf.append("edit");
        _buf.append(" ");
        _buf.append("split");
        _buf.append(" ");
        _buf.append("percentComplete");
      } 
      else 
      {
        // The list is space separated in a fixed order. A trailing space remains when "split" is
        // not listed, e.g. ["edit","linking"] gives "linking edit ".
        if (_featuresOff.contains("linking")) {
          _buf.append("linking");
          _buf.append(" ");
        }
        if (_featuresOff.contains("edit")) {
          _buf.append("edit");
          _buf.append(" ");
        }
        if (_featuresOff.contains("percentComplete")) {
          _buf.append("percentComplete");
          _buf.append(" ");
        }
        if (_featuresOff.contains("split")) {
          _buf.append("split");
        }
      }
      _writer.writeAttribute("featuresOff", _buf.toString(), null);
    }
    _writer.writeAttribute("contextPath", context.getExternalContext().getRequestContextPath(), null);   
   
    // Expand-all is applied only once. The "expanded" marker on the bean and the reset of
    // initiallyExpandAll keep later renders from disclosing every row again and overriding what
    // the user has collapsed since.
    if (_gantt.isInitiallyExpandAll() && facesBean.getProperty(_initiallyExpandAllKey) == null) 
    {
      RowKeySetTreeImpl _keyset = new RowKeySetTreeImpl();
      _keyset.setCollectionModel(ModelUtils.toTreeModel(_gantt.getValue()));
      _keyset.addAll();
      _gantt.setDisclosedRowKeys(_keyset);
      _gantt.setInitiallyExpandAll(false);
      facesBean.setProperty(_initiallyExpandAllKey, "expanded");
    } 
    else if ("expanded".equals(facesBean.getProperty(_initiallyExpandAllKey)) && _gantt.getDisclosedRowKeys() != null) 
    {
      // reset the disclosed rows once the initial expand-all has been applied
      _gantt.setDisclosedRowKeys(null);
    }

    // DATA: fetchSize
    if (getHorizontalFetchSize(facesBean) > 0) 
    {
      _writer.writeAttribute("fetchSize", getHorizontalFetchSize(facesBean), null);
    }

    // DATA: currentLeft  
    _writer.writeAttribute("currentLeft", getScrollLeft(component), null);

    // translated resources
    Map<String,String> _resources = getClientResources(renderingContext);
    // output resources attribute for javascript
    if (_resources != null) 
    {
      // The format is a flat key|value|key|value list with no trailing separator, so {a=x, b=y}
      // gives "a|x|b|y". The pairs follow the map's iteration order.
      StringBuilder _clientRes = new StringBuilder();
      Iterator<String> _keys = _resources.keySet().iterator();
  
      while (_keys.hasNext()) 
      {
        String _key = _keys.next();
        String _val = _resources.get(_key);
        _clientRes.append(_key);                      
        _clientRes.append("|");                      
        _clientRes.append(_val);                      
                                                  
        if (_keys.hasNext()) 
        {                                         
          _clientRes.append("|");    
        }                                         
      }                                           
        
      _writer.writeAttribute("resources", _clientRes.toString(), null);     
    }
   
    // DATA: major
    StringBuffer _buffer = null;
    TimeAxis _axis = getMajorAxis(_gantt);
    Map<String, CustomTimeScale> _custScales = _gantt.getCustomTimeScales();
    if (_axis != null) 
    {
      _buffer = new StringBuffer();
      // Each scale becomes "name,label;" with a trailing semicolon. A custom scale's name takes
      // precedence over the built-in label, e.g. ["weeks","days"] gives
      // "weeks,<label>;days,<label>;".
      String[] order = _axis.getOrder();
  
      for (int i = 0; i < order.length; i++) 
      {
        if (_custScales != null && _custScales.containsKey(order[i])) 
        {
          _buffer.append(order[i] + "," + _custScales.get(order[i]).getScaleName() + ";");
        } 
        else 
        {
          _buffer.append(order[i] + "," + GanttUtils.getScaleLabel(order[i]) + ";");
        }
      }
      _writer.writeAttribute("major", _buffer, null);
    }
   
    // DATA: minor
    _axis = getMinorAxis(_gantt);
    if (_axis != null) 
    {
      _buffer = new StringBuffer();
      String[] order = _axis.getOrder();
  
      for (int i = 0; i < order.length; i++) 
      {   
        if (_custScales != null && _custScales.containsKey(order[i])) 
        {
          _buffer.append(order[i] + "," + _custScales.get(order[i]).getScaleName() + ";");
        } 
        else 
        {
          _buffer.append(order[i] + "," + GanttUtils.getScaleLabel(order[i]) + ";");
        }
      }
  
      _writer.writeAttribute("minor", _buffer, null);
    }
  
    // RCCM data attr
    UIComponent _replaceChartContextMenu = _gantt.getFacet("customChartContextMenu");
    // The custom chart context menu wins over the chartPopupMenu facet when both are present.
    if (_replaceChartContextMenu != null) 
    {
      _writer.writeAttribute("rccm", _replaceChartContextMenu.getId(), null);
    } 
    else if (_gantt.getFacet("chartPopupMenu") != null) 
    {
      _writer.writeAttribute("rccm", _gantt.getFacet("chartPopupMenu").getId(), null);
    }
  
    // startDate
    // endDate
    int _minorUnit = getMinorUnit(facesBean);
    CalendarAxis _calendarAxis = new CalendarAxis(_gantt);
    _calendarAxis.calc(false, false, _minorUnit);
   
    RichTreeTable chartTreeTable = (RichTreeTable) _gantt.findComponent("ctt");
    Date _adjustedStartDate = (Date) facesBean.getProperty(_adjustedStartTimeKey);
    // A changed adjusted start means the axis was recomputed since the last render. The date under
    // the chart table's current scroll offset is therefore worked out from the previous adjusted
    // start and end, which are still on the bean here, and saved under "scrollPositionDateKey".
    // Moving this block after the two setProperty calls below would measure the old offset against
    // the new range.
    if ((chartTreeTable != null) && 
        (_adjustedStartDate != null) && 
        !(_adjustedStartDate.equals(_calendarAxis.getAdjustedStartTime())))
    {
      Date _scrollerPosDate = 
        GanttUtils.getPositionDate(chartTreeTable.getScrollLeft(), 
                                   getAdjustedStartTime(facesBean),
                                   getAdjustedEndTime(facesBean),
                                   _gantt.getWidth());
      PropertyKey _scrollPositionDateKey = 
        PropertyKey.createPropertyKey("scrollPositionDateKey");
      facesBean.setProperty(_scrollPositionDateKey, _scrollerPosDate);
    }
    // From here on, getAdjustedStartTime/getAdjustedEndTime on the bean return the freshly
    // calculated axis bounds. The startDate/endDate attributes and the taskbar update further down
    // depend on that.
    facesBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());       
    facesBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());           
    // A width of -1 from the calendar axis means it supplied none, so the gantt keeps its own
    // width.
    if (_calendarAxis.getWidth() != -1)
    {
      _gantt.setWidth(_calendarAxis.getWidth());  
    }
  
    _writer.writeAttribute("startDate", getAdjustedStartTime(facesBean).getTime(), null);
    _writer.writeAttribute("endDate",   getAdjustedEndTime(facesBean).getTime(), null);
    _writer.writeAttribute("width", _gantt.getWidth(), null);
    
    // range of dates to render around the current scroll position
    int _horizontalFetchSize = getHorizontalFetchSize(facesBean);
    // This test is ">-1" while the fetchSize attribute above needs ">0". A fetch size of 0 still
    // stores a render window but writes no attribute.
    if (_horizontalFetchSize > -1) 
    {
      Date _startTime = getStartTime(facesBean);
      Date _endTime = getEndTime(facesBean);
      int _width = _gantt.getWidth();
      Date _renderStart = null;
      Date _renderEnd = null;
      int _scrollPos = getScrollLeft(component);
      // With a positive scroll offset the render window spans fetchSize pixels either side of it.
      // For example, an offset of 1000 and a fetch size of 300 give the dates at pixels 700 and
      // 1300 of the stored start/end range.
      if (_scrollPos > 0) 
      {
        // use scrollPos to set renderStart and renderEnd
        _renderStart = GanttUtils.getPositionDate(_scrollPos - _horizontalFetchSize, _startTime, _endTime, _width);
        _renderEnd = GanttUtils.getPositionDate(_scrollPos + _horizontalFetchSize, _startTime, _endTime, _width);
      } 
      else 
      {
        // At offset 0 the window starts one millisecond before the adjusted start, so the window
        // starts strictly before the axis start. It then extends fetchSize pixels into the new
        // axis.
        _renderStart = new Date(_calendarAxis.getAdjustedStartTime().getTime() - 1);
        _renderEnd = GanttUtils.getPositionDate(_horizontalFetchSize, _calendarAxis.getAdjustedStartTime(), _calendarAxis.getAdjustedEndTime(), _calendarAxis.getWidth());
      }
      facesBean.setProperty(_renderStartTimeKey, _renderStart);
      facesBean.setProperty(_renderEndTimeKey, _renderEnd);
    }
  
    facesBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));
  
    // menu
    UIComponent _replaceTableContextMenu = _gantt.getFacet("customTableContextMenu");
  
    // context menu dialogs
    RichPopup _tablePopup = null;
    if (_replaceTableContextMenu == null) 
    {
      _tablePopup = (RichPopup) JsfUtils.getSingleFacet(_gantt, "tablePopupMenu", RichPopup.class, true);
      if (_tablePopup == null) 
      {
        _tablePopup = new RichPopup();
        _tablePopup.setId("tPopup");
        _gantt.getChildren().add(_tablePopup);
  
        if (_gantt.getTooltipKeyLabels() != null && _gantt.getTooltipKeys() != null) 
        {
          // A key/label length mismatch is logged only when the default table popup is created.
          // The "tt" tooltip is then left out, see below.
          if (_gantt.getTooltipKeys().length != _gantt.getTooltipKeyLabels().length) 
          {
            s_logger.warning(renderingContext.getTranslatedString("af_dvt_gantt.23006"));
          }
        }
        else 
        {
          s_logger.warning(renderingContext.getTranslatedString("af_dvt_gantt.23004"));
        }
      }
  
      _tablePopup.setContentDelivery("lazyUncached");
      encodeChildInContext(context, renderingContext, component, _tablePopup);
    } 
    else 
    {
      encodeChildInContext(context, renderingContext, component, _replaceTableContextMenu);
    }
  
    RichPopup _chartPopup = null;
    if (_replaceChartContextMenu == null) 
    {
      _chartPopup = (RichPopup) JsfUtils.getSingleFacet(_gantt, "chartPopupMenu", RichPopup.class, true);
      if (_chartPopup == null) 
      {
        _chartPopup = new RichPopup();
        _chartPopup.setId("cPopup");
        _gantt.getChildren().add(_chartPopup);
      }
  
      _chartPopup.setContentDelivery("lazyUncached");
      encodeChildInContext(context, renderingContext, component, _chartPopup);
    } 
    else 
    {
      encodeChildInContext(context, renderingContext, component, _replaceChartContextMenu);    
    }
  
    // popup to display dependency line data; its children are rebuilt on every render
    RichPopup _depPopup = (RichPopup) _gantt.findComponent("dPopup");
    if (_depPopup != null) 
    {
      // The dependency popup keeps its id and instance, and only its contents are rebuilt.
      _depPopup.getChildren().clear();
    }
  
    if (_depPopup == null) 
    {
      _depPopup = new RichPopup();
      _depPopup.setContentDelivery("lazyUncached");
      _depPopup.setId("dPopup");
      _gantt.getChildren().add(_depPopup);
    }
    encodeDepLinePopup(context, renderingContext, _depPopup, _gantt, null);
  
    RichTreeTable _dataTreeTable = (RichTreeTable) _gantt.findComponent("dtt");
    PartialPageContext _ppc =
      renderingContext.getPartialPageContext();
    // Immediate mode applies when the gantt itself is a partial target. Both tables are then
    // delivered inline with the response instead of being fetched afterwards.
    boolean _immediateMode = 
      ((_ppc != null) && (_ppc.isPartialTarget(_gantt.getClientId())));
    if (_dataTreeTable == null)
    {
      // create tree table to be placed in the splitter's first facet
      _dataTreeTable = createDataTreeTable(context, _gantt, _clientId);
      // _tablePopup is non-null on this branch because it is created above whenever no custom
      // table menu is given.
      if (_replaceTableContextMenu != null) 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _replaceTableContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _tablePopup.getClientId(context), _isPaging);
      }
    } 
    else if (!isDataTreeTableInitialized(_dataTreeTable, _gantt)) 
    {
      // re-initialize the table
      if (_replaceTableContextMenu != null) 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _replaceTableContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getDataTreeTable(_dataTreeTable, _gantt, _tablePopup.getClientId(context), _isPaging);
      }
    } 
    else 
    {
      updateDataTreeTable(context, _dataTreeTable, _gantt);
    }
   
    if (_immediateMode)
    {
      _dataTreeTable.setContentDelivery("immediate");
      handleTreeTableDataFetch(context, _clientId);
    }
    else
    {
      _dataTreeTable.setContentDelivery(_gantt.getContentDelivery());
    }
  
    // link the data tree table to the chart tree table
    _dataTreeTable.getAttributes().put("_afrSlaveId", "ctt");
  
    RichColumn _nodeStamp = (RichColumn) _dataTreeTable.getFacet("nodeStamp");
   
    RichTreeTable _chartTreeTable = (RichTreeTable) _gantt.findComponent("ctt");
    if (_chartTreeTable == null) 
    {
      _chartTreeTable = createChartTreeTable(context, _gantt, _clientId);
      if (_replaceChartContextMenu != null) 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _replaceChartContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _chartPopup.getClientId(context), _isPaging);
      }
    } 
    else if (!isChartTreeTableInitialized(_chartTreeTable, _gantt)) 
    {
      if (_replaceChartContextMenu != null) 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _replaceChartContextMenu.getClientId(context), _isPaging);
      } 
      else 
      {
        getChartTreeTable(_chartTreeTable, _gantt, _nodeStamp, _chartPopup.getClientId(context), _isPaging);
      }
    } 
    else 
    {
      Taskbars _taskbars = (Taskbars) _chartTreeTable.findComponent("tsb");
      if (_taskbars != null) 
      {
        _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
        _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
      }
      updateRowSizerComponent(_gantt);
      updateChartTreeTable(context, _chartTreeTable, _gantt);
    }
  
    if (_immediateMode)
      _chartTreeTable.setContentDelivery("immediate");
    else
      _chartTreeTable.setContentDelivery(_gantt.getContentDelivery());
    // link the chart tree table to the data tree table
    _chartTreeTable.getAttributes().put("_afrMasterId", "dtt");
   
    //Sync Tree Disclosure and Row Selection State
    RowKeySet _disclosedRowKeys = _gantt.getDisclosedRowKeys();
    // After each render the gantt's disclosed and selected sets are replaced by wrappers over both
    // tables (see below). A set that is not a wrapper was therefore assigned since the last
    // render, and only then is it pushed into both tables. Pushing a wrapper back would hand the
    // tables their own state.
    if ((_disclosedRowKeys != null) && 
        !(_disclosedRowKeys instanceof DisclosedRowKeySetWrapper))
    {
      _dataTreeTable.setDisclosedRowKeys(_disclosedRowKeys);
      _chartTreeTable.setDisclosedRowKeys(_disclosedRowKeys);  
    }
    RowKeySet _selectedRowKeys = _gantt.getSelectedRowKeys();
    if ((_selectedRowKeys != null) && 
        !(_selectedRowKeys instanceof SelectedRowKeySetWrapper))
    {
      _dataTreeTable.setSelectedRowKeys(_selectedRowKeys);
      _chartTreeTable.setSelectedRowKeys(_selectedRowKeys);
    }
    
    // From now on the gantt's row key sets read and write both tree tables, which keeps disclosure
    // and selection of the data and chart sides in step.
    _gantt.setDisclosedRowKeys(
      new DisclosedRowKeySetWrapper(_dataTreeTable, _chartTreeTable));
    _gantt.setSelectedRowKeys(
      new SelectedRowKeySetWrapper(_dataTreeTable, _chartTreeTable));
    
    //Sync Display State
    if (_gantt.getDisplayRowKey() != null)
      _chartTreeTable.setDisplayRowKey(_gantt.getDisplayRowKey());
    if (_gantt.getDisplayRow() != null)
      _chartTreeTable.setDisplayRow(_gantt.getDisplayRow());
    
   
    RichPanelSplitter _splitter = (RichPanelSplitter) _gantt.findComponent("splitter");
    if (null == _splitter) 
    {
      _splitter = new GanttPanelSplitter(_clientId);
      _splitter.setId("splitter");
  
      // size the splitter from its children when in paging mode
      if (_isPaging) 
      {
        _splitter.setDimensionsFrom("children");
      }
  
      ClientListenerSet _listeners = new ClientListenerSet();
      _listeners.addListener("propertyChange", getPropertyChangeListener(_clientId));
      _splitter.setClientListeners(_listeners);
    }
  
    // set splitter position from _gantt or vice versa
    int _splitterPosition = _gantt.getSplitterPosition();
    // A negative gantt position means unset. The gantt then adopts the splitter's current position
    // instead of overriding it.
    if (_splitterPosition >= 0) 
    {
      // check if there's a position to set on the splitter
      if (_splitterPosition != _splitter.getSplitterPosition()) 
      {
        // the attribute changed, so update the splitter
        _splitter.setSplitterPosition(_splitterPosition);
      }
    } 
    else 
    {
      // there's no position on the gantt, so just save the current position on the gantt
      _gantt.setSplitterPosition(_splitter.getSplitterPosition());
    }
                               
    RichPanelStretchLayout _chartPanel = new RichPanelStretchLayout();
    _chartPanel.setTransient(true);
    _chartPanel.getFacets().put("center", _chartTreeTable);
  
    _splitter.getFacets().put("first", _dataTreeTable);
    _splitter.getFacets().put("second", _chartPanel);
  
    // create the outer panel layout that allows the legend panel to be placed at
    // the bottom of the panel
    RichPanelStretchLayout _panel = new RichPanelStretchLayout();
    _panel.setTransient(true);
    _gantt.getChildren().add(_panel);
  
    _panel.setTopHeight("auto");
    _panel.setBottomHeight(getLegendHeight(renderingContext) + "px");
    _panel.setInlineStyle("width:100%;height:100%;");
  
    // set the user specified style class on the layout
    if (_gantt.getStyleClass() != null) 
    {
      _panel.setStyleClass(_gantt.getStyleClass());
    }
  
    GanttPagingControl _pagingControl = null;
  
    if (!_isPaging) 
    {
      _panel.getFacets().put("center", _splitter);
      _panel.setDimensionsFrom("parent");
    } 
    else 
    {
      _panel.setDimensionsFrom("children");
  
      // add the splitter panel to a center layout
      RichPanelStretchLayout _innerPanel = new RichPanelStretchLayout();
      _innerPanel.setTransient(true);
      _innerPanel.setDimensionsFrom("children");
     
      // only show the paging control when there are more rows than can be displayed by the treeTable's fetchSize attribute
      FlattenedTreeModel model = GanttUtils.wrapModel(_chartTreeTable);
      int rowCount = model.getRowCount();
      int fetchSize = _chartTreeTable.getFetchSize();
      // A row count of -1 means the count is unknown, so the paging control keeps its space.
      if (rowCount != -1 && rowCount <= fetchSize) 
      {
        // all rows fit, so the paging control takes no space
        _innerPanel.setBottomHeight("0px");
      }
      else 
      {
        // set the height to auto, which sizes the paging control
        _innerPanel.setBottomHeight("auto");
      }
  
      _innerPanel.getFacets().put("center", _splitter);
  
      _pagingControl = new GanttPagingControl();
      _pagingControl.setId("pc");
      _pagingControl.setPartialTriggers(new String[] {_dataTreeTable.getClientId(context), _chartTreeTable.getClientId(context)});
      _innerPanel.getFacets().put("bottom", _pagingControl);
      // put the inner panel in the center facet of the outer panel
      _panel.getFacets().put("center", _innerPanel);
    }
  
    // toolbox to hold menubar and toolbar
    RichToolbox _topPanel = new RichToolbox();
    _topPanel.setTransient(true);
    UIXGroup _topPanelGroup = new UIXGroup();
    _topPanelGroup.setTransient(true);
    _topPanel.getChildren().add(_topPanelGroup);
    _panel.getFacets().put("top", _topPanel);
  
    Legend _legend = null;
    List _list = _gantt.getChildren();
    for (int i = 0; i < _list.size(); i++) 
    {
      Object _child = _list.get(i);
      if (_child instanceof Legend) 
      {
        _legend = (Legend) _child;
        break;
      }
    }
  
    // check whether featuresOff changed since the last render
    boolean _featuresOffUpdated = false;
    // The stored value is the raw getFeaturesOff array, so it may be null when the attribute is
    // unset.
    String[] _lastFeaturesOff = (String[]) facesBean.getProperty(_lastFeaturesOffKey);
  
    // The comparison depends on order: ["edit","zoom"] against ["zoom","edit"] counts as a change
    // and rebuilds the menu bar and toolbar. A stored null with an empty current list counts as
    // unchanged.
    if ((_lastFeaturesOff == null && _featuresOff.size() > 0) ||
        (_lastFeaturesOff != null && _featuresOff.size() == 0) ||
        (_lastFeaturesOff != null && _lastFeaturesOff.length != _featuresOff.size())) 
    {
      _featuresOffUpdated = true;
    } 
    else if (_lastFeaturesOff != null) 
    {
      // check the contents
      for (int i = 0; i < _lastFeaturesOff.length; i++) 
      {
        if (!_lastFeaturesOff[i].equals(_featuresOff.get(i))) 
        {
          _featuresOffUpdated = true;
          break;
        }
      }
    }
  
    if (_featuresOffUpdated) 
    {
      // update the lastFeaturesOff array only when it changed
      facesBean.setProperty(_lastFeaturesOffKey, _gantt.getFeaturesOff());
    }
  
    boolean _toolbarLayoutUpdated = isLayoutAttributeUpdated(_gantt.getToolBarLayout(), _lastToolbarLayoutKey, facesBean);
    boolean _menubarLayoutUpdated = isLayoutAttributeUpdated(_gantt.getMenuBarLayout(), _lastMenubarLayoutKey, facesBean);
  
    // get the facets for user provided content
    UIComponent _customMenuBar = JsfUtils.getSingleFacet(_gantt, "menuBar", null, true);
    UIComponent _customToolbar = JsfUtils.getSingleFacet(_gantt, "toolbar", null, true);
  
    // check the locale to determine if the menubar and toolbar should be re-rendered
    boolean _localeChanged = false;
    Locale _lastLocale = (Locale) facesBean.getProperty(_lastLocaleKey);
    Locale _ganttUtilsLocale = GanttUtils.getLocale();
    // On the first render the stored locale is null, so this always reports a change and forces
    // the menu bar and toolbar to be built.
    if (!_ganttUtilsLocale.equals(_lastLocale)) 
    {
      _localeChanged = true;
      facesBean.setProperty(_lastLocaleKey, _ganttUtilsLocale);
    }
  
    RichMenuBar _menuBar = (RichMenuBar) _gantt.findComponent("mb");
    // The menu bar is rebuilt only when it is missing or one of its inputs changed. Otherwise the
    // custom facet items are merged into the existing bar, and they are removed again after
    // encoding.
    if (_menuBar == null || _featuresOffUpdated || _menubarLayoutUpdated || _localeChanged) 
    {
  
      if (_menuBar != null) 
      {
        _gantt.getChildren().remove(_menuBar);
      }
      _menuBar = getMenuBar(context, _dataTreeTable, _gantt, _legend, _customMenuBar);
    } 
    else if (_customMenuBar != null) 
    {
      // merge in any custom menu items
      mergeUserMenuBar(_gantt, _menuBar, _customMenuBar);
    }
    _menuBar.setVisible(_gantt.isShowMenuBar());
  
    // create toolbar
    RichToolbar _toolbar = (RichToolbar) _gantt.findComponent("tb");
    // The toolbar follows the same rule as the menu bar. The filter menu is also told about a
    // locale change so its labels can be rebuilt.
    if (_toolbar == null || _featuresOffUpdated || _toolbarLayoutUpdated || _localeChanged) 
    {
      // create the zoom menu
      RichSelectOneChoice _zoom = getZoomDropDown(context, _gantt);
  
      // create the filter menu
      RichSelectOneChoice _filter = getFilterMenu(context, _gantt, _localeChanged);
  
      if (_toolbar != null) 
      {
        _gantt.getChildren().remove(_toolbar);
      }
      _toolbar = getToolbar(context, renderingContext, _gantt, _zoom, _filter, _legend, _customToolbar);
  
    } 
    else if (_customToolbar != null) 
    {
      // merge in any custom toolbar items
      mergeUserToolbar(_toolbar, _customToolbar);
    }
    _toolbar.setVisible(_gantt.isShowToolbar());
  
    // if the zoom menu exists, then update the value
    RichSelectOneChoice _zoom = (RichSelectOneChoice) _gantt.findComponent("zb");
    if (_zoom != null) 
    {
      _zoom.setValue(_gantt.getZoomToFit());
    }
  
    _topPanelGroup.getChildren().add(_menuBar);
    _topPanelGroup.getChildren().add(_toolbar);
  
    if (_legend != null) 
    {
      RichPanelGroupLayout _legendContainer = new RichPanelGroupLayout();
      _legendContainer.setTransient(true);
      _legendContainer.setId("lc");
  
      _panel.getFacets().put("bottom", _legendContainer);
      _legend.setTransient(true);
      _legendContainer.getChildren().add(_legend);
    } 
    else 
    {
      _panel.setBottomHeight("0px");
    }
  
    if (!_gantt.isShowMenuBar() && !_gantt.isShowToolbar()) 
    {
      _panel.setTopHeight("0px");
    }
  
    // An invisible or unrendered legend collapses the bottom area, overriding the legend height
    // set earlier.
    if (_legend != null && (!_legend.isVisible() || !_legend.isRendered())) 
    {
      // reset the height to 0 if the legend is not visible
      _panel.setBottomHeight("0px");
    }
  
    // popup for the time axis dialog
    RichPopup _timeAxisDialogPopup = (RichPopup) _gantt.findComponent("gPopup");
    if (_timeAxisDialogPopup == null) 
    {
      _timeAxisDialogPopup = new RichPopup();
      _timeAxisDialogPopup.setId("gPopup");
      _timeAxisDialogPopup.setContentDelivery("lazyUncached");
      _gantt.getChildren().add(_timeAxisDialogPopup);
    }
    encodeChildInContext(context, renderingContext, component, _timeAxisDialogPopup);
  
    // popup for going to a date
    RichPopup _gotoDatePopup = (RichPopup) _gantt.findComponent("datePopup");
    if (_gotoDatePopup == null) 
    {
      _gotoDatePopup = new RichPopup();
      _gotoDatePopup.setContentDelivery("lazyUncached");
      _gotoDatePopup.setId("datePopup");
      _gantt.getChildren().add(_gotoDatePopup);
    }
    encodeChildInContext(context, renderingContext, component, _gotoDatePopup);
  
    // create popup menu for the views menuitem
    RichPopup _viewMenuPopup = (RichPopup) _gantt.findComponent("vp");
    if (_viewMenuPopup == null) 
    {
      _viewMenuPopup = new RichPopup();
      _viewMenuPopup.setContentDelivery("lazyUncached");
      _viewMenuPopup.setId("vp");
      _gantt.getChildren().add(_viewMenuPopup);
    }
    encodeChildInContext(context, renderingContext, component, _viewMenuPopup);
  
    // With zoom turned off the time axis popups are neither created nor encoded.
    if (!_featuresOff.contains("zoom")) 
    {
      // major time axis popup menu
      RichPopup _majorTimeAxisPopup = (RichPopup) _gantt.findComponent("matap");
      if (_majorTimeAxisPopup == null) 
      {
        _majorTimeAxisPopup = new RichPopup();
        _majorTimeAxisPopup.setContentDelivery("lazyUncached");
        _majorTimeAxisPopup.setId("matap");
        _gantt.getChildren().add(_majorTimeAxisPopup);
      }
      // The time axis menus are rebuilt on every render, so old children are dropped first.
      _majorTimeAxisPopup.getChildren().clear();
      RichMenu _majorMenu = getTimeAxisPopupMenu(_gantt, "major", "_pTAMaj");
      _majorTimeAxisPopup.getChildren().add(_majorMenu);
      encodeChildInContext(context, renderingContext, component, _majorTimeAxisPopup);
  
      // minor time axis popup menu
      RichPopup _minorTimeAxisPopup = (RichPopup) _gantt.findComponent("mitap");
      if (_minorTimeAxisPopup == null) 
      {
        _minorTimeAxisPopup = new RichPopup();
        _minorTimeAxisPopup.setContentDelivery("lazyUncached");
        _minorTimeAxisPopup.setId("mitap");
        _gantt.getChildren().add(_minorTimeAxisPopup);
      }
      _minorTimeAxisPopup.getChildren().clear();
      RichMenu _minorMenu = getTimeAxisPopupMenu(_gantt, "minor", "_pTAMin");      
      _minorTimeAxisPopup.getChildren().add(_minorMenu);
      encodeChildInContext(context, renderingContext, component, _minorTimeAxisPopup);
    }
  
    // Create the ADA popup dialogs and encode them
    RichPopup _adaDialogPopup = (RichPopup) _gantt.findComponent("adp");
    if (_adaDialogPopup == null) 
    {
      _adaDialogPopup = new RichPopup();
      _adaDialogPopup.setContentDelivery("lazyUncached");
      _adaDialogPopup.setId("adp");
      _gantt.getChildren().add(_adaDialogPopup);
    }
    encodeChildInContext(context, renderingContext, component, _adaDialogPopup);
  
    RichPopup _adaPredDialogPopup = (RichPopup) _gantt.findComponent("app");
    if (_adaPredDialogPopup == null) 
    {
      _adaPredDialogPopup = new RichPopup();
      _adaPredDialogPopup.setContentDelivery("lazyUncached");
      _adaPredDialogPopup.setId("app");
      _gantt.getChildren().add(_adaPredDialogPopup);
    }     
    // Setup is always paired with the teardown in the finally block below.
    _gantt.setupChildrenEncodingContext(context, renderingContext);
     
    try
    {
      // Cached client ids are cleared after custom items were merged in, so ids are recomputed
      // under their current parent.
      if (_customMenuBar != null) 
      {
        _menuBar.clearCachedClientIds();
      }
     
      if (_customToolbar != null) 
      {
        _toolbar.clearCachedClientIds();
      }
      encodeChild(context, _adaPredDialogPopup);
      encodeChild(context, _panel);  
    }
    finally
    {
      _gantt.tearDownChildrenEncodingContext(context, renderingContext);
      
      // The layout panels are transient and rebuilt on every render. Emptying the splitter facets
      // and detaching the outer panel in the finally block stops them from holding the tree
      // tables, even when encoding throws.
      _splitter.getFacets().clear();
      _panel.getFacets().remove("center");
      _gantt.getChildren().remove(_panel);
    }
    
    // The key tooltip is written only when keys and labels are both present and the same length.
    if (_gantt.getTooltipKeys() != null &&  
        _gantt.getTooltipKeyLabels() != null &&
        _gantt.getTooltipKeys().length == _gantt.getTooltipKeyLabels().length) 
    {
      renderTooltip(context, _clientId, "tt");
    }

    renderTooltip(context, _clientId, "dt");
   
    renderSubcomponents(context, renderingContext, component, _clientId);
    renderOndemandTooltip(context, _clientId, component);
    
    setClientZoomLevel(context, _clientId, _gantt);
           
    _writer.endElement("div");
   
    if (_customMenuBar != null) 
    {
       removeUserMenuBar(_gantt, _customMenuBar);
    }

    if (_customToolbar != null) 
    {
      removeUserToolbar(_toolbar, _customToolbar);
    }
   
    // Immediate delivery was only for the partial render of the gantt itself. The configured
    // delivery is restored so the saved tree does not keep "immediate".
    _dataTreeTable.setContentDelivery(_gantt.getContentDelivery());
    _chartTreeTable.setContentDelivery(_gantt.getContentDelivery());

    // The tables, bars and splitter go back under the gantt as direct children, so they are found
    // by id on the next request. Under JSF, adding a component to a new parent detaches it from
    // the old one, so this must follow the facet clearing above.
    _gantt.getChildren().add(_dataTreeTable);
    _gantt.getChildren().add(_chartTreeTable);
    _gantt.getChildren().add(_toolbar);
    _gantt.getChildren().add(_menuBar);
    _gantt.getChildren().add(_splitter);
    if (_pagingControl != null) 
    {
      _gantt.getFacets().put("pagingControl", _pagingControl);
    }
  
    if (_legend != null) 
    {
      _gantt.getChildren().add(_legend);
      _legend.setTransient(false);
    }

    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                      ExtendedRenderKitService.class);

    String _increment = getDateIncrement(_gantt);
    String _unit = getDateIncrementUnit(_gantt);
    // The client id, increment and unit are embedded inside single-quoted script literals.
    _service.addScript(context,
    "AdfDhtmlBaseGanttPeer.setDateIncrementAndUnit('" + _clientId + "', '" + _increment + "', '" + _unit + "');");

    handleTreeTableDataFetch(context, _clientId);
    
    // Active Data: register the gantt with the data update manager in PPR mode
    if (_gantt.getValue() instanceof ActiveDataModel)
    {
      ActiveDataModel activeModel = (ActiveDataModel)_gantt.getValue();
      // Only models with the PPR active data policy are registered for updates.
      if (activeModel.getActiveDataPolicy() == 
              ActiveDataModel.ActiveDataPolicy.PPR)
      {
          AdfFacesContext.getCurrentInstance().getDataUpdateManager().
          registerComponent(context,  _gantt, activeModel, null);
      }
    }  
  }
}
