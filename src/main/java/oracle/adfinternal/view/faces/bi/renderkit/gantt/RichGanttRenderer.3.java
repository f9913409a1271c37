package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Abstract Gantt renderer. encodeAll decides per request whether to write the whole Gantt or only
 * the pieces the client asked for.
 */
abstract class RichGanttRenderer extends RichRenderer implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer {

	/**
	 * Keys for per-render state kept on the component's FacesBean: the adjusted axis times, the
	 * pending goto date, the minimum minor width and the last undo edit.
	 */
	private PropertyKey _adjustedStartTimeKey = null;
	private PropertyKey _adjustedEndTimeKey = null;
	private PropertyKey _gotoDateKey = null;
	private PropertyKey _minMinorWidthKey = null;
	private PropertyKey _lastUndoEditKey = null;
		
	/**
	 * Order matters: attachment mode, design time and printable output come first. Then a full
	 * encode when there is no partial page context or an enclosing target is re-rendered. Then
	 * client events: the chart table refresh, actions, data changes and data fetches. Then the
	 * Gantt as a target, zoom, data fetch, showColumns and sub-component targets. Anything left
	 * falls to a full encode.
	 */
	protected void encodeAll(FacesContext context, RenderingContext rc,
			UIComponent component, ClientComponent clientComponent,
			FacesBean attrBean) throws IOException {

		// This return comes before the try block, so suppression, the visiting context and the
		// undo-edit reset are all skipped here.
		if(ImageViewRendererUtils.isAttachmentMode())
		{
			// in attachment mode only a placeholder is rendered
			ResponseWriter writer = context.getResponseWriter();
			writer.startElement("div", component);
			renderId(context, component); 
			renderRootStyleAttributes(context, rc, component, clientComponent,((UIXComponent) component).getFacesBean());
			writer.writeText(rc.getTranslatedString("DVT_ATTACHMENT_MODE_PLACEHOLDER"), null);
			writer.endElement("div");

			return;
		}

		
		UIGantt _gantt = (UIGantt)component;

        ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();

		// Started outside the try, but every return below goes through the finally block, which
		// stops suppression again.
		activeContext.startSupressingActiveComponents();

		try
		{

			 /*
			  * Set up the visiting context for the Gantt.
			  */
			setupVisitingContext(context, _gantt);

			 /*
			 * check if in design time
			 */
			if (isDesignTime(rc))
			{
				encodeDesignTime(context, rc, component, clientComponent, attrBean);
				return;
			}

			 /*
			  * check if rendering in printable mode
			  */
			if ("printable".equals(rc.getOutputMode()))
			{
				encodeShowPrintablePageBehavior(context, rc, component, clientComponent, attrBean);
				return;
			}

	      	PartialPageContext _ppc = rc.getPartialPageContext();

			// With no partial page context this is a full page request. Inside a partial target an
			// ancestor is being re-rendered, so the whole Gantt has to be written.
			if (_ppc == null || _ppc.isInsidePartialTarget())
			{
				encodeGantt(context, rc, component, clientComponent, attrBean, true);
				return;
			}

			String _clientId = _gantt.getClientId(context);	
			
			RichTreeTable _dataTreeTable;
			_dataTreeTable = (RichTreeTable)_gantt.findComponent("dtt");	

		    // An event queued on the chart tree table's sub id is checked before any event on the
		    // Gantt's own client id.
		    ClientEvent _refreshEvent = ClientEventUtils.getEvent(context, _clientId + ":" + "ctt", "dvtGanttAction");
		    if (_refreshEvent != null)
		    {		    	
			    RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	    	
			    encodeTreeTable(context, rc, _chartTreeTable, _gantt);
				
			    handleTreeTableDataFetch(context, _clientId);
			    return;
			}	    
		    /*
			 * Action requests from the client
			 */
		    ClientEvent _actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttAction");
		    
	    	if(_actionEvent != null)	
	    	{
		       	Map<String, Object> _params = _actionEvent.getParameters();
				
				if(component.getClientId(context).equals(_clientId))
				{				
					String _actionType = toString(_params.get("actionType"));					
					
					if("onDemandTooltip".equals(_actionType))
					{
						String _taskId = toString(_params.get("taskId"));					
						String _rowKey = toString(_params.get("rowKey"));
						String _parentId = toString(_params.get("parentId"));					
						int _x = toInt(_params.get("getX"));
						int _y = toInt(_params.get("getY"));

						/*
						 * Write the tooltip as a hidden div.
						 */
						ResponseWriter _writer = context.getResponseWriter();
						_writer.startElement("div", component);
						String _divId = createSubId(_clientId, "ot");
						_writer.writeAttribute("id", _divId, null);
						_writer.writeAttribute("tid", _taskId, null);
						_writer.writeAttribute("parentId", _parentId, null);
						// The tooltip markup travels as an attribute value of the hidden div.
						_writer.writeAttribute("tooltip", renderTooltip(context, _gantt, _taskId, _rowKey, false), null);
						_writer.writeAttribute("getX", _x, null);
						_writer.writeAttribute("getY", _y, null);
						_writer.writeAttribute("style", "display:none;position:absolute;", null);					
						_writer.endElement("div");
						
						return;					
					}

					if ("refresh".equals(_actionType))
				    {
						/*
						 * A data fetch request re-encodes both tree tables.
						 */
						if (isDataFetchRequest(context, _gantt))
						{
							RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
							encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

							handleTreeTableDataFetch(context, _clientId);
						
							return;
						}
						
						/*
						 * Otherwise only the taskbars of the rows from startRowKey
						 * to endRowKey are re-encoded.
						 */
						RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
					    UIComponent _taskbar = _chartTreeTable.findComponent("tsb");
					    
					    GanttTreeTableRenderingContext _ctx = new GanttTreeTableRenderingContext(_chartTreeTable);
						RowKeyIndex _index = _ctx.getRowKeyIndex();
					    
					    // The current row key is saved here and restored in the finally block, so
					    // the loop's row changes never outlive this request branch.
					    Object _oldRowKey = _chartTreeTable.getRowKey();
						try
					    {
							RequestContext _reqCtx = RequestContext.getCurrentInstance();
						    Object _startRowKey = _chartTreeTable.getClientRowKeyManager().getRowKey(context, _chartTreeTable, (String)_params.get("startRowKey"));
						    Object _endRowKey = _chartTreeTable.getClientRowKeyManager().getRowKey(context, _chartTreeTable, (String)_params.get("endRowKey"));

							/*
							 * Get the row index range from startRowKey to endRowKey
							 */
							_index.setRowKey(_startRowKey);
							// The range is inclusive of both ends. If the end row's index is lower
							// than the start's, the loop writes nothing.
							int _start = _index.getRowIndex();
							_index.setRowKey(_endRowKey);
							int _end = _index.getRowIndex();
							
							/*
							 * Encode the range
							 */
							for (int i = _start; i <= _end; i++)
							{
								_index.setRowIndex(i);								
								GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _index.getRowKey());
								// The taskbar is added as a target once per row, while that row is
								// current.
								_reqCtx.addPartialTarget(_taskbar);
								encodeChildInContext(context, rc, component, _taskbar);
							}
					    }
					    finally
					    {
							_ctx.release();
						    GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _oldRowKey);

					    }
						handleTreeTableDataFetch(context, _clientId);
					    
					    return;
				    }

					/*
				     * Partial rendering request from the client for row disclosure
				     */
				    if ("rowDiscloseRefresh".equals(_actionType))
				    {	  
				    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");
				 		
						encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);
						
						ExtendedRenderKitService _service = (ExtendedRenderKitService) Service.getRenderKitService(context, ExtendedRenderKitService.class);
						_service.addScript(context, "AdfDhtmlBaseGanttPeer.refreshChart('" + _clientId + "');");
						
						handleTreeTableDataFetch(context, _clientId);
						
						return;
					}
				     
				    /*
				     * Rebuild the dependency line popup.
				     */
				    if ("depLnMenu".equals(_actionType))
				    {
				    	RichPopup _popup = (RichPopup)_gantt.findComponent("dPopup");
				    	
				    	// The popup's children are cleared first so the menu is rebuilt from this
				    	// request's parameters instead of being appended to the old one.
				    	_popup.getChildren().clear();

				    	encodeDepLinePopup(context, rc, _popup, _gantt, _params);
				    	return;
				    }
				    
				    // A false result falls through to the data change and data fetch checks below.
				    if (encodeAllHandleEvents(_actionEvent, _gantt, context, attrBean))
				    {
					    handleTreeTableDataFetch(context, _clientId);
						return;
				    }
				}
	    	}

	    	/*
	    	 * Data change requests from the client
	    	 */ 
	    	_actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataChange");
	    	
	    	if(_actionEvent != null)	
	    	{
				if (encodeAllHandleEvents(_actionEvent, _gantt, context, attrBean))
				{
					return;
				}
			}

	    	_actionEvent = ClientEventUtils.getEvent(context, _clientId, "dvtGanttDataFetch");
	    	
	    	if(_actionEvent != null)	
	    	{
	         	Map<String, Object> _params = _actionEvent.getParameters();

				if(component.getClientId(context).equals(_clientId))
				{

					String _pos = toString(_params.get("pos"));

					Date _startTime = getStartTime(attrBean); 
					Date _endTime = getEndTime(attrBean);
	
					int _width = _gantt.getWidth();
					
					int _size = getHorizontalFetchSize(attrBean);
					// The scroll position may be fractional and is rounded to a pixel, e.g.
					// "1234.6" becomes 1235. A non-numeric value throws NumberFormatException.
					int _loc = (int) Math.round(Double.valueOf(_pos).doubleValue());

					// The render window is the fetch size on either side of the position. For
					// example, pos 1000 with size 500 maps pixels 500..1500 to dates.
					Date _renderStart = GanttUtils.getPositionDate(_loc - _size, _startTime, _endTime,_width);					
					Date _renderEnd = GanttUtils.getPositionDate(_loc + _size, _startTime, _endTime,_width);
					
					GanttUtils.setRenderStartTime(_gantt, _renderStart);
					GanttUtils.setRenderEndTime(_gantt, _renderEnd);	

					RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	

					int _minorUnit = getMinorUnit(attrBean);
					
					CalendarAxis _calendarAxis = new CalendarAxis(_gantt);

					_calendarAxis.calc(false, false,
							_minorUnit);
					
					attrBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
					attrBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());

					// -1 means the axis computed no width, and the Gantt's current width is kept.
					if (_calendarAxis.getWidth() != -1)
					{
						_gantt.setWidth(_calendarAxis.getWidth());
					}
					
					attrBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));
						
					updateChartTreeTable(context, _chartTreeTable, _gantt);

						
			    	/*
				     * Add the taskbars, and the data rows if present, of the
				     * requested row range as partial targets.
				     */
					
			    	FlattenedTreeModel _model = GanttUtils.wrapModel(_chartTreeTable);
			    	RowKeyIndex _index = GanttUtils.createRowKeyIndexObject(context, _chartTreeTable, _model);
			    	
			    	// The "db" component may be absent. In that case only the chart tree table
			    	// rows are targeted and encoded.
			    	UIComponent _dummy = _dataTreeTable.findComponent("db");	    	
					UIComponent _taskbar= _chartTreeTable.findComponent("tsb");

			    	RequestContext _reqCtx = RequestContext.getCurrentInstance();
			    	
			    	Object _oldRowKey = _chartTreeTable.getRowKey();
					try
			    	{
					    Object _startRowKey = _chartTreeTable.getClientRowKeyManager()
								.getRowKey(context, _chartTreeTable, (String) _params.get("startRowKey"));
						Object _endRowKey = _chartTreeTable.getClientRowKeyManager().
									getRowKey(context, _chartTreeTable, (String)_params.get("endRowKey"));
	
					    _index.setRowKey(_startRowKey);
					    int _start = _index.getRowIndex();
			            _index.setRowKey(_endRowKey);
			            int _end = _index.getRowIndex();
						
						for (int i = _start; i <= _end; i++)
						{
						    _index.setRowIndex(i);								

							GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _index.getRowKey());
							_reqCtx.addPartialTarget(_taskbar);
							if (_dummy != null)
							{
								GanttUtils.setRowKeyInComponentContext(context,	_dataTreeTable, _index.getRowKey());
								_reqCtx.addPartialTarget(_dummy);
							}
						}
			    	}
					finally
			    	{
						// Both tables are reset to the chart table's previous row key.
						GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _oldRowKey);
						GanttUtils.setRowKeyInComponentContext(context, _dataTreeTable, _oldRowKey);
			    	}
				
					if (_dummy != null)
				    {
						encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);
					}
					else
					{
						encodeTreeTable(context, rc, _chartTreeTable, _gantt);
					}
					
					
			        // The time axis is the header facet of the chart table's first column. It is
			        // redrawn so it matches the new render window.
			        RichColumn _column = (RichColumn)_chartTreeTable.getChildren().get(0);
			        UIComponent _axis = _column.getFacet("header");
					_reqCtx.addPartialTarget(_axis);
					
					handleTreeTableDataFetch(context, _clientId);

					return;
				}
	    	}    	
			 
			 /*
			  * The whole component
			  */
			 if (_ppc.isPartialTarget(_clientId))
			 {
			 	encodeGantt(context, rc, component, clientComponent, attrBean, true);
			 	return;
			 }

			 /*
			  * Check if it's a zoom request
			  */
			 if (isZoomRequest(context, _gantt))
			 {
			 	setClientZoomLevel(context, _gantt.getClientId(context),_gantt);

				RichMenuBar _menuBar =  (RichMenuBar)_gantt.findComponent("mb");
				RichToolbar _toolbar = (RichToolbar)_gantt.findComponent("tb");

				ResponseWriter _writer = context.getResponseWriter();

				// The menu bar and toolbar are written inside one wrapper div.
				_writer.startElement("div", _gantt);
				if (_menuBar != null)
				{
					encodeMenuBar(context, rc, _menuBar, _gantt);
				}

				if (_toolbar != null)
				{
					encodeToolbar(context, rc, _toolbar, _gantt);
				}
				
				_writer.endElement("div");

		    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	   
	
				int _minorUnit = getMinorUnit(attrBean);
				
				CalendarAxis _calendarAxis = new CalendarAxis(_gantt);

				_calendarAxis.calc(false, false,
						_minorUnit);
				
				
				attrBean.setProperty(_adjustedStartTimeKey, _calendarAxis.getAdjustedStartTime());
				attrBean.setProperty(_adjustedEndTimeKey, _calendarAxis.getAdjustedEndTime());

				if (_calendarAxis.getWidth() != -1)
				{
					_gantt.setWidth(_calendarAxis.getWidth());
				}
				
				int _scrollPos = getScrollLeft(component);				

				int _horizontalFetchSize = getHorizontalFetchSize(attrBean);
				
				// A negative fetch size turns off horizontal fetching, and the render window is
				// left as it is.
				if (_horizontalFetchSize > -1)
				{
					Date _startTime = getStartTime(attrBean); 
					Date _endTime = getEndTime(attrBean);
		
					int _width = _gantt.getWidth();
					Date _renderStart = GanttUtils.getPositionDate(_scrollPos
									- _horizontalFetchSize, _startTime, _endTime,
							_width);					
					Date _renderEnd = GanttUtils.getPositionDate(_scrollPos+_horizontalFetchSize, _startTime, _endTime, _width);
					GanttUtils.setRenderStartTime(_gantt, _renderStart);
					GanttUtils.setRenderEndTime(_gantt, _renderEnd);	
				}
				
				
				attrBean.setProperty(_minMinorWidthKey, new Integer(_calendarAxis.getMinimumMinorWidth()));

				/*
				 * Update the time axis dialog to the current major/minor scales
				 */
				TimeAxisDialog _timeAxisDialog = (TimeAxisDialog)(Object)_gantt.findComponent("taDialog");				
					
				if (_timeAxisDialog != null)
				{
					TimeAxis _major = getMajorAxis(_gantt);
					TimeAxis _minor = getMinorAxis(_gantt);

					if (_major != null && _minor != null)
					{
						_timeAxisDialog.setMajorScale(_major.getScale());
						_timeAxisDialog.setMinorScale(_minor.getScale());
					}
				}


		        Taskbars _taskbars = (Taskbars)_chartTreeTable.findComponent("tsb");
		        if (_taskbars != null)
		        {
				    _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
				    _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
		        }
				
				updateRowSizerComponent(_gantt);
				updateChartTreeTable(context, _chartTreeTable, _gantt);

				

				Date _gotoDate = getGotoDate(attrBean);
				if (_gotoDate != null)
				{
					// A scroll of 0 adds no script. The goto date is cleared either way.
					int _scroll = GanttUtils.getDatePosition(_gotoDate, getAdjustedStartTime(attrBean), getAdjustedEndTime(attrBean), _gantt.getWidth());
					
					if (_scroll != 0)
					{
				        /*
				         * Scroll to the goto date on the client.
				         */
				    	ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
								.getRenderKitService(context,
								ExtendedRenderKitService.class);
			    		_service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + _chartTreeTable.getClientId(context) + "', " + _scroll +");");
					}
			    	/*
				     * Reset gotoDate once it has been handled
				     */     
					attrBean.setProperty(_gotoDateKey, null);
				}
			 	
			 	encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

				String _increment = getDateIncrement(_gantt);
				String _unit = getDateIncrementUnit(_gantt);

				/*
				 * Pass the date increment and unit to the client.
				 */
 	    		ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
	   				 .getRenderKitService(context,
							ExtendedRenderKitService.class);
				_service.addScript(context, "AdfDhtmlBaseGanttPeer.setDateIncrementAndUnit('" + _clientId + "', '" + _increment + "', '" + _unit + "');");
							    	    		
				handleTreeTableDataFetch(context, _clientId);
			 	return;
			 }
			 
			 /*
			  * Check for a data fetch request.
			  */
			 if (isDataFetchRequest(context, _gantt))
			 {
		    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	    
		        Taskbars _taskbars = (Taskbars)_chartTreeTable.findComponent("tsb");
		        if (_taskbars != null)
		        {
				    _taskbars.setAdjustedStartTime(getAdjustedStartTime(_gantt.getFacesBean()));
				    _taskbars.setAdjustedEndTime(getAdjustedEndTime(_gantt.getFacesBean()));
		        }	
		        
				Date _gotoDate = getGotoDate(attrBean);
				if (_gotoDate != null)
				{
					int _scroll = GanttUtils.getDatePosition(_gotoDate, getAdjustedStartTime(attrBean), getAdjustedEndTime(attrBean), _gantt.getWidth());
					
					if (_scroll != 0)
					{
				        /*
				         * Scroll to the goto date on the client.
				         */
				    	ExtendedRenderKitService _service = (ExtendedRenderKitService) Service
								.getRenderKitService(context,
								ExtendedRenderKitService.class);
			    		_service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + _clientId + "', " + _scroll +");");
					}
			    	/*
				     * Reset gotoDate once it has been handled
				     */     
					attrBean.setProperty(_gotoDateKey, null);
				}


				/*
				 * Re-encode the menu bar when the "_cbb" sub id is a partial target.
				 */
				if (_ppc != null
						&& _ppc.isPartialTarget(_clientId + ":" + "_cbb"))
				{
					encodeChildInContext(context, rc, component,
							_gantt.findComponent("mb"));
				}
			 	
			 	/* 
			 	 * With immediate content delivery the whole Gantt is re-encoded
			 	 * when the request allows it.
			 	 */
		    	if ("immediate".equals(_gantt.getContentDelivery()))
		    	{		    		
			    	if (isSubencodableRequest(context, rc, _gantt))
			    	{
			  	      encodeGantt(context, rc, component, clientComponent, attrBean, false);
						return;
			    	}
		    	}

			 	encodeTreeTables(context, rc, _chartTreeTable, _dataTreeTable, _gantt);

			    handleTreeTableDataFetch(context, _clientId);

		    	return;
			 }

	    	ClientEvent _columnEvent = ClientEventUtils.getEvent(context, _clientId, "showColumns");
	    	if(_columnEvent != null)	
	    	{
			    handleTreeTableDataFetch(context, _clientId);
	    	}

		     /*
		      * Handle partial page request from the component PPR request:
		      */
		     boolean _isPPR = false;
		     
		     // Without a data tree table the target scan is skipped and the Gantt is fully encoded
		     // below.
		     if (_ppc != null && _dataTreeTable != null)
		     {
		    	 Set<Object> _pprTargets =  GanttUtils.containsPprTarget(context, rc, component, _clientId, _dataTreeTable.getClientRowKeyManager());
		    	 if ( _pprTargets != null && !_pprTargets.isEmpty())
		    	 {
		    		 encodeGanttPPRTargets(context, rc, _gantt, _pprTargets);
		    		 return;
		    	 }
		    	 
		    	 ResponseWriter _writer = context.getResponseWriter();
		    	 
				 _writer.startElement("div", _gantt);
		    	 
				 Iterator _iter = _ppc.getPartialTargets();
														 
				 /*
				  * Tracks whether only sub components, not the component
				  * itself, are partial targets.
				  */
				 boolean _isSubCompPPR = false;
				 boolean _encodedPropertiesDialog = false;
				 boolean _encodedToolbar = false;
				 boolean _encodedMenubar = false;
				 boolean _dataChartTablePPR = false;
				 
				 while (_iter.hasNext())
				 {
					 String _targetId = _iter.next().toString();
					
					 // Targets outside this Gantt are ignored.
					 if(!_targetId.startsWith(_clientId))
						 continue;
					 
					 // The Gantt itself is a target. Clearing the minimum minor width and setting
					 // width to -1 forces both to be recomputed. The break ends the scan, and the
					 // full encode below runs with the partial flag.
					 if(_clientId.equals(_targetId))
					 {
						 _gantt.getFacesBean().setProperty(_minMinorWidthKey, null);					 
						 _gantt.setWidth(-1);
						 _isPPR = true;
						 break;
					 }

					 /*
					  * Data tree table target
					  */
					 if (_targetId.endsWith(":dtt"))
					 {
						 encodeTreeTable(context, rc, _dataTreeTable, _gantt);				
						 _dataChartTablePPR = true;
						 _isSubCompPPR = true;
						 continue;
					 }
					 
					 /*
					  * Chart tree table target
					  */					 
					 if (_targetId.endsWith(":ctt") || _targetId.indexOf("ctt:") > 0)
					 {
				    	RichTreeTable _chartTreeTable = (RichTreeTable)_gantt.findComponent("ctt");	 

					    encodeTreeTable(context, rc, _chartTreeTable, _gantt);				
						 _dataChartTablePPR = true;
						 _isSubCompPPR = true;
						 continue;
					 }
					 
					 /*
					  * Targets inside the data tree table; one of the pattern
					  * "dtt:xx:xxxxx" re-encodes the data tree table.
					  */
					 if (_targetId.indexOf("dtt:") > 0)
					 {
						// The ':' search starts after "dtt:" and one more character. For
						// "g1:dtt:0:c" the index is 3 and the search starts at 8, where ':' is
						// found, so the table is re-encoded. For "g1:dtt:x" nothing is found and
						// no encoding happens, but the target still counts as a sub-component
						// refresh.
						int _index = _targetId.indexOf("dtt:");						
						int _index2 = _targetId.indexOf(':', _index + "dtt".length() + 2);		
						if (_index2 > 0)
						{
							encodeTreeTable(context, rc, _dataTreeTable, _gantt);
							_dataChartTablePPR = true;
						}
						 
						
						_isSubCompPPR = true;
						continue;
					 }
					 
					 if (_targetId.indexOf(_clientId + ":") > -1)
					 {
						 /*
						  * The sub id is the first segment after the Gantt's client id
						  */
						 int _index =  _targetId.indexOf(_clientId + ":"); 
						 // The search skips the ':' after the client id and the sub id's first
						 // character. For client id "g1" and target "g1:tb:b1" it starts at 4 and
						 // finds ':' at 5, so the sub id is "tb". For "g1:mb" there is no later
						 // ':' and the sub id is "mb".
						 int _index2 = _targetId.indexOf(':', _index + _clientId.length() + 2);

						 String _subId = null;
						 if (_index2 > 0)
						 {
						     _subId = _targetId.substring(_index + _clientId.length() + 1, _index2);
						 }
						 /*
						  * The sub id is the rest of the target id
						  */
						 else
						 {
						 	_subId = _targetId.substring(_index + _clientId.length() + 1);
						 }
						 
						 // The sub id is resolved relative to the Gantt. If nothing is found,
						 // nothing is encoded and the target is not counted.
						 UIComponent _pprTarget = _gantt.findComponent(_subId);					 
						 
						 if (_pprTarget != null)
						 {
							 /*
							  * Popups are rebuilt and re-encoded.
							  */
							 if (_pprTarget instanceof RichPopup)
							 {
								 String _popupId = _pprTarget.getId();
								 
								 if ("tPopup".equals(_popupId))
								 {
									// The named popups are cleared and rebuilt. The facet popups
									// are encoded as they are, without clearing.
									_pprTarget.getChildren().clear(); 

									encodeTablePopup(context, rc, (RichPopup)_pprTarget, _gantt);
								 }
								 else if ("cPopup".equals(_popupId))
								 {
									 _pprTarget.getChildren().clear();

									 encodeChartPopup(context, rc, (RichPopup)_pprTarget, _gantt);
								 }
								 else if (_pprTarget == _gantt.getFacet("tablePopupMenu"))
								 {
									 encodeTablePopup(context, rc, (RichPopup)_pprTarget, _gantt);					 
								 }
								 else if (_pprTarget == _gantt.getFacet("chartPopupMenu"))
								 {
	 							 	 encodeChartPopup(context, rc, (RichPopup)_pprTarget, _gantt);					 
								 }
								 /*
								  * The view popup is rebuilt with the legend.
								  */
								 else if ("vp".equals(_popupId))
								 {
									_pprTarget.getChildren().clear(); 									
									
									Legend _legend = findLegend(_gantt);							
									encodeViewPopup(context, rc, (RichPopup)_pprTarget, _gantt, _dataTreeTable, _legend);
								 }
								 else 
								 {
								 	 // A time axis menu with no items is neither added nor
								 	 // encoded.
								 	 boolean _isEmpty = false;
									 if ("datePopup".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 
								     	
								    	String _listener = "AdfDhtmlBaseGanttPeer.handleGotoDateOK('" + _clientId + "', event)";																		   
								    	RichDialog _gotoDateDialog = getDateDialog(context, _gantt, attrBean, rc.getTranslatedString("af_dvt_gantt.GOTODATEDIALOG.TITLE"), "gotoDate", _listener, rc.getTranslatedString("af_dvt_gantt.GOTODATEDIALOG.INPUT"));
								    	_pprTarget.getChildren().add(_gotoDateDialog);
									 }
									 else if ("gPopup".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear();

								    	RichDialog _dialog = getTimeAxisDialog(_gantt);
								    	_pprTarget.getChildren().add(_dialog);
									 }
									 else if ("matap".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 

								    	RichMenu _majorMenu = getTimeAxisPopupMenu(_gantt, "major", "_pTAMaj");	
								    	if (_majorMenu.getChildCount() == 0)
								    	{
								    		_isEmpty = true;
								    	}
								    	else
								    	{
								    		_pprTarget.getChildren().add(_majorMenu);
								    	}
									 }
									 else if ("mitap".equals(_popupId))
									 {
								     	_pprTarget.getChildren().clear(); 

								     	RichMenu _minorMenu = getTimeAxisPopupMenu(_gantt, "minor", "_pTAMin");	
								     	if (_minorMenu.getChildCount() == 0)
								    	{
								    		_isEmpty = true;
								    	}
								    	else
								    	{
								    		_pprTarget.getChildren().add(_minorMenu);
								    	}
									 }

									 if (!_isEmpty)
									 {
										 encodeChildInContext(context, rc, component, _pprTarget);
									 }
								 }

								 _isSubCompPPR = true;
								 continue;
							 }

							 if (isPropertiesDialog(_pprTarget))
							 {
								 // Several targets can lie inside the same dialog, menu bar or
								 // toolbar. The flags make sure each one is encoded only once per
								 // request.
								 if (_encodedPropertiesDialog)
								 {
									 continue;
								 }
							
								 // The "add" component is encoded in place of the matched target.
								 encodeChildInContext(context, rc, component, _gantt.findComponent("add"));	
								 _encodedPropertiesDialog = true;
							     _isSubCompPPR = true;
							     continue;
							 }
							 
							 
							 if (isGanttMenuBar(_pprTarget))
							 {
								 if (_encodedMenubar)
								 {
									 continue;
								 }

								 RichMenuBar _menuBar =  (RichMenuBar)_gantt.findComponent("mb");
								 encodeMenuBar(context, rc, _menuBar, _gantt);						 
							     
								 _encodedMenubar = true;
							     _isSubCompPPR = true;

							     continue;
							 }
							 
							 if (isGanttToolbar(_pprTarget))
							 {
								 if (_encodedToolbar)
								 {
									 continue;
								 }

								 RichToolbar _toolbar = (RichToolbar)_gantt.findComponent("tb");
								 encodeToolbar(context, rc, _toolbar, _gantt);						 
							     
								 _encodedToolbar = true;
							     _isSubCompPPR = true;
							     continue;
							 }
							 

							 encodeChildInContext(context, rc, component, _pprTarget);
							 _isSubCompPPR = true;
						 }
					 }
				 }
				 
				 // The wrapper div is closed before any return, so every sub-component encoding
				 // above stays inside it.
				 _writer.endElement("div");

				 if(_dataChartTablePPR)
				 {
					handleTreeTableDataFetch(context, _clientId);					 
				 }
				 
				 // The method returns early only when sub components were encoded and the Gantt
				 // itself was not a target. Otherwise the full Gantt is written after the wrapper
				 // div, even when the div stayed empty.
				 if (!_isPPR && _isSubCompPPR)
				 {
					 return;
				 }
			 }
			    		    
			 /*
			  * Initial rendering or component PPR request.
			  */
			 encodeGantt(context, rc, component, clientComponent, attrBean, _isPPR);
		}
		finally
		{
			// The last undo edit is cleared on every exit, so it applies to this render only.
			attrBean.setProperty(_lastUndoEditKey, null);
			activeContext.stopSupressingActiveComponents();
			tearDownVisitingContext(context, component);
						       
		}
	}
	
}
