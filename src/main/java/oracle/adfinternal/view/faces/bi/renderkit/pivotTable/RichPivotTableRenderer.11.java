package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.Selection;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Template renderer for pivot table.
 * To customize this file, override the relevant protected methods.
 */
public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{
  /**
   * Holds one contiguous run of slices along an edge. It covers startSlice up to, but not
   * including, startSlice + sliceCount. It is never changed after construction.
   */
  private static class HeaderBlock
  {
    public HeaderBlock(int startSlice, int sliceCount)
    {
      this.startSlice = startSlice;
      this.sliceCount = sliceCount;
    }
    public int getStartSlice()
    {
      return startSlice;
    }
    public int getSliceCount()
    {
      return sliceCount;
    }
    private int startSlice;
    private int sliceCount;
  }


  // Returns whether the data cells for all initial header blocks are already
  // available locally in the model.
  private boolean areInitialBlocksAvailable(UIPivotTable pivotTable,
                                            PivotTableEncodeContext encodeContext,

                                            DataModel model,
                                            boolean canGetExtents)
  {
    // headerBlocks[0] holds column (edge 0) blocks and headerBlocks[1] holds row (edge 1) blocks.
    HeaderBlock[][] headerBlocks = getInitialHeaderBlocks(pivotTable, encodeContext, canGetExtents);
    for (HeaderBlock rowHeaderBlock : headerBlocks[1])
    {
      for (HeaderBlock columnHeaderBlock : headerBlocks[0])
      {
        // DataCellIndex takes the row slice first, then the column slice. Every row and column
        // block pair must be local; the first miss returns false.
        DataCellIndex cellIndex = new DataCellIndex(rowHeaderBlock.getStartSlice(), columnHeaderBlock.getStartSlice());
        if (!model.isRangeLocallyAvailable(cellIndex,
                                           rowHeaderBlock.getSliceCount(),
                                           columnHeaderBlock.getSliceCount()))
          return false;
      }
    }
    return true;
  }


  // At render response, we can only serialize header cells and data cells
  // that we defined ranges for. If those ranges can involve a large number
  // of cells (like CTRL + a), then we should stringify it as just the range
  // and not enumerate all the cells.
  // This method flags those ranges and then caller must decide action based
  // on the retured flag. This flag is true if there are complex ranges.
  private boolean doesSelectionContainExpensiveRanges(Selection selection)
  {
    // Stops at the first set with an expensive range. Row headers and data cells are not checked
    // once column headers report true.
    return doesHeaderCellSelectionSetContainExpensiveRanges(selection.getColumnHeaderCells()) ||
             doesHeaderCellSelectionSetContainExpensiveRanges(selection.getRowHeaderCells()) ||
               doesDataCellSelectionSetContainExpensiveRanges(selection.getDataCells());
  }
  private boolean doesHeaderCellSelectionSetContainExpensiveRanges(HeaderCellSelectionSet hcss)
  {
    for (HeaderCellRange headerCellRange : hcss)
    {
      // Private data must already hold a HeaderCellRangeContext. A null context on a multi-cell
      // range throws NullPointerException.
      HeaderCellRangeContext context = (HeaderCellRangeContext) headerCellRange.getPrivateData();
      // A single cell is never expensive. A multi-cell range is expensive when either end index
      // could not be resolved, since its cells cannot be listed.
      if (!headerCellRange.isSingleCell() &&
          (context.getStartIndex() == null || context.getEndIndex() == null))
        return true;
    }
    return false;
  }
  private boolean doesDataCellSelectionSetContainExpensiveRanges(DataCellSelectionSet dcss)
  {
    for (DataCellRange dataCellRange : dcss)
    {
      if (!dataCellRange.isSingleCell() &&
          (dataCellRange.getStartIndex() == null || dataCellRange.getEndIndex() == null))
        return true;
    }
    return false;
  }


  /**
   * Renders status bar for the table.
   *
   * @param context
   * @param rw
   * @param arc
   * @param pivotTable UIComponent for the table
   * @param clientId
   */
  private void renderStatusBar(FacesContext context, ResponseWriter rw, RenderingContext arc, UIPivotTable pivotTable, String clientId) throws IOException
  {
    // no status bar for ADA
    if (!isADA(context, arc) && pivotTable.isStatusBarRendered())
    {
      // renderDiv leaves the div open here, so the role attribute can still be added. It is closed
      // after both spans.
      renderDiv(context, arc, rw, pivotTable, clientId, "StatusBar", "af|dvt-pivotTable::status-bar", null, false);      
      rw.writeAttribute("role", "status", null);
        
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc,"af|dvt-pivotTable::status-bar-label");
      // Each span holds only a non-breaking space.
      rw.writeText("\u00A0",null);
      rw.endElement("span");
      
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::status-bar-text");
      rw.writeText("\u00A0",null);
      rw.endElement("span");
      rw.endElement("div");
    }
  }

  /**
   * Renders resize indicator for the table.
   *
   * @param context
   * @param arc
   * @param component
   * @param clientId
   */
  private void renderResizeIndicator(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component,
    String              clientId) throws IOException
  {
    ResponseWriter  rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId,"ri"), null);
    // Both the column and row indicator class names are resolved here and written as attributes.
    // The div itself carries neither class.
    rw.writeAttribute("_colClass", arc.getStyleClass("af|dvt-pivotTable::column-resize-indicator"), null);
    rw.writeAttribute("_rowClass", arc.getStyleClass("af|dvt-pivotTable::row-resize-indicator"), null);
    rw.writeAttribute("style", "position:absolute;display:none;overflow:hidden", null);
    rw.endElement("div");
  }

  /**
   * Render a div with given information. The div is not closed unless bEndDivElement is true.
   * You can add more information to it before you close element.
   * <div id="clientId_id" class="styleClass" style="style">
   *
   * @param context
   * @param arc
   * @param rw
   * @param pivotTable
   * @param clientId
   * @param id id to use for the div within clientId namespace.
   * @param styleClass style class, or null
   * @param style
   * @param bEndDivElement whether to close the div
   */
  protected void renderDiv(FacesContext context,
                           RenderingContext arc,
                           ResponseWriter rw,
                           UIPivotTable pivotTable,
                           String clientId,
                           String id,
                           String styleClass,
                           String style,
                           boolean bEndDivElement) throws IOException
  {
    // When bEndDivElement is false the caller must end the div. id must be non-null, since
    // id.equals is called on it.
    rw.startElement("div", pivotTable);
    rw.writeAttribute("id", createSubId(clientId, id), null);
    
    // Add grid role for databody
    if ("Databody11".equals(id)) 
    {
        rw.writeAttribute("role", "grid", null);
        rw.writeAttribute("aria-label","data table", null);
    }
                                         
    // Add row role for databodyblock
    
    String databodyblockId = "DatabodyBlock::0::0";
    if (id.equals(databodyblockId))                                 
    {                                 
        rw.writeAttribute("role", "row", null);
    }
                                             
    if (styleClass != null)
    {
      renderStyleClass(context, arc, styleClass);
    }
    if (style != null)
    {
      rw.writeAttribute("style", style, null);
    }
    if(bEndDivElement)
    {
      rw.endElement("div");
    }
  }

  /**
   * Renders start row/column, start pixel and split attributes of the pivot table.
   */
  protected void renderStartRowColAttributes(ResponseWriter rw, UIPivotTable pivotTable, PivotTableEncodeContext encodeContext) throws IOException
  {
    rw.writeAttribute("_startRow", pivotTable.getStartRow(), null);
    rw.writeAttribute("_startCol", pivotTable.getStartColumn(), null);
    rw.writeAttribute("_rowHeaderStartLayer", pivotTable.getRowHeaderStartLayer(), null);
    rw.writeAttribute("_colHeaderStartLayer", pivotTable.getColumnHeaderStartLayer(), null);

    FacesBean bean = getFacesBean(pivotTable);
    // Unset pixel offsets are written as 0.
    int startRowPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.START_ROW_PIXEL_KEY), 0);
    int startColPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.START_COLUMN_PIXEL_KEY), 0);
    int rowHeaderStartPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.ROW_HEADER_START_PIXEL_KEY), 0);
    int colHeaderStartPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.COLUMN_HEADER_START_PIXEL_KEY), 0);
    rw.writeAttribute("_startRowPixel", startRowPixel, null);
    rw.writeAttribute("_startColPixel", startColPixel, null);
    rw.writeAttribute("_rowHeaderStartPixel", rowHeaderStartPixel, null);
    rw.writeAttribute("_colHeaderStartPixel", colHeaderStartPixel, null);

    // getSplitSlice(1) is the row edge and getSplitSlice(0) is the column edge. A value of -1
    // means no splitter on that edge.
    int splitRow = encodeContext.getSplitSlice(1);
    int splitCol = encodeContext.getSplitSlice(0);
    rw.writeAttribute("_splitRow", splitRow, null);
    rw.writeAttribute("_splitCol", splitCol, null);

    // -1 means no splitter on that edge
    if (splitRow != -1)
    {
      // Second-pane start and pixel attributes are only written when that edge has a splitter.
      rw.writeAttribute("_secondStartRow", pivotTable.getSecondStartRow(), null);
      int secondStartRowPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.SECOND_START_ROW_PIXEL_KEY), 0);
      rw.writeAttribute("_secondStartRowPixel", secondStartRowPixel, null);
    }

    if (splitCol != -1)
    {
      rw.writeAttribute("_secondStartCol", pivotTable.getSecondStartColumn(), null);
      int secondStartColPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.SECOND_START_COLUMN_PIXEL_KEY), 0);
      rw.writeAttribute("_secondStartColPixel", secondStartColPixel, null);
    }
  }

  /**
   * renders _sizeAlloc[0|1] attributes for horizontal and vertical edges
   * @param rw
   * @param pivotTable
   * @throws IOException
   */
  protected void renderSpaceAllocationAttributes(ResponseWriter rw, UIPivotTable pivotTable) throws IOException
  {
    // Index 0 is the column header height and index 1 is the row header width. The loop index
    // becomes the attribute suffix, as in _sizeAlloc0 and _sizeAlloc1.
    String[] sizes = {pivotTable.getPreferredColumnHeaderHeight(), pivotTable.getPreferredRowHeaderWidth()};
    for (int edge = 0; edge < 2; edge++)
    {
      String size = sizes[edge];
      // This starting value is never written out. Any path that leaves unit null resets number to
      // 0.5.
      double number = -42.0;
      String unit = null;
      try
      {
        // strip percent and make it a number - strip percent everywhere, but the recipient won't know
        // that we'll give it in 0.0 - 1.0 range, not percent range
        if (size != null && size.endsWith("%"))
        {
          size = size.substring(0, size.length()-1);
          // Non-percent values such as "200px" never reach this point and fall back to 0.5. "25%"
          // is written as 0.25, while "150%" parses but is out of range and becomes 0.5.
          number = Double.parseDouble(size);
          // throw away percents that are not between 0 and 100
          if (number >= 0 && number <= 100)
          {
            number = number/100;
            unit = "%";
          }
        }
      }
      catch (NumberFormatException e)
      {
        // do nothing here, just default the values
      }

      if (unit == null)
      {
        // we
        //    didn't write out or
        //    wrote out something we could not parse or
        //    wrote out percent but it didn't make sense
        number = 0.5;
        unit = "%";
      }

      rw.writeAttribute( "_sizeAlloc" + edge, number, null);
      rw.writeAttribute( "_sizeUnit" + edge, unit, null);
    }
  }

  /**
   * Render selection as _selection attribute
   * <div id="clientId_SelectionDiv" style="display:none"  _selection attribute="xxx"/>
   *
   * @param context
   * @param rw
   * @param arc
   * @param model
   * @param da
   * @param pivotTable UIComponent for the table
   * @param clientId
   */
  protected void renderSelection(FacesContext context, ResponseWriter rw, RenderingContext arc, DataModel model, DataAccess da, UIPivotTable pivotTable, String clientId) throws IOException
  {
    // Current range indices must be filled in before the selection is serialized below.
    populateCurrentRangeIndex(pivotTable.getSelection(), model);

    renderDiv(context, arc, rw, pivotTable, clientId, "SelectionDiv", null, "display:none",false);
    renderSelectionAttribute(rw, arc, da, pivotTable);
    rw.endElement("div");
  }

  /**
   * Serialize selection as JSON object on "_selection" attribute.
   * Layer names are available only on server side, not on client side.
   * Hence we are serializing them as part of selection object.
   *
   * @param rw
   * @param arc
   * @param da
   * @param pivotTable
   * @throws IOException
   */
  protected void renderSelectionAttribute(ResponseWriter rw, RenderingContext arc, DataAccess da, UIPivotTable pivotTable) throws IOException
  {
    String[] columnLayerNames = null;
    String[] rowLayerNames = null;

    try
    {
      // Edge 0 is columns and edge 1 is rows. If throwException returns, the names stay null when
      // passed to selectionToMap.
      columnLayerNames = getLayerNameArray(da, 0);
      rowLayerNames = getLayerNameArray(da, 1);
    }
    catch(EdgeOutOfRangeException e)
    {
      throwException("renderSelectionAttribute", ADFLogger.ERROR, "6000" , null, e);
    }

    Selection selection = pivotTable.getSelection();
    Map<String, List<Map<String, Object>>> selectionMap = selectionToMap(selection, columnLayerNames, rowLayerNames);
    // The attribute value is the encoded map wrapped in parentheses.
    StringBuilder selectionJson = new StringBuilder("(");
    ClientEncoder clientEncoder = RichRenderer.getRichRenderingContext(arc).getClientEncoder();
    clientEncoder.appendObject(selectionJson, selectionMap);
    selectionJson.append(")");
    
    rw.writeAttribute("_selection", selectionJson.toString(), null);
  }
  
  /**
   * Renders pivot handles, pivot label blocks, and data,column header and row header blocks as separate div's.
   * @param context FacesContext
   * @param arc context to access renderer
   * @param rw ResponseWriter
   * @param pivotTable UIComponent for the data grid component
   * @param model DataModel to access data
   * @param da DataAccess for handlers
   * @param clientId client id of the data grid in case we need to use it
   * @throws IOException
   */
  protected void renderBlocks(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, DataModel model, DataAccess da, String clientId, PivotTableEncodeContext encodeContext, boolean bIncludePivotHandles, boolean isRightToLeft, boolean highlightSelection) throws IOException
  {
    // initialize own private data associated with selection model so that our methods are available to us
    populateSelectionIndices(pivotTable.getSelection(), model);

    // Handles and labels are written before any header or data block.
    renderPivotHandlesAndLayerLabels(context, arc, rw, pivotTable, da, clientId, encodeContext, bIncludePivotHandles);
    // render header and data blocks that will be initially available
    List<Map<String, Object>> blocks = encodeContext.getBlocks();
    if(blocks != null && blocks.size() != 0)
    {
      Set<Integer> rowHeaderRendered = new HashSet<>();
      Set<Integer> colHeaderRendered = new HashSet<>();
      for(int i=0; i<blocks.size(); i++) 
      {
        Map<String, Object> block = blocks.get(i);
        // Block values must be Double, as numbers decoded from client data are. An Integer or
        // other Number here throws ClassCastException. endCol and endRow are exclusive.
        int startCol = ((Double)block.get("startCol")).intValue();
        int startRow = ((Double)block.get("startRow")).intValue();
        int numCols = ((Double)block.get("numCols")).intValue();
        int numRows = ((Double)block.get("numRows")).intValue();
        int endCol = startCol + numCols;
        int endRow = startRow + numRows;
        boolean includeColHeaderBlock = ((Boolean)block.get("includeColHeaderBlock")).booleanValue();
        boolean includeRowHeaderBlock = ((Boolean)block.get("includeRowHeaderBlock")).booleanValue();
          
        // Several data blocks share the same column or row header block. Keying on the start slice
        // renders each header block once, for its first data block.
        if(includeColHeaderBlock && !colHeaderRendered.contains(startCol)) 
        {
          colHeaderRendered.add(startCol);
          renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, highlightSelection);
        }
        if(includeRowHeaderBlock && !rowHeaderRendered.contains(startRow)) 
        {
          rowHeaderRendered.add(startRow);
          renderHeaderBlock(context, arc,  encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, highlightSelection);
        }
        renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, highlightSelection);          
      }
    }
    else
    {
      // no previous block information given to us. Let's compute it ourselves based on data in pivot table.
      boolean canGetExtents = true;
      HeaderBlock[][] headerBlocks = getInitialHeaderBlocks(pivotTable, encodeContext, canGetExtents);
      // All column header blocks are rendered first. Each row header block is then followed by its
      // data blocks across every column block. This is the same row-major order getDataBlocks
      // uses.
      for (int c = 0; c < headerBlocks[0].length; c++)
      {
        HeaderBlock columnHeaderBlock = headerBlocks[0][c];
        int startCol = columnHeaderBlock.getStartSlice();
        int numCols = columnHeaderBlock.getSliceCount();
        int endCol = startCol + numCols;
        renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, highlightSelection);
      }
      for (int r = 0; r < headerBlocks[1].length; r++)
      {
        HeaderBlock rowHeaderBlock = headerBlocks[1][r];
        int startRow = rowHeaderBlock.getStartSlice();
        int numRows = rowHeaderBlock.getSliceCount();
        int endRow = startRow + numRows;
        renderHeaderBlock(context, arc,  encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, highlightSelection);
        for (int c = 0; c < headerBlocks[0].length; c++)
        {
          HeaderBlock columnHeaderBlock = headerBlocks[0][c];
          int startCol = columnHeaderBlock.getStartSlice();
          int numCols = columnHeaderBlock.getSliceCount();
          int endCol = startCol + numCols;
          renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, highlightSelection);
        }
      }
      // Client blocks are only set when none exist, so a list already on the component is never
      // overwritten here.
      if (pivotTable.getClientBlocks() == null)
      {
        DataBlock[] dataBlocks = getDataBlocks(headerBlocks);
        pivotTable.setClientBlocks(Arrays.asList(dataBlocks));
      }
    }
  }

  private DataBlock[] getDataBlocks(HeaderBlock[][] headerBlocks)
  {
    // There is one data block for every pair of row and column header blocks, in row-major order.
    // Two panes on each edge give 4 blocks. DataBlock takes row start, column start, row count,
    // column count, in that order.
    int blockCount = headerBlocks[0].length * headerBlocks[1].length;
    DataBlock[] blocks = new DataBlock[blockCount];
    int i =  0;
    for (HeaderBlock rowHeaderBlock : headerBlocks[1])
    {
      for (HeaderBlock columnHeaderBlock : headerBlocks[0])
      {
        blocks[i++] = new DataBlock(rowHeaderBlock.startSlice, columnHeaderBlock.startSlice, rowHeaderBlock.sliceCount, columnHeaderBlock.sliceCount);
      }
    }
    return blocks;
  }

  private HeaderBlock[][] getInitialHeaderBlocks(UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, boolean canGetExtents)
  {
    HeaderBlock[][] headerBlocks = new HeaderBlock[2][];
    for (int edge = 0; edge < 2; edge++)
    {
      headerBlocks[edge] =  getInitialHeaderBlocks(pivotTable, encodeContext, edge, canGetExtents);
    }
    return headerBlocks;
  }


  private HeaderBlock[] getInitialHeaderBlocks(UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, int edge, boolean canGetExtents)
  {
    int edgeExtent;
    int splitSlice;
    if (canGetExtents)
    {
      edgeExtent = encodeContext.getEdgeExtent(edge);
      splitSlice = encodeContext.getSplitSlice(edge);
    }
    else
    {
      // we are not allowed to ask client for info, just use whatever crumbs pivot table is giving
      edgeExtent = -1;
      splitSlice = edge == 1 ?
                      pivotTable.getSplitRow() :
                      pivotTable.getSplitColumn();
    }

    // A split slice of 0 or -1 both give one pane. This agrees with the -1 "no splitter" value
    // written to the client, and also treats a split at 0 as no split.
    int paneCount = splitSlice > 0 ? 2 : 1;
    HeaderBlock[] headerBlocks = new HeaderBlock[paneCount];
    for (int i=0; i<headerBlocks.length; i++)
    {
      int pane = paneCount == 1 ? -1 : i;
      headerBlocks[i] = getInitialHeaderBlock(pivotTable, encodeContext, edge, pane, edgeExtent, splitSlice);
    }

    return headerBlocks;
  }

  /**
   * Figures out the start slice and the number of slices of the initial header block of one pane.
   *
   */
  private HeaderBlock getInitialHeaderBlock(UIPivotTable pivotTable,
                                            PivotTableEncodeContext encodeContext,
                                            int edge,
                                            int pane,
                                            int edgeExtent,
                                            int splitSlice)
  {
    // pane is -1 when the edge has no splitter, otherwise 0 for the first pane and 1 for the second pane
    int paneCount = pane == -1 ? 1 : 2;
    // With pane -1 both flags are true, so a single pane takes the first pane's start and the
    // second pane's end bound.
    boolean firstOrOnlyPane = pane != 1;
    boolean secondOrOnlyPane = pane != 0;
    int viewportStartSlice;
    int numSlices;
    int prefetchFactor;
    if (edge == 0)
    {
      viewportStartSlice = firstOrOnlyPane ? pivotTable.getStartColumn() : pivotTable.getSecondStartColumn();
      numSlices = encodeContext.getColBlockSize();
      prefetchFactor = 3;
    }
    else
    {
      viewportStartSlice = firstOrOnlyPane ? pivotTable.getStartRow() : pivotTable.getSecondStartRow();
      numSlices = encodeContext.getRowBlockSize();
      prefetchFactor = 4;
    }

    // block size is for the viewport. Each pane gets only a portion of that.
    double panePortionOfViewport = 1.0/paneCount;
    // Each pane gets an equal share of the viewport block size, truncated. For example, a column
    // block size of 30 with a splitter gives 15 slices per pane, and 31 gives 15 as well.
    numSlices = (int)(numSlices * panePortionOfViewport);

    // first pane slices are located between pane and splitter.
    // second pane slices are located between splitter and pane' edge.
    int minSlice = firstOrOnlyPane ? 0 : splitSlice;
    int maxSlice = secondOrOnlyPane ? edgeExtent : splitSlice;

    // sanitize start slice number to be precise. User may have placed viewport to some funky number
    viewportStartSlice = Math.max(viewportStartSlice, minSlice);

    // if we are not paging then we prefetch some data on sides of viewport to avoid client calls when user scrolls a
    // little. Client side caching does all that.
    int startSlice;
    if (!isPagingMode(RenderingContext.getCurrentInstance() , pivotTable))
    {
      // numSlices/prefetchFactor is integer division, so Math.round sees an already truncated int.
      // With a viewport start of 50, 30 slices and factor 3, the block starts at 40. Columns
      // prefetch a third of a block before the viewport and rows a quarter.
      startSlice = viewportStartSlice - Math.round(numSlices/prefetchFactor);
      // make sure we don't go below the min slice
      startSlice = Math.max(startSlice, minSlice);
    }
    else
    {
      startSlice = viewportStartSlice;
    }

    // make sure end slice didn't spill over max edge extent (-1 when unknown)
    // where end slice is defined as startSlice + numSlices
    if (maxSlice != -1 && (startSlice + numSlices) > maxSlice)
    {
      int paneSize = maxSlice - minSlice;
      numSlices = Math.min(numSlices, paneSize);
      startSlice = maxSlice - numSlices;
    }

    return new HeaderBlock(startSlice, numSlices);
  }

  /**
   * Renders pivot handles of both edges and, if layer labels are rendered, the pivot label block.
   * @param context FacesContext
   * @param arc context to access renderer
   * @param rw ResponseWriter
   * @param pivotTable UIComponent for the data grid component
   * @param da DataAccess for handlers
   * @param clientId client id of the data grid in case we need to use it
   * @param encodeContext
   * @param bIncludePivotHandles whether to render anything at all
   * @throws IOException
   */
  private void renderPivotHandlesAndLayerLabels(FacesContext context,
                                  RenderingContext arc,
                                  ResponseWriter rw,
                                  UIPivotTable pivotTable,
                                  DataAccess da,
                                  String clientId,
                                  PivotTableEncodeContext encodeContext,
                                  boolean bIncludePivotHandles) throws IOException
  {
    if (bIncludePivotHandles)
    {
      try
      {
        renderPivotHandles(context, arc, rw, pivotTable, da, clientId, 0);
        renderPivotHandles(context, arc, rw, pivotTable, da, clientId, 1);
        // The label block depends on both bIncludePivotHandles and a layer label mode of exactly
        // "rendered".
        if ("rendered".equals(pivotTable.getLayerLabelMode()))
          renderPivotLabelBlock(context, arc, rw, pivotTable, da, clientId, encodeContext);
      }
      catch(DataException e)
      {
        // DataException from either edge is passed to throwException with code 6000. Handles
        // already written for edge 0 stay in the response.
        throwException("renderPivotHandlesAndLayerLabels", ADFLogger.ERROR, "6000" , null, e);
      }
    }
  }
}
