package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.Selection;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;
import oracle.dss.util.QDRInterface;
import oracle.dss.util.QDRSliceSortInfo;
import oracle.dss.util.SortInfo;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer
{

  private int getDrillState(
    UIPivotTable pivotTable,
    DataAccess da,
    int edge,
    int layer,
    int slice) throws DataException
  {
    // Stays 0 when drilling is disabled or the member has no Integer "drillState".
    // renderDrillIcons draws nothing for 0.
    int drillState = 0;
    if (pivotTable.isDrillingEnabled())
    {
      // Get drill-state in order to decide to show drill-icon and its rendering
      Object drillStateObj = da.getMemberMetadata(edge,
                                                  layer,
                                                  slice, "drillState");
      if (drillStateObj instanceof Integer)
      {
        drillState = ((Integer)drillStateObj).intValue();
      }
    }

    return drillState;
  }

  protected void renderDrillIcons(
    FacesContext      context, 
    RenderingContext  arc, 
    ResponseWriter    rw, 
    UIPivotTable      pivotTable, 
    int               drillState, 
    boolean           bVerticalText,
    String            memberLabel
    ) throws IOException, DataException
  {
    // Nothing is rendered in attachment mode, since a drill icon there could not be clicked.
    if (ImageViewRendererUtils.isAttachmentMode())
      return;
    
    // Render the drill icon according to the drill state
    if (drillState == 1 ||
        drillState == 2)
    {
      // Vertical header text sits inside a table, so the icon needs its own row and cell there.
      // Otherwise a span is used.
      if (bVerticalText)
      {
        rw.startElement("tr", pivotTable);
        rw.startElement("td", pivotTable);
      }
      else
      {
        rw.startElement("span", pivotTable);
      }

      switch (drillState)
      {
        // State 1 means collapsed and offers expand. State 2 means expanded and offers collapse.
        // _dr marks the element as a drill control.
        case 1:  
          rw.writeAttribute("_dr", "true", null);
          JsfUtils.renderClickableIcon(
            context, arc, pivotTable, 
            true, null,
            new String[] 
            {"af|dvt-pivotTable::drill-collapsed-icon-style"}, 
            null,
            arc.getTranslatedString("af_dvt_pivotTable.DRILL_EXPAND") + " "+memberLabel, 
            "af|dvt-pivotTable::drill-collapsed-icon");
          break;

        case 2:
          rw.writeAttribute("_dr", "true", null);
          JsfUtils.renderClickableIcon(
            context, arc, pivotTable, 
            true, null,
            new String[] {"af|dvt-pivotTable::drill-expanded-icon-style"}, 
            null,
            arc.getTranslatedString("af_dvt_pivotTable.DRILL_COLLAPSE") + " "+memberLabel, 
            "af|dvt-pivotTable::drill-expanded-icon");
          break;

        default:
          break;
      }

      if (bVerticalText)
      {
        rw.endElement("td");
        rw.endElement("tr");
      }
      else
      {
        rw.endElement("span");
      }
    }
  }

  private boolean shouldShowDataSortUI(UIPivotTable pivotTable, DataModel model) throws DataException 
  {
    return doesModelSupportSorting(model) && isSortingEnabled(false, pivotTable);
  }

  private boolean shouldShowHeaderSortUI(UIPivotTable pivotTable, DataModel model) throws DataException 
  {
    return doesModelSupportSorting(model) && isSortingEnabled(true, pivotTable);
  }

  private boolean isSortingEnabled(boolean isHeader, UIPivotTable pivotTable) throws DataException
  {
    String sortMode = isHeader ? pivotTable.getHeaderSortMode() : pivotTable.getSortMode();
    // Only "grouped" and "ungrouped" enable sorting. Any other mode disables it.
    return sortMode.equals("grouped") || sortMode.equals("ungrouped");
  }

  /**
   * @param model  - the pivot table data model.
   * @return true if the model's DataDirector reports that sorting is supported
   * @throws DataException
   */
  private boolean doesModelSupportSorting(DataModel model) throws DataException
  {
    DataDirector dd     = model.getDataDirector();
    
    Object value = dd.getProperty("sortsSupported");
    // A missing or non-Boolean "sortsSupported" property counts as unsupported.
    return value instanceof Boolean && (Boolean)value;
  }
  
  protected QDRSliceSortInfo getSortInfo(
    DataDirector    dd, 
    DataAccess      da, 
    int             edge, 
    QDR             qdr)
  {
    try 
    {
      // Determine if the DataDirector has sorting properties set
      SortInfo[] sorts = dd.getSorts();
      if (sorts != null)
      {
        // Got sorting properties set from DataDirector so now 
        // determine if one of the sorting properties
        // applies to the column or row qdr.
        // QDR will only be defined if sort is slice (qdr) based
        for (int i = sorts.length-1; i >= 0; i--)
        {
          SortInfo sortInfo = sorts[i];
          if (sortInfo instanceof QDRSliceSortInfo)
          {
            // This is a dimension-based Slice sort so now determine
            // if this sort is applied to the column corresponding to
            // the qdr object.  If so, return the QDRSliceSortInfo object.
            QDRSliceSortInfo si = (QDRSliceSortInfo)sortInfo;
            QDRInterface _qdr = si.getQDR();
            if (si.getEdge() == edge && _qdr != null)
            {
              if (_qdr.equals(qdr))
              {
                return si;
              }
              else if (_qdr instanceof QDR)
              {
                QDR sortQdr = (QDR)_qdr;
                // A dimension-only QDR facing a member-level sort QDR has no sort unless the sort
                // is grouped and this QDR is not on the innermost layer (layer count - 1). In that
                // case the scan continues.
                if (qdr.isDimensionOnlyQDR())
                {
                  // This QDR is a dimension only but the sortQdr is not
                  if (!sortQdr.isDimensionOnlyQDR())
                  {
                    // Compare the layer of this QDR with the innermost layer of the edge.
                    String layerName = qdr.getDimMemberPairs();
                    String dimLayerName = da.getLayerMetadata(edge, 
                                                              da.getLayerCount(edge)-1, 
                                                              "layerName").toString();

                    if (!si.isGrouped() || // Ungrouped sort
                        layerName.equals(dimLayerName)) // Or this QDR is on the innermost layer
                    {
                      return null;
                    }
                  }
                }
                else
                {
                  // A member-level QDR never matches an unequal member-level sort QDR. It also has
                  // no sort when the dimension-only sort QDR is on the innermost layer.
                  if (!sortQdr.isDimensionOnlyQDR())
                  {
                    return null;
                  }
                  else
                  {
                    String sortLayerName = sortQdr.getDimMemberPairs();
                    String dimLayerName = da.getLayerMetadata(edge, 
                                                        da.getLayerCount(edge)-1, 
                                                        "layerName").toString();                    
                    if (sortLayerName.equals(dimLayerName)) 
                    {
                      return null;
                    }
                  }
                }
              }
            }
          }
        }
      }
      
      // If we get here, no slice based sort is applied to this qdr.
      // So, return null.
      return null;
    }
    catch (DataException e) 
    {
      // If throwException returns, the method falls through to null, which means "not sorted".
      throwException("getSortInfo", ADFLogger.ERROR, "6000", null, e);
    }

    return null;
  }


  protected void renderColumnHeaderSortIndicator(
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component,
    int               slice,
    String            sortedDirection, 
    boolean           bVerticalText) throws IOException
  {
    String clientId = getClientId(context, component);
    ResponseWriter rw = context.getResponseWriter();

    // Render outer main sorting indicator div
    rw.startElement("div", null);
    // The id is the component's sub-id "<slice>::si", so each column's indicator has a distinct
    // id.
    rw.writeAttribute("id", createSubId(clientId, slice+"::"+"si"), null);
    if (sortedDirection != null)
    {
      rw.writeAttribute("_sorted", sortedDirection, null);
    }
    String alignStyle;
    if (!bVerticalText)
    {
      // On touch devices the indicator sits absolutely at the bottom corner. Its size comes from
      // the skin, falling back to 24x14 px. Right-to-left layouts mirror it to the left edge.
      if(isMobileTouchDevice(arc))
      {
        int width = getPixelsFromSkinProperty(
                               arc, ".AFDvtPivotTableColumnSortIndicatorInfo:alias-tr-width", 24);
        int height = getPixelsFromSkinProperty(
                               arc, ".AFDvtPivotTableColumnSortIndicatorInfo:alias-tr-height", 14);
                                               
        alignStyle = "position:absolute;bottom:0px;height:" + height + "px;width:" + width + "px;";
                                               
        alignStyle += (arc.isRightToLeft() ? "left:0px;" : "right:0px;");
      }
      else
      {
        alignStyle = arc.isRightToLeft() ?
            "position:relative; float:left;" :
            "position:relative; float:right;";
      }
    }
    else
    {
      alignStyle = "position:relative;";
    }
    rw.writeAttribute("style", alignStyle, null);

    // Create sort indicator table element, which contains the sort indicator icon.
    rw.startElement("table", null);
    // An unsorted column still gets its icon table, kept hidden. _sorted is omitted in that case.
    if (sortedDirection == null)
    {
      // column has not been sorted yet; hide table.
      if (!bVerticalText)
      {
        if (arc.isRightToLeft())
        {
          rw.writeAttribute("style", "display:none;left:-1px;", null);
        }
        else
        {
          rw.writeAttribute("style", "display:none;right:-1px;", null);          
        }
      }
      else
      {
        rw.writeAttribute("style", "display:none;", null);
      }
    }
    if (!bVerticalText)
    {
      renderStyleClass(
        context, 
        arc, 
        "af|dvt-pivotTable::column-sort-indicator"); 
    }
    else
    {
      renderStyleClass(
        context, 
        arc, 
        "af|dvt-pivotTable::column-sort-indicator-vertical");
    }
    
    // Render table attributes
    if (JsfUtils.isWebkit())
      renderLayoutTableAttributes(context, arc, "0", "0", "0", "", "");
    else
      renderLayoutTableAttributes(context, arc, "0", "0", "0", "0", "");

    _renderColumnHeaderSortIcons(context, arc, component, rw, sortedDirection, bVerticalText);

    rw.endElement("table");
    rw.endElement("div");
  }

  protected String getSortDirection(
    DataDirector    dd, 
    DataAccess      da, 
    int             edge,
    QDR             qdr
    )
  {
    String sortDirection = null;
    QDRSliceSortInfo sliceSortInfo = getSortInfo(dd, da, edge, qdr);
    if (sliceSortInfo != null)
    {
      int[] direction = sliceSortInfo.getDirection();
      if (direction != null && direction.length > 0)
      {
        // Direction 0 maps to "1" (ascending) and anything else maps to "2" (descending).
        // _renderColumnHeaderSortIcon compares against these same strings, and null means
        // unsorted.
        if (direction[0] == 0)
          sortDirection = "1"; // ascending
        else
          sortDirection = "2"; // descending
      }
    }
    return sortDirection;
  }

  private void _renderColumnHeaderSortIcons(              
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component, 
    ResponseWriter    rw, 
    String            sortedDirection,
    boolean           bVerticalText
    ) throws IOException
  {
    rw.startElement("tr", null);
    _renderColumnHeaderSortIcon(context, arc, component, rw, sortedDirection,
                                true /*isAscending*/, bVerticalText);

    // For vertical text, the two sort buttons are stacked vertically.
    if (bVerticalText)
    {
      rw.endElement("tr");
      rw.startElement("tr", null);
    }

    _renderColumnHeaderSortIcon(context, arc, component, rw, sortedDirection,
                                false, bVerticalText);
    rw.endElement("tr");
  }
  
  private void _renderColumnHeaderSortIcon(
    FacesContext      context, 
    RenderingContext  arc, 
    UIComponent       component, 
    ResponseWriter    rw, 
    String            sortedDirection, 
    boolean           isAscending, 
    boolean           bVerticalText
    ) throws IOException
  {
    rw.startElement("td", null);
    rw.writeAttribute((isAscending ? "_asc" : "_desc"), "1", null);

    String className = null;
    String iconName = null;
    if (isAscending)
    {
      if ("1".equals(sortedDirection))
      {
        if (bVerticalText)
          className = "af|dvt-pivotTable::column-sorted-ascending-vertical-icon-style";
        else
          className = "af|dvt-pivotTable::column-sorted-ascending-icon-style";
          
        iconName = "af|dvt-pivotTable::column-sorted-ascending-icon";
      }
      else
      {
        if (bVerticalText)
          className = "af|dvt-pivotTable::column-sort-ascending-vertical-icon-style";
        else
          className = "af|dvt-pivotTable::column-sort-ascending-icon-style";
          
        iconName = "af|dvt-pivotTable::column-sort-ascending-icon";
      }
    }
    else
    {
      if ("2".equals(sortedDirection))
      {
        if (bVerticalText)
          className = "af|dvt-pivotTable::column-sorted-descending-vertical-icon-style";
        else
          className = "af|dvt-pivotTable::column-sorted-descending-icon-style";
          
        iconName = "af|dvt-pivotTable::column-sorted-descending-icon";
      }
      else
      {
        if (bVerticalText)
          className = "af|dvt-pivotTable::column-sort-descending-vertical-icon-style";
        else
          className = "af|dvt-pivotTable::column-sort-descending-icon-style";
          
        iconName = "af|dvt-pivotTable::column-sort-descending-icon";
      }
    }

    if (className != null)
    {
      String altText = arc.getTranslatedString(
        isAscending ? 
            "af_dvt_pivotTable.TIP_SORT_ASCENDING" : 
            "af_dvt_pivotTable.TIP_SORT_DESCENDING");

      String[] styleClassArray = {className};
      renderClickableIcon(
        context, 
        arc, 
        component, 
        false,
        null,
        styleClassArray, 
        null,
        altText, 
        iconName
        );
    }

    rw.endElement("td");
  }
  
  public void renderLayoutTableAttributes(
    FacesContext     context, 
    RenderingContext arc, 
    Object           cellpadding, 
    Object           cellspacing, 
    Object           border, 
    Object           tableWidth, 
    Object           summary
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.writeAttribute("cellpadding", cellpadding,  null);
    writer.writeAttribute("cellspacing", cellspacing,  null);
    writer.writeAttribute("border",      border,       null);
    writer.writeAttribute("width",       tableWidth,   null);
    // The summary attribute is written only in accessibility mode.
    if (this.isADA(context, arc))
      writer.writeAttribute("summary",     summary,      null);
  }

  private void populateSelectionIndices(Selection selection, DataModel model)
  {
    // Go through each range and populate the index or extent   
    populateHeaderSelectionIndices(selection.getColumnHeaderCells(), model);
    populateHeaderSelectionIndices(selection.getRowHeaderCells(), model);
    populateDatabodySelectionIndices(selection.getDataCells(), model);
  }

  private void populateHeaderSelectionIndices(HeaderCellSelectionSet set, DataModel model)
  {
    // Only the side effect is wanted. Each multi-cell range resolves its start and end indices
    // against the model, and the return values are discarded.
    for (Iterator<HeaderCellRange> iter = (Iterator<HeaderCellRange>)
      set.iterator(); iter.hasNext();)
    {
      HeaderCellRange range = (HeaderCellRange)iter.next();
      if (!range.isSingleCell())
      {
        range.getStartIndex(model);
        range.getEndIndex(model);
      }
    }
  }
  
  private void populateDatabodySelectionIndices(DataCellSelectionSet set, DataModel model)
  {
    for (Iterator<DataCellRange> iter = (Iterator<DataCellRange>) set.iterator(); iter.hasNext();)
    {
      DataCellRange range = (DataCellRange)iter.next();
      if (!range.isSingleCell())
      {
        range.getStartIndex(model);
        range.getEndIndex(model);
      }
    }
  }

  private void populateCurrentRangeIndex(Selection selection, DataModel model)
  {
    // Stops at the first non-empty set, checked in order: column headers, then row headers, then
    // data cells. Only the last element of that set is resolved, and only if it is a single cell.
    boolean done = populateCurrentHeaderRangeIndex(selection.getColumnHeaderCells(), model);
    if (done)
      return;
    done = populateCurrentHeaderRangeIndex(selection.getRowHeaderCells(), model);
    if (done)
      return;
    populateCurrentDatabodyRangeIndex(selection.getDataCells(), model);
  }

  private boolean populateCurrentHeaderRangeIndex(HeaderCellSelectionSet set, DataModel model)
  {
    int size = set.size();
    
    int count = -1;
    
    for (Iterator<HeaderCellRange> iter = (Iterator<HeaderCellRange>)
      set.iterator(); iter.hasNext();)
    {
      HeaderCellRange range = (HeaderCellRange)iter.next();
      count++;
      if (count == size - 1 && range.isSingleCell())
      {
        // This is the 'current' element in set iterator().
        range.getStartIndex(model);
      }
    }
    
    // Reports that the set was handled whenever it is non-empty, even if its last range was not a
    // single cell.
    return size > 0;
  }
  
  private void populateCurrentDatabodyRangeIndex(DataCellSelectionSet set, DataModel model)
  {
    int size = set.size();

    int count = -1;

    for (Iterator<DataCellRange> iter = (Iterator<DataCellRange>)
      set.iterator(); iter.hasNext();)
    {
      DataCellRange range = (DataCellRange)iter.next();
      count++;
      if (count == size - 1 && range.isSingleCell())
      {
        // This is the 'current' element in set iterator().
        range.getStartIndex(model);
      }
    }
  }

  private boolean isHeaderCellSelected(
    UIPivotTable  pivotTable, 
    DataAccess    da,
    int           edge,
    int           startLayer,
    int           startSlice,
    QDR           qdr)
  {
    Selection selection = pivotTable.getSelection();
    HeaderCellSelectionSet ranges = 
      edge == 0 ?
        selection.getColumnHeaderCells() : 
        selection.getRowHeaderCells();

    boolean retVal = false;
    
    // Go through each range and see if the indices fall in the range of this cell
    for (Iterator<HeaderCellRange> iter = (Iterator<HeaderCellRange>)
      ranges.iterator(); iter.hasNext();)
    {
      HeaderCellRange range = (HeaderCellRange)iter.next();
      if (range.isSingleCell())
      {
        if (qdr.equals(range.getStartKey().getQdr()))
        {
          // Record the start index and extent of this header cell if not yet known
          HeaderCellRangeContext context = 
            (HeaderCellRangeContext)range.getPrivateData();

          // Records the index and extent only on the first match. If the extent lookup fails, the
          // start index stays set, but the range is skipped and this call does not report the cell
          // as selected.
          if (context.getStartIndex() == null)
          {
            HeaderCellIndex startIndex = new HeaderCellIndex(edge, startLayer, startSlice);
            context.setStartIndex(startIndex);
            try 
            {
              context.setStartExtent(
                da.getMemberExtent(edge, 
                                   startIndex.getLayer(), 
                                   startIndex.getSlice()));
            } 
            catch (DataException e) 
            {
              log("isHeaderCellSelected", ADFLogger.ERROR, "6000", null, e);
              continue;
            }
          }
          retVal = true; // The header has been selected 
          break;
        }
      }
      else
      {
        DataModel model = getDataModel(pivotTable);
        HeaderCellIndex startIndex = range.getStartIndex(model);
        HeaderCellIndex endIndex = range.getEndIndex(model);
        // A rectangular range needs the same layer and a slice inside the inclusive start..end
        // span. The loop does not break here, so later ranges are still examined.
        if (startLayer == startIndex.getLayer() &&
            (startSlice >= startIndex.getSlice() && startSlice <= endIndex.getSlice()))
        {
          retVal = true; // The header has been selected 
        }
      }
    }
  
    return retVal;    
  }

  /**
   * Both QDRs are taken at layer 0. Row QDRs come from edge 1 and column QDRs from edge 0. The
   * checks run in order: databody ranges, then row headers, then column headers.
   */
  private boolean isDataCellSelected(UIPivotTable pivotTable, DataAccess da, int row, int col) throws DataException
  {
    QDR rowQdr = da.getSliceQDR(1, row, 0);
    QDR colQdr = da.getSliceQDR(0, col, 0);

    // First, see if the cell lies inside one of the databody selection ranges.
    if (isDataCellInDatabodySelection(pivotTable, row, col, rowQdr, colQdr))
      return true;
      
    // Next, see if the corresponding row header cell is selected.
    if (isDataSliceSelected(pivotTable, da, 1, row, rowQdr))
      return true;

    // Next, see if the corresponding column header cell is selected
    if (isDataSliceSelected(pivotTable, da, 0, col, colQdr))
      return true;

    // Nothing got selected
    return false;
  }

  private boolean isDataSliceSelected(UIPivotTable pivotTable, DataAccess da, int edge, int slice, QDR qdr)
  {
    Selection selection = pivotTable.getSelection();
    HeaderCellSelectionSet ranges = 
      edge == 0 ?
        selection.getColumnHeaderCells() : 
        selection.getRowHeaderCells();
    
    // Go through each range and see if the indices fall in the range of this cell
    for (Iterator<HeaderCellRange> iter = (Iterator<HeaderCellRange>)
      ranges.iterator(); iter.hasNext();)
    {
      HeaderCellRange range = (HeaderCellRange)iter.next();
      if (range.isSingleCell())
      {
        // The data slice counts as selected when its QDR is a subset of the selected header's QDR,
        // so the header covers it.
        if (qdr.isSubsetOf(range.getStartKey().getQdr()))
          return true;
      }
      else
      {
        // Passes a null model, so this relies on the indices already being resolved, for example
        // by populateHeaderSelectionIndices.
        HeaderCellIndex startIndex = range.getStartIndex(null);
        HeaderCellIndex endIndex = range.getEndIndex(null);
        if (slice >= startIndex.getSlice())
        {
          try 
          {
            // The end bound is exclusive and includes the span of the last member. With end slice
            // 4 and extent 3, slices 4 to 6 are inside and 7 is outside.
            int _endIndex = endIndex.getSlice() + 
              da.getMemberExtent(edge, endIndex.getLayer(), endIndex.getSlice());
            if (slice >= _endIndex)
              // This slice is not inside the slice range.
              continue;
            // The slice is inside the slice range;  now let's
            // check out which layer this slice is in.
            int startLayer =  
              da.getMemberStartLayer(edge, startIndex.getLayer(), slice);
            // The slice must also start on the range's layer, so a member from another layer in
            // the same slice span is not counted.
            if (startIndex.getLayer() != startLayer)
              // This layer is not inside the layer range;
              continue;
            
            // Got it!  
            // This point is inside the rectangle range now.
            return true;
          } 
          catch (DataException e) 
          {
            // On a data error the range is logged and skipped, and the remaining ranges are still
            // checked.
            log("isDataSliceSelected", ADFLogger.ERROR, "6000", null, e);
          }
        }
      }
    }

    return false;
  }

  private boolean isDataCellInDatabodySelection(
     UIPivotTable pivotTable,
      int row, 
      int col, 
      QDR rowQdr, 
      QDR colQdr)
  {
    Selection selection = pivotTable.getSelection();
    DataCellSelectionSet ranges = selection.getDataCells();

    boolean retVal = false;
    
    // Go through each range and see if the indices fall in the range of this cell
    for (Iterator<DataCellRange> iter = (Iterator<DataCellRange>) 
         ranges.iterator(); iter.hasNext();)
    {
      DataCellRange range = (DataCellRange)iter.next();
      if (range.isSingleCell())
      {
        QDR rangeRowQdr = range.getStartKey().getRowKey();
        QDR rangeColQdr = range.getStartKey().getColumnKey();
        if (rowQdr.equals(rangeRowQdr) && colQdr.equals(rangeColQdr))
        {
          // Records the resolved position of a single-cell selection that was matched by its QDR
          // keys.
          range.setStartIndex(new DataCellIndex(row, col));
          retVal = true;
          break;
        }
      }
      else
      {
        // If this databody is rectangular, then use the DataModel to get the start 
        // and end indices
        DataModel model = getDataModel(pivotTable);
        DataCellIndex startIndex = range.getStartIndex(model);
        DataCellIndex endIndex = range.getEndIndex(model);
        // Both row and column bounds are inclusive.
        if (row >= startIndex.getRow() && row <= endIndex.getRow() &&
            col >= startIndex.getColumn() && col <= endIndex.getColumn())
        {
          retVal = true;
        }
      }
    }
  
    return retVal;
  }

  protected void highlightOneCell(ResponseWriter rw, CSSStyle style, int edge)
    throws IOException    
  {
    // Cells with no background color, or an empty one, get no highlight attributes.
    String backgroundColor = style.getProperty("background-color");
    if (backgroundColor != null && !backgroundColor.equals(""))
    {
      // Save the original background-color.
      backgroundColor = this.standardizeColor(backgroundColor);
      // The standardized original color is written as _oc before the style is changed. When
      // getHighlightColor returns null, the style keeps this color.
      rw.writeAttribute("_oc", backgroundColor, null);
      // Get the highlighted background-color.
      String newColor = getHighlightColor(backgroundColor, edge);
      if (newColor != null)
      {
        // Add new background-color
        style.setProperty("background-color", newColor);
        // Since background-color is set with transparency, the highlight-color 
        // indicates it is so by setting a special _bc value.
        if (newColor == "")
          rw.writeAttribute("_bc",
                            "t", null);
      } 
    }
  }    

  /**
   * Normalizes a CSS color for getHighlightColor. " rgb(255, 255, 51) " becomes "rgb(255,255,51)".
   * Hex values are upper-cased. Named colors are looked up by their upper-case name, and unknown
   * names are returned unchanged.
   */
  protected String standardizeColor(String color)
  {
    // Remove blanks.
    color = color.replace(" ", "");
    // Convert to upper case.
    color = color.toUpperCase(Locale.ENGLISH);
    // If color is of RGB spec, convert the prefix to lower case.
    if(color.startsWith("RGB"))
    {
      // Upper-casing turned the prefix into "RGB", but getHighlightColor only recognizes "rgb(".
      color = "rgb" + color.substring(3);
    }
    // Otherwise, if color is not a hex value, map a named color to its hex value.
    else if (!color.startsWith("#"))
    {
      // Get the long hex value of the named color.
      final Map<String, String> namedColorsMap = this.getNamedColorMap();
      
      String mappedColor = namedColorsMap.get(color);
      if (mappedColor != null) 
        color = mappedColor;
    }
    return color;
  }
  
  /**
   * Darkens the color by 0.8 per channel. "#FFFF33" gives 255, 255, 51, then 204, 204, 41,
   * returned as "#CCCC29". Returns null for any other form, such as "#FFF", a named color with no
   * mapping, or a channel outside 0..255.
   */
  protected String getHighlightColor(String color, int edge)
  {
    int red = -1;
    int green = -1;
    int blue = -1;
    if (color.length() == 7 && color.charAt(0) == '#')
    {
      // "#ffff33" ? string value, convert to rgb number.
      red = Integer.parseInt(color.substring(1, 3), 16); // red
      green = Integer.parseInt(color.substring(3, 5), 16); // green
      blue = Integer.parseInt(color.substring(5, 7), 16); // blue
    }
    // Get the RGB values
    else if (color.startsWith("rgb("))
    {
      // "rgb(255, 255, 51)" ? string value, convert to rgb number.
      String numberText = color.substring(4, color.length() - 1);
      String[] numberArray = numberText.split(",");
      if (numberArray.length == 3)
      {
        red = Integer.parseInt(numberArray[0]);
        green = Integer.parseInt(numberArray[1]);
        blue = Integer.parseInt(numberArray[2]);
      }
    }
    
    // validate color values.
    if (red < 0 || green < 0 || blue < 0 || red > 0xff || green > 0xff || blue > 0xff)
      return null;
    
    // If this is the root cell and its background is white,
    // return an empty string.
    if (edge == -1 && red == 0xff && green == 0xff && blue == 0xff)
      return "";

    // The darkFactor is used to decide how much contrast
    // between the hilight background color and the original color
    final float darkFactor = 0.80F;
    // Black would stay black when scaled, so it becomes 200 per channel first. 200 * 0.8 = 160,
    // giving "#A0A0A0".
    if (blue == 0 && red == 0 && green == 0)
    {
      // For black, the hilight color is gray
      red = 200;
      green = 200;
      blue =  200;
    }
    // Generate the highlighted color
    red = Math.round(red * darkFactor);
    green = Math.round(green * darkFactor);
    blue = Math.round(blue * darkFactor);
    // If the hilight color is too dark, lighten it up 
    // by increasing the red and blue color contrast.
    if (blue < 75 && red < 75 && green < 75)
    {
      blue = (int)(blue + (100 * darkFactor));
      red = (int)(red + (100 * darkFactor));
    }
    else
      if (red + green < 30)
        red = (int)(red + (100 * darkFactor));

    // Pad each component to two hex digits.
    String r = Integer.toHexString(red).toUpperCase();
    if (r.length() == 1)
      r = "0" + r;
    String g = Integer.toHexString(green).toUpperCase();
    if (g.length() == 1)
      g = "0" + g;
    String b = Integer.toHexString(blue).toUpperCase();
    if (b.length() == 1)
      b = "0" + b;
    
    return "#" + r + g + b;
  }

}
