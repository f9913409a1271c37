package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Renders the pivot table's layer label block, its pivot handles and its databody blocks. Edge 0
 * is the column edge and edge 1 is the row edge throughout.
 */
public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{  
  // render layer label block
  private void renderPivotLabelBlock(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        dataAccess,    
    String            clientId,
    PivotTableEncodeContext encodeContext)
                                           throws oracle.dss.util.EdgeOutOfRangeException,
                                                  oracle.dss.util.DataException,                                                  
                                                  java.io.IOException
  { 
    // The label block has one row for each outer column layer and a final row for all row layers
    // plus the innermost column layer. For example, 3 column layers and 2 row layers give two
    // upper rows and one final row.
    int npColLayers = dataAccess.getLayerCount(0);
    int npRowLayers = dataAccess.getLayerCount(1);
    String styleClass;
    
    // render div
    styleClass = "af|dvt-pivotTable::layer-label-block";  
    renderDiv(fContext, arc, rw, pivotTable, clientId, "LayerLabelBlock", styleClass, null, false);

    // render table
    rw.startElement("table", pivotTable);

    rw.writeAttribute("role", "presentation", null);

    rw.writeAttribute("cellspacing", "0", null);
    rw.writeAttribute("cellpadding", "2px", null);    
    // Printable pages get a real class attribute. Otherwise the resolved class name is carried
    // only in the custom _className attribute.
    if (RichRenderUtils.isPrintablePage(arc))
    {
      renderStyleClass(fContext, arc, "af|dvt-pivotTable::block-table");
    }
    else
    {
      rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);
    }         

    String sIEStyle = "";
    if (JsfUtils.isIE())
    {
      String sIEVersion = arc.getAgent().getAgentVersion();
      // Only the leading character is compared, so "7.0" matches but "10.0" does not. The version
      // string must be non-empty here.
      if (sIEVersion.charAt(0) == '7')
        sIEStyle = "position:absolute;top:-1px;";
    }

    // The style attribute is written only when there is something to put in it.
    if (sIEStyle.length() > 0)
      rw.writeAttribute("style", sIEStyle, null);

    rw.startElement("tbody", pivotTable);

    // The placeholder row covers npRowLayers + 1 columns, which is the width of the final label
    // row.
    renderPlaceholderRow(
       fContext, arc, rw, pivotTable, 
       dataAccess,
       encodeContext,
       0, npRowLayers + 1, 
       null, 
       false, true, npRowLayers == 0 ? true : false);
    
    // Each outer column layer gets its own row. With 0 or 1 column layers this loop writes no
    // rows.
    for (int iLayer = 0; iLayer < npColLayers - 1; iLayer++)
    {
      rw.startElement("tr", pivotTable);
      this.renderDummyColumn(fContext, arc, rw, pivotTable, -1);
        
      // The corner cell is written once, in the first upper row. It covers every upper row and
      // every outer row-layer column.
      if (iLayer == 0 && npColLayers > 1 && npRowLayers > 1)                  
        renderCornerLayerLabelCell(fContext, arc, rw, pivotTable, npColLayers, npRowLayers);

      // layer label cell
      renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 0, iLayer, false);

      rw.endElement("tr");
    }

    rw.startElement("tr", pivotTable);
    this.renderDummyColumn(fContext, arc, rw, pivotTable, -1);
    // Outer row layers come first. The innermost row layer and the innermost column layer take the
    // last two cells.
    for (int iLayer = 0; iLayer < npRowLayers - 1; iLayer++)
    {
      renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 1, iLayer, false);
    }

    // render last two cells
    renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 1, npRowLayers - 1, true);

    // With no column layers this passes -1, and that renders a blank label.
    renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 0, npColLayers -1, true);
    
    rw.endElement("tr");

    rw.endElement("tbody");    
    rw.endElement("table");
    rw.endElement("div");
  }

  private void renderCornerLayerLabelCell(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,        
    int               npColLayers,
    int               npRowLayers)
                                           throws java.io.IOException
  {
    rw.startElement("td", pivotTable);    
    // For example, 3 row layers and 4 column layers give colSpan 2 and rowSpan 3. Both are at
    // least 1 because of the caller's check.
    rw.writeAttribute("colSpan", npRowLayers - 1, null);
    rw.writeAttribute("rowSpan", npColLayers - 1, null);    
    renderStyleClass(fContext, arc, "af|dvt-pivotTable::corner-layer-label-cell");
    
    rw.writeText("\u00a0", null);    
    rw.endElement("td");
  }

  private void renderLayerLabelCell(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        dataAccess,
    int               edgeIndex,
    int               layerIndex,
    boolean           bInnermostLayer)
                                          throws oracle.dss.util.DataException,                                                 
                                                 java.io.IOException
  {
    rw.startElement("th", pivotTable);   
    // An outer column label spans two columns. These match the innermost row-label and innermost
    // column-label cells of the final row, so every row has the same width.
    if (edgeIndex == 0 && !bInnermostLayer)
    {
      rw.writeAttribute("colSpan", 2, null);
    }

    String styleClass = (edgeIndex == 1) ?
      ((bInnermostLayer) ? "af|dvt-pivotTable::innermost-row-header-layer-label-cell" :
                           "af|dvt-pivotTable::row-header-layer-label-cell") :
      ((bInnermostLayer) ? "af|dvt-pivotTable::innermost-column-header-layer-label-cell" :
                           "af|dvt-pivotTable::column-header-layer-label-cell");
    renderStyleClass(fContext, arc, styleClass);

    rw.startElement("span", pivotTable);
    renderStyleClass(fContext, arc, "af|dvt-pivotTable::layer-label-cell-content");

    String label;
    // Index -1 comes from callers passing count - 1 for an edge with no layers. It renders a
    // non-breaking space instead of querying metadata.
    if (layerIndex == -1)
    {
      label = "\u00a0";
    }
    else
    {    
      Object layerLabel = dataAccess.getLayerMetadata(edgeIndex, layerIndex, "layerLabel");
      // A missing label becomes an empty string.
      label = (layerLabel != null) ? layerLabel.toString() : "";
    }
    
    rw.writeText(label, null);
    rw.endElement("span");

    rw.endElement("th");
  }

  /**
   * Missing or non-Boolean metadata falls back to defaults: an empty _layerId, _isMeasure "false",
   * and _canPivot "true". A layer is pivotable unless it is explicitly Boolean.FALSE.
   */
  protected void writeLayerAttributes(ResponseWriter rw, Object layerName,
        Object isMeasure, Object canPivot) 
    throws java.io.IOException
  {
    if (layerName != null)
      rw.writeAttribute("_layerId", layerName.toString(), null);
    else
      rw.writeAttribute("_layerId", "", null);

    // The instanceof test already excludes null.
    if ((isMeasure != null) && (isMeasure instanceof Boolean))
      rw.writeAttribute("_isMeasure", ((Boolean) isMeasure).booleanValue() ? "true" : "false", null);
    else
      rw.writeAttribute("_isMeasure", "false", null);

    if ((canPivot != null) && (canPivot instanceof Boolean))
      rw.writeAttribute("_canPivot", ((Boolean) canPivot).booleanValue() ? "true" : "false", null);
    else
      rw.writeAttribute("_canPivot", "true", null);
  }

  /**
   * Adds the edge and layer indices as _phEdge and _phLayer. In this class only touch-device
   * handles carry them.
   */
  protected void writeLayerAttributes(ResponseWriter rw,
     Object layerName, Object isMeasure, Object canPivot,
     int edgeIndex, int layerIndex)
    throws java.io.IOException
  {
    writeLayerAttributes(rw, layerName, isMeasure, canPivot);
    rw.writeAttribute("_phEdge", edgeIndex, null);
    rw.writeAttribute("_phLayer", layerIndex, null);
  }

  // render pivot handles on a pivot layer edge
  protected void renderPivotHandles(
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        da,
    String            clientId,
    int               edge)
                                          throws oracle.dss.util.DataException,
                                                 java.io.IOException
  {
    int iLayer;
    int npLayers;
    
    // layers
    npLayers = da.getLayerCount(edge);

    // One handle table per layer. Its id is the sub id "ph::" + edge + "::" + layer, so edge 1
    // layer 2 gives "ph::1::2".
    for (iLayer = 0; iLayer < npLayers; iLayer++)
    {
      Object obj = da.getLayerMetadata(edge, iLayer, "layerLabel");

      Object nameObj   = da.getLayerMetadata(edge, iLayer, "layerName");
      Object isMeasure = da.getLayerMetadata(edge, iLayer, "dimIsMeasure");
      Object canPivot  = da.getLayerMetadata(edge, iLayer, "dimCanPivot");
      
      String label = "";
      if (obj != null)
        label = obj.toString();
      
      if (edge == 0) // column pivot table
      {
        rw.startElement("table", pivotTable);
        rw.writeAttribute("id", createSubId(clientId, "ph::" + edge + "::" + iLayer), null);
        rw.writeAttribute("title", label, null);
        rw.writeAttribute("cellspacing", "0", null);
        rw.writeAttribute("cellpadding", "0", null);

        // Every handle is written hidden.
        String style = "visibility:hidden;";
        if (isMobileTouchDevice(arc))
        {
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot, edge, iLayer);
          // Padding with an equal negative margin enlarges the touch area without moving the
          // handle. Here that is 3px above and below.
          style += "padding-top:3px;padding-bottom:3px;margin-top:-3px;";
          if (!pivotTable.isPivotLabelVisible())
          {
            // When pivot labels are hidden, a further 12px of touch area is added on the leading
            // side.
            style += "padding-left:12px;margin-left:-12px;";
          }
        }
        else
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot);
        
        }
        rw.writeAttribute("style", style, null);
        
        rw.startElement("tr", pivotTable);        
        
        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-top");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-label-cell");
        // The label cell spans the three image rows: top, center and bottom.
        rw.writeAttribute("rowspan", "3", null);
        
        // title
        rw.startElement("div", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-label");
        rw.writeText(label, null);
        rw.endElement("div");
        rw.endElement("td");

        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-center");
        rw.endElement("td");

        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-bottom");
        rw.endElement("td");

        rw.endElement("tr");

        rw.endElement("table");
      }
      else // row pivot table
      {
        rw.startElement("table", pivotTable);
        rw.writeAttribute("id", createSubId(clientId, "ph::" + edge + "::" + iLayer), null);
        rw.writeAttribute("title", label, null);
        rw.writeAttribute("cellspacing", "0", null);
        rw.writeAttribute("cellpadding", "0", null);

        String style = "visibility:hidden;";
        if (isMobileTouchDevice(arc))
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot, edge, iLayer);
          style += "padding-left:3px;padding-right:3px;margin-left:-3px;";
          if (!pivotTable.isPivotLabelVisible())
          {
            style += "padding-top:12px;margin-top:-12px;";
          }
        }
        else
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot);
        }
        rw.writeAttribute("style", style, null);
        
        rw.startElement("tr", pivotTable);
        
        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-left");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-center");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-right");
        rw.endElement("td");
        
        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);       
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-label-cell");
        // The label row sits under the three image cells and spans all of them.
        rw.writeAttribute("colspan", "3", null);
        
        // title
        rw.startElement("div", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-label");
        rw.writeText(label, null);
        rw.endElement("div");
        rw.endElement("td");

        rw.endElement("tr");

        rw.endElement("table");
      }
    }
  }

  // get minimum size of a column
  protected int getColumnWidth(
    UIPivotTable          pivotTable,
    DataAccess        da,
    int               column)
    throws oracle.dss.util.DataException
  {
    int columnWidth;
    QDR qdrColumn;

    // get the qdr definition of the slice
    qdrColumn = da.getSliceQDR(0, column, 0);

    // get the column width
    columnWidth = pivotTable.getSizingManager().computeColumnWidth(qdrColumn);
    // -1 is accepted and returned as is. Any lower value is rejected.
    if (columnWidth < -1)
      throw new IllegalStateException();

    return columnWidth;
  }

  // get minimum size of a row
  protected int getRowHeight(
    UIPivotTable          pivotTable,
    DataAccess        da,
    int               row)
    throws oracle.dss.util.DataException
  {
    int rowHeight;
    QDR qdrRow;

    // get the qdr definition of the slice
    qdrRow = da.getSliceQDR(1, row, 0);

    // get the row height
    rowHeight = pivotTable.getSizingManager().computeRowHeight(qdrRow);
    // Row heights also accept -3, which the databody marks with _ss="y".
    if (rowHeight < -1 &&
        rowHeight != -3)
      throw new IllegalStateException();

    return rowHeight;
  }

  // get the width of a specific row header column
  protected int getRowHeaderColumnWidth(
    UIPivotTable          pivotTable,    
    DataAccess        da,
    int               layer)
    throws oracle.dss.util.DataException
  {
    int width;
     
    Object layerObject = da.getLayerMetadata(1, layer, "layerName");
    // A layer without a name gets -1 without consulting the sizing manager.
    if (layerObject == null)
      return -1;

    width = pivotTable.getSizingManager().computeRowHeaderColumnWidth(layerObject.toString());
    if (width < -1)
      throw new IllegalStateException();

    return width;
  }

  // get the height of a specific column header row
  protected int getColumnHeaderRowHeight(
    UIPivotTable          pivotTable,    
    DataAccess        da,
    int               layer)
    throws oracle.dss.util.DataException
  {
    int height;
     
    Object layerObject = da.getLayerMetadata(0, layer, "layerName");
    if (layerObject == null)
      return -1;

    height = pivotTable.getSizingManager().computeColumnHeaderRowHeight(layerObject.toString());
    if (height < -1)
      throw new IllegalStateException();

    return height;
  }

  protected void renderDatabodyBlock(
    FacesContext                fContext,
    RenderingContext            arc,
    PivotTableEncodeContext          encodeContext,                
    ResponseWriter              rw,
    UIPivotTable                pivotTable,    
    DataModel                   model,
    DataAccess                  da,
    String                      clientId,
    String                      id,    
    boolean                     bRTL,
    int                         startRow,
    int                         startColumn,
    int                         endRow,
    int                         endColumn,
    boolean                     bShowBlocksRendered        )
                                        throws java.io.IOException
  {
    try
    {
      // Either array may be null. Only these fetched arrays are used below, so if one was null
      // this block is written without that size.
      int[] existingRowHeights     = encodeContext.getDatabodyRowHeights(startRow);    
      int[] existingColumnWidths   = encodeContext.getDatabodyColumnWidths(startColumn);
    
      // Make sure we have the column widths available if we need them
      if (existingColumnWidths == null)
        encodeContext.initDatabodySizes(false);
        
      // Make sure we have the row heights available if we need them
      if (existingRowHeights == null)
        encodeContext.initDatabodySizes(true);
        
      // Block style is absolute position positioning, and a fixed width, from our column widths
      String blockDivStyle;
      if (existingColumnWidths != null)
      {
        // The last entry of the width array is taken as the whole block width. For example, widths
        // ending in 300 give "width:300px;". The array must be non-empty.
        blockDivStyle = "position:absolute;overflow:hidden;width:" + existingColumnWidths[existingColumnWidths.length - 1]
         + "px;";
      }
      else
        blockDivStyle = "position:absolute;overflow:hidden;";
      
      // Render div for this block     
      renderDiv(fContext, arc, rw, pivotTable, clientId, id + "::" + startRow + "::" + startColumn,
       null, blockDivStyle, false); 

      // Mark this div as a pivot table block area
      rw.writeAttribute("_component", 2, null);

      // A block is first along an edge when it starts at 0 or at the split slice. It is last when
      // it ends at the edge extent or at the split slice. With extent 40 and split 10, block 0..10
      // is both first and last, and block 10..20 is first only.
      int endColumnEdgeExtent = encodeContext.getEdgeExtent(0);
      int endRowEdgeExtent = encodeContext.getEdgeExtent(1);
      int splitColumn = encodeContext.getSplitSlice(0);
      int splitRow = encodeContext.getSplitSlice(1);

      // place some attributes of the top-left block to identify useful information
      rw.writeAttribute("_startRow", startRow, null);
      rw.writeAttribute("_startCol", startColumn, null);
      if (startColumn == 0 || startColumn == splitColumn)
        rw.writeAttribute("_firstBlockHoriz", "t", null);
      if (endColumn == endColumnEdgeExtent || endColumn == splitColumn)
        rw.writeAttribute("_lastBlockHoriz", "t", null);
      if (startRow == 0 || startRow == splitRow)
        rw.writeAttribute("_firstBlockVert", "t", null); 
      if (endRow == endRowEdgeExtent || endRow == splitRow)
        rw.writeAttribute("_lastBlockVert", "t", null);  

      // Record the active data change count for this block
      ActiveDataModel activeModel = getActiveModel(fContext, arc, model);
      if (activeModel != null)
        rw.writeAttribute("_adsCounter", String.valueOf(activeModel.getCurrentChangeCount()), null);

      // render table
      rw.startElement("table", pivotTable);

      rw.writeAttribute("role", "presentation", null);
      rw.writeAttribute("summary", "", null);
      rw.writeAttribute("cellspacing", "0", null);
      rw.writeAttribute("cellpadding", "2px", null);    

      if (RichRenderUtils.isPrintablePage(arc))
      {
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::block-table");   
      }
      else
      {
        rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);                
      }
      

      String sIEStyle = "";
      if (JsfUtils.isIE())
      {
        String sIEVersion = arc.getAgent().getAgentVersion();
        // Check the version to see whether we are in IE7
        if (sIEVersion.charAt(0) == '7')
        {
          // IE7: position the table one pixel above the block
          sIEStyle = "position:absolute;top:-1px;";
        }
      }

      // Set width of the block, to make it non-mangled
      if (existingColumnWidths != null)
      {
        // This appends even when nothing came before it. A non-IE7 block gets ";width:300px", and
        // IE7 gets "position:absolute;top:-1px;;width:300px".
        sIEStyle += ";width:" + existingColumnWidths[existingColumnWidths.length - 1] + "px";
      }

      if (sIEStyle.length() > 0)
        rw.writeAttribute("style", sIEStyle, null);

      rw.startElement("tbody", pivotTable);

      // render the placeholder row carrying the column widths
      renderPlaceholderRow(
       fContext,
       arc, 
       rw, 
       pivotTable, 
       da, // DataAccess 
       encodeContext,
       startColumn, endColumn, 
       existingColumnWidths, 
       false, 
       false, 
       false);
      
      // Save the cell key that should be selected
      CellKey oldSelectCellKey = pivotTable.getCellKey();
      try
      {
        // endRow and endColumn are exclusive.
        for (int  nRow = startRow; nRow < endRow; nRow++)
        { 
          rw.startElement("tr", pivotTable);
          rw.writeAttribute("role", "row", null);
            
            // -1 means no stored height, so the height is computed. -3 is marked with _ss. 0 or
            // more is written as _winH. A computed -1 writes nothing, so the row sizes
            // automatically.
            int nHeight = encodeContext.getExistingRowHeight(existingRowHeights, nRow, startRow);
            if (nHeight == -1)
              nHeight  = getRowHeight(pivotTable, da, nRow);            
            if (nHeight == -3)
            {
              rw.writeAttribute("_ss", "y", null);              
            }
            
            // Add _winH
            else if (nHeight > -1) // Not just non-null, but non-auto
            {
              rw.writeAttribute("_winH", nHeight, null);
            }
          
          // Each row starts with the dummy column so its cells line up with the placeholder row.
          renderDummyColumn(fContext, arc, rw, pivotTable, -1);
          
          for (int nCol = startColumn; nCol < endColumn; nCol++)
          { 
            renderDataCell(fContext, arc, rw, pivotTable, model, da, bRTL,
              nRow, nCol, null, startRow, startColumn, null, null, 
              bShowBlocksRendered, false);
          }

          rw.endElement("tr");            
        }            
      }
      finally
      {
        // The restore runs even when a row throws, so the component leaves with the cell key it
        // entered with.
        pivotTable.setCellKey(oldSelectCellKey);
      }      

      rw.endElement("tbody");    
      rw.endElement("table");
      rw.endElement("div");
    }
    catch (oracle.dss.util.DataException e)
    {
      // Data errors are reported through throwException with code "6000". I/O errors propagate
      // unchanged.
      throwException("renderDatabodyBlock", ADFLogger.ERROR, "6000", null, e);
    }
  }

  protected void renderDataCell(
    FacesContext        fContext,
    RenderingContext    arc,
    ResponseWriter      rw,
    UIPivotTable        pivotTable,    
    DataModel           model,
    DataAccess          da,
    boolean             rtl,
    int                 iRow,
    int                 iCol,
    AdaHeaderInfo       adaHeaderInfo,
    int                 nMinBlockVert,
    int                 nMinBlockHoriz,
    Boolean             readOnlyInTable,
    String              strTabIndex,
    boolean             bShowBlocksRendered,
    boolean             bLockedCell
    ) 
      throws java.io.IOException, DataException
  {    
    // Delegates with a trailing 0 and passes every other argument through unchanged.
    renderDataCell(fContext, arc, rw, pivotTable, model, da, rtl,
      iRow, iCol, adaHeaderInfo, nMinBlockVert, nMinBlockHoriz, readOnlyInTable, 
      strTabIndex, bShowBlocksRendered, bLockedCell, 0);
  }

}
