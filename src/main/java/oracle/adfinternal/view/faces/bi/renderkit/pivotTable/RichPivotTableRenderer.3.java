package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.Selection;
import oracle.adf.view.faces.bi.component.pivotTable.SelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.event.DrillEvent;
import oracle.adf.view.faces.bi.event.PivotEvent;
import oracle.adf.view.faces.bi.event.pivotTable.RangeChangeEvent;
import oracle.adf.view.faces.bi.event.pivotTable.SortEvent;
import oracle.adf.view.faces.bi.event.pivotTable.SplitEvent;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.dss.util.DataAccess;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

// Renderer for the pivot table
//
public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{
  // Some property keys required by the printable page code
  protected PropertyKey _databodySizes;
  protected PropertyKey _rowHeaderWidths;
  protected PropertyKey _columnHeaderHeights;
  
  // Given a fetch client event extract the client provided data
  // and build a PivotTableEncodeContext
  protected PivotTableEncodeContext getBlockFetchEncodeContext(
                                          FacesContext        context,
                                          UIPivotTable        pivotTable,
                                          DataAccess          da,
                                          String            clientId)
  {
    // The result is null when the request carries no fetch event.
    PivotTableEncodeContext encodeContext = null;
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "fetch");
    if (clientEvent != null)
    {
      Map<String,Object> params = clientEvent.getParameters();
      Object fetchType = params.get("fetchType");
      int renderType = -1;
      // fetchType must be present, and an unrecognised value leaves renderType at -1.
      if (fetchType.equals("shortScroll"))
        renderType = 3;
      else if (fetchType.equals("initBlock")) 
        renderType = 2;
      else if (fetchType.equals("longScroll")) 
        renderType = 4;
      else if (fetchType.equals("initialFillViewport")) 
        renderType = 5;
        
      List<Map<String,Object>> blocks          = (List)params.get("blocks");
      List<Map<String,Object>> databodySizing  = (List)params.get("dbSizing");
      String rowHeaderWidths                   = (String) params.get("rhWidths");
      String colHeaderHeights                  = (String) params.get("chHeights");
      encodeContext = new PivotTableEncodeContext(pivotTable, 
                                                  this, 
                                                  renderType, 
                                                  blocks, 
                                                  getRowBlockSize(pivotTable), 
                                                  getColumnBlockSize(pivotTable), 
                                                  databodySizing, 
                                                  rowHeaderWidths, 
                                                  colHeaderHeights);
    }
    return encodeContext;
  }
  

  // Based on the type of event, return an encode context
  protected PivotTableEncodeContext getPivotTableEncodeContext(FacesContext context,
                                                               PartialPageContext ppc,
                                                               UIPivotTable pivotTable,
                                                               String clientId)
  {
    // A block fetch takes precedence over every other event type.
    if (isBlockFetch(context, clientId))
    {
      return getBlockFetchEncodeContext(context, 
                                        pivotTable, 
                                        getDataAccess(pivotTable, getDataModel(pivotTable)),
                                        clientId);
    }

    // 0 denotes a plain render. isValidationError relies on this value.
    int renderType = 0;
    
    // The first matching event type wins, so a request carrying several of them is rendered by
    // this order.
    if (isDrill(context, clientId))
      renderType = 8;
    else if (isPivot(context, clientId))
      renderType = 9;
    else if (isSort(context, clientId))
      renderType = 12;
    else if (isSplit(context, clientId))
      renderType = 15;
    else if (isClickToEditEvent(context, clientId))
      renderType = 11;

    return new PivotTableEncodeContext(pivotTable, 
                                       this, 
                                       renderType, 
                                       null, 
                                       getRowBlockSize(pivotTable), 
                                       getColumnBlockSize(pivotTable), 
                                       null, 
                                       null, 
                                       null);
  }

  // Process DrillEvents if present 
  protected boolean decodeDrill(
                         FacesContext            context, 
                         UIPivotTable            pivotTable, 
                         String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "drill");
    boolean isDrill = clientEvent != null;
    if (isDrill)
    {
      Map<String,Object> params = clientEvent.getParameters();
      // All drill parameters arrive as strings. A missing or non-numeric value throws
      // NumberFormatException.
      int edge       = Integer.valueOf((String) params.get("edge")).intValue();
      int layer      = Integer.valueOf((String) params.get("layer")).intValue();
      int slice      = Integer.valueOf((String) params.get("slice")).intValue();
      int drill_flag = Integer.valueOf((String) params.get("flag")).intValue();

      pivotTable.setActionType(UIPivotTable.ActionType.DRILL);
      DrillEvent drillEvent = new DrillEvent(pivotTable, edge, layer, slice, drill_flag);
      // Drill and sort events are queued for update model values, while split, pivot and range
      // change events go to invoke application.
      drillEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
      drillEvent.queue();
    }
    return isDrill;
  }

  // Process SortEvents if present 
  protected boolean decodeSort(
                    FacesContext            context, 
                    UIPivotTable            pivotTable, 
                    String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "sort");
    boolean isSort = clientEvent != null;
    if (isSort)
    {
      pivotTable.setActionType(UIPivotTable.ActionType.SORT);
      Map<String,Object> params = clientEvent.getParameters();
      Map<String,Object> map = new HashMap<String,Object>();
      boolean isAscending = ((Boolean)params.get("isAscending")).booleanValue();
      map.put("order", 
              isAscending ? SortEvent.SORT_ASCENDING : SortEvent.SORT_DESCENDING);
      
      boolean isHeader = ((Boolean)params.get("isHeader")).booleanValue();
      // The client sends edge as a number, read here as a Double, while sliceOrLayer arrives as a
      // string and is parsed.
      int edge = ((Double)params.get("edge")).intValue();
      
      SortEvent.SortType type;
      int sliceOrLayer = Integer.valueOf((String) params.get("sliceOrLayer")).intValue();
      if (isHeader)
      {
        // Are we sorting a header
        type = (edge == 1) ? SortEvent.SortType.ROW_HEADER : SortEvent.SortType.COLUMN_HEADER;
        map.put("layer", sliceOrLayer);
      }
      else 
      {
        //It's not a header, so we must be sorting the column of the data just below the header
        type = SortEvent.SortType.COLUMN;
        map.put("slice", sliceOrLayer);
        // Only the exact value "grouped" turns on grouped sorting. getSortMode must not return
        // null.
        boolean isGrouped = pivotTable.getSortMode().equals("grouped");
        map.put("grouped", isGrouped);
      }
      
      SortEvent sortEvent = new SortEvent(pivotTable, type, map);
      sortEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
      sortEvent.queue();
    }
    return isSort;
  }

  // Process SplitEvents if present 
  protected boolean decodeSplit(
                      FacesContext            context, 
                      UIPivotTable            pivotTable, 
                      String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "split");
    boolean isSplit = clientEvent != null;

    if (isSplit)
    {
      int oldSplitRow      = pivotTable.getSplitRow();
      int oldSplitColumn   = pivotTable.getSplitColumn();
      // -99 is used only when no cells are selected, and in that case no event is queued.
      int newSplitRow      = -99;
      int newSplitColumn   = -99;
      // -1 on both axes means no split. Any existing split is removed rather than moved, so this
      // event toggles the splitter.
      boolean alreadySplit = (oldSplitRow != -1) || (oldSplitColumn != -1);
      boolean queueEvent   = false;

      if (alreadySplit)
      {
        // The splitter is already in the table, therefore we need to unsplit
        queueEvent    = true;
        newSplitRow   = -1;
        newSplitColumn = -1;
      }
      else 
      {
        //
        // Find the selected cells: edge is 0 for column header cells, 1 for row header cells,
        // -1 for data cells and -2 if nothing has been selected.
        //
        
        Selection selection = pivotTable.getSelection();
        SelectionSet set = selection.getColumnHeaderCells();
        
        // Selection precedence is column header cells, then row header cells, then data cells.
        // Only the first non-empty set is used.
        int edge = 0;
      
        if (set.size() == 0)
        {
          set = selection.getRowHeaderCells();
          edge = 1;
          
          if (set.size() == 0)
          {
            set = selection.getDataCells();
            edge = -1;
            
            if (set.size() == 0)
              edge = -2;
          }
        }
        
        // The case edge == -2 (nothing selected) falls through with queueEvent false, so a split
        // request with no selection does nothing.
        if (edge >= -1)
        {
          queueEvent = true;
          
          DataModel model = getDataModel(pivotTable);
            
          if (edge >= 0)
          {
            HeaderCellSelectionSet hcss = (HeaderCellSelectionSet) set;
            HeaderCellRange range = null;
            
            // The set is known to be non-empty at this point, so range ends up as the last range
            // it iterates.
            for (HeaderCellRange r : hcss)
              range = r;
              
            HeaderCellIndex hci = range.getStartIndex(model);
              
            if (edge == 1)
            {
              newSplitRow    = hci.getSlice();
              newSplitColumn = -1;
            }
            else
            {
              newSplitRow    = -1;
              newSplitColumn = hci.getSlice();
            }
          }
          else 
          {
            DataCellSelectionSet dcss = (DataCellSelectionSet) set;
            DataCellRange range = null;
            
            for (DataCellRange r : dcss)
              range = r;
              
            DataCellIndex dci = range.getStartIndex(model);

            newSplitRow = dci.getRow();
            newSplitColumn = dci.getColumn();

            // A split at the first visible row or column means no split on that axis, so it is
            // stored as -1.
            if (newSplitRow == pivotTable.getStartRow())
              newSplitRow = -1;
                
            if (newSplitColumn == pivotTable.getStartColumn())
              newSplitColumn = -1;
          } 
        } 
      }

      if (queueEvent)
      {
        // only queue split event if one of the conditions is met
        SplitEvent splitEvent = new SplitEvent(pivotTable, oldSplitRow, oldSplitColumn, newSplitRow, newSplitColumn);
        splitEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
        splitEvent.queue();
      }
    }
    return isSplit;
  }

  // Process PivotEvents if present 
  protected boolean decodePivot(
                     FacesContext            context, 
                     UIPivotTable            pivotTable, 
                     String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "pivot");
    boolean isPivot = clientEvent != null;
    if (isPivot)
    {
      Map<String,Object> params = clientEvent.getParameters();
      int fromEdge  = ((Double)params.get("fromEdge")).intValue();
      int fromLayer = ((Double)params.get("fromLayer")).intValue();
      int toEdge    = ((Double)params.get("toEdge")).intValue();
      int toLayer   = ((Double)params.get("toLayer")).intValue();
      
      String flags = (String) params.get("flags");

      // Any flag other than before, after or to maps to 1.
      int _flags;
      if (flags.equals("before"))
        _flags = 2;
      else if (flags.equals("after"))
        _flags = 3;
      else if (flags.equals("to"))
        _flags = 4;
      else
        _flags = 1;

      pivotTable.setActionType(UIPivotTable.ActionType.PIVOT);
      PivotEvent pivotEvent = new PivotEvent(pivotTable, fromEdge, toEdge, fromLayer, toLayer, _flags);
      pivotEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
      pivotEvent.queue();
    }
    return isPivot;
  }

  // Process RangeChangeEvents if present 
  protected void decodeRangeChange(FacesContext            context, 
                                   UIPivotTable            pivotTable, 
                                   String                clientId)
  {
    // Determine if new blocks have been fetched and old blocks have been 
    // scrolled out of view
    int oldStartRow = -1, oldEndRow = -1, oldStartCol = -1, oldEndCol = -1;
    int newStartRow = -1, newEndRow = -1, newStartCol = -1, newEndCol = -1;

    ClientEvent fetchEvent = ClientEventUtils.getEvent(context, clientId, "fetch");

    // This method expects a fetch event to be present and reads "blocks" from it without a null
    // check.
    Map<String,Object> params = fetchEvent.getParameters();
    List<Map<String,Object>> blocks = (List)params.get("blocks");
    for (int j=0 ; j < blocks.size(); j++)
    {
      Map clientBlock = blocks.get(j);
      int startRow = ((Double)clientBlock.get("startRow")).intValue();
      // Ends are inclusive. A block with startRow 25 and numRows 25 ends at row 49.
      int endRow = startRow + ((Double)clientBlock.get("numRows")).intValue() - 1;
      int startCol = ((Double)clientBlock.get("startCol")).intValue();
      int endCol = startCol + ((Double)clientBlock.get("numCols")).intValue() - 1;
      // -1 marks a bound not yet set, so the first block seeds it and later blocks only widen it.
      // Blocks at rows 0-24 and 25-49 give 0..49. An empty list leaves all bounds at -1.
      newStartRow = (newStartRow == -1) ? startRow : Math.min(newStartRow, startRow);
      newEndRow   = (newEndRow   == -1) ? endRow   : Math.max(newEndRow, endRow);
      newStartCol = (newStartCol == -1) ? startCol : Math.min(newStartCol, startCol);
      newEndCol   = (newEndCol   == -1) ? endCol   : Math.max(newEndCol, endCol);
    }

    // The old range comes from the blocks the table already records for the client, and the new
    // range comes from the blocks named in this fetch.
    List<DataBlock> clientBlocks = pivotTable.getClientBlocks();
    for (int i=0 ; i < clientBlocks.size(); i++)
    {
      DataBlock clientBlock = clientBlocks.get(i);
      int startRow = clientBlock.getStartRow();
      int endRow = startRow + clientBlock.getRows() - 1;
      int startCol = clientBlock.getStartColumn();
      int endCol = startCol + clientBlock.getColumns() - 1;
      oldStartRow = (oldStartRow == -1) ? startRow : Math.min(oldStartRow, startRow);
      oldEndRow   = (oldEndRow   == -1) ? endRow   : Math.max(oldEndRow, endRow);
      oldStartCol = (oldStartCol == -1) ? startCol : Math.min(oldStartCol, startCol);
      oldEndCol   = (oldEndCol   == -1) ? endCol   : Math.max(oldEndCol, endCol);
    }
    RangeChangeEvent evt = new RangeChangeEvent(pivotTable,
                                                oldStartRow, oldStartCol, 
                                                oldEndRow, oldEndCol,
                                                newStartRow, newStartCol,
                                                newEndRow, newEndCol);
    evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
    evt.queue();

  }

  // Determine if the component should be re-rendered or not, which is a function of 
  // if we are blockFetch, the immediate attribute and the validation phase
  private boolean isValidationError(FacesContext context, 
                                    UIComponent component, 
                                    ClientComponent client, 
                                    int renderType)
  {
    String clientId = getClientId(context, component, client);

    // The immediate flag is read under the table's immediate property name. A missing attribute
    // counts as not immediate.
    String immediateAttrName = UIXTable.IMMEDIATE_KEY.getName();
    Boolean immediateAttr = (Boolean)component.getAttributes().get(immediateAttrName);
    
    boolean isImmediate = (immediateAttr != null) && immediateAttr.booleanValue();
    
    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);

    //
    // A read-only block fetch, an immediate component, the invoke application phase
    // or a plain render update the page, unless it is a plain render of a non-immediate
    // component during the process validations phase.
    //
    if ((isBlockFetch(context, clientId) && isReadOnly(context, component))
        || isImmediate || phaseId == PhaseId.INVOKE_APPLICATION || renderType == 0)
    {
      // A plain render of a non-immediate component in the process validations phase is the only
      // case within these conditions that still returns true.
      if ( !isImmediate && 
            renderType == 0 && 
            phaseId == PhaseId.PROCESS_VALIDATIONS )
      {
        return true;
      }
      else 
      {
        return false;
      }
    }
    // Every other combination returns true, for example a non-read-only block fetch of a
    // non-immediate component outside invoke application.
    return true;
  }
  
  // The following 3 methods are used to re-hydrate the DataBlock sizes from the property store
  private List<Map<String, Object>> getPrintablePageDatabodySizes(FacesBean bean)
  {
    List<Map<String,Object>> databodySizes = null;
    // Any value that is not a String, including an unset property, yields null.
    Object value = bean.getProperty(_databodySizes);
    if (value instanceof String)
    {
      databodySizes = new ArrayList<Map<String, Object>>();
      String[] sizeSections = value.toString().split(";");
      
      for (String s : sizeSections)
      {
        Map<String,Object> map = new HashMap<String,Object>();
        // Each section must have at least three colon-separated fields: section name, start slice
        // and sizes. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] fields = s.split(":");
        String section = fields[0];
        String startSlice = fields[1];
        String sizes = fields[2];
        
        // From the fifth field on, every second field is added to the last entry of the
        // comma-separated sizes, and the fields between them are skipped. For sizes "10,20,30"
        // with fields[4]="5", the sizes become "10,20,35". When sizes holds no comma, lastIndexOf
        // gives -1 and the whole value is treated as the last entry.
        for (int i = 4; i < fields.length; i += 2)
        {
          int index = sizes.lastIndexOf(",");
          int width = Integer.parseInt(sizes.substring(index + 1));
          sizes = sizes.substring(0, index + 1) + fields[i];
          index = sizes.lastIndexOf(",");        
          width += Integer.parseInt(sizes.substring(index + 1));
          sizes = sizes.substring(0, index + 1) + width;
        }
        
        boolean isWidth = true;
        boolean isRowHeader = false;
        // The match on "Rows" is case-sensitive. Rows sections carry row header heights, and every
        // other section carries widths.
        if ("Rows".equals(section))
        {
          isWidth = false;
          isRowHeader = true;
        }
        
        map.put("sizes", sizes);
        map.put("isWidth", isWidth);
        map.put("isRowHeader", isRowHeader);
        map.put("startSlice", startSlice);
        
        databodySizes.add(map);
      }
    }
    return databodySizes;
  }
  
  private String getPrintablePageRowHeaderWidths(FacesBean bean)
  {
    String rowHeaderWidths = null;
    Object value = bean.getProperty(_rowHeaderWidths);
    if (value instanceof String)
    {
      rowHeaderWidths = (String) value;
    }

    return rowHeaderWidths;
  }

  private String getPrintablePageColumnHeaderHeights(FacesBean bean)
  {
    String columnHeaderHeights = null;
    Object value = bean.getProperty(_columnHeaderHeights);
    if (value instanceof String)
    {
      columnHeaderHeights = (String) value;
    }

    return columnHeaderHeights;
  }

  protected void encodePrintablePageRender(FacesContext context, 
                                           RenderingContext arc, 
                                           UIPivotTable pivotTable,
                                           DataModel model, 
                                           DataAccess da, 
                                           String clientId,
                                           ClientComponent client,
                                           PivotTableEncodeContext encodeContext,
                                           boolean isRightToLeft) throws IOException
  {
    ExtendedRenderKitService service = (ExtendedRenderKitService)Service.getRenderKitService(context, ExtendedRenderKitService.class);
    // The client id is placed inside a single-quoted script string, and the right-to-left flag is
    // passed as a script boolean.
    service.addScript(context, "AdfPivotTableUtils.adjustPrintablePageRendering('" + pivotTable.getClientId(context) + "', " + arc.isRightToLeft() + ");");

    int[] splitSlice = new int[2];
    int[] startPane = new int[2];
    int[][] startSlice = new int[2][2];
    int[][] endSlice = new int[2][2];
  
    for (int edge = 0; edge < 2; ++edge)
    {
      splitSlice[edge] = encodeContext.getSplitSlice(edge);
      startPane[edge] = encodeContext.getStartPane(edge);

      // Panes below startPane keep a zero range and are never rendered, because every later loop
      // also starts at startPane.
      for (int pane = startPane[edge]; pane < 2; ++pane)
      {
        // Initialize the pane slice range with the range returned by getStartSlice
        startSlice[edge][pane] = getStartSlice(pivotTable, encodeContext, edge, pane);
        // The end starts equal to the start, which makes each range empty until a block widens it.
        // With no client blocks every pane renders the empty text.
        endSlice[edge][pane] = startSlice[edge][pane];
      }
    }
  
    // outer container
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", pivotTable);
    renderId(context, pivotTable);
    renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());
    renderStartRowColAttributes(rw, pivotTable, encodeContext);
    renderSpaceAllocationAttributes(rw, pivotTable);  
    
    // The sizing attribute is written only for auto sizing, so other values leave it off.
    if ("auto".equals(getSizing(pivotTable)))
    {
      rw.writeAttribute("sizing", "auto", null);
    }
    
    // Frame
    rw.startElement("div", pivotTable);
    renderStyleClass(context, arc, "af|dvt-pivotTable::frame");
    rw.writeAttribute("style", "position:absolute;top:0px;left:0px;bottom:0px;right:0px;", null);
  
    List<DataBlock> blocks = pivotTable.getClientBlocks();
    // Determine range of slices that needs to be rendered.
    if (blocks != null)
    {
      // Because of the blockfetch optimization, we will need to determine the range based the 
      // slices returned by each block
      for (DataBlock block : blocks)
      {
        for (int edge = 0; edge < 2; ++edge)
        {
          int firstSlice = getBlockStartSlice(block, edge);
          // A block is assigned to a pane by its first slice only, so a block that starts before
          // the split slice counts wholly toward pane 0.
          int pane = (firstSlice < splitSlice[edge]) ? 0 : 1;

          // Assign the first and last slice to the appropriate range
          startSlice[edge][pane] = Math.min(firstSlice, startSlice[edge][pane]);
          // The end slice here is exclusive (first slice plus slice count), while
          // decodeRangeChange uses inclusive ends. A block at slice 25 with 25 slices widens the
          // range to end at 50, so numRows or numCols is simply end minus start.
          endSlice[edge][pane] = Math.max(firstSlice + getBlockSliceCount(block, edge), 
                                          endSlice[edge][pane]);
        }
      }
    }
    
    // Render corner
    renderDiv(context, arc, rw, pivotTable, clientId, "Corner", "af|dvt-pivotTable::corner", null, true);
  
    // Render the header
    for (int pane = startPane[0]; pane < 2; ++pane)
    {
      int startCol = startSlice[0][pane];
      int endCol = endSlice[0][pane];
  
      int numCols = endCol - startCol;
  
      // header container
      renderDiv(context, arc, rw, pivotTable, clientId, "ColHeader" + pane, "af|dvt-pivotTable::column-header", "overflow-y:hidden;", false);
  
      renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, true);
          
      // This ends the header container div that renderDiv opened, just before it.
      rw.endElement("div");    
    }
    
    for (int rowPane = startPane[1]; rowPane < 2; ++rowPane)
    {
      int startRow = startSlice[1][rowPane];
      int endRow = endSlice[1][rowPane];
      int numRows = endRow - startRow;
  
      renderDiv(context, arc, rw, pivotTable, clientId, "RowHeader" + rowPane, "af|dvt-pivotTable::row-header", "overflow-x:hidden;", false);
              
      renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, true);
      
      rw.endElement("div");

      for (int colPane = startPane[0]; colPane < 2; ++colPane)
      {
        int startCol = startSlice[0][colPane];
        int endCol = endSlice[0][colPane];
        int numCols = endCol - startCol;
        
        renderDiv(context, arc, rw, pivotTable, clientId, "Databody" + rowPane + colPane, "af|dvt-pivotTable::databody", null, false);
          
        // A pane with no rows or no columns gets the empty text in place of a data block.
        if (numRows == 0 || numCols == 0)
        {
          renderEmptyText(context, arc, rw, pivotTable, encodeContext, clientId, false, 0, 0, 0, 0);
        }
        else
        {
          renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, true);
        }
        
        rw.endElement("div");    
      }
    }
    
    // The first end closes the frame and the second closes the outer container, in the reverse
    // order they were opened.
    rw.endElement("div");          
    rw.endElement("div");          
  }
}
