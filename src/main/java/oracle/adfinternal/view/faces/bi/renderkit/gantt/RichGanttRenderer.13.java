package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.faces.bi.event.GanttActionEvent;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.Service;

abstract class RichGanttRenderer extends RichRenderer implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer
{

    private PropertyKey _adjustedStartTimeKey;
    private PropertyKey _horizontalFetchSizeKey;
    private PropertyKey _minorUnitKey;
    private PropertyKey _gotoDateKey;
    private PropertyKey _origMajorKey;
    private PropertyKey _origMinorKey;
    private PropertyKey _minMinorWidthKey;

  /*
   * Renders the on-demand tooltip container and a hidden status region
   * through which screen readers are told about tooltip changes.
   */
   private void renderOndemandTooltip(FacesContext context, String clientId, UIComponent component)
     throws IOException
   {
     ResponseWriter _writer = context.getResponseWriter();
     
     _writer.startElement("div", component);
     _writer.writeAttribute("id", 
                            createSubId(clientId, "ot"), null);
     // The container starts hidden and absolutely positioned above the chart content.
     _writer.writeAttribute("style", "z-index:5;display:none;position:absolute;",
                          null);
                          
     _writer.endElement("div");
     //create status div for screen readers
     _writer.startElement("div", component);
     _writer.writeAttribute("id", 
                            createSubId(clientId, "ots"), null);
                            
     // adding the hidden style to remove the status div from the visual representation of the gantt
      _writer.writeAttribute("style", "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                          null);                      
    // this attribute lets screen readers announce the changes in the status
     _writer.writeAttribute("role", "status", null);                     
     _writer.endElement("div");

   }

    protected String getClientConstructor() {
        return "AdfDhtmlProjectGantt";
    }

   // the client ZoomLevel Property needs to be set here.
    private void setClientZoomLevel(FacesContext context, String clientId, UIGantt gantt)
      throws IOException
    {
      TimeAxis majorAxis = getMajorAxis(gantt);
      TimeAxis minorAxis = getMinorAxis(gantt);
      // Without both axes no script is added, and the client keeps its current zoom level.
      if (majorAxis == null || minorAxis == null)
      {
        return;
      }
      String major = majorAxis.getScale();
      String minor = minorAxis.getScale();     
      ExtendedRenderKitService erks = 
        Service.getRenderKitService(context, ExtendedRenderKitService.class);
      erks.addScript(context, "AdfDhtmlBaseGanttPeer.setMajorAndMinorZoomLevel('"+ clientId + "', '" + major + "', '" + minor + "');");
    }

    protected boolean getZoomInState(UIGantt gantt)
    {
      TimeAxis minor = getMinorAxis(gantt);
      if (minor == null)
      {
        // return true to disable the button
        return true;
      }
      String minorScale = minor.getScale();
      String []minorOrder = minor.getOrder();
      int minorIndex = arraySearch(minorOrder, minorScale);
      // Zoom-in is disabled while the minor axis is on its last scale.
      if (minorIndex == minorOrder.length - 1)
      {
        // return true if the last scale is being used.
        return true;
      }
      return false;
    }

    protected boolean getZoomOutState(UIGantt gantt)
    {
      TimeAxis major = getMajorAxis(gantt);
      if (major == null)
      {
        return true;
      }
      String majorScale = major.getScale();
      String []majorOrder = major.getOrder();
      int majorIndex = arraySearch(majorOrder, majorScale);
      // Zoom-out is disabled while the major axis is on its first scale.
      if (majorIndex == 0)
      {
        // return true means the button is disabled.
        return true;
      }
      return false;
    }

	
	private void handleZoomout(FacesContext context, UIGantt gantt, boolean isUndoRedo)
	{
		handleZoom(context, gantt, true);
		if (!isUndoRedo)
		{
			// An edit is recorded only for a user zoom, not for a replay from the undo manager.
			UndoableEdit edit = new UndoableEdit(13);
			addUndoableEdit(context, gantt, edit);
		}
	}

	private void handleZoomin(FacesContext context, UIGantt gantt, boolean isUndoRedo)
	{
		handleZoom(context, gantt, false);
		if (!isUndoRedo)
		{
			UndoableEdit edit = new UndoableEdit(12);
			addUndoableEdit(context, gantt, edit);
		}
	}

	private void handleZoomTo(FacesContext context, UIGantt gantt, String axisType, String value)
	{
		TimeAxis major = getMajorAxis(gantt);
		TimeAxis minor = getMinorAxis(gantt);
		if (major == null || minor == null)
		{
			return;
		}
		String majorScale = major.getScale();
		String minorScale = minor.getScale();
		TimeAxis axis = (TimeAxis)gantt.getFacet(axisType);
		if (axis != null)
		{
			axis.setScale(value);
			UIComponent zoomout = gantt.findComponent("_bZo");
			UIComponent zoomin = gantt.findComponent("_bZi");
			String []order = axis.getOrder();
			// Reaching the first scale disables zoom-out and reaching the last disables zoom-in;
			// any middle scale re-enables both.
			if (order[0].equals(value))
			{
				GanttUtils.setDisabled(zoomout, true);
			}
			else if (order[order.length - 1].equals(value))
			{
				GanttUtils.setDisabled(zoomin, true);
			}
			else
			{
				if (GanttUtils.isDisabled(zoomin))
				{
					GanttUtils.setDisabled(zoomin, false);
				}
				if (GanttUtils.isDisabled(zoomout))
				{
					GanttUtils.setDisabled(zoomout, false);
				}
			}
			RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
		}
		// The edit is recorded even when the facet is missing, in which case the old and new
		// scales are equal. The new scales are read after setScale so that redo replays the chosen
		// value.
		UndoableEdit edit = new UndoableEdit(14, majorScale, minorScale, major.getScale(), minor.getScale());
		addUndoableEdit(context, gantt, edit);
		gantt.getFacesBean().setProperty(_minorUnitKey, null);
		gantt.getFacesBean().setProperty(_origMajorKey, null);
		gantt.getFacesBean().setProperty(_origMinorKey, null);
		gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
 		gantt.setWidth(-1);
  		refreshChartAfterZoom(gantt);
	}

	/**
	 * The flag is true when called from handleZoomout and false from handleZoomin. True steps both
	 * axes one place toward index 0, the end where getZoomOutState disables zoom-out; false steps
	 * one place toward the last index. Both axes always move together, and nothing changes if
	 * either scale is missing from its order or either axis is already at that end.
	 */
	private void handleZoom(FacesContext context, UIGantt gantt, boolean in)
	{
		TimeAxis major = getMajorAxis(gantt);
		TimeAxis minor = getMinorAxis(gantt);
		if (major == null || minor == null)
		{
			return;
		}
		String majorScale = major.getScale();
		String minorScale = minor.getScale();
		String []majorOrder = major.getOrder();
		String []minorOrder = minor.getOrder();
		int majorIndex = arraySearch(majorOrder, majorScale);
		int minorIndex = arraySearch(minorOrder, minorScale);
		String newMajor = null;
		String newMinor = null;
		if (majorIndex > -1 && minorIndex > -1)
		{
			if (in)
			{
				if (majorIndex > 0 && minorIndex > 0)
				{
					newMajor = majorOrder[majorIndex - 1];
					newMinor = minorOrder[minorIndex - 1];
					// 1st index for zoom out is disabled
					if (majorIndex == 1)
					{
						UIComponent zoomout = gantt.findComponent("_bZo");
						GanttUtils.setDisabled(zoomout, true);
					}
					// the disabled will be set to false only if previously set
					// to true
					UIComponent zoomin = gantt.findComponent("_bZi");
					if (GanttUtils.isDisabled(zoomin))
					{
						GanttUtils.setDisabled(zoomin, false);
					}
					RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
				}
			}
			else
			{
				if (majorIndex < majorOrder.length - 1 && minorIndex < minorOrder.length - 1)
				{
					newMajor = majorOrder[majorIndex + 1];
					newMinor = minorOrder[minorIndex + 1];
					// 2nd last index for zoom in is disabled
					if (minorIndex == minorOrder.length - 2)
					{
						UIComponent zoomin = gantt.findComponent("_bZi");
						GanttUtils.setDisabled(zoomin, true);
					}
					// the disabled will be set to false only if previously set
					// to true
					UIComponent zoomout = gantt.findComponent("_bZo");
					if (GanttUtils.isDisabled(zoomout))
					{
						GanttUtils.setDisabled(zoomout, false);
					}
					RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
				}
			}
		}
		if (newMajor == null || newMinor == null)
		{
			return;
		}
 		major.setScale(newMajor);
		minor.setScale(newMinor);
		// The cached minor unit, original scales and minimum minor width are reset, and the width
		// is set to -1, so that values derived from the old scale are not reused.
		gantt.getFacesBean().setProperty(_minorUnitKey, null);
		gantt.getFacesBean().setProperty(_origMajorKey, null);
		gantt.getFacesBean().setProperty(_origMinorKey, null);
		gantt.getFacesBean().setProperty(_minMinorWidthKey, null);
 		gantt.setWidth(-1);
    refreshChartAfterZoom(gantt); 
	}

    // this method should be called only when an undoable edit must be
	// redone/undone
	protected void handleUndoRedo(FacesContext context, UndoableEdit edit, UIGantt gantt, boolean undo, int ganttWidth)
	{
		DataChangeEvent evt = null;
		FacesEvent event = null;
		int action = edit.getAction();
		// Actions 6 and 7 mirror each other: undoing one queues the same event type as redoing the
		// other. Actions 10 and 11 pair the same way.
		if (action == 6)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 10);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 9);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 7)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 9);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 10);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 10)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 12);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 11);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 11)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 11);
			}
			else
			{
				evt = new DataChangeEvent(gantt, 12);
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			event = evt;
		}
		else if (action == 1)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 1);
				// The cast assumes edits with action 1 or 2 are InternalUndoableEdit; any other
				// type fails here. Undo sends the old times as the new ones.
				evt.setNewStartTime((((InternalUndoableEdit)edit).getOldStartTime()));
				evt.setNewEndTime((((InternalUndoableEdit)edit).getOldEndTime()));
			}
			else
			{
				evt = new DataChangeEvent(gantt, 1);
				evt.setNewStartTime((((InternalUndoableEdit)edit).getNewStartTime()));
				evt.setNewEndTime((((InternalUndoableEdit)edit).getNewEndTime()));
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			evt.setSplitId(edit.getSplitId());
			evt.setRecurId(edit.getRecurringId());
			event = evt;
		}
		else if (action == 2)
		{
			if (undo)
			{
				evt = new DataChangeEvent(gantt, 2);
				evt.setNewEndTime((((InternalUndoableEdit)edit).getOldEndTime()));
				evt.setNewStartTime((((InternalUndoableEdit)edit).getOldStartTime()));
			}
			else
			{
				evt = new DataChangeEvent(gantt, 2);
				evt.setNewEndTime((((InternalUndoableEdit)edit).getNewEndTime()));
				evt.setNewStartTime((((InternalUndoableEdit)edit).getNewStartTime()));
			}
			evt.setTaskIds(edit.getTaskIds());
			evt.setRowKeys(edit.getRowKeys());
			evt.setSplitId(edit.getSplitId());
			evt.setRecurId(edit.getRecurringId());
			event = evt;
		}
		// zoom in edit
		else if (action == 12)
		{
			if (undo)
			{
				// Replays pass true so that undoing or redoing a zoom does not push a new edit
				// onto the undo manager while it is being walked.
				handleZoomout(context, gantt, true);
			}
			else
			{
				handleZoomin(context, gantt, true);
			}
		}
		// zoom out edit
		else if (action == 13)
		{
			if (undo)
			{
				handleZoomin(context, gantt, true);
			}
			else
			{
				handleZoomout(context, gantt, true);
			}
		}
		// zoom to a specific scale
		else if (action == 14)
		{
			if (undo)
			{
				handleZoomSpecific(context, gantt, 
						edit.getOldMajorScale(), 
						 edit.getOldMinorScale());
			}
			else
			{
				handleZoomSpecific(context, gantt, 
						edit.getNewMajorScale(),
						edit.getNewMinorScale());
			}
		}
		// zoom to fit
		else if (action == 15)
		{
			int width = ganttWidth;
			RichPanelSplitter splitter = (RichPanelSplitter)
               gantt.findComponent("splitter");
			int splitterPos = splitter.getSplitterPosition();
			// Width left for the chart is the gantt width minus the splitter position minus 13,
			// e.g. 1200 - 400 - 13 = 787.
			width = width - splitterPos - 13;
			if (undo)
			{
				
				TimeAxis major = getMajorAxis(gantt);
				TimeAxis minor = getMinorAxis(gantt);
				if (major == null || minor == null)
				{
					return;
				}
				String majorScale = major.getScale();
				String minorScale = minor.getScale();	
				// The original scales are saved only when neither is set yet, so repeated undos
				// keep the scales from before the first zoom to fit.
				if (gantt.getFacesBean().getProperty(_origMajorKey) == null &&
						gantt.getFacesBean().getProperty(_origMinorKey) == null)
				{
					gantt.getFacesBean().setProperty(_origMajorKey, majorScale);
					gantt.getFacesBean().setProperty(_origMinorKey, minorScale);	
				}
				// The old scale is restored before zoom to fit is applied, and only when it
				// differs from the current scale.
				if (!(majorScale.equals(edit.getOldMajorScale()) 
						&& minorScale.equals(edit.getOldMinorScale())))
				{
					handleZoomSpecific(context, gantt, edit.getOldMajorScale(), edit.getOldMinorScale());

				}
			
						
				handleZoomToFit(context, gantt, edit.getOldZoomToFit(), width);
				gantt.setZoomToFit(edit.getOldZoomToFit());
			}
			else
			{
				handleZoomToFit(context, gantt, edit.getNewZoomToFit(), width);
				gantt.setZoomToFit(edit.getNewZoomToFit());
			}
			RichSelectOneChoice zoomB = (RichSelectOneChoice)gantt.findComponent("zb");
			zoomB.setValue(gantt.getZoomToFit());
			// Clearing the submitted value lets the rendered choice come from the value just set
			// rather than from the last postback.
			zoomB.setSubmittedValue(null);
			RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("tb"));
		}
		else if (action == 5)
		{
            // Undo and redo make the same call, because a show/hide toggle is its own inverse.
            showHideLegend(gantt);
		}
		// toggle the visibility of a single column
		else if (action == 8)
		{
			// This stays true when the column becomes visible and is copied to the column's menu
			// item check state.
			boolean added = true;
			String columnId = edit.getColumnId();
			UIComponent iceContext = gantt.findComponent("dtt");
			RichColumn column = null;
			if (iceContext != null)
			{
				column = (RichColumn)iceContext.findComponent(columnId);
				if (column != null)
				{
					if (column.isVisible())
					{
						column.setVisible(false);
						added = false;
					}
					else
					{
						column.setVisible(true);
					}
					AdfFacesContext afraContext = AdfFacesContext.getCurrentInstance();
					afraContext.addPartialTarget(iceContext);
					StringBuilder builder = new StringBuilder();
					 // id of the column's show/hide menu item
					 builder.append("_sc");
					 builder.append("dtt");
					 builder.append("_afrColId_");
					 builder.append(columnId);
					 // For a column id "c1" this gives "_scdtt_afrColId_c1".
					 String colCommandId = builder.toString();	
					 RichCommandMenuItem menuItem = 
						 (RichCommandMenuItem)gantt.findComponent(colCommandId);
					 if (menuItem != null)
					 {
						 menuItem.setSelected(added);
						 RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
					 }					 					
				}
			}			
				
		}
		// show all columns, or hide again the ones that were hidden before
		else if (action == 9)
		{
        if (undo)
        {
			List<String> colIds = edit.getColumnIds();
			UIComponent iceContext = gantt.findComponent("dtt");
			if (iceContext != null)
			{
				List<UIComponent> children = iceContext.getChildren();
				Iterator<UIComponent> it = children.iterator();
				while (it.hasNext())
				{
					UIComponent child = it.next();
					if (isValidShowHideColumn(child))
					{
						String colId = child.getId();
						// Columns named in the edit keep their current state; every other valid
						// show/hide column is hidden and its menu item unchecked.
						if (!colIds.contains(colId))
						{
							RichColumn col = (RichColumn)child;
							col.setVisible(false);		
							StringBuilder builder = new StringBuilder();
							 // id of the column's show/hide menu item
							 builder.append("_sc");
							 builder.append("dtt");
							 builder.append("_afrColId_");
							 builder.append(colId);
							 String colCommandId = builder.toString();	
							 RichCommandMenuItem menuItem = 
								 (RichCommandMenuItem)gantt.findComponent(colCommandId);
							 if (menuItem != null)
							 {
								 menuItem.setSelected(false);
								 RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
							 }											
						}
					}
				}
				AdfFacesContext afraContext = AdfFacesContext.getCurrentInstance();
				afraContext.addPartialTarget(iceContext);
			}
			
         }
         else
         {
			RichTreeTable ttg =
            (RichTreeTable)gantt.findComponent("dtt");
			if (ttg != null)
			{
                showAllColumns(context, ttg, gantt);
				AdfFacesContext afrContext = AdfFacesContext.getCurrentInstance();
				afrContext.addPartialTarget(ttg);	
			}
          
		}
	}
		else if (action == 18)
		{
			RowKeySet selection = gantt.getSelectedRowKeys();                
			Object newKey = undo ? edit.getFromRowKey() : edit.getToRowKey();

			RichTreeTable dtt = (RichTreeTable)gantt.findComponent("dtt");
			RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt");

			// bring the row into view in both tree tables
			dtt.setDisplayRowKey(newKey);
			ctt.setDisplayRowKey(newKey);

			// Undo selects the from-row and redo the to-row; the selection is cleared first so
			// only that one row stays selected.
			selection.removeAll();
			selection.add(newKey);

            AdfFacesContext afrContext = AdfFacesContext.getCurrentInstance();
            afrContext.addPartialTarget(gantt);
		}	
		else
		{
			// Any other action is passed to listeners as a GanttActionEvent carrying the edit,
			// with 1 for undo and 2 for redo.
			GanttActionEvent changeEvent = null;
			if (undo)
			{
				changeEvent = new GanttActionEvent(gantt, 1);
			}
			else
			{
				changeEvent = new GanttActionEvent(gantt, 2);
			}
			changeEvent.setUndoableEdit(edit);	
			event = changeEvent;
		}
		// Only the data-change branches and the fallback set an event; the zoom, legend, column
		// and row branches change the components directly.
		if (event != null)
		{
			event.queue();
		}
	}
	
	/**
	 * Buttons and menu items follow canUndo/canRedo, and the toolbar and menu bar are both
	 * re-rendered.
	 */
	private static void updateUndoRedoButtonsAndMenuItems(FacesContext context, UIGantt gantt)
	{
		UIComponent redoButton = gantt.findComponent("_bRedo");
		if (redoButton != null)
		{
			if (gantt.getUndoManager().canRedo())
			{
				GanttUtils.setDisabled(redoButton, false);
			}
			else
			{
				GanttUtils.setDisabled(redoButton, true);
			}
		}
		UIComponent undoButton = gantt.findComponent("_bUndo");
		if (undoButton != null)
		{
			if (gantt.getUndoManager().canUndo())
			{
				GanttUtils.setDisabled(undoButton, false);
			}
			else
			{
				GanttUtils.setDisabled(undoButton, true);
			}
		}
		
		RichCommandMenuItem redoItem = (RichCommandMenuItem)gantt.findComponent("_redo");
		if (redoItem != null)
		{
			if (gantt.getUndoManager().canRedo())
			{
				redoItem.setDisabled(false);
			}
			else
			{
				redoItem.setDisabled(true);
			}
		}
		RichCommandMenuItem undoItem = (RichCommandMenuItem)gantt.findComponent("_undo");
		if (undoItem != null)
		{
			if (gantt.getUndoManager().canUndo())
			{
				undoItem.setDisabled(false);
			}
			else
			{
				undoItem.setDisabled(true);
			}
		}
		RequestContext rc = RequestContext.getCurrentInstance();
		rc.addPartialTarget(gantt.findComponent("tb"));
		rc.addPartialTarget(gantt.findComponent("mb"));			
	}
	static void addUndoableEdit(FacesContext context, UIGantt gantt, UndoableEdit edit)
	{
		// A null edit is ignored; each added edit refreshes the undo/redo controls.
		if (edit != null)
		{
			gantt.getUndoManager().addEdit(edit);
			updateUndoRedoButtonsAndMenuItems(context, gantt);
		}
	}
	

	  /* 
	   * Gets the user scroll state of the component.
	   */
	  private int getScrollLeft(UIComponent component)
	  {
	    int scrollLeft = 0;
	    // When the attribute is unset the scroll position is 0.
	    Object o = component.getAttributes().get("scrollLeft");
	    if(o != null)
	      scrollLeft = (Integer)o;
			return scrollLeft;
	  }
	


/*
 * Gets the horizontal fetch size in pixels; a set, non-negative value is
 * never less than 1500.
 */
protected int getHorizontalFetchSize(FacesBean bean)
{
    // Examples: 800 gives 1500, 2000 stays 2000, and an unset or negative value gives the value
    // itself, -1 when unset.
    int horizontalFetchSize = -1;
	  Object hfs = bean.getProperty(
    _horizontalFetchSizeKey);
	  if (hfs != null)
	  {
		  horizontalFetchSize = (Integer)hfs;
		  if (horizontalFetchSize > -1)
		  {
			  //Set an overall lower bound on the size of the fetch in pixels.
			  horizontalFetchSize = Math.max(horizontalFetchSize, 1500);
		  }
	  }
	  return horizontalFetchSize;
}

	/**
	  *  Gets the goto date.
	  */
  protected Date getGotoDate(FacesBean bean)
  {
    return (ComponentUtils.resolveDate(bean.getProperty(
    _gotoDateKey)));
  }

	/**
	  *  Gets the adjusted start time.
	  */
  protected Date getAdjustedStartTime(FacesBean bean)
  {
    return (ComponentUtils.resolveDate(bean.getProperty(
    _adjustedStartTimeKey)));
  }

}
