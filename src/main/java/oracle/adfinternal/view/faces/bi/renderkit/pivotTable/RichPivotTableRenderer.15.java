package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.List;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import oracle.adf.view.faces.bi.component.pivotTable.CellFormat;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.faces.bi.component.pivotTable.UIHeaderCell;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.CSSStyleUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{
  // Renders a column or row header cell.
  protected void renderHeaderCell(
    FacesContext         context, 
    RenderingContext     arc, 
    ResponseWriter       rw, 
    UIPivotTable    pivotTable, 
    String               clientId, 
    DataModel            model,
    DataAccess           da,
    MethodExpression            headerFormat,
    HeaderFormatManager  headerFormatManager,
    AdaHeaderInfo        headerInfo,
    boolean              isRightToLeft,
    int                  edge, 
    int                  layer, 
    int                  slice,
    int                  blockStartSlice,
    int                  blockEndSlice,
    int                  layerCount,
    boolean              highlightSelection,
    int                  renderType)
    throws IOException, DataException
  {
    // Determine if this slice is the start of a label.
    int memberStartSlice = da.getMemberStartSlice(edge, layer, slice);
    // A cell is written only where a member label begins, or at the first slice of a block when a
    // member continues from the previous block. Every other slice is covered by the colSpan or
    // rowSpan of that cell.
    if (slice != memberStartSlice && slice != blockStartSlice)
      return;

    // Determine if this layer is the start of a label.
    int memberStartLayer = da.getMemberStartLayer(edge, layer, slice);
    if (layer != memberStartLayer)
      return;

    // Determine the number of slices and layers occupied by the label.
    int memberExtent = da.getMemberExtent(edge, layer, slice);
    int memberEndSlice = memberStartSlice + memberExtent;
    int memberDepth = da.getMemberDepth(edge, layer, slice);

    // Constrain the label cell sizes.
    int extentWithinBlock;
    boolean extendsBeyondEndOfBlock;
    // blockEndSlice is used as an exclusive bound. For example, a member that starts at 3 with
    // extent 4 ends at 7. If the block runs from 5 to 9, the continuation at slice 5 gets extent 2
    // (7 - 5) and does not extend beyond. If the block ended at 6, it would get 1 and
    // extendsBeyondEndOfBlock would be true.
    if (memberEndSlice > blockEndSlice)
    {
      extentWithinBlock = (blockEndSlice - slice);
      extendsBeyondEndOfBlock = true;
    }
    else
    {
      extentWithinBlock = (memberEndSlice - slice);
      extendsBeyondEndOfBlock = false;
    }
    int colSpan;
    int rowSpan;
    if (edge == 0)
    {
      colSpan = extentWithinBlock;
      rowSpan = memberDepth;
    }
    else
    {
      colSpan = memberDepth;
      rowSpan = extentWithinBlock;
    }

    // Lookup the formatting attributes of this cell.
    // Get the cell component that backs the renderer.
    final HeaderCellIndex currentCellIndex = new HeaderCellIndex(edge, layer, slice);
    // The cell index must be set before getCurrentCellContext. The context, raw value, component
    // and format all describe the cell at this index.
    pivotTable.setCellIndex(currentCellIndex);

    final CurrentCellContext cellContext =
                 (CurrentCellContext) pivotTable.getCurrentCellContext();

    final Object rawValue = cellContext.getRawValue();

    final UIComponent uiComponent = cellContext.getCellComponent();
    final UIHeaderCell cellComponent = (UIHeaderCell) uiComponent;

    final CellFormat cellFormat = cellContext.getCellFormat();

    // Compose the label element.
    String memberLabel = null;
    String inlineStyle = "";
    String styleClass = null;
    String inlineTextStyle = null;
    Converter convert = null;

    if (cellFormat != null)
    {
      String cfInlineStyle = cellFormat.getStyle();
      if (cfInlineStyle != null && cfInlineStyle.contains("background-color"))
      {
          // The skin background image is cleared first so that a background-color from the cell
          // format shows through.
          inlineStyle += "background-image:none;" + cfInlineStyle;  // Pick up the label member background color.
      }
      else if (cfInlineStyle != null)
      {
          inlineStyle += cfInlineStyle;
      }
      inlineTextStyle = cellFormat.getTextStyle();
      convert = cellFormat.getConverter();
      if (convert != null)
      {
        memberLabel = convert.getAsString(context, pivotTable, rawValue);
      }
    }

    // A non-empty inline style on the header cell component replaces the whole accumulated cell
    // format style, not just a part of it. A non-empty style class becomes the root style class.
    if (cellComponent != null)
    {
        final String componentInlineStyle = cellComponent.getInlineStyle();
        if (componentInlineStyle != null && !"".equals(componentInlineStyle))
        {
            inlineStyle = componentInlineStyle;
        }
        final String componentStyleClass = cellComponent.getStyleClass();
        if (componentStyleClass != null && !"".equals(componentStyleClass))
        {
            styleClass = componentStyleClass;
        }
    }

    // Resolve the label text.
    final String _memberLabel = getMemberLabel(context, pivotTable, rawValue, memberLabel);
    QDR qdr = da.getMemberQDR(edge, layer, slice, 0);

    // Align the contents of cells that span several rows.
    if (rowSpan > 1)
      inlineStyle+=";vertical-align:baseline;";

    // Drop the background image of row cells that extend beyond the end of the block.
    if (edge == 1 && extendsBeyondEndOfBlock)
      inlineStyle+=";background-image:none;";

    // Determine the border formatting attributes:
    //  1. Hide bottom edge of cell if its an intermediate row cell.
    //  2. Hide trailing edge of cell if its an intermediate column cell.
    boolean bBorderBottomNone = false;
    final String endSideBorder = (isRightToLeft ? "border-left" : "border-right");
    // This is true when the member reaches the last layer. For example, layer 1 with depth 2 and
    // layerCount 3 gives 1 + 1 == 2.
    boolean bInnerLayer = ((layer + (memberDepth - 1)) == (layerCount - 1));

    // renderType 1 takes the accessible path. It writes ids, headers and abbr, records the header
    // in headerInfo, and skips the border trimming and selection highlight.
    boolean isAda = renderType == 1;
    if (!isAda)
    {
      if (edge == 0)
      {
        if (bInnerLayer)
        {
          inlineStyle+=";border-bottom:none";
          bBorderBottomNone = true;
        }
        if (extendsBeyondEndOfBlock)
          inlineStyle+=";" + endSideBorder + ":none";
      }
      else if (edge == 1)
      {
        if (bInnerLayer)
          inlineStyle+=";" + endSideBorder + ":none";
        if (extendsBeyondEndOfBlock)
        {
          inlineStyle+=";border-bottom:none";
          bBorderBottomNone = true;
        }
      }
    }

    if (renderType != 5 && renderType != 6 && renderType != 7)
      rw.startElement("th", pivotTable);
    else
      rw.startElement("div", pivotTable);

    // The id is built from memberStartSlice, so every piece of a member split across blocks shares
    // the same base id.
    String adaId = createAdaCellId(clientId, edge, layer, memberStartSlice);
    if (isAda)
    {
      rw.writeAttribute("id", adaId, null);
      rw.writeAttribute("headers", getAdaLayerHeaderId(clientId, edge, layer), null);
      rw.writeAttribute("abbr", _memberLabel, null);

      // Record the header for the accessible header map
      headerInfo.addHeader(edge, layer, blockStartSlice, slice, extentWithinBlock, adaId, _memberLabel);

      // Use the default cursor for the accessible version
      inlineStyle+=";cursor:default;";
    }
    else
    {
      // The continuation piece of a member gets the suffix "::" plus the block start slice, so
      // that ids stay distinct within the page.
      if (slice != memberStartSlice)
      {
        // Make the id unique for a header continued from a previous block
        adaId+="::" + blockStartSlice;
      }

      rw.writeAttribute("id", adaId, null);
      rw.writeAttribute("scope", (edge == 0 ? "col" : "row"), null);
    }

    // Header coordinates: edge:layer:slice, followed by the extent if the cell is cut by the block
    String coords = (edge + ":" + memberStartLayer + ":" + memberStartSlice);
    // The full extent is appended only when the block cuts the cell. For example, a member at edge
    // 0, layer 1, slice 3 with extent 4 that shows only 2 slices here gives "0:1:3:4".
    if (memberExtent != extentWithinBlock)
      coords += ":" + memberExtent;
    rw.writeAttribute("_coords", coords, null);

    final String mainStyleClass;
    final boolean isSelected = isHeaderCellSelected(pivotTable, da, edge, memberStartLayer, memberStartSlice, qdr);
    if (!isAda && isSelected && highlightSelection)
    {
      //If the cell is selected then render the selection style class.
      // The inline style is parsed and the selection highlight is applied to it.
      if ((inlineStyle != null) && (!inlineStyle.equals("")))
      {
          CSSStyle style = CSSStyleUtils.parseStyle(inlineStyle);
          // Fall back to an empty style if parsing yields none.
          if (style == null)
              style = new CSSStyle();
          highlightOneCell(rw, style, edge);
          inlineStyle = style.toInlineString();
      }

      mainStyleClass = ((edge == 1) ? "af|dvt-pivotTable::row-header-cell-selected" : "af|dvt-pivotTable::column-header-cell-selected");
      rw.writeAttribute("_selected", "true", null);
    }
    else if (arc.isDesignTime())
    {
      if (renderType != 4 && renderType != 7)
      {
        if (renderType != 3 && renderType != 6)
        {
          mainStyleClass = ((edge == 1) ? "af|dvt-pivotTable::row-header-cell" : "af|dvt-pivotTable::column-header-cell");
        }
        else
        {
          mainStyleClass = ((edge == 1) ? "af|dvt-pivotTable::row-header-cell-focused" : "af|dvt-pivotTable::column-header-cell-focused");
        }
      }
      else
      {
        mainStyleClass = ((edge == 1) ? "af|dvt-pivotTable::row-header-cell-selected" : "af|dvt-pivotTable::column-header-cell-selected");
      }
    }
    else
      mainStyleClass = (edge == 1 ? "af|dvt-pivotTable::row-header-cell" : "af|dvt-pivotTable::column-header-cell");

    renderRootStyleClasses2(context, arc, styleClass, mainStyleClass);

    if (rowSpan != 1)
      rw.writeAttribute("rowSpan", rowSpan, null);
    if (colSpan != 1)
      rw.writeAttribute("colSpan", colSpan, null);

    //Include information about what block column this slice reflects.
    if (edge == 1)
      rw.writeAttribute("_iCol", layer, null);
    else
      rw.writeAttribute("_iCol", slice - blockStartSlice, null);

    String vertTextStyle = "writing-mode:tb-rl";
    boolean bVerticalText = !isAda && ((inlineTextStyle != null) && (inlineTextStyle.contains(vertTextStyle)));

    if (bVerticalText)
      rw.writeAttribute("_vt", "t", null);

    if (bVerticalText)
      inlineStyle+=";background-image:none;";

    if (inlineStyle != null)
    {
      // Appended fragments begin with ';', so a leading one is dropped. For example,
      // ";border-bottom:none" becomes "border-bottom:none". An empty result writes no style
      // attribute.
      if (inlineStyle.startsWith(";"))
        inlineStyle = inlineStyle.substring(1);

      if (inlineStyle.length() > 0)
        rw.writeAttribute("style", inlineStyle, null);
    }

    // A non-accessible continuation cell carries its label only in aria-label. A row cell renders
    // the label invisibly, so it keeps its size. A column cell renders only a non-breaking space.
    if (slice != memberStartSlice && !isAda)
    {
      // for screen reader to get the label
      rw.writeAttribute("aria-label", _memberLabel, null);

      if (edge == 1)
      {
        // Render the label hidden so that the screen reader can read it
        rw.startElement("div", pivotTable);
        renderStyleClass(context, arc, "af|dvt-pivotTable::header-cell-content");
        if (inlineTextStyle != null)
        {
          rw.writeAttribute("style", inlineTextStyle, null);
        }
        rw.writeAttribute("style", "position:relative;visibility:hidden", null);
        rw.writeText(_memberLabel, null);
        rw.endElement("div");
      }
      else
      {
        // Cell partially visible so don't render the cell value.
        rw.writeText("\u00a0", null);
      }
    }
    else
    {
      boolean bSortEnabled = (edge == 0 && bInnerLayer && shouldShowDataSortUI(pivotTable, model));
      int drillState = getDrillState(pivotTable, da, edge, layer, slice);

      if (!bVerticalText)
      {
        boolean sorted = false;
        String sortDirection = null;

        if (bSortEnabled && !isAda)
        {
          // A null sort direction means this column is not sorted, and the p_AFSorted class is
          // then left off.
          sortDirection = getSortDirection(model.getDataDirector(), da, 1, qdr);
          sorted = sortDirection != null;

          // On touch devices the sort indicator is written after the drill icons, inside the
          // content div, instead of before it.
          if (!isMobileTouchDevice(arc))
            renderColumnHeaderSortIndicator(context, arc, pivotTable, slice, sortDirection, bVerticalText);
        }

        rw.startElement("div", pivotTable);
        if (sorted)
        {
          renderStyleClasses(context, arc, new String[] {
              "af|dvt-pivotTable::header-cell-content",
              "p_AFSorted"});
        }
        else
        {
          renderStyleClasses(context, arc, new String[] {"af|dvt-pivotTable::header-cell-content"});
        }

        // Add indentation for row header
        if (edge == 1)
        {
          boolean bForceIndent = false;
          int indentPixels = 0;
          // Indent  check if metadata indent is supported and enabled
          if (pivotTable.isIndentEnabled() && model.isMetadataIndentSupported())
          {
            // The metadata indent is clamped at zero in both steps and auto-indent pixels. For
            // example, an indent of 2 with an auto-indent of 10 gives 20px.
            final Integer indentObj = (Integer) da.getMemberMetadata(edge, layer, slice, "indent");
            if (null != indentObj)
            {
              int indentSteps = indentObj.intValue();
              // If indent value less than zero set to zero
              if (indentSteps < 0)
                indentSteps = 0;

              // If auto indent size is less than zero set to zero
              int pixelsPerStep = pivotTable.getAutoIndent();
              if (pixelsPerStep < 0)
                pixelsPerStep = 0;

              indentPixels = indentSteps * pixelsPerStep;
              bForceIndent = true;
            }
          }

          // For a member with drill state 0 on a hierarchical layer, the drill icon's width and
          // margin are added to the indent, so its label lines up with drillable siblings. With
          // the skin defaults of 9 and 5, the 20px above becomes 34px.
          if (drillState == 0)
          {
            // Check if the layer at this member can be drilled into
            final Object layerDrillableObj = da.getLayerMetadata(edge, layer, "dimIsHierarchical");
            final boolean layerDrillable = layerDrillableObj instanceof Boolean ? ((Boolean) layerDrillableObj).booleanValue() : false;

            // If layer is drillable then compensate with the width and margin of the drill icon
            if (layerDrillable)
            {
              final int drillIconWidth = getPixelsFromSkinProperty(arc, ".AFDvtPivotTableDrillIconInfo:alias-tr-width", 9);
              final int drillIconMargin = getPixelsFromSkinProperty(arc, ".AFDvtPivotTableDrillIconInfo:alias-tr-margin", 5);
              indentPixels += (drillIconWidth + drillIconMargin);
            }
          }

          // Write the indent as margin if the indent greater than 0 or the metadata indent applies
          if (indentPixels > 0 || bForceIndent)
          {
            if (inlineTextStyle == null)
            {
              inlineTextStyle = "";
            }

            // The margin side follows the direction of text
            String styleName = (isRightToLeft) ? "margin-right:" : "margin-left:";

            inlineTextStyle += styleName + indentPixels + "px;";
          }
        }
        
        if (isHeaderWrappingEnabled(context, arc, cellContext))
        {
          if (inlineTextStyle != null)
          {
            inlineTextStyle += "white-space:normal;";
          }
          else
          {
            inlineTextStyle = "white-space:normal;";  
          }
        }

        if (inlineTextStyle != null)
        {
          rw.writeAttribute("style", inlineTextStyle, null);
        }

        // Render drill icons for drillable content.
        renderDrillIcons(context, arc, rw, pivotTable, drillState, bVerticalText, _memberLabel);

        if (isMobileTouchDevice(arc) && bSortEnabled && !isAda)
        {
          renderColumnHeaderSortIndicator(context, arc, pivotTable, slice, sortDirection, bVerticalText);
        }

        if (isAda && !isGraphScreenReaderMode(pivotTable))
        {
          //add the selection checkbox for ADA
          final String checkboxTitle = headerInfo.getHeaderCellCheckboxTitle(edge, layer, blockStartSlice, slice);
          renderAdaSelectionCheckbox(context, rw, pivotTable, edge, memberStartLayer, memberStartSlice, isSelected, checkboxTitle);
        }

        List<UIComponent> stamps = cellContext.getStamps();
        if (stamps != null && !stamps.isEmpty())
        {
          renderStamps(context, arc, stamps, pivotTable);
        }
        else if (_memberLabel == null || "".equals(_memberLabel.trim()))
        {
          rw.writeText("\u00a0", null);
        }
        else
        {
          rw.writeText(_memberLabel, null);
        }
        rw.endElement("div");
      }
      else
      {
        // Vertical text uses a layout table with the sort indicator in the first row and the
        // rotated label in the second. The drill icons are written after the second row.
        rw.startElement("table", pivotTable);
        renderLayoutTableAttributes(context, arc, "0", "0", "0", "0", "");

        rw.startElement("tr", pivotTable);
        rw.startElement("td", pivotTable);
        boolean sorted = false;
        if (bSortEnabled)
        {
          final String sortDirection = getSortDirection(model.getDataDirector(), da, 1, qdr);
          sorted = (sortDirection != null);
          renderColumnHeaderSortIndicator(context, arc, pivotTable, slice, sortDirection, bVerticalText);
        }
        rw.endElement("td");
        rw.endElement("tr");

        rw.startElement("tr", pivotTable);
        rw.startElement("td", pivotTable);

        rw.startElement("div", pivotTable);
        if (bSortEnabled)
        {
          renderStyleClasses(context, arc, new String[] {
              "af|dvt-pivotTable::header-cell-vertical-content",
              "p_AFSorted"});
        }
        else
        {
          renderStyleClasses(context, arc, new String[] {"af|dvt-pivotTable::header-cell-vertical-content"});
        }

        final boolean isIE = isIE(arc);
        // IE7 is detected from the first character of the agent version.
        final boolean isIE7 = (isIE && (arc.getAgent().getAgentVersion().charAt(0) == '7'));
        final boolean isIE8Plus = (isIE && !isIE7);

        if (inlineTextStyle != null)
        {
          if (isIE8Plus)
          {
            // IE8 and later drop the writing-mode part of the text style
            inlineTextStyle = inlineTextStyle.replace(vertTextStyle, "").trim();
          }
          
          // The text style is written only if something other than semicolons and whitespace
          // remains after removing writing-mode.
          if (inlineTextStyle.replace(";", "").trim().length() > 0)
          {
            rw.writeAttribute("style", inlineTextStyle, null);
          }
        }
        
        // No 3D transforms for IE7, just show straight text
        if (!isIE7)
        {
          renderVerticalTextAsGauge(context, arc, _memberLabel, pivotTable);
        }
        else
        {
          rw.writeText(_memberLabel, null);
        }
        
        rw.endElement("div");
        rw.endElement("td");
        rw.endElement("tr");

        renderDrillIcons(context, arc, rw, pivotTable, drillState, bVerticalText, _memberLabel);

        rw.endElement("table");
      }
    }

    // This must match the element opened for the same renderType: a div for 5, 6 and 7, and a th
    // otherwise.
    if (renderType != 5 && renderType != 6 && renderType != 7)
      rw.endElement("th");
    else
      rw.endElement("div");
  }

  /**
   * Writes the paging bar for rows when isVertical is true, and for columns otherwise. Its outer
   * divs start out hidden.
   */
  private void encodePagingControl(FacesContext context, RenderingContext renderingContext, UIComponent component, boolean isVertical) throws IOException
  {
    String _clientId = component.getClientId(context);
    UIPivotTable _pivotTable = (UIPivotTable) component;
    String pagingId;
    int currentItem;
    if (isVertical)
    {
      pagingId = createSubId(_clientId, "vPc");
      // find the current paging info of this pivot table
      currentItem = _pivotTable.getStartRow();
    }
    else
    {
      pagingId = createSubId(_clientId, "hPc");
      // find the current paging info of this pivot table
      currentItem = _pivotTable.getStartColumn();
    }

    ResponseWriter _writer = context.getResponseWriter();

    // ouside wrapper div for navigation bar
    _writer.startElement("div", component);
    _writer.writeAttribute("id", pagingId, null);

    RichRenderer.renderStyleClass(context, renderingContext, isVertical ? getNavBarVerticalStyleClass()
                                                          : getNavBarHorizontalStyleClass());
    _writer.writeAttribute("style", "visibility:hidden;", null);

    // for the original one with up/down or back/forward icons and text containg current state
    _writer.startElement("div", component);
    _writer.writeAttribute("style", "overflow:hidden;", null);
    _writer.startElement("table", component);
    encodeLayoutTableAttributes(_writer, "0", "0", null);

    // for horizontal split pages, 2 states side by side, so the inner table gets its own style class
    if (!isVertical)
    {
      RichRenderer.renderStyleClass(context, renderingContext, getNavBarInnerHorizontalStyleClass());
    }

    renderNavigationBar(context, renderingContext, _pivotTable, _clientId, currentItem, isVertical, true);

    _writer.endElement("table");
    _writer.endElement("div");

    // The horizontal bar renders a second, invisible copy with isFirst false, so the space for
    // both states is reserved at a fixed width.
    if (!isVertical)
    {
      _writer.startElement("div", component);
      // the div with the same length to get the right fixed width
      // invisible by keep the space taken
      _writer.writeAttribute("style", "overflow:hidden;visibility:hidden;", null);
      _writer.startElement("table", component);
      encodeLayoutTableAttributes(_writer, "0", "0", null);

      RichRenderer.renderStyleClass(context, renderingContext, getNavBarInnerHorizontalStyleClass());

      renderNavigationBar(context, renderingContext, _pivotTable, _clientId, currentItem, isVertical, false);

      _writer.endElement("table");
      _writer.endElement("div");
    }

    _writer.endElement("div");

    // for second part of vertical split pages, which has same format as horizontal ones
    // which consists of 2 states side by side
    if (isVertical)
    {

      _writer.startElement("div", component);
      _writer.writeAttribute("id", pagingId + "1", null);

      RichRenderer.renderStyleClass(context, renderingContext, getNavBarVerticalSplitStyleClass());
      _writer.writeAttribute("style", "visibility:hidden;", null);

      _writer.startElement("div", component);
      _writer.writeAttribute("style", "overflow:hidden;", null);
      _writer.startElement("table", component);

      encodeLayoutTableAttributes(_writer, "0", "0", null);

      renderNavigationBar(context, renderingContext, _pivotTable, _clientId, currentItem, isVertical, false);

      _writer.endElement("table");
      _writer.endElement("div");
      _writer.endElement("div");
    }

  }

  /**
   * Writes one table row: a hidden separator cell, the first and previous icons, the current item,
   * and the next and last icons.
   */
  public void renderNavigationBar(FacesContext context, RenderingContext rc, UIPivotTable _pivotTable, 
          String clientId, int currentItem, boolean isVertical, boolean isFirst) throws IOException {
    ResponseWriter rw = context.getResponseWriter();  
    
    rw.startElement("tr", null);
    // add an extra separator just to make sure there is enough
    // margin space between background and icon
    rw.startElement("td", null);
    RichRenderer.renderStyleClass(context, rc, getNavBarSeparatorStyleClass());
    rw.writeAttribute("style", "visibility:hidden;", null);
    
    rw.endElement("td");
    
    _renderNavigationBarPreviousFirstIcons(context, rc, _pivotTable, clientId, isVertical, isFirst);
    _renderNavigationBarCurrentItem(context, rc, _pivotTable, currentItem, isVertical, isFirst);
    _renderNavigationBarNextLastIcons(context, rc, _pivotTable, clientId, isVertical, isFirst);
    
    // close the line for a pages
    rw.endElement("tr");
  }
  
  // render first and previous icon
  private void _renderNavigationBarPreviousFirstIcons(
          FacesContext context, 
          RenderingContext rc,
          UIComponent component, 
          String clientId, 
          boolean isVertical,
          boolean isFirst) throws IOException
  {
    // writer for text rendering
    ResponseWriter writer = context.getResponseWriter();
    
    // First navigation arrow
    writer.startElement("td", null);
    String altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_FIRST_PAGE");
    // The icon sub id's first digit is 1 for vertical and 0 for horizontal. The second digit is 1
    // when isFirst is true. Together they keep the ids of the copies rendered in the same bar
    // distinct.
    RichRenderer.renderClickableIcon(context, rc, component, true, null, 
                                isVertical ? getNavBarFirstVerticalIconStyleClasses() :
                                             getNavBarFirstHorizontalIconStyleClasses(),
                                isVertical ? 
                                   RichRenderer.createClientSubId(clientId, isFirst ? "nb_fr_11" : "nb_fr_10") :
                                   RichRenderer.createClientSubId(clientId, isFirst ? "nb_fr_01" : "nb_fr_00"),
                                altText,
                                isVertical ?
                                   getNavBarFirstVerticalIconName() : 
                                   getNavBarFirstHorizontalIconName());
    writer.endElement("td");
    
    // previous page icon
    writer.startElement("td", null);
    altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_PREVIOUS_PAGE");
    RichRenderer.renderClickableIcon(context, rc, component, true, null, 
                                isVertical ? 
                                   getNavBarPreviousVerticalIconStyleClasses() :
                                   getNavBarPreviousHorizontalIconStyleClasses(),
                                isVertical ? 
                                   RichRenderer.createClientSubId(clientId, isFirst ? "nb_pv_11" : "nb_pv_10") :  
                                   RichRenderer.createClientSubId(clientId, isFirst ? "nb_pv_01" : "nb_pv_00"), 
                                altText,
                                isVertical ? 
                                   getNavBarPreviousVerticalIconName() :
                                   getNavBarPreviousHorizontalIconName());
    writer.endElement("td");

  }
}
