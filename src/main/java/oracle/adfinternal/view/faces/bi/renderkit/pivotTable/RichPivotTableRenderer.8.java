package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.util.SelectRangeChoiceBarRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import org.apache.myfaces.trinidad.component.core.data.CoreSelectRangeChoiceBar;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelBox;
import org.apache.myfaces.trinidad.component.core.output.CoreSpacer;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

/**
 *  Renderer for PivotTable.
 */
public class RichPivotTableRenderer extends RichRenderer 
    implements LifecycleRenderer
{

  protected void encodeAdaRender(FacesContext context, RenderingContext arc, PivotTableEncodeContext encodeContext, UIPivotTable pivotTable, ClientComponent client, DataModel model, DataAccess da, String clientId, boolean isRightToLeft)
    throws IOException
  {
    //Register required Script
    ExtendedRenderKitService service = 
        (ExtendedRenderKitService) Service.getRenderKitService(context, ExtendedRenderKitService.class);
    StringBuilder script = new StringBuilder();
    // Finds the pivot table on the client by its client id and calls setupADAExtPivots on its
    // peer.
    script.append("var pt = AdfPage.PAGE.findComponent('").append(pivotTable.getClientId(context)).append("');").
     append("pt.getPeer().setupADAExtPivots();");
    service.addScript(context, script.toString());
    
    // Build accessible markup
    ResponseWriter rw = context.getResponseWriter();

    // Main div
    rw.startElement("div", pivotTable);
    renderId(context, pivotTable);
    rw.writeAttribute("_ada", "", null);
    rw.writeAttribute("ada_icon_disabled", 
                         arc.getStyleClass("af|dvt-pivotTable::pivot-icon-disabled-style"), 
                         null);
    
    renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());
    // Inner div
    rw.startElement("div", pivotTable);
    renderStyleClass(context, arc, "af|dvt-pivotTable");
    // The inner div fills the outer one and scrolls when the table overflows it.
    String inlineStyle = 
        "position:relative;overflow:auto;width:100%;height:100%";
    rw.writeAttribute("style", inlineStyle, null);
    // Edge extents (0 = columns, 1 = rows)
    int colEdgeExtent = encodeContext.getEdgeExtent(0);
    int rowEdgeExtent = encodeContext.getEdgeExtent(1);
    
    // With no slices on either edge there is nothing to tabulate, so only the empty text is
    // rendered, using the same 20 by 8 block sizes.
    if ((colEdgeExtent == 0) || (rowEdgeExtent == 0))
    {
      renderEmptyText(context, arc, rw, pivotTable, encodeContext, clientId, true, rowEdgeExtent, colEdgeExtent, 20, 8);
    }
    else
    {
      MethodExpression headerFormat = pivotTable.getHeaderFormat();
      HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();

      // Initialize slice counts and recalculate view port sizes if needed
      int[] edgeExtent = { colEdgeExtent, rowEdgeExtent };
      int[] splitSlice = new int[2];
      int[] paneCount = new int[2];
      int[] startPane = new int[2];
      int[] blockSize = new int[2];
      int[][] viewportStartSlice = { new int[2], new int[2] };
      int[][] viewportEndSlice = { new int[2], new int[2] };
      // Starts at zero because pane 0 is skipped on an unsplit edge. Its count must stay 0 so the
      // column total and pane offsets below ignore it.
      int[][] viewportSliceCount = { { 0, 0 }, { 0, 0 } };
      int[][] paneEndSlice = { new int[2], new int[2] };
      int[][] paneSliceCount = { new int[2], new int[2] };
      for(int edge = 0; edge < 2; edge++)
      {
        splitSlice[edge] = encodeContext.getSplitSlice(edge);
        paneCount[edge] = (splitSlice[edge] > 0) ? 2 : 1;
        // When an edge is split it has two panes, 0 before the split slice and 1 from it onward.
        // When it is not split, only pane 1 is used and it spans the whole edge. So every pane
        // loop starts at startPane and never visits pane 0 on an unsplit edge.
        startPane[edge] = (splitSlice[edge] > 0) ? 0 : 1;
        blockSize[edge] = (edge == 1) ? 20 : 8;
        // A block is 20 rows or 8 columns, shared between the panes with integer division. A split
        // row edge shows 10 rows per pane; a split column edge shows 4 columns per pane.
        blockSize[edge] /= paneCount[edge]; // divide by number of panes

        // Calculate view port sizes
        for(int pane = startPane[edge]; pane < 2; pane++)
        {
          viewportStartSlice[edge][pane] = getViewportStartSlice(pivotTable, edge, pane, splitSlice[edge]);
          // An unsplit edge treats its single pane as both first and last. Example: extent 50 with
          // split 5 gives pane 0 = [0,5) and pane 1 = [5,50); with no split, pane 1 = [0,50).
          boolean isFirstPane = (pane == 0) || (paneCount[edge] == 1);
          boolean isSecondPane = (pane == 1) || (paneCount[edge] == 1);
          int paneStartSlice = isFirstPane ? 0 : splitSlice[edge];
          paneEndSlice[edge][pane] = isSecondPane ? edgeExtent[edge] : splitSlice[edge];
          paneSliceCount[edge][pane] = paneEndSlice[edge][pane] - paneStartSlice;

          // Keep the start slice within the pane
          if(viewportStartSlice[edge][pane] >= paneEndSlice[edge][pane])
          {
            viewportStartSlice[edge][pane] = paneEndSlice[edge][pane] - blockSize[edge];
          }
          if(viewportStartSlice[edge][pane] < 0)
          {
            viewportStartSlice[edge][pane] = 0;
          }
          // Writes back the clamped start so the stored position matches what is rendered.
          setViewportStartSlice(pivotTable, edge, pane, splitSlice[edge], viewportStartSlice[edge][pane]);

          // Calculate the last viewport slices
          viewportEndSlice[edge][pane] = viewportStartSlice[edge][pane] + blockSize[edge];
          if(viewportEndSlice[edge][pane] > paneEndSlice[edge][pane])
          {
            viewportEndSlice[edge][pane] = paneEndSlice[edge][pane];
          }
          viewportSliceCount[edge][pane] = viewportEndSlice[edge][pane] - viewportStartSlice[edge][pane];
        }
      }
      
      // The current cell key is cleared while popups and cells are encoded. The finally block
      // restores it, even when data access throws.
      CellKey oldCellKey = pivotTable.getCellKey();

      try
      {
        pivotTable.setCellKey(null);
        // Encode context menu
        RichPopup contextPopup = getPopup(pivotTable, 
                                          "MainContextMenuPopup");

        RichPopup bodyContextPopup = getPopup(pivotTable, 
                                              "BodyContextMenuPopup");
        // Popups are encoded inside the children encoding context. Teardown runs in finally so the
        // context never stays set up after a failure.
        pivotTable.setupChildrenEncodingContext(context, arc);

        try
        {
          encodeChild(context, contextPopup);
          encodeChild(context, bodyContextPopup);
        }
        finally
        {
          pivotTable.tearDownChildrenEncodingContext(context, arc);
        }

        // Output inner table
        rw.startElement("table", pivotTable); 
        {
          // Expando information
          rw.writeAttribute("id", createSubId(clientId, "Inner"), null);
          // The expandos carry the per-pane block sizes, already halved when an edge is split.
          renderAdaExpandos(context, pivotTable, encodeContext, rowEdgeExtent, colEdgeExtent, blockSize[1], blockSize[0]);
          rw.writeAttribute("border", "0px", null);
          rw.writeAttribute("summary", getSummary(arc, pivotTable, da), null);
          rw.writeAttribute("cellSpacing", "0px", null);
          renderStyleClass(context, arc, "af|dvt-pivotTable::ada-frame");

          // Get the enabledness
          boolean pivotEnabled = pivotTable.isPivotEnabled() && !arc.isDesignTime();
          // The pivot icon column is left out at design time, so hasExtraHeaderCount is either 0
          // or 1.
          boolean needPivotIconColumn = !arc.isDesignTime();

          // Determine whether an extra column will be needed for the pivot buttons
          int hasExtraHeaderCount = 0;
          if(needPivotIconColumn)
          {
            hasExtraHeaderCount++;
          }

          // Determine actual slice counts
          int colLayerCount = da.getLayerCount(0);
          int rowLayerCount = da.getLayerCount(1);
          int[] layerCount = {colLayerCount, rowLayerCount};
          // Column span for full-width rows: row header layers, plus the optional pivot icon
          // column, plus visible columns in both panes. Example: 2 row layers, icon column, 8
          // visible columns gives 11.
          int totalColCount = rowLayerCount + hasExtraHeaderCount + viewportSliceCount[0][0] + viewportSliceCount[0][1]; 

          // Output navigation controls
          renderNavigationControls(context, arc, rw, pivotTable, startPane, blockSize, viewportStartSlice, paneSliceCount, totalColCount);

          // Output selection links
          if (!isGraphScreenReaderMode(pivotTable))
            renderAdaLinks(context, arc, rw, pivotTable, clientId, totalColCount);         

          AdaHeaderInfo headerInfo = new AdaHeaderInfo(arc, encodeContext, layerCount, viewportSliceCount);

          // Output column header rows
          {
            for(int layer = 0; layer < colLayerCount; layer++)
            {
              rw.startElement("tr", pivotTable); 
              {
                // The corner cell is written only in the first column header row. Its rowSpan
                // covers every column layer and its colSpan covers every row layer.
                if(layer == 0 && rowLayerCount > 0)
                {
                  // Corner cell above the row headers
                  rw.startElement("th", pivotTable); 
                  {
                    rw.writeAttribute("id", createSubId(clientId, "Corner"), null);
                    renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
                    rw.writeAttribute("style", "background-image:none;cursor:default;", null);
                    rw.writeAttribute("colSpan",rowLayerCount, null);
                    rw.writeAttribute("rowSpan", colLayerCount, null);
                    rw.writeAttribute("headers", "", null);
                  }
                  rw.endElement("th");
                }

                // Label and pivot button for the current layer, if applicable 
                if(needPivotIconColumn)
                {
                  renderAdaLayerHeader(context, arc, rw, pivotTable, da, clientId, 0, layer, colLayerCount, rowLayerCount, "af|dvt-pivotTable::column-header-cell", pivotEnabled);
                }

                // Output the column header slices
                for(int pane = startPane[0]; pane < 2; pane++)
                {
                  for(int iCol = viewportStartSlice[0][pane]; iCol < viewportEndSlice[0][pane]; iCol++)
                  {
                    renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da, headerFormat, headerFormatManager, headerInfo, isRightToLeft, 0, layer, iCol, viewportStartSlice[0][pane], viewportEndSlice[0][pane], colLayerCount, true, 1);
                  }
                }
              }
              rw.endElement("tr");
            }
          }

          // Output the row axis pivot icons
          {
            // Extra header row carrying the row axis labels and pivot icons. Blank cells fill the
            // remaining columns so the header stays aligned with the columns below.
            boolean needPivotIconRow = !arc.isDesignTime();

            // Output header row  
            if (needPivotIconRow)
            {
              rw.startElement("tr", pivotTable); 
              {
                // Row axis labels and pivot buttons
                for(int layer = 0; layer < rowLayerCount; layer++)
                {
                  renderAdaLayerHeader(context, arc, rw, pivotTable, da, clientId, 1, layer, rowLayerCount, colLayerCount, "af|dvt-pivotTable::row-header-cell", pivotEnabled);
                }

                if(needPivotIconColumn)
                {
                  renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::column-header-cell");
                }

                // Fake column headers
                for(int pane = startPane[0]; pane < 2; pane++)
                {
                  for(int iCol = viewportStartSlice[0][pane]; iCol < viewportEndSlice[0][pane]; iCol++)
                  {
                    renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::column-header-cell");
                  }
                }
              }
              rw.endElement("tr");
            }
          }

          // Output the body rows and the row header slices
          for(int rowPane = startPane[1]; rowPane < 2; rowPane++)
          {
            for(int iRow = viewportStartSlice[1][rowPane]; iRow < viewportEndSlice[1][rowPane]; iRow++)
            {
              rw.startElement("tr", pivotTable); 
              {
                // Output a header cell for each row layer
                for(int layer = 0; layer < rowLayerCount; layer++)
                {
                  renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da, headerFormat, headerFormatManager, headerInfo, isRightToLeft, 1, layer, iRow, viewportStartSlice[1][rowPane], viewportEndSlice[1][rowPane], rowLayerCount, true, 1);
                }

                // Pivot button cell
                if(needPivotIconColumn)
                {
                  // Keeps the body rows aligned with the pivot icon column in the header rows.
                  renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-header-cell");
                }

                // Output the data cells
                for(int colPane = startPane[0]; 
                        colPane < 2; colPane++)
                {
                  for(int iCol = viewportStartSlice[0][colPane]; 
                          iCol < viewportEndSlice[0][colPane]; iCol++)
                  {
                    renderDataCell(context, arc, rw, pivotTable, model, da, isRightToLeft,
                                       iRow, iCol, headerInfo, 
                                       viewportStartSlice[1][rowPane], viewportStartSlice[0][colPane], 
                                       null, null, false, false, 1);
                  }
                }
              }
              rw.endElement("tr");
            }
          }
        }
        rw.endElement("table");

        // Output selection markers
        renderSelection(context, rw, arc, model, da, pivotTable, clientId);
      }
      catch (DataException e) 
      {
        // Data access failures are reported through throwException. The finally block below still
        // restores the cell key.
        throwException("encodeAdaRender", ADFLogger.ERROR, 
                            "6000", 
                            null, e);
      }
      finally
      {
        // Clean up
        pivotTable.setCellKey(oldCellKey);   
      }
    }

    // Inner
    rw.endElement("div");
    // Outer
    rw.endElement("div");
  }

  /**
   * Encodes layer header cells
   */
  protected void renderAdaLayerHeader(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, DataAccess da, String clientId, int edge, int layer, int thisEdgeLayerCount, int otherEdgeLayerCount, String styleClass, boolean pivotEnabled)
    throws IOException, DataException
  {
    // Output cell
    rw.startElement("th", pivotTable); 
    {
      renderStyleClass(context, arc, styleClass);
      rw.writeAttribute("style", "cursor:default;", null);
      rw.writeAttribute("id", getAdaLayerHeaderId(clientId, edge, layer), null);
  
      // Label for axis
      Object labelObj = da.getLayerMetadata(edge, layer, "layerLabel");
      // A missing layer label becomes an empty string, so abbr and the cell text are always
      // written.
      String label = labelObj == null ? "" : labelObj.toString();
      rw.writeAttribute("abbr", label, null);
      rw.writeAttribute("headers", "", null);
      rw.writeText(label, null);

      // Pivot buttons
      renderAdaPivotIcons(context, arc, rw, pivotTable, da, edge, layer, thisEdgeLayerCount, otherEdgeLayerCount, pivotEnabled);
    }

    // End cell
    rw.endElement("th");
  }

  /**
   * Get layer header ID
   */
  protected String getAdaLayerHeaderId(String clientId, int edge, int layer)
    throws IOException, DataException
  {
    // Get unique ID for this position
    String id = "lyrLbl:" + edge + ":" + layer;
    // The id is unique per edge and layer within this pivot table.
    return createSubId(clientId, id);
  }

  /**
   * Encodes a blank header cell
   */
  protected void renderAdaBlankCell(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, String styleClass)
    throws IOException, DataException
  {
    // Output cell
    rw.startElement("th", pivotTable); 
    {
      renderStyleClass(context, arc, styleClass);
      rw.writeAttribute("style", "cursor:default;", null);
      rw.writeAttribute("headers", "", null);

      // Spacer
      rw.writeText("\u00A0", null);
    }

    // End cell
    rw.endElement("th");
  }
  
  /**
   * Output expando information
   */
  protected void renderAdaExpandos(FacesContext context, UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, int rowEdgeExtent, int colEdgeExtent, int rowBlockSize, int colBlockSize)
    throws IOException
  {
    // Get the response writer
    ResponseWriter rw = context.getResponseWriter();

    // Block sizes
    rw.writeAttribute("_rowExtent", rowEdgeExtent, null);
    rw.writeAttribute("_colExtent", colEdgeExtent, null);
    rw.writeAttribute("_rowBlockSize", rowBlockSize, null);
    rw.writeAttribute("_colBlockSize", colBlockSize, null);

    // Graph Screen reader mode?
    if(isGraphScreenReaderMode(pivotTable))
    {
      rw.writeAttribute("_graphSR", "true", null);
    }

    // Start slices
    renderStartRowColAttributes(rw, pivotTable, encodeContext);
  } 

  /**
   * Output navigation controls for viewable rows/columns
   */
  protected void renderNavigationControls(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, int[] startPane, int[] blockSize, int[][] viewportStartSlice, int[][] paneSliceCount, int colCount)
    throws IOException
  {

    // Check if we even need any navigation controls
    boolean needNavControls = false;
    
    // The labelled break leaves both loops as soon as any pane needs controls.
    search:
    for(int edge = 0; edge < 2; edge++)
    {
      for(int pane = startPane[edge]; pane < 2; pane++)
      {
        // A pane needs navigation if it holds more slices than one block or is not scrolled to its
        // first slice.
        if((paneSliceCount[edge][pane] > blockSize[edge]) || viewportStartSlice[edge][pane] != 0)
        {
          needNavControls = true;
          break search;
        }
      }
    }
    if(!needNavControls)
    {
      return;
    }
    
    // Max rows/columns
    CorePanelBorderLayout nav = createNavigationControls(arc, startPane, blockSize, viewportStartSlice, paneSliceCount);
    
    // Render a row with the label
    pivotTable.getChildren().add(nav);
    rw.startElement("tr", pivotTable); 
    {
      rw.startElement("th", pivotTable); 
      {
        renderStyleClass(context, arc, "af|dvt-pivotTable::navigation-controls-header-cell");
        rw.writeAttribute("colSpan", colCount, null);
        rw.writeAttribute("headers", "", null);
        encodeChildInContext(context, arc, pivotTable, nav);
      }
      rw.endElement("th");
    }
    rw.endElement("tr");
    pivotTable.getChildren().remove(nav);
  } 

  /**
   * Creates navigation markup
   */
  protected CorePanelBorderLayout createNavigationControls(RenderingContext arc, int[] startPane, int[] blockSize, int[][] viewportStartSlice, int[][] paneSliceCount)
    throws IOException
  {
    // Boxes holding the navigation controls, per edge and pane
    CorePanelBox[][] boxes = new CorePanelBox[2][2];
    for(int edge = 0; edge < 2; edge++)
    {
      // Get label
      String key = edge == 1 ? "af_dvt_pivotTable.NAVIGATE_ROWS" : "af_dvt_pivotTable.NAVIGATE_COLS";
      
      for(int pane = startPane[edge]; pane < 2; pane++)
      {
        CorePanelBox box = new CorePanelBox();
        boxes[edge][pane] = box;
        box.setText(arc.getTranslatedString(key));
        
        CoreSelectRangeChoiceBar nav = createNavigationControl(arc, edge, pane, paneSliceCount[edge], viewportStartSlice[edge][pane], blockSize[edge]);
        box.getChildren().add(nav);
        
        // Turn off this box if there is no activity needed otherwise
        if((paneSliceCount[edge][pane] <= blockSize[edge]) && viewportStartSlice[edge][pane] == 0)
        {
          box.setInlineStyle("border:1px solid black;margin:5px;display:none");
        }
        else
        {
          box.setInlineStyle("border:1px solid black;margin:5px;");
        }
        box.setContentStyle("border:none");
      }
    }
    CorePanelBorderLayout layout = new CorePanelBorderLayout();
    layout.setInlineStyle("width:100%;");
    
    // Row boxes go to the start slots and column boxes to the end slots. With no split, only the
    // pane 1 box exists and it takes the inner slot.
    if(startPane[1] == 0)
    {
      layout.setStart(boxes[1][0]);
      layout.setInnerStart(boxes[1][1]);
    }
    else
    {
      layout.setInnerStart(boxes[1][1]);
    }
    
    if(startPane[0] == 0)
    {
      layout.setInnerEnd(boxes[0][0]);
      layout.setEnd(boxes[0][1]);
    }
    else
    {
      layout.setInnerEnd(boxes[0][1]);
    }
    
    // Create a spacer
    CoreSpacer spacer = new CoreSpacer();
    spacer.setWidth("50px");
    spacer.setHeight("1px");
    layout.getChildren().add(spacer);
    
    return layout;
  }
  
  /**
   * Creates a navigation control
   */
  protected CoreSelectRangeChoiceBar createNavigationControl(RenderingContext arc, int edge, int pane, int[] sliceCount, int startSlice, int blockSize)
  {
    // Uses a subclass so the bar is drawn by SelectRangeChoiceBarRenderer rather than the
    // component's default renderer.
    CustomCoreSelectRangeChoiceBar nav = new CustomCoreSelectRangeChoiceBar();
    if(edge == 1)
    {
      nav.setId("rowNav" + pane);
      nav.setShortDesc(arc.getTranslatedString("af_dvt_pivotTable.SELECT_ROW_RANGE"));
    }
    else
    {
      nav.setId("colNav" + pane);
      nav.setShortDesc(arc.getTranslatedString("af_dvt_pivotTable.SELECT_COL_RANGE"));
    }
    // The range bar sees only this pane's slice count. The start is made pane-relative for pane 1
    // by subtracting pane 0's count. Example: split 5 and absolute start 25 gives 20. On an
    // unsplit edge sliceCount[0] is 0, so the start is unchanged.
    nav.setValue(new FakeCollectionModel(sliceCount[pane]));
    if(pane == 1)
    {
      startSlice -= sliceCount[0];
    }
    nav.setFirst(startSlice);
    // One page of the range bar is one viewport block.
    nav.setRows(blockSize);

    return nav;
  }
  
  /**
   * Renders a custom choice bar
   */
  static public class CustomCoreSelectRangeChoiceBar extends CoreSelectRangeChoiceBar
  {
    protected Renderer getRenderer(FacesContext context)
    {
      return new SelectRangeChoiceBarRenderer();
    }
  }

  /**
   * Collection model that only reports a row count and the current row index
   */
  static public class FakeCollectionModel extends CollectionModel
  {  
    /**
     * Only the row count matters to the range bar. Every row reports as available and there is no
     * row data, wrapped data or row key.
     */
    public FakeCollectionModel(int count)
    {
      _count = count;
      _rowIndex = 0;
    }
  
    public boolean isRowAvailable()
    {
      return true;
    }
  
    public int getRowIndex()
    {
      return _rowIndex;
    }
  
    public void setRowIndex(int rowIndex)
    {
      _rowIndex = rowIndex;
    }
  
    public Object getRowData()
    {
      return null;
    }
  
    public Object getWrappedData()
    {
      return null;
    }
  
    public void setWrappedData(Object data)
    {
    }
  
    public int getRowCount()
    {
      return _count;
    }

    @Override
    public Object getRowKey()
    {
        return null;
    }

    @Override
    public void setRowKey(Object rowKey)
    {
    }
    
    int _count;
    int _rowIndex;
  } 
  
  /**
   * Output links for ADA
   */
  protected void renderAdaLinks(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, String clientId, int colCount)
    throws IOException
  {
    // Output row
    rw.startElement("tr", pivotTable); 
    {
      // Output cell
      rw.startElement("th", pivotTable); 
      {
        renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
        rw.writeAttribute("style", "background-image:none;cursor:default;", null);
        rw.writeAttribute("colSpan", colCount, null);
        rw.writeAttribute("headers", "", null);
  
        // Clear selection link
        String clearSelectionText = arc.getTranslatedString("af_dvt_pivotTable.CLEAR_SELECTION");
        rw.startElement("a", pivotTable); 
        {
          rw.writeAttribute("id", createSubId(clientId, "ClearSelectionLink"), null);
          rw.writeAttribute("href", "#", null);
          rw.writeText(clearSelectionText, null);
        }
        rw.endElement("a");

        // Spacer
        CoreSpacer spacer = new CoreSpacer();
        spacer.setWidth("25px");
        spacer.setHeight("1px");
        encodeChildInContext(context, arc, pivotTable, spacer);
  
        // Toggle checkboxes
        String showText = arc.getTranslatedString("af_dvt_pivotTable.SHOW_SELECTION_CHECKBOXES");
        String hideText = arc.getTranslatedString("af_dvt_pivotTable.HIDE_SELECTION_CHECKBOXES");
        rw.startElement("a", pivotTable); 
        {
          rw.writeAttribute("id", createSubId(clientId, "ToggleCheckboxesLink"), null);
          rw.writeAttribute("href", "#", null);
          // Both labels are carried on the link, and it starts out showing the hide text.
          rw.writeAttribute("_showText", showText, null);
          rw.writeAttribute("_hideText", hideText, null);
          rw.writeText(hideText, null);
        }
        rw.endElement("a");
      }
      rw.endElement("th");
    }
    rw.endElement("tr");
  }
}
