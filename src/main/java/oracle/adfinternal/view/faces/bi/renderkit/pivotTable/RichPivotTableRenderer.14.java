package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Renders pivot table header blocks; edge 0 is the column header and edge 1 the row header
 * throughout.
 */
public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer {

  /**
   * Writes one header block for slices startSlice up to but not including endSlice, as a div
   * wrapping a table, and puts back the table's cell key afterwards.
   */
  protected void renderHeaderBlock(FacesContext context,
                                   RenderingContext arc,
                                   PivotTableEncodeContext encodeContext,
                                   ResponseWriter rw,
                                   UIPivotTable pivotTable,
                                   DataModel model,
                                   DataAccess da,
                                   String clientId,
                                   String id,
                                   boolean isRightToLeft,
                                   int edge,
                                   int startSlice,
                                   int endSlice,
                                   int numSlices,
                                   boolean highlightSelection) throws IOException {
    // save off the current cell key
    CellKey oldCellKey = pivotTable.getCellKey();
    // The finally clause restores the saved cell key even when a DataException is thrown partway
    // through.
    try {
      // Get the existing size for the databody
      int[] existingDatabodySizes = null;
      if (edge == 0) {
        existingDatabodySizes = encodeContext.getDatabodyColumnWidths(startSlice);
        // The cached array needs one entry per slice plus a last entry that is used as the table
        // width. For example, slices 10 to 20 need at least 11 entries, or the sizes are
        // initialised again.
        if (existingDatabodySizes == null ||
            (existingDatabodySizes.length - 1) < (endSlice - startSlice))
          encodeContext.initDatabodySizes(false);
      } else {
        existingDatabodySizes = encodeContext.getDatabodyRowHeights(startSlice);
        if (existingDatabodySizes == null ||
            (existingDatabodySizes.length - 1) < (endSlice - startSlice))
          encodeContext.initDatabodySizes(true);
      }

      // Get the existing size for the headers
      int[] existingHeaderSizes = null;
      // Header sizes are per layer: row heights of the column header, or column widths of the row
      // header.
      if (edge == 0)
        existingHeaderSizes = encodeContext.getColumnHeaderRowHeights();
      else
        existingHeaderSizes = encodeContext.getRowHeaderColumnWidths();


      // Get the header-related renderkit properties
      MethodExpression headerFormat = pivotTable.getHeaderFormat();
      HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();
      int layerCount = da.getLayerCount(edge);

      String styleClass = edge == 0 ? "af|dvt-pivotTable::column-header-block"
                                    : "af|dvt-pivotTable::row-header-block";
      // The block id is the id plus the start slice, e.g. "pt1::40", so each block on an edge
      // needs a distinct start slice.
      renderDiv(context , arc , rw , pivotTable , clientId , id + "::"+startSlice, styleClass , null , false);

      int edgeExtent = encodeContext.getEdgeExtent(edge);
      int splitSlice = encodeContext.getSplitSlice(edge);
      // output the slice range of this block
      rw.writeAttribute("_startSlice", startSlice, null);
      rw.writeAttribute("_numSlices", numSlices, null);
      // An edge split at splitSlice has two first blocks and two last blocks: those starting at 0
      // or at the split, and those ending at the split or at the edge extent.
      if (startSlice == 0 ||
          startSlice == splitSlice)
        rw.writeAttribute("_firstBlock", "t", null);
      if (endSlice == edgeExtent ||
          endSlice == splitSlice)
        rw.writeAttribute("_lastBlock", "t", null);

      // _component is 1 for the column header and 0 for the row header, the reverse of the edge
      // number.
      if(edge == 0) 
        rw.writeAttribute("_component",1, null);
      else
        rw.writeAttribute("_component",0, null);

      // start the table
      rw.startElement("table", pivotTable);
      // ARIA role: a row group when there is more than one layer
      if (layerCount > 1)
        rw.writeAttribute("role", "rowgroup", null);
      else
        rw.writeAttribute("role", "presentation", null);
      rw.writeAttribute("cellspacing", "0" , null);
      rw.writeAttribute("cellpadding", "2px" , null);
    isRowHeaderContainsImage(pivotTable, rw);
    // Printable pages get the real class now; otherwise the resolved class is only written as
    // _className.
    if(RichRenderUtils.isPrintablePage(arc))
    { 
      renderStyleClass(context, arc, "af|dvt-pivotTable::block-table");
    }
    else
    {
      
      rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);
    }

      // render the style attribute
      String tableStyle = "";
      // IE7 workaround
      if (JsfUtils.isIE()) {
        String version = arc.getAgent().getAgentVersion() ;
        // Only the first character of the version is checked, so a version such as 10 is not
        // treated as 7.
        if (version.charAt(0) == '7')
          tableStyle += "position:absolute;top:-1px;";
      }
      // The column header takes the last databody entry as its width and the row header the last
      // header entry; with no cached sizes no width is written.
      if (edge == 0 && existingDatabodySizes != null)
        tableStyle += "width:"+existingDatabodySizes[existingDatabodySizes.length-1]+"px";
      else if (edge == 1 && existingHeaderSizes != null)
        tableStyle += "width:"+existingHeaderSizes[existingHeaderSizes.length-1]+"px";
      // An empty style attribute is never written.
      if (tableStyle.length() > 0)
        rw.writeAttribute("style", tableStyle, null);

      rw.startElement("tbody", pivotTable);

      switch(edge) {
      case 0:
        // must render placeholder row for column sizing
        renderPlaceholderRow(context, arc, rw, pivotTable ,
                             da, encodeContext , startSlice, endSlice , existingDatabodySizes , false , false , false);

          // A size of -1 means unknown. A cached size is preferred, then a computed one, and _winH
          // is left out if both are unknown.
          if (layerCount > 0) {
            // Render the layers
            for(int layer = 0; layer < layerCount; layer++) {
              rw.startElement("tr" , pivotTable);
              // render the window height
              int rowHeight = -1;
              if (existingHeaderSizes != null)
                rowHeight = existingHeaderSizes[layer];
              if (rowHeight == -1)
                rowHeight = getColumnHeaderRowHeight(pivotTable, da , layer);
              if (rowHeight > -1)
                rw.writeAttribute("_winH", rowHeight , null);


              // Render dummy column for the first row
              renderDummyColumn(context, arc, rw, pivotTable, -1);

              // Now render the requested headers
              for(int slice = startSlice; slice < endSlice; slice++) {
                // Header cells here get no AdaHeaderInfo.
                renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da,
                                 headerFormat, headerFormatManager, null,isRightToLeft,
                                 edge, layer, slice, startSlice, endSlice, layerCount,
                                 highlightSelection);
              }
              rw.endElement("tr");
            }
          }
          else {
            // Render the one row for the column headers
            rw.startElement("tr" , pivotTable);
            // render the window height
            rw.writeAttribute("_winH", 15 , null);

            // Render dummy column for the first row
            renderDummyColumn(context, arc, rw, pivotTable, -1);


            // With no layers, one blank cell per slice keeps the columns lined up; _iCol is the
            // column index relative to the block start.
            for(int slice = startSlice; slice < endSlice; slice++) {
              // output th tag
              rw.startElement("th", pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
              // write a style attribute
              rw.writeAttribute("style", "font-size:0px;line-height:0px;border-bottom:none", null);
              // render attribute to mark column
              rw.writeAttribute("_iCol", slice - startSlice, null);

              // output span tag
              rw.startElement("span" , pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::header-cell-content");
              // Render a non-breaking space
              rw.writeText("\u00A0", null);
              // end span tag
              rw.endElement("span");
              // end th tag
              rw.endElement("th");
            }
            // end tr
            rw.endElement("tr");
          }
        break;

      // The row header places its sizing row across layers, not slices, and marks it empty when
      // there are no layers.
      case 1:
          // must render placeholder row for row header column sizing
          renderPlaceholderRow(context, arc, rw, pivotTable ,
                               da, encodeContext , 0, layerCount, existingHeaderSizes , true , false , layerCount == 0);

          for(int slice = startSlice; slice < endSlice; slice++) {
            rw.startElement("tr", pivotTable);
            // The cached row height is looked up by the slice's position within this block.
            int rowHeight = encodeContext.getExistingRowHeight(existingDatabodySizes, slice , startSlice);
            
            if (rowHeight == -1)
              rowHeight = getRowHeight(pivotTable, da, slice);
            if (rowHeight > -1)
              rw.writeAttribute("_winH", rowHeight , null);

            // Render dummy column for the first row
            renderDummyColumn(context, arc, rw, pivotTable, slice);

            if (layerCount > 0) {
              // render the rowheader labels in this slice
              for(int layer = 0; layer < layerCount; layer++) {
                renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da,
                                 headerFormat, headerFormatManager, null,isRightToLeft,
                                 edge, layer, slice, startSlice, endSlice, layerCount,
                                 highlightSelection);
              }
            }
            // Render a blank th tag when there are no layers
            else {
              // output th tag
              rw.startElement("th", pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::row-header-cell");
              // write a style attribute
              rw.writeAttribute("style", "font-size:0px;line-height:0px;border-right:none", null);

              // output span tag
              rw.startElement("span" , pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::header-cell-content");
              // Render a non-breaking space
              rw.writeText("\u00A0", null);
              // end span tag
              rw.endElement("span");

              // end th tag
              rw.endElement("th");
            }
            // end tr
            rw.endElement("tr");
          }
        break;
      }

      // end tbody tag
      rw.endElement("tbody");

      // end the table
      rw.endElement("table");

      rw.endElement("div");


    } catch(DataException e) {
      // The DataException is reported as error "6000"; the cell key is still restored by the
      // finally clause.
      throwException("renderHeaderBlock", ADFLogger.ERROR , "6000" , null , e);
    } finally {
      // restore old cell key
      pivotTable.setCellKey(oldCellKey);
    }

  }

  /**
   * Writes the first row of a block table: a corner cell, then one sizing cell per column from
   * startCol up to but not including endCol. These cells fix the widths of the rows below them.
   */
  protected void renderPlaceholderRow(FacesContext context, RenderingContext arc, ResponseWriter rw,
                                      UIPivotTable pivotTable, DataAccess da,
                                      PivotTableEncodeContext encodeContext,
                                      int startCol, int endCol, int[] existingColumnWidths,
                                      boolean bIsRowHeader, boolean bIsLayerLabelBlock,boolean bIsEmptyRowHeader) throws IOException, DataException {
    
    rw.startElement("tr", pivotTable);
    if (JsfUtils.isIE()) {
      String version = arc.getAgent().getAgentVersion() ;
      if (version.charAt(0) == '7')
        rw.writeAttribute("style", "height:1px", null);
    }
    renderDummyCell(context, arc, rw , pivotTable, "af|dvt-pivotTable::corner-sizing-cell", -1, -1);
    // An empty row header gets one 44px cell, or two unsized cells for a layer label block,
    // instead of per-column cells.
    if(!bIsEmptyRowHeader)
    {
        for(int col = startCol;col < endCol; col++) {
            int colWidth = -1;
            int slice = -1;

            if (bIsRowHeader) {
              colWidth= encodeContext.getExistingRowHeaderColumnWidth(existingColumnWidths, col, startCol);
              if (colWidth == -1)
                colWidth = getRowHeaderColumnWidth(pivotTable, da , col);
            }
            // layer label blocks get no width and no slice key
            else if (!bIsLayerLabelBlock) {
                colWidth = encodeContext.getExistingColumnWidth(existingColumnWidths, col, startCol);
                if (colWidth == -1)
                  colWidth = getColumnWidth(pivotTable, da, col);
                // Only databody columns get a _sliceKey on their sizing cell.
                slice = col;
            }

            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", slice , colWidth);
          }
    }
    else
    {
        if (bIsLayerLabelBlock) {
            int colWidth = -1;
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
          }
        else {
            int colWidth =44;
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
          }
    }

    rw.endElement("tr");
  }
  protected void renderDummyColumn(FacesContext context, RenderingContext arc, ResponseWriter rw,
                                   UIPivotTable pivotTable, int slice) throws IOException {
    renderDummyCell(context, arc, rw , pivotTable, "af|dvt-pivotTable::column-sizing-cell", slice, -1);
  }

  /**
   * A slice or width of -1 leaves out that attribute. A known width is written both as _winW and
   * as an inline pixel width.
   */
  private void renderDummyCell(FacesContext context, RenderingContext arc, ResponseWriter rw,
                               UIPivotTable pivotTable, String styleClass, int slice, int width) throws IOException {
    rw.startElement("td", pivotTable);

    renderStyleClass(context, arc, styleClass);
    if (slice != -1)
      rw.writeAttribute("_sliceKey", slice, null);
    if (width != -1) {
      rw.writeAttribute("_winW", width , null);
      rw.writeAttribute("style", "width:"+width+"px;", null);
    }
    rw.endElement("td");
  }

  /**
   * Passes 0 as the extra last argument of the longer overload.
   */
  protected void renderHeaderCell(FacesContext context,
                                  RenderingContext arc,
                                  ResponseWriter rw,
                                  UIPivotTable pivotTable,
                                  String clientId,
                                  DataModel model,
                                  DataAccess da,
                                  MethodExpression headerFormat,
                                  HeaderFormatManager headerFormatManager,
                                  AdaHeaderInfo headerInfo,
                                  boolean isRightToLeft,
                                  int edge,
                                  int layer,
                                  int slice,
                                  int blockStartSlice,
                                  int blockEndSlice,
                                  int layerCount,
                                  boolean highlightSelection) throws IOException, DataException {
    renderHeaderCell(
      context,
      arc,
      rw,
      pivotTable,
      clientId,
      model,
      da,
      headerFormat,
      headerFormatManager,
      headerInfo,
      isRightToLeft,
      edge,
      layer,
      slice,
      blockStartSlice,
      blockEndSlice,
      layerCount,
      highlightSelection,
      0);
  }
}
