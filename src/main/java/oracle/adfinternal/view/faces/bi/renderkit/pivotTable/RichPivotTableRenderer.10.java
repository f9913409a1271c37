package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.dss.util.DataAccess;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer
  extends  RichRenderer
  implements LifecycleRenderer
{

  /**
   * Writes the whole pivot table: a root div whose attributes configure the client, an inner frame
   * of region divs, popups, status regions, and then either the initial data blocks or a streaming
   * registration. Every root attribute must be written before the first child element starts, so
   * attribute writes stay ahead of the paging control and the inner div.
   */
  protected void encodeFullRender(
    FacesContext  context,
    RenderingContext arc,
    UIPivotTable  pivotTable,
    DataModel     model,
    ClientComponent client,
    String        clientId,
    boolean       isRightToLeft,
    int           renderType,
	boolean       adsEnabled)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", pivotTable);
    renderId(context, pivotTable);

    renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());
    // tabIndex on root
    rw.writeAttribute("tabIndex", "0", null);

    // alias support for cursor
    String cursor_row_header_URI =  (String)arc.getSkin().getProperty(".AFDvtPivotTableRowHeaderCellBase:alias-tr-cursor");
    String cursor_col_header_URI =  (String)arc.getSkin().getProperty(".AFDvtPivotTableColumnHeaderCellBase:alias-tr-cursor");
    String resolved_row_header_URI = _resolveURIPath(cursor_row_header_URI);
    String resolved_col_header_URI = _resolveURIPath(cursor_col_header_URI);
    rw.writeAttribute("_row_header_cursor", resolved_row_header_URI, null);
    rw.writeAttribute("_col_header_cursor", resolved_col_header_URI, null);

    // No selection information is passed. The same context is shared by the availability check,
    // the initial block encoding and the streaming registration.
    PivotTableEncodeContext encodeContext = new PivotTableEncodeContext(
      pivotTable,
      this,
      renderType,
      null, // No Selection information currently
      getRowBlockSize(pivotTable),
      getColumnBlockSize(pivotTable),
      null,
      null,
      null);

    if (adsEnabled)
      rw.writeAttribute("_adsEnabled", "true", null);
    
    // get whether or not the initial data blocks should be sent or not
    boolean includeInitialBlocks = shouldIncludeInitialBlocks(pivotTable, encodeContext, model);
    if (includeInitialBlocks)
      rw.writeAttribute("_immediate", "true", null);

    // render type 17 is the attachment render
    boolean attachmentMode = renderType == 17;
    if (attachmentMode)
      rw.writeAttribute("_attachment", "true", null);

    if (isClickToEditAll(pivotTable))
      rw.writeAttribute("_cteAll", "true", null);
    if (hasRangeChangeListener(pivotTable))
      rw.writeAttribute("_rngChgLstnr", "true", null);

    // Translated strings go to the client as root attributes so client-side messages need no
    // further request.
    rw.writeAttribute("_fetchText", 
        arc.getTranslatedString("af_dvt_pivotTable.FETCHING_DATA"), null);
    rw.writeAttribute("_cellSelected", arc.getTranslatedString("af_dvt_pivotTable.CELLS_SELECTED"),null);   
    rw.writeAttribute("_rowSelected",arc.getTranslatedString("af_dvt_pivotTable.ROWS_SELECTED"),null);   
    rw.writeAttribute("_colSelected", arc.getTranslatedString("af_dvt_pivotTable.COLUMNS_SELECTED"),null);   
    rw.writeAttribute("_multiple", arc.getTranslatedString("af_dvt_pivotTable.MULTIPLE"),null);
    rw.writeAttribute("_rowInfo", 
        arc.getTranslatedString("af_dvt_pivotTable.ROW_INFO"), null);
    rw.writeAttribute("_colInfo", 
        arc.getTranslatedString("af_dvt_pivotTable.COLUMN_INFO"), null);

    rw.writeAttribute("_heightText", arc.getTranslatedString("af_dvt_pivotTable.HEIGHT"),null);   
    rw.writeAttribute("_widthText",arc.getTranslatedString("af_dvt_pivotTable.WIDTH"),null);   
    
    rw.writeAttribute("_moveBefore", arc.getTranslatedString("af_dvt_pivotTable.PIVOT_MOVE_BEFORE"),null);   
    rw.writeAttribute("_moveAfter",arc.getTranslatedString("af_dvt_pivotTable.PIVOT_MOVE_AFTER"),null);   
    rw.writeAttribute("_swapWith", arc.getTranslatedString("af_dvt_pivotTable.PIVOT_SWAP_WITH"),null);
    rw.writeAttribute("_moveToRows", arc.getTranslatedString("af_dvt_pivotTable.PIVOT_TO_ROWS"),null);
    rw.writeAttribute("_moveToCols",arc.getTranslatedString("af_dvt_pivotTable.PIVOT_TO_COLS"), null);   

    // Skin style classes are resolved here so the client can apply the skinned class names to
    // cells it builds itself.
    rw.writeAttribute("_st_dbc", 
        arc.getStyleClass("af|dvt-pivotTable::data-cell"), null);
    rw.writeAttribute("_st_dbc_s", 
        arc.getStyleClass("af|dvt-pivotTable::data-cell-selected"), null);
    rw.writeAttribute("_st_dbc_f", 
        arc.getStyleClass("af|dvt-pivotTable::data-cell-focused"), null);
    rw.writeAttribute("_st_rp_icl", 
        arc.getStyleClass("af|dvt-pivotTable::row-pivot-image-cell-left"), null);
    rw.writeAttribute("_st_rp_icr", 
        arc.getStyleClass("af|dvt-pivotTable::row-pivot-image-cell-right"),null);
    rw.writeAttribute("_st_rp_icc", 
        arc.getStyleClass("af|dvt-pivotTable::row-pivot-image-cell-center"),null);
    rw.writeAttribute("_st_rp_lc", 
        arc.getStyleClass("af|dvt-pivotTable::row-pivot-label-cell"),null);
    rw.writeAttribute("_st_rp_ihc", 
        arc.getStyleClass("af|dvt-pivotTable::row-pivot-indicator-header-cell"), null);
    rw.writeAttribute("_st_rp_iph", 
            arc.getStyleClass("af|dvt-pivotTable::row-pivot-indicator-pivot-handle"), null);
    rw.writeAttribute("_st_cp_ict", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-image-cell-top"), null);
    rw.writeAttribute("_st_cp_lc", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-label-cell"), null);
    rw.writeAttribute("_st_cp_icc", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-image-cell-center"), null);
    rw.writeAttribute("_st_cp_icb", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-image-cell-bottom"), null);
    rw.writeAttribute("_st_cp_ihc", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-indicator-header-cell"), null);
    rw.writeAttribute("_st_cp_iph", 
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-indicator-pivot-handle"), null);   
    rw.writeAttribute("_st_rhc", 
            arc.getStyleClass("af|dvt-pivotTable::row-header-cell"), null);
    rw.writeAttribute("_st_chc", 
            arc.getStyleClass("af|dvt-pivotTable::column-header-cell"), null);
    rw.writeAttribute("_st_rhc_s", 
            arc.getStyleClass("af|dvt-pivotTable::row-header-cell-selected"), null);
    rw.writeAttribute("_st_chc_s", 
            arc.getStyleClass("af|dvt-pivotTable::column-header-cell-selected"),null);
    rw.writeAttribute("_st_rhc_f", 
            arc.getStyleClass("af|dvt-pivotTable::row-header-cell-focused"), null);
    rw.writeAttribute("_st_chc_f", 
            arc.getStyleClass("af|dvt-pivotTable::column-header-cell-focused"), null);

    rw.writeAttribute("_st_rpsdt", 
            arc.getStyleClass("af|dvt-pivotTable::row-pivot-swap-drop-target"),null);
    rw.writeAttribute("_st_cpsdt",
            arc.getStyleClass("af|dvt-pivotTable::column-pivot-swap-drop-target"), null);   
    rw.writeAttribute("_st_db_fz", 
            arc.getStyleClass("af|dvt-pivotTable::databody-frozen"), null);   
    rw.writeAttribute("st_sel",
            arc.getStyleClass("p_AFSelected"),null);
    // Written only when the new editing behavior is off.
    if(!isNewEditingBehavior(arc))
    {
      rw.writeAttribute("_old_edit", "true", null);
    }
    // Written only for the "initial" cell height behavior. Any other value leaves the attribute
    // out.
    if("initial".equals(getCellHeightBehavior(arc)))
    {
      rw.writeAttribute("_chb", "initial", null);
    }
    // The update-on-scroll delay applies only to non-"page" scroll policies on non-touch devices
    // with no split row or column (both -1). It is written only when positive.
    if (!"page".equals(pivotTable.getScrollPolicy())&&
        !isMobileTouchDevice(arc)&&
        (pivotTable.getSplitRow()==-1)&&
        pivotTable.getSplitColumn() == -1)
    {
      int delay = getUpdateOnScrollDelay(arc);
      if (delay > 0)
      {
        rw.writeAttribute("_uosd", delay, null);
      }
    }
    if(isReadOnly(context, pivotTable))
    {
      rw.writeAttribute("_readonly", "true", null);
    }
    rw.writeAttribute("role", "application", null);
      
    UIComponent customBodyContextMenu = JsfUtils.getSingleFacet(pivotTable, "bodyContextMenu", null, true);
    // Only a RichPopup facet counts. A facet of any other type is ignored here, and a built-in
    // popup is used when not in attachment mode.
    if( customBodyContextMenu != null && customBodyContextMenu instanceof RichPopup)
    {
      // custom body context menu supplied, pass its id to the client
      rw.writeAttribute("_cbcm", customBodyContextMenu.getId(), null);
    }

    UIComponent customContextMenu = JsfUtils.getSingleFacet(pivotTable, "contextMenu", null, true);
    if( customContextMenu != null && customContextMenu instanceof RichPopup)
    {
      // custom context menu supplied, pass its id to the client
      rw.writeAttribute("_ccm", customContextMenu.getId(), null);    
    }

    // check to see if we are paging this table.
    boolean isPagingMode = isPagingMode(arc, pivotTable);
    // The paging control emits child content, so no root attribute can be written after this
    // block. The second paging control, passed true, follows the table content.
    if(isPagingMode)
    {
      rw.writeAttribute("_paging", "true", null);
      encodePagingControl(context, arc, pivotTable, false);
    }
    
    rw.startElement("div", pivotTable);
    rw.writeAttribute("id", createSubId(clientId, "Inner"), null);
    renderStyleClass(context, arc, "af|dvt-pivotTable::frame");

    renderDiv(context, arc, rw, pivotTable, clientId, "Corner", "af|dvt-pivotTable::corner", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "RowHeader1", "af|dvt-pivotTable::row-header", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "ColHeader1", "af|dvt-pivotTable::column-header", null, true);
    // The scroller is left open (false) so the paging style and the canvas can go into it. The
    // endElement below closes it.
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScroller11", "af|dvt-pivotTable::databody-scroller", null, false); // No need to render role because this is scroller element
    if(isPagingMode)
    {
      // This lands on the still-open scroller div. In paging mode the scroller never scrolls.
      rw.writeAttribute("style", "overflow:hidden;", null);
    }
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScrollerCanvas11", null, null, true);
    rw.endElement("div");

    boolean isMobileTouchDevice = isMobileTouchDevice(arc);
    // Null on desktop. On touch devices it is "overflow:hidden;" when paging and "overflow:auto"
    // otherwise.
    String databodyStyle = isMobileTouchDevice ? (isPagingMode ? "overflow:hidden;" : "overflow:auto") :null;
    // On touch devices the databody stays open to hold an absolutely positioned canvas and is
    // closed right after it. On desktop it is closed at once.
    renderDiv(context, arc, rw, pivotTable, clientId, "Databody11", "af|dvt-pivotTable::databody", databodyStyle, !isMobileTouchDevice);
    if(isMobileTouchDevice)
    {
      renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyCanvas11", null, "position:absolute;", true);
      rw.endElement("div");
    }
    
    // Spacers
    renderDiv(context, arc, rw, pivotTable, clientId, "RowHeaderScrollbarSpacer1", "af|dvt-pivotTable::row-header-scrollbar-spacer", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "ColHeaderScrollbarSpacer1", "af|dvt-pivotTable::column-header-scrollbar-spacer", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "CornerScrollbarSpacer", "af|dvt-pivotTable::corner-scrollbar-spacer", null, true);

    // Fetch status
    renderDiv(context, arc, rw, pivotTable, clientId, "FetchStatus", "af|dvt-pivotTable::fetch-status", null, false);
    rw.writeAttribute("role", "status", null);
    rw.endElement("div");

    renderResizeIndicator(context, arc, pivotTable, clientId);

    // Pivot drop targets
    renderDiv(context, arc, rw, pivotTable, clientId, "pdt", "af|dvt-pivotTable::pivot-drop-target", null, true);

    // -------------------------
    // Frozen Data quadrants
    // -------------------------

    // First frozen row
    renderDiv(context, arc, rw, pivotTable, clientId, "RowHeader0", "af|dvt-pivotTable::row-header", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "ColHeader0", "af|dvt-pivotTable::column-header", null, true);

    // Two databody scrollers
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScroller01", "af|dvt-pivotTable::databody-scroller", null, false);
    if(isPagingMode)
    {
      rw.writeAttribute("style", "overflow:hidden;", null);
    }
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScrollerCanvas01", null, null, true);
    rw.endElement("div");
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScroller10", "af|dvt-pivotTable::databody-scroller", null, false);
    if(isPagingMode)
    {
      rw.writeAttribute("style", "overflow:hidden;", null);
    }
    renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyScrollerCanvas10", null, null, true);
    rw.endElement("div");

    // First databody
    renderDiv(context, arc, rw, pivotTable, clientId, "Databody00", "af|dvt-pivotTable::databody", databodyStyle, !isMobileTouchDevice);
    if(isMobileTouchDevice)
    {
      renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyCanvas00", null, "position:absolute;", true);
      rw.endElement("div");
    }

    // Second and third databodies
    renderDiv(context, arc, rw, pivotTable, clientId, "Databody01", "af|dvt-pivotTable::databody", databodyStyle, !isMobileTouchDevice);
    if(isMobileTouchDevice)
    {
      renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyCanvas01", null, "position:absolute;", true);
      rw.endElement("div");
    }
    renderDiv(context, arc, rw, pivotTable, clientId, "Databody10", "af|dvt-pivotTable::databody", databodyStyle, !isMobileTouchDevice);
    if(isMobileTouchDevice)
    {
      renderDiv(context, arc, rw, pivotTable, clientId, "DatabodyCanvas10", null, "position:absolute;", true);
      rw.endElement("div");
    }

    // Spacers
    renderDiv(context, arc, rw, pivotTable, clientId, "RowHeaderScrollbarSpacer0", "af|dvt-pivotTable::row-header-scrollbar-spacer", null, true);
    renderDiv(context, arc, rw, pivotTable, clientId, "ColHeaderScrollbarSpacer0", "af|dvt-pivotTable::column-header-scrollbar-spacer", null, true);
    
    // This is checked only when assertions are enabled. A full render expects no current cell key.
    assert(pivotTable.getCellKey() == null) : "encodeFullRender found that the cellKey is non-null";


    // in attachment mode we do not render out context menus.
    if(!attachmentMode)
    {
      RichPopup contextPopup = null;
      if( customContextMenu != null && customContextMenu instanceof RichPopup)
      {
        contextPopup = (RichPopup)customContextMenu;
        // Only the custom main context menu has its content delivery forced. A custom body context
        // menu is encoded as supplied.
        contextPopup.setContentDelivery("lazyUncached");
      }
      else
      {
        // did not find a popup menu in the markup, create one here
        contextPopup = getPopup(pivotTable, "MainContextMenuPopup");
      }

      RichPopup bodyContextPopup = null;
      if (customBodyContextMenu != null && customBodyContextMenu instanceof RichPopup)
      {
        bodyContextPopup = (RichPopup)customBodyContextMenu;
      }
      else
      {
        // did not find a popup menu in the markup, create one here
        bodyContextPopup = getPopup(pivotTable, "BodyContextMenuPopup");
      }

      RichPopup resizePopup = getPopup(pivotTable, "ResizeDialogPopup");

      // Setup and teardown are paired in try/finally, so the children encoding context is torn
      // down even if encoding a popup throws.
      pivotTable.setupChildrenEncodingContext(context, arc);
      try
      {
        
        encodeChild(context, contextPopup);
        encodeChild(context, bodyContextPopup);
        encodeChild(context, resizePopup);
      }
      finally
      {
        pivotTable.tearDownChildrenEncodingContext(context, arc);
      }
    }                        
    
    renderStatusBar(context, rw, arc, pivotTable, clientId);

    // SUMMARY and pivot table status screen readers
    renderDiv(context, arc, rw, pivotTable, clientId, "Summary", null, "position:absolute; left:-1000px; top:-1000px; width:100px; height:100px", true);
    renderDiv(context, arc, rw, pivotTable, clientId, "PivotStatus", null, "position:absolute; left:-1000px; top:-1000px; width:100px; height:100px", false);
    rw.writeAttribute("role", "status", null);
    rw.endElement("div");

    // Scrollbar tester
    renderDiv(context, arc, rw, pivotTable, clientId, "ScrollbarTesterParent", null, "position:absolute; left:-1000px; top:-1000px; width:100px; height:100px; overflow:auto", false);
    renderDiv(context, arc, rw, pivotTable, clientId, "ScrollbarTesterChild", null, "width:300px; height:300px;", true);
    rw.endElement("div");

    // Closes the inner frame div opened after the root attributes.
    rw.endElement("div");
    
    // Register for PPR or active data if the model supports active data.
    registerForActiveData(context, arc, pivotTable, model, clientId);

    // Render out the initial blocks if need be
    if(includeInitialBlocks)
    {
      DataAccess da = getDataAccess(pivotTable, model);
      
      encodeInitialBlocks(
        context,
        arc,
        pivotTable,
        model,
        da,
        clientId,
        "initBlock",
        encodeContext,
        true,
        isRightToLeft);
    }
    else
    {
      // no initial data included - register the component for streaming
      registerForStreaming(arc, pivotTable, encodeContext);      

      // hidden PPR target div
      renderDiv(context, arc, rw, pivotTable, clientId, "PPRTarget", null, "display:none", true);
    }

    // set the requestDone value
    encodeRequestDone(rw, pivotTable, clientId, /*vError*/ false, -1);

    // The second paging control is rendered after the content and before the root div closes.
    if(isPagingMode)
    {
      encodePagingControl(context, arc, pivotTable, true);
    }

    
    // Close root div
    rw.endElement("div");
  }  

  // return the ActiveDataModel if it is active and relevant, otherwise null
  private ActiveDataModel getActiveModel(FacesContext context, RenderingContext arc, DataModel model)
  {
    // Returns the model only when its policy is ACTIVE and the current mode is relevant to active
    // data. Otherwise it returns null, including for models that are not ActiveDataModel.
    if (model instanceof ActiveDataModel)
    {
      ActiveDataModel activeModel = (ActiveDataModel)model;
      if (ActiveDataModel.ActiveDataPolicy.ACTIVE.equals(activeModel.getActiveDataPolicy()) &&
        isModeRelevantToActiveData(context, arc))
      {
        return activeModel;
      }
    }
    return null;
  }
  
  /**
   * PPR registers without an encoder. ACTIVE registers only when the mode is relevant, and it also
   * stores the encoder in the session under clientId + "_adsEncoder". A later render with the same
   * client id replaces that entry. Any other policy, or a model that is not an ActiveDataModel,
   * registers nothing.
   */
  private void registerForActiveData(FacesContext context, RenderingContext arc, UIPivotTable pivotTable, DataModel model, String clientId)
  {
    if (model instanceof ActiveDataModel)
    {
      ActiveDataModel activeModel = (ActiveDataModel)model;
      switch (activeModel.getActiveDataPolicy())
      {
      case PPR:
        AdfFacesContext.getCurrentInstance().getDataUpdateManager().registerComponent(
            context,
            pivotTable,
            activeModel,
            null); // for PPR case, encoder is not used.
        break;
      case ACTIVE:
        if (isModeRelevantToActiveData(context, arc))
        {
          // Streaming model
          model.setADSType(2);

          RichPivotTableEncoder encoder = new RichPivotTableEncoder(pivotTable, activeModel);
          AdfFacesContext.getCurrentInstance().getDataUpdateManager().registerComponent(
            context,
            pivotTable,
            activeModel,
            encoder);
          context.getExternalContext().getSessionMap().put(clientId+"_adsEncoder", encoder);
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Active data is relevant only when all four are false: accessibility mode, design time,
   * printable page and attachment mode.
   */
  private boolean isModeRelevantToActiveData(FacesContext context, RenderingContext arc)
  {
    return !isADA(context, arc) &&
           !arc.isDesignTime() &&
           !RichRenderUtils.isPrintablePage(arc) &&
           !ImageViewRendererUtils.isAttachmentMode();
  }
  
  /**
   * Registers the component for streaming the initial data blocks down to the client.
   */  
  private void registerForStreaming(RenderingContext arc, UIPivotTable pivotTable, PivotTableEncodeContext encodeContext)
  {
    // First, figure out which data blocks to use when streaming
    DataBlock[] dataBlocks = getDataBlocks(getInitialHeaderBlocks(pivotTable, encodeContext, false /*canGetExtents*/));

    // Client event that fetches the initial block data
    Map<String, Object> params = new HashMap<String, Object>(1);
    params.put("fetchType", "initBlock");
    ClientEvent initialFetch = new ClientEvent("fetch", params);

    getRichRenderingContext(arc).addStreamingComponent(pivotTable, dataBlocks, initialFetch);      
  }

  /** 
   * Checks to see if the initial data blocks should be included with the render
   * @param pivotTable
   * @param encodeContext
   * @param model
   * @return true if the initial data blocks should be included
   */
  private boolean shouldIncludeInitialBlocks(
    UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, DataModel model)
  {
    // "immediate" always includes the blocks and "lazy" never does. Any other value, including
    // null, falls through to the data availability check.
    String contentDelivery = getContentDelivery(pivotTable);
    
    if ("immediate".equals(contentDelivery))
      return true;

    if ("lazy".equals(contentDelivery))
      return false;

    return isDataAvailable(pivotTable, encodeContext, model);
  }

  /**
   * An expensive selection range always defers the data. Otherwise the check with extents runs
   * only after the check without extents passes, and both must pass.
   */
  private boolean isDataAvailable(
    UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, DataModel model)
  {
    if (doesSelectionContainExpensiveRanges(pivotTable.getSelection()))
    {
      return false;
    }
    else
    {
      boolean available = areInitialBlocksAvailable(
        pivotTable, encodeContext, model, /*canGetExtents*/ false);
      if (available)
      {
        available = areInitialBlocksAvailable(
          pivotTable, encodeContext, model, /*canGetExtents*/ true);
      }
      return available;
    }
  }
}
