package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * The design-time methods build each block (corner, row header, column header and databody) as a
 * separate table. Each is padded with hidden cells standing in for the neighbouring blocks, so
 * every table has the same column structure and the blocks line up. Render type codes are 2 to 4
 * for normal, focused and selected, and 5 to 7 for their hidden forms.
 */
public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer
{
  /* **********************************************************
   * DESIGN TIME RENDERING
   * ********************************************************* */
  private void renderDesignTimeCorner(
    FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    DataModel      model,
    DataAccess     da,
    ResponseWriter rw,
    String clientId,
    boolean isRightToLeft,
    boolean colHeaderCellSelected,
    boolean colHeaderCellFocused,
    int startCol,
    int endCol,
    int colLayerCount,
    int  rowHeaderWidth,
    int  columnWidth,
    MethodExpression headerFormat,
    HeaderFormatManager headerFormatManager
    )
    throws DataException, IOException
  {
    // Place the visible corner rendering in a one-cell table
    rw.startElement("table", pivotTable);
    renderLayoutTableAttributes(context, arc, "0","0","0","0","");
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::block-table");
    // Set up row widths.  First, set up a hidden row providing width for
    // row headers and data cells.
    rw.startElement("tr", pivotTable);
    // One th sets the row header width. Then one hidden td per data column gives this table the
    // databody's column count. No column cells are emitted when endCol <= startCol.
    rw.startElement("th", pivotTable);
    rw.writeAttribute("style", "width:" + rowHeaderWidth + "px;", null);
    rw.endElement("th");
    for (int iCol = startCol; iCol < endCol; iCol++)
    {
      rw.startElement("td", pivotTable);
      rw.writeAttribute("style", "visibility:hidden;", null);
      rw.endElement("td");
    }
    rw.endElement("tr");
    // Now render the corner itself.  We need to render a cell anchoring a
    // hidden header that spans the one or more logical column headers.
    if (colLayerCount == 0)
    {
      // Render an anchor cell + hidden column header for corner.
      rw.startElement("tr", pivotTable);
      // With no column layers, the layer loop below adds no rows. This single row gives the corner
      // its anchor cell and a header-height row.
      rw.startElement("td", pivotTable);
      // Format the cell as a corner
      renderStyleClass(context,
                       arc,
                       "af|dvt-pivotTable::corner");
      rw.writeAttribute("style", "position:static;", null);
      rw.endElement("td");
      // And render a hidden column header
      rw.startElement("td", pivotTable);
      // visibility:hidden keeps the space the nested header would take while showing nothing. The
      // nesting uses the same column-header, block, cell and content classes as a real header.
      rw.startElement("div", pivotTable);
      renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::column-header");
      rw.writeAttribute("style", "position:static;visibility:hidden;", null);
      rw.startElement("div", pivotTable);
      renderStyleClass(context,
           arc,
           "af|dvt-pivotTable::column-header-block");
      rw.writeAttribute("style", "position:static;", null);
      rw.startElement("div", pivotTable);
      renderStyleClass(context,
           arc,
           "af|dvt-pivotTable::column-header-cell");
      rw.writeAttribute("style", "border-bottom:none;", null);
      rw.startElement("div", pivotTable);
      renderStyleClass(context,
           arc,
           "af|dvt-pivotTable::header-cell-content");
      rw.writeText("&nbsp", null);
      rw.endElement("div");
      rw.endElement("div");
      rw.endElement("div");
      rw.endElement("div");
      rw.endElement("td");
      rw.endElement("tr");
    }
    // Render each row of cells
    for (int layer = 0; layer < colLayerCount; layer++)
    {
      rw.startElement("tr", pivotTable);
      // On the first row, render an anchor cell spanning the rows
      if (layer == 0)
      {
        rw.startElement("td", pivotTable);
        // Format the cell as a corner
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::corner");
        rw.writeAttribute("style", "position:static;", null);
        // The corner cell is written only on layer 0 and spans every header layer row, so each
        // later row carries one cell fewer. colLayerCount is at least 1 here, because the loop
        // ran.
        rw.writeAttribute("rowspan",
                          colLayerCount, null);
        rw.endElement("td");
      }
      // Now render hidden column headers for data cells
      for (int iCol = startCol; iCol < endCol; iCol++)
      {
        rw.startElement("td", pivotTable);
        // Each cell has a div wrapping hidden 'column header' and
        // hidden 'column header block'.
        rw.startElement("div", pivotTable);
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::column-header");
        rw.writeAttribute("style", "position:static;visibility:hidden;", null);
        rw.startElement("div", pivotTable);
        renderStyleClass(context,
             arc,
             "af|dvt-pivotTable::column-header-block");
        // The width spans the whole column range, not one column. For example, columnWidth 80 with
        // startCol 2 and endCol 6 gives 80 * 4 = 320px.
        rw.writeAttribute("style",
                          "position:relative;width:" +
                          (columnWidth * (endCol - startCol)) + "px;", null);
        // 5 = hidden normal, 6 = hidden focused, 7 = hidden selected
        int renderType = 5;
        if ((layer == 0) && (iCol == startCol))
        {
          if (colHeaderCellSelected)
          {
            renderType = 7;
          }
          else if(colHeaderCellFocused)
          {
            renderType = 6;
          }
        }
        renderHeaderCell(context,
                         arc,
                         rw,
                         pivotTable,
                         clientId,
                         model,
                         da,
                         headerFormat,
                         headerFormatManager,
                         null,
                         isRightToLeft,
                         0,
                         layer,
                         iCol,
                         startCol,
                         endCol,
                         colLayerCount,
                         false,
                         renderType);
        rw.endElement("div");
        rw.endElement("div");
        rw.endElement("td");
      }
      rw.endElement("tr");
    }
    rw.endElement("table");
  }

  /**
   * Renders one row pane's headers for design time. Each row holds the row header layers followed
   * by hidden data cells, so this table has the same columns as the databody. When rowsSplit is
   * true, isSecondOfTwoRowPanes marks the lower pane, whose row headers never show the selected or
   * focused state.
   */
  private void renderDesignTimeRowHeader(
    FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    DataModel      model,
    DataAccess     da,
    ResponseWriter rw,
    String clientId,
    boolean isRightToLeft,
    String end,
    boolean databodyCellSelected,
    boolean databodyCellFocused,
    boolean colHeaderCellSelected,
    boolean colHeaderCellFocused,
    boolean rowHeaderCellSelected,
    boolean rowHeaderCellFocused,
    boolean rowsSplit,
    boolean isSecondOfTwoRowPanes,
    int startRow,
    int startCol,
    int endRow,
    int endCol,
    int rowLayerCount,
    int emptyRowLayerWidth,
    int columnWidth,

    MethodExpression headerFormat,
    HeaderFormatManager headerFormatManager)
    throws DataException, IOException
  {
    // Only finish sizing the DIV if this is the bottom of the row headers.
    // NOTE: When there are not two row panes, then it is 'the last' in terms
    // of where the div is full-height or sized for scrollbars.
    boolean isLastPane = isSecondOfTwoRowPanes || !rowsSplit;

    // Render table sized to fit all row headers
    rw.startElement("div", pivotTable);
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::row-header");
    // Only the last pane gets height:100%, so the upper pane of a split keeps its natural height.
    rw.writeAttribute("style", "position:static;overflow-x:hidden;" +
                      (isLastPane ? "height:100%;" : ""), null);

    rw.startElement("div", pivotTable);
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::row-header-block");
    rw.writeAttribute("style", "position:static;", null);
    rw.startElement("table", pivotTable);
    renderLayoutTableAttributes(context, arc, "0","0","0", "0","");
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::block-table");
    // Render a hidden row of cells to size columns
    rw.startElement("tr", pivotTable);
    if (rowLayerCount == 0)
    {
      rw.startElement("th", pivotTable);
      // With no row layers, one column of emptyRowLayerWidth stands in for the row headers. Each
      // row below writes the matching empty cell.
      rw.writeAttribute("style", "width:" + emptyRowLayerWidth + "px;", null);
      rw.endElement("th");
    }
    for (int layer = 0; layer < rowLayerCount; layer++)
    {
      rw.startElement("th", pivotTable);
      rw.writeAttribute("style", "width:" + columnWidth + "px;", null);
      rw.endElement("th");
    }
    // One hidden cell per data column follows the row header widths. This matches the data cells
    // each row writes after its row header cells, so this table has the databody's columns.
    for (int iCol = startCol; iCol < endCol; iCol++)
    {
      rw.startElement("td", pivotTable);
      rw.writeAttribute("style", "visibility:hidden;", null);
      rw.endElement("td");
    }
    rw.endElement("tr");

    // Render each row of cells
    for (int iRow = startRow; iRow < endRow; iRow++)
    {
      rw.startElement("tr", pivotTable);
      // Possibly render an empty cell
      if (rowLayerCount == 0)
      {
        rw.startElement("td", pivotTable);
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::row-header-cell");
        rw.writeAttribute("style", "border-" + end + ":none;", null);
        rw.startElement("div", pivotTable);
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::header-cell-content");
        rw.writeAttribute("style", "visibility:hidden;", null);
        rw.writeText("&nbsp", null);
        rw.endElement("div");
        rw.endElement("td");
      }
      for (int layer = 0; layer < rowLayerCount; layer++)
      {
        // 2 = normal, 3 = focused, 4 = selected
        int renderType = 2;
        if ((layer == 0) && (iRow == startRow))
        {
          // Only top of the top pane should be able to render in a selected
          // state
          if (!isSecondOfTwoRowPanes)
          {
            if (rowHeaderCellSelected)
            {
              renderType = 4;
            }
            else if(rowHeaderCellFocused)
            {
              renderType = 3;
            }
          }
        }

        renderHeaderCell(context,
                         arc,
                         rw,
                         pivotTable,
                         clientId,
                         model,
                         da,
                         headerFormat,
                         headerFormatManager,
                         null,
                         isRightToLeft,
                         1,
                         layer,
                         iRow,
                         startRow,
                         endRow,
                         rowLayerCount,
                         false,
                         renderType);
      }
      // Render the data cell partial sets
      for (int iCol = startCol; iCol < endCol; iCol++)
      {
        // 5 = hidden normal, 6 = hidden focused, 7 = hidden selected
        int renderType = 5;
        // Only the first row of the top pane checks the row header state
        if ((iRow == startRow) && !isSecondOfTwoRowPanes)
        {
          // At the first column, paint the selected state if the data cell
          // or any row or column header is selected or focused
          if (iCol == startCol)
          {
            if (databodyCellSelected || rowHeaderCellSelected ||
                rowHeaderCellFocused || colHeaderCellSelected ||
                colHeaderCellFocused)
            {
              renderType = 7;
            }
            else if (databodyCellFocused)
            {
              renderType = 6;
            }
          }
          // Since we are in row startRow, we don't have to check column headers
          else
          {
            if (rowHeaderCellSelected || rowHeaderCellFocused)
            {
              renderType = 7;
            }
          }
        }

        else // if not the first row, for the first column check the column
             // header of the column above us.
        {
          // This branch covers every row but the top one, and every row of the lower pane. Only
          // the first column shows the column header state here; the row header state never does.
          if (iCol == startCol)
          {
            if (colHeaderCellSelected || colHeaderCellFocused)
            {
              renderType = 7;
            }
          }
        }

        renderDataCell(context,
                       arc,
                       rw,
                       pivotTable,
                       model,
                       da,
                       isRightToLeft,
                       iRow,
                       iCol,
                       null,
                       startRow,
                       startCol,
                       null,
                       null,
                       false,
                       false,
                       renderType);
      }
      rw.endElement("tr");
    }
    rw.endElement("table");
    rw.endElement("div");
    rw.endElement("div");
  }

  /**
   * Renders the column headers of pane colPane. paneStartCol and paneEndCol hold one entry, or two
   * when the columns are split. The other pane's headers follow as hidden cells, so both panes'
   * tables have the same column count.
   */
  private void renderDesignTimeColumnHeader(
    FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    DataModel      model,
    DataAccess     da,
    ResponseWriter rw,
    String clientId,
    boolean isRightToLeft,
    boolean colHeaderCellSelected,
    boolean colHeaderCellFocused,
    int colPane,
    int[] paneStartCol,
    int[] paneEndCol,
    int colLayerCount,
    int columnWidth,
    MethodExpression headerFormat,
    HeaderFormatManager headerFormatManager)
    throws DataException, IOException
  {
    // The columns count as split only when the arrays have exactly two entries. Any other length
    // is treated as a single pane.
    boolean colsSplit = (paneStartCol.length == 2);

    rw.startElement("div", pivotTable);
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::column-header");
    rw.writeAttribute("style", "position:static;overflow-x:hidden;", null);
    rw.startElement("div", pivotTable);
    renderStyleClass(context,
         arc,
         "af|dvt-pivotTable::column-header-block");
    // The width covers only this pane's columns. For example, columnWidth 100 with pane columns 3
    // to 8 gives 100 * 5 = 500px.
    rw.writeAttribute("style",
                      "position:relative;width:" +
                      (columnWidth *
                      (paneEndCol[colPane] -
                      paneStartCol[colPane])) + "px;", null);
    rw.startElement("table", pivotTable);
    renderLayoutTableAttributes(context, arc, "0","0","0", "0","");
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::block-table");
    // Render a hidden row of cells to size columns; we need a hidden cell span
    // the left pane and any right pane.
    rw.startElement("tr", pivotTable);
    // First, render hidden cells in the hidden row to set columns widths
    for (int iCol = paneStartCol[colPane]; iCol < paneEndCol[colPane]; iCol++)
    {
      rw.startElement("th", pivotTable);
      rw.writeAttribute("style", "width:" + columnWidth + "px;", null);
      rw.endElement("th");
    }
    // Next, if there are two columns panes, ensure we render two groups of
    // hidden cells.
    if (colsSplit)
    {
      // 1-colPane names the other pane, which assumes colPane is 0 or 1 whenever the arrays hold
      // two panes.
      for (int iCol = paneStartCol[1-colPane]; iCol < paneEndCol[1-colPane];
        iCol++)
      {
        rw.startElement("td", pivotTable);
        rw.writeAttribute("style", "visibility:hidden;", null);
        rw.endElement("td");
      }
    }
    rw.endElement("tr");

    // If there are no column headers, we need to render a single hidden column
    // header in order to have a cell in which children render.  If there are a
    // non-zero number of critical levels, there will instead be that number of
    // rows, within which children should render.
    if (colLayerCount == 0)
    {
      rw.startElement("tr", pivotTable);
      rw.startElement("td", pivotTable);
      renderStyleClass(context,
           arc,
           "af|dvt-pivotTable::column-header-cell");
      rw.writeAttribute("style", "border-bottom:none;", null);
      rw.startElement("div", pivotTable);
      renderStyleClass(context,
           arc,
           "af|dvt-pivotTable::header-cell-content");
      rw.writeAttribute("style", "visibility:hidden;", null);
      rw.writeText("&nbsp", null);
      rw.endElement("div");
      rw.endElement("td");
      rw.endElement("tr");
    }

    // Render each row of cells
    for (int layer = 0; layer < colLayerCount; layer++)
    {
      rw.startElement("tr", pivotTable);
      // Now render the header cells
      for (int iCol = paneStartCol[colPane]; iCol < paneEndCol[colPane]; iCol++)
      {
        // 2 = normal, 3 = focused, 4 = selected
        int renderType = 2;
        // This compares against paneStartCol[0], not this pane's start. So the selected or focused
        // first header cell always belongs to column pane 0, and when this block is pane 1 none of
        // its visible cells get that state.
        if ((layer == 0) && (iCol == paneStartCol[0]))
        {
          if (colHeaderCellSelected)
          {
            renderType = 4;
          }
          else if(colHeaderCellFocused)
          {
            renderType = 3;
          }
        }
        renderHeaderCell(context,
                         arc,
                         rw,
                         pivotTable,
                         clientId,
                         model,
                         da,
                         headerFormat,
                         headerFormatManager,
                         null,
                         isRightToLeft,
                         0,
                         layer,
                         iCol,
                         paneStartCol[colPane],
                         paneEndCol[colPane],
                         colLayerCount,
                         false,
                         renderType);
      }
      if (colsSplit)
      {
        // The other column pane renders as hidden header cells
        for (int iCol = paneStartCol[1-colPane];
             iCol < paneEndCol[1-colPane]; iCol++)
        {
          rw.startElement("td", pivotTable);
          rw.writeAttribute("style", "visibility:hidden;", null);
          // 5 = hidden normal, 6 = hidden focused, 7 = hidden selected
          int renderType = 5;
          // This is the same test as for the visible cells. When this block is pane 1, the state
          // lands on the hidden copy of pane 0's first column instead.
          if ((layer == 0) && (iCol == paneStartCol[0]))
          {
            if (colHeaderCellSelected)
            {
              renderType = 7;
            }
            else if(colHeaderCellFocused)
            {
              renderType = 6;
            }
          }
          renderHeaderCell(context,
                           arc,
                           rw,
                           pivotTable,
                           clientId,
                           model,
                           da,
                           headerFormat,
                           headerFormatManager,
                           null,
                           isRightToLeft,
                           0,
                           layer,
                           iCol,
                           paneStartCol[1-colPane],
                           paneEndCol[1-colPane],
                           colLayerCount,
                           false,
                           renderType);
          rw.endElement("td");
        }
      }
      rw.endElement("tr");
    }
    rw.endElement("table");

    rw.endElement("div");
    rw.endElement("div");
  }

  /**
   * Renders the databody block of pane (rowPane, colPane). Each row is this pane's cells, then
   * hidden copies of the other column pane, then hidden row header cells. The copies are hidden,
   * so only this pane's cells show, but the table keeps the same columns as the header tables.
   */
  private void renderDesignTimeDatabody(
    FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,

    DataModel      model,
    DataAccess     da,
    ResponseWriter rw,
    String clientId,
    boolean isRightToLeft,
    boolean databodyCellSelected,
    boolean databodyCellFocused,
    boolean colHeaderCellSelected,
    boolean colHeaderCellFocused,
    boolean rowHeaderCellSelected,
    boolean rowHeaderCellFocused,
    int rowPane,
    int colPane,
    int[] paneStartRow,
    int[] paneStartCol,
    int[] paneEndRow,
    int[] paneEndCol,
    int rowLayerCount,
    int columnWidth,
    MethodExpression headerFormat,
    HeaderFormatManager headerFormatManager
    )
    throws DataException, IOException
  {
    int startRow = paneStartRow[rowPane];
    int endRow = paneEndRow[rowPane];
    // If we are doing the left-hand pane of horizontal pane, render a
    // databody block followed by a databody block for the right pane.

    // Note whether we need to worry about two-row panes
    boolean rowsSplit = (paneStartRow.length == 2);
    boolean colsSplit = (paneStartCol.length == 2);
    // Only finish sizing the DIV if this is the bottom of the row headers.
    // NOTE: When there are not two row panes, then it is 'the last' in terms
    // of where the div is full-height or sized for scrollbars.
    boolean isLastRowPane = (rowPane == 1) || !rowsSplit;
    rw.startElement("div", pivotTable);
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::databody");
    // Only the last row pane gets height:100%. With two row panes, pane 0 keeps its natural
    // height.
    rw.writeAttribute("style", "position:static;width:100%;" +
                      (isLastRowPane ? "height:100%;" : ""), null);

    rw.startElement("div", pivotTable);
    // This uses the same pane width as the column header. With overflow:hidden, anything past it
    // is clipped, such as the other pane's cells and the row header cells that follow this pane's
    // columns.
    rw.writeAttribute("style",
                      "position:static;overflow:hidden;width:" +
                      (columnWidth * (paneEndCol[colPane] -
                       paneStartCol[colPane])) + "px;",
                      null);
    rw.startElement("table", pivotTable);
    renderLayoutTableAttributes(context, arc, "0","0","0", "0","");
    renderStyleClass(context,
                     arc,
                     "af|dvt-pivotTable::block-table");

    // For the design-time, we only need to render the hidden columns sizing
    // cells.
    // Render a hidden row of cells to size columns; we need a hidden cell span
    // the left pane and any right pane.
    rw.startElement("tr", pivotTable);
    // First, render hidden cells in the hidden row to set columns widths for
    // this pane.
    for (int iCol = paneStartCol[colPane]; iCol < paneEndCol[colPane]; iCol++)
    {
      rw.startElement("th", pivotTable);
      rw.writeAttribute("style", "width:" + columnWidth + "px;", null);
      rw.endElement("th");
    }
    // Next, render the requisite number of hidden cells for the row header
    // layers (one extra cell when rowLayerCount==0) plus the cells of the
    // other column pane, if any.
    int hiddenSizingCellCount = rowLayerCount;
    if (rowLayerCount == 0)
    {
      hiddenSizingCellCount++;
    }
    if (colsSplit)
    {
      hiddenSizingCellCount += paneEndCol[1-colPane] - paneStartCol[1-colPane];
    }
    // The sizing row must hold one cell for every cell a data row below emits: this pane's columns
    // as th cells, then the other column pane's cells and the row header layers, or the single
    // empty row header cell. For example, rowLayerCount 0 and another pane of 4 columns gives 1 +
    // 4 = 5 hidden cells after the th cells.
    for (int i=0; i<hiddenSizingCellCount; i++)
    {
      rw.startElement("td", pivotTable);
      rw.writeAttribute("style", "visibility:hidden;", null);
      rw.endElement("td");
    }
    rw.endElement("tr");

    // Render each row.
    for (int iRow = startRow; iRow < endRow; iRow++)
    {
      rw.startElement("tr", pivotTable);

      // Render the row contents for the 'left' cell.
      renderRowOfDatabodyBlockDesignTime(context,
                                         arc,
                                         pivotTable,
                                         model,
                                         da,
                                         rw,
                                         isRightToLeft,
                                         false,
                                         databodyCellSelected,
                                         databodyCellFocused,
                                         colHeaderCellSelected,
                                         colHeaderCellFocused,
                                         rowHeaderCellSelected,
                                         rowHeaderCellFocused,
                                         rowPane,
                                         colPane,
                                         startRow,
                                         paneStartCol[colPane],
                                         paneEndCol[colPane],
                                         iRow
                                         );

      // If needed, render the row contents for a
      // 'right' cell, which will be hidden,
      if (colsSplit)
      {
        // The other pane is passed with colPane flipped. When this block is pane 1, the hidden
        // copy is pane 0, and its first cell still carries the selected or focused state.
        renderRowOfDatabodyBlockDesignTime(context,
                                           arc,
                                           pivotTable,
                                           model,
                                           da,
                                           rw,
                                           isRightToLeft,
                                           true,
                                           databodyCellSelected,
                                           databodyCellFocused,
                                           colHeaderCellSelected,
                                           colHeaderCellFocused,
                                           rowHeaderCellSelected,
                                           rowHeaderCellFocused,
                                           rowPane,
                                           1-colPane,
                                           startRow,
                                           paneStartCol[1-colPane],
                                           paneEndCol[1-colPane],
                                           iRow
                                           );
      }

      // Possibly render a hidden empty row header cell.
      if (rowLayerCount == 0)
      {
        rw.startElement("td", pivotTable);
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::row-header-cell");
        rw.writeAttribute("style", "visibility:hidden;", null);
        rw.startElement("div", pivotTable);
        renderStyleClass(context,
                         arc,
                         "af|dvt-pivotTable::header-cell-content");
        rw.writeText("&nbsp", null);
        rw.endElement("div");
        rw.endElement("td");
      }

      // Row header cells come after the data cells here. This matches the sizing row, where they
      // are counted after this pane's and the other pane's columns.
      for (int layer = 0; layer < rowLayerCount; layer++)
      {
        rw.startElement("td", pivotTable);
        rw.writeAttribute("style", "visibility:hidden;", null);

        // 5 = hidden normal, 6 = hidden focused, 7 = hidden selected
        int renderType = 5;

        if ((layer == 0) && (iRow == startRow))
        {
          // Only top of the top pane should be able to render in a selected
          // state
          if (rowPane == 0)
          {
            if (rowHeaderCellSelected)
            {
              renderType = 7;
            }
            else if(rowHeaderCellFocused)
            {
              renderType = 6;
            }
          }
        }

        renderHeaderCell(context,
                         arc,
                         rw,
                         pivotTable,
                         clientId,
                         model,
                         da,
                         headerFormat,
                         headerFormatManager,
                         null,
                         isRightToLeft,
                         1,
                         layer,
                         iRow,
                         startRow,
                         endRow,
                         rowLayerCount,
                         false,
                         renderType);
        rw.endElement("td");
      }
      rw.endElement("tr");
    }
    rw.endElement("table");
    rw.endElement("div");

    rw.endElement("div");
  }

  /**
   * Writes one row's data cells for columns blockStartCol up to blockEndCol. The selected and
   * focused states can appear only on the top row of row pane 0 or the first column of column pane
   * 0. When hidden is true, each code moves to its hidden form.
   */
  private void renderRowOfDatabodyBlockDesignTime(
    FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    DataModel      model,
    DataAccess     da,
    ResponseWriter rw,
    boolean isRightToLeft,
    boolean hidden,
    boolean databodyCellSelected,
    boolean databodyCellFocused,
    boolean colHeaderCellSelected,
    boolean colHeaderCellFocused,
    boolean rowHeaderCellSelected,
    boolean rowHeaderCellFocused,
    int rowPane,
    int colPane,
    int blockStartRow,
    int blockStartCol,
    int blockEndCol,
    int iRow
    )
    throws DataException, IOException
  {
    // Render the row of cells within this row for the given pane
    for (int iCol = blockStartCol; iCol < blockEndCol; iCol++)
    {
      // 2 = normal, 3 = focused, 4 = selected
      int renderType = 2;
      if ((iRow == blockStartRow && rowPane == 0))
      {
        // This row is the top row of the top pane.  For the first data cell
        // of the first column pane, the cell is selected if the data cell or
        // any row or column header is selected or focused.
        // Otherwise, just check the row header.
        if ((iCol == blockStartCol && colPane == 0))
        {
          if (databodyCellSelected || rowHeaderCellSelected ||
              rowHeaderCellFocused || colHeaderCellSelected ||
              colHeaderCellFocused)
          {
            renderType = 4;
          }
          else if (databodyCellFocused)
          {
            renderType = 3;
          }
        }
        // Since we are in row blockStartRow of the top pane, we don't have to
        // check the column header in order to know if we are selected
        else
        {
          if (rowHeaderCellSelected || rowHeaderCellFocused)
          {
            renderType = 4;
          }
        }
      }
      else // if not the first row, for the first column check the column
           // header of the column above us.
      {
        // This branch covers every row except the top row of row pane 0, including the whole lower
        // pane. Only the first column of column pane 0 can show the column header state.
        if (iCol == blockStartCol && colPane == 0 &&
           (colHeaderCellSelected || colHeaderCellFocused))
        {
          renderType = 4;
        }
      }

      // Hidden cells use the hidden variant of the render type
      if (hidden)
      {
        // Each hidden code sits exactly three above its visible one (2→5, 3→6, 4→7), so this shift
        // depends on that spacing. Renumbering either set breaks the mapping.
        renderType += 3;
      }

      renderDataCell(context,
                     arc,
                     rw,
                     pivotTable,
                     model,
                     da,
                     isRightToLeft,
                     iRow,
                     iCol,
                     null,
                     blockStartRow,
                     blockStartCol,
                     null,
                     null,
                     false,
                     false,
                     renderType);
    }
  }
}
