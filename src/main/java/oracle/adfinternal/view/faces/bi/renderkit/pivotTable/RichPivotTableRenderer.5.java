package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.ClientKeyManager;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.renderkit.rich.TableRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer
  extends RichRenderer
  implements LifecycleRenderer
{
  // handles a click-to-edit client event: re-renders the newly active
  // data cell and the previously edited one.
  protected void encodeClickToEditResponse(FacesContext      context,
                                           RenderingContext  arc,
                                           UIPivotTable      pivotTable,
                                           PivotTableEncodeContext encodeContext,
                                           String            clientId,
                                           Set<Object>               pprTargets,
                                           boolean           isRightToLeft)
    throws IOException
  {
    // setCellIndex below moves the pivot table's current cell, so the original key is saved here
    // and put back in the finally block, even when a DataException is thrown.
    CellKey oldCurrentCellKey = pivotTable.getCellKey();    
    try
    {
      // create data model every time - data may have changed
      DataModel model  = getDataModel(pivotTable);
      DataAccess da    = getDataAccess(pivotTable, model);
      ResponseWriter rw = context.getResponseWriter();

      // get and process client event.  For now only handling one event
      ClientEvent event =
        ClientEventUtils.getEvent(context, clientId, "clickToEdit");
      Map<String, Object> params = event.getParameters();

      // get the the clicked on cell contents and location
      String cellKey = (String)params.get("cellKey");
      DataCellIndex cellIndex = null;
      String cellRowHeight = null;
      if (cellKey != null)
      {
        // Row height arrives as a Double and is truncated, e.g. 21.7 becomes "21".
        Double _rowHeight = (Double)params.get("cellRowHeight");
        if (_rowHeight != null)
          cellRowHeight = Integer.toString(_rowHeight.intValue());
        cellIndex = getActiveCellKey(cellKey);
      }

      // get the last edited cell contents and location
      String oldCellKey = (String)params.get("oldCellKey");
      DataCellIndex oldCellIndex = null;
      String oldCellRowHeight = null;
      if (oldCellKey != null)
      {
        Double _rowHeight = (Double)params.get("oldCellRowHeight");
        if (_rowHeight != null)
          oldCellRowHeight = Integer.toString(_rowHeight.intValue());
        oldCellIndex = getActiveCellKey(oldCellKey);
      }
      
      // if isClickToEdit is true, make all cells read only, except the one
      // the user has clicked on.  if isClickToEdit is false, then allow
      // all cells to be editable.
      if (isClickToEdit(pivotTable))
        TableRenderer.setReadOnlyInTable(Boolean.TRUE);

      renderPPRTargets(context, arc, rw, pivotTable, encodeContext, model, da,
                       isRightToLeft, pprTargets, cellIndex, oldCellIndex, false);

      // render new active data cell
      if (cellIndex != null)
      {
        pivotTable.setCellIndex(cellIndex);
        // only render the active cell if it is visible
        if (pivotTable.isCellAvailable())
        {
          // The clicked cell is always rendered editable, overriding the table-wide read-only flag
          // set above.
          TableRenderer.setReadOnlyInTable(Boolean.FALSE);
          renderDataCell(context, arc, rw, pivotTable, model, da,
                         isRightToLeft, cellIndex.getRow(), cellIndex.getColumn(),
                         null, 0, 0, Boolean.FALSE, cellRowHeight, true, false);
        }
      }

      // render last edited data cell
      if (oldCellIndex != null)
      {
        pivotTable.setCellIndex(oldCellIndex);
        // only render the old active cell if it is visible
        if (pivotTable.isCellAvailable() && isInClientBlocks(pivotTable, oldCellIndex))
          {
          // The previously edited cell is rendered read only again. It is skipped unless it is
          // still inside the blocks the client holds.
          TableRenderer.setReadOnlyInTable(Boolean.TRUE);          
          renderDataCell(context, arc, rw, pivotTable, model, da,
                         isRightToLeft, oldCellIndex.getRow(), oldCellIndex.getColumn(),
                         null, 0, 0, Boolean.TRUE, oldCellRowHeight, true, false);
        }
      }

      encodeRequestDone(rw, pivotTable, clientId, false, -1);
    }
    catch (DataException e)
    {
      throwException("encodeClickToEditResponse", ADFLogger.ERROR, "8000",
                     null, e);
    }
    finally
    {
      // restore cellKey
      pivotTable.setCellKey(oldCurrentCellKey);
      // The read-only flag is static table state, so it is reset here; otherwise later rendering
      // would keep seeing cells as read only.
      if (isClickToEdit(pivotTable))
        TableRenderer.setReadOnlyInTable(Boolean.FALSE);
    }
  }

  protected void encodeRequestDone(ResponseWriter rw, 
                                   UIPivotTable pivotTable,
                                   String       clientId,
                                   boolean      vError,
                                   int renderType)
    throws IOException
  {
    // The client looks for this "<clientId>::RequestDone" span; _vError tells it whether
    // validation failed.
    rw.startElement("span", pivotTable);
    rw.writeAttribute("id", (clientId + "::RequestDone"),
                      null);
    if (vError)
    {
      rw.writeAttribute("_vError", "true", null);
      // _CTEAction is written only on an error, and only when renderType is 11. Success responses
      // pass -1.
      if (renderType == 11)
        rw.writeAttribute("_CTEAction", "true", null);
    }
    else
    {
      rw.writeAttribute("_vError", "false", null);
    }
    rw.endElement("span");
  }

  private String getContextMenuId(UIPivotTable component)
  {
    UIComponent _popup = JsfUtils.getSingleFacet(component, "contextMenu", null, true);
    // An unknown or non-popup facet falls back to the fixed default id, which the PPR target
    // parsing also compares against.
    if (_popup != null && _popup instanceof RichPopup)
      return _popup.getId();
    return "MainContextMenuPopup";
  }

  private String getBodyContextMenuId(UIPivotTable component)
  {
    UIComponent _popup = JsfUtils.getSingleFacet(component, "bodyContextMenu", null, true);
    if (_popup != null && _popup instanceof RichPopup)
      return _popup.getId();
    return "BodyContextMenuPopup";
  }

  // Parse client side pprTargets - target can be either
  // the pivotTable component, one of its popups or a cell.
  // The prefix is clientId (of pivot table) followed by ':'. The suffix is
  // either a popup id or a cell (clientCellKey).
  private Set<Object> _pivotTableContainsPprTarget(FacesContext context,
                                                        RenderingContext arc, 
                                                        UIPivotTable component,
                                                        String clientId)
  {
    // Stays null until the first matching target. An empty set is returned both when nothing
    // matches and when the whole table is targeted.
    Set<Object> pprTargets = null;
    PartialPageContext ppc = arc.getPartialPageContext();

    //
    // see if any of the ppr targets contain our clientId
    //
    if (ppc != null)
    {
      ClientKeyManager keyManager = component.getClientKeyManager();
      // For clientId "pt1" the prefix is "pt1:", so "pt1:cm" yields mainId "cm".
      String prefix = clientId + ':';
      Iterator<String> targetIterator = ppc.getPartialTargets();
      while (targetIterator.hasNext())
      {
        String target = targetIterator.next();
        // if ppr target contains clientId prefix, either a cell or the
        // pivot table itself is being targeted
        if (target != null && target.startsWith(prefix))
        {
          String mainId = target.substring(prefix.length());
          
          // Popup ids are compared against the facet ids or their default names, so a popup is
          // never taken for a cell key.
          if (mainId.equals(getContextMenuId(component)) ||mainId.equals(getBodyContextMenuId(component))|| mainId.equals("ResizeDialogPopup"))
          {
            if (pprTargets == null)
              pprTargets = new HashSet<>();
            UIComponent targetPopup = component.findComponent(mainId);
            pprTargets.add(targetPopup);          
          }
          else
          {
            String clientCellKey = mainId;
          // int index of first ':'
          int ncIndex = clientCellKey.indexOf(':');
          // No ':' after the prefix means the table itself is targeted. Cells collected so far are
          // dropped and the loop stops, because the whole component will be rendered.
          if (ncIndex < 0)
          {
            // pivotTable itself is being targeted.
            pprTargets = Collections.emptySet();
            break;
          }
          // now check for a second ':' which indicates that this is a header
          // cell being targeted in a ppr request.  We need to replace the
          // contents of the header cell
          boolean        bReplaceCell;
          // find second ':'
          int nextSeparatorIndex = clientCellKey.indexOf(':', ncIndex +  1);
          // With a second ':' bReplaceCell is false; with only one it is true. For example,
          // "abc:1" gives true and "abc:1:2" gives false. Any index found here is at least ncIndex
          // + 1, so it is always > 0.
          if (nextSeparatorIndex > 0)
          {
            bReplaceCell = false;
          }
          else
          {
            bReplaceCell = true;
          }
          // Only the text before the first ':' is the client cell key; anything after it only
          // decides bReplaceCell.
          clientCellKey = clientCellKey.substring(0, ncIndex);
          CellKey cellKey = keyManager.getCellKey(context, component, clientCellKey);

          // A client key the manager cannot resolve is treated like a target on the whole table,
          // and the rest is ignored.
          if (cellKey == null)
          {
            // component itself is targeted - ignore the rest
            pprTargets = Collections.emptySet();
            break;
          }

          if (pprTargets == null)
            pprTargets = new HashSet<>();

          pprTargets.add(new CellKeyInfo(cellKey, bReplaceCell));
          }
        }
      }
    }

    if (pprTargets == null)
      pprTargets = Collections.emptySet();
    return pprTargets;
  }

  private boolean _pivotTableIsPprTarget(PartialPageContext ppc,
                                         String             clientId)
  {
    Iterator<String> targets = ppc.getPartialTargets();
    while (targets.hasNext())
    {
      String target = targets.next();
      // Only an exact match on the clientId counts; targets on sub-parts such as "clientId:..." do
      // not.
      if (target != null && target.equals(clientId))
        return true;
    }
    return false;
  }

  // encode pivot table on initial render
  protected void encodeInitialBlocks(FacesContext context,
                               RenderingContext arc,
                               UIPivotTable pivotTable,
                               DataModel model, DataAccess da,
                               String clientId,
                               String renderType,
                               PivotTableEncodeContext encodeContext,
                               boolean  bIncludePivotHandles,
                               boolean  isRightToLeft)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // Render the pivotTable markers.
    renderDiv(context, arc, rw, pivotTable, clientId, "PPRTarget", null,
              "visibility:hidden", false);


    // set client side attributes.
    // Start with the pivot table summary.
    try
    {
      rw.writeAttribute("_summary", getSummary(arc, pivotTable, da), null);
    }
    catch (DataException e)
    {
      throwException("encodeInitialBlocks", ADFLogger.ERROR, "6000",
                     null, e);
    }

    // setup flag to indicate the render type
    rw.writeAttribute("_renType", renderType, null);

    // set _ack to be the cellIndex of the internal activeCellKey
    CellIndex ack = getInternalActiveCellKey(pivotTable);
    if (ack != null)
      rw.writeAttribute("_ack", ack.toString(), null);
    else
      rw.writeAttribute("_ack", "null", null);

    CellIndex activeCellKey = getActiveCellKey(pivotTable, pivotTable.getFacesBean());
    // Both calls clear their flag as they read it, so each change is acted on by one render only.
    boolean hasARKChange = checkAndClearActiveCellKeyChange(pivotTable);
    boolean initARK = checkAndClearActiveCellKeyInitialize(pivotTable);

    // Caution: despite the variable name with Key, we are dealing with
    // cell indexes here.

    // validate activeCellKey before proceeding
    if (hasARKChange)
    {
      boolean isCellAvailable = false;

      if (activeCellKey != null)
      { // validate activeCellKey against what is delivered by the model object
				// Only upper bounds are checked against the model. An index past the row or column
				// count clears the active cell on both the renderer and the component.
				if (( ((DataCellIndex) activeCellKey).getRow() < getDataModel(pivotTable).getRowCount())&&
              ((DataCellIndex) activeCellKey).getColumn() < getDataModel(pivotTable).getColumnCount()) 
        {
            // setCellIndex is used only to ask isCellAvailable about this position; the current
            // cell key is restored right after.
            CellKey oldKey = pivotTable.getCellKey();
            try
            {
                pivotTable.setCellIndex(activeCellKey);
                isCellAvailable = pivotTable.isCellAvailable();
            } 
            finally
            {
                pivotTable.setCellKey(oldKey);
            }
        } 
        else 
        {
          setActiveCellKey(pivotTable, null);
          pivotTable.setActiveCellKey(null);
        }
      }

      // The active cell is kept only if it is available and not already in the client blocks. In
      // that case the viewport's top-left is moved to it below, so it is rendered.
      activeCellKey = (isCellAvailable && !isInClientBlocks(pivotTable, activeCellKey)) ? activeCellKey : null;
      rw.writeAttribute("_afrACKChange", "true", null);
      if (activeCellKey != null && !isInClientBlocks(pivotTable, activeCellKey))
      {
        pivotTable.setStartRow(((DataCellIndex) activeCellKey).getRow());
        pivotTable.setStartColumn(((DataCellIndex) activeCellKey).getColumn());
      }
    }
    // The default active cell is the current top-left (startRow, startColumn). It is not set in
    // attachment mode, or when that cell lies outside the model.
    if (initARK && !ImageViewRendererUtils.isAttachmentMode())
    { // validate initialize default activeCellKey against what is delivered by the
      // model object (topLeft startRow, startColumn)
      DataCellIndex initCellIndex = new DataCellIndex(pivotTable.getStartRow(), pivotTable.getStartColumn());
      if (initCellIndex.getRow() < getDataModel(pivotTable).getRowCount() &&
          initCellIndex.getColumn() < getDataModel(pivotTable).getColumnCount()) 
      {
          CellKey initCellKey = getDataModel(pivotTable).getCellKey(initCellIndex);
          rw.writeAttribute("_initACK", initCellIndex.toString(), null);
          // set active cell on the server side
          pivotTable.getAttributes().put("_activeCellKey", initCellIndex);
          pivotTable.getAttributes().put("activeCellKey", initCellKey);
      }
    }

    // now record the start row, start col 
    renderStartRowColAttributes(rw, pivotTable, encodeContext);

    // now the span attributes
    renderSpaceAllocationAttributes(rw, pivotTable);

    // Now the block sizes
    rw.writeAttribute("_rBlockSize", encodeContext.getRowBlockSize(),
                      null);
    rw.writeAttribute("_cBlockSize",
                      encodeContext.getColBlockSize(), null);
     
    
    // Now the client extents
    int rowExtent = encodeContext.getEdgeExtent(1);
    int colExtent = encodeContext.getEdgeExtent(0);

    try
    {
      // extents, layer counts and sort flag
      rw.writeAttribute("_cExtent", colExtent, null);
      rw.writeAttribute("_rExtent", rowExtent, null);
      rw.writeAttribute("_cLayerCount", da.getLayerCount(0),
                      null);
      rw.writeAttribute("_rLayerCount", da.getLayerCount(1), null);
      rw.writeAttribute("_sortEnabled", shouldShowDataSortUI(pivotTable, model) ? 
              "true" : "false", null);
    }
    catch (DataException e)
    {
      throwException("encodeInitialBlocks", ADFLogger.ERROR, "6000",
                     null, e);
    }

    // render "no data" text
    if ((colExtent == 0) || (rowExtent == 0))
      renderEmptyText(context, arc, rw, pivotTable, encodeContext, clientId,
                      false, 0, 0, 0, 0);

    // now the blocks
    renderBlocks(context, arc, rw, pivotTable, model, da, clientId, encodeContext,
                 bIncludePivotHandles, isRightToLeft, true);

    // render the selected node if there is one
    renderSelection(context, rw, arc, model, da, pivotTable, clientId);    
    // Closes the PPRTarget div opened by renderDiv at the start.
    rw.endElement("div");
    // after all has been encoded, set the data access in the map for ads to access
    setDataAccessOnAdsEncoder(context, clientId, da);

  }

  // render the empty text div
  protected void renderEmptyText(FacesContext     context,
                                 RenderingContext arc,
                                 ResponseWriter   rw,
                                 UIPivotTable     pivotTable,
                                 PivotTableEncodeContext encodeContext,
                                 String           clientId,
                                 boolean          bAda,
                                 int              rowEdgeExtent,
                                 int              colEdgeExtent,
                                 int              rowBlockSize,
                                 int              colBlockSize)
    throws IOException
  {
    rw.startElement("div", pivotTable);
    rw.writeAttribute("id", createSubId(clientId, "et"), null);
    // Gives style "margin:2px 3px". The client is sent the totals 6 horizontally and 4 vertically.
    int horizMargin = 3;
    int vertMargin = 2;
    String marginStyle = "margin:" + vertMargin + "px " + horizMargin + "px";
    rw.writeAttribute("style", marginStyle, null);
    // amount of client side margin beyond outer hbox.
    rw.writeAttribute("_totHorizMargin", 2*horizMargin, null);
    rw.writeAttribute("_totVertMargin", 2*vertMargin, null);
    if (bAda)
      renderAdaExpandos(context, pivotTable, encodeContext, rowEdgeExtent,
                        colEdgeExtent, rowBlockSize, colBlockSize);
    // then the inner text div
    rw.startElement("div", pivotTable);
    rw.writeAttribute("id", createSubId(clientId, "etInner"), null);
    rw.writeAttribute("style", "display:inline", null);
    String emptyText = pivotTable.getEmptyText();
    // Falls back to the translated default when the component sets no empty text.
    if (emptyText == null)
      emptyText = arc.getTranslatedString("af_dvt_pivotTable.DEFAULT_EMPTY_TEXT");
    renderPossiblyFormattedText(context, emptyText);
    rw.endElement("div");
    rw.endElement("div");
  }

  // encode the blocks for the initial viewport fill
  protected void encodeInitialFillViewport(FacesContext context,
                               RenderingContext arc,
                               UIPivotTable pivotTable, 
                               DataModel model, DataAccess da,
                               String clientId,
                               PivotTableEncodeContext encodeContext,
                               boolean isRightToLeft)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // Unlike the initial render, this PPR target is display:none. Pivot handles are not included,
    // and the last renderBlocks argument is false.
    renderDiv(context, arc, rw, pivotTable, clientId, "PPRTarget", null,
              "display:none", false);

    // setup flag to indicate the render type
    rw.writeAttribute("_renType", "initialFillViewport", null);

    renderBlocks(context, arc, rw, pivotTable, model, da, clientId, encodeContext,
                 false, isRightToLeft, false);

    renderSelection(context, rw, arc, model, da, pivotTable, clientId);

    rw.endElement("div");
  }

  // encode short scroll 
  protected void encodeShortScroll(FacesContext context,
                               RenderingContext arc,
                               UIPivotTable pivotTable, 
                               DataModel model, DataAccess da,
                               String clientId, PivotTableEncodeContext encodeContext,
                               boolean isRightToLeft)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    renderDiv(context, arc, rw, pivotTable, clientId, "PPRTarget", null,
              "display:none", false);

    // setup flag to indicate the rendering for shortScroll
    rw.writeAttribute("_renType", "shortScroll", null);

    renderBlocks(context, arc, rw, pivotTable, model, da, clientId, encodeContext,
                 false, isRightToLeft, false);
    
    renderSelection(context, rw, arc, model, da, pivotTable, clientId);

    rw.endElement("div");
  }

  protected RichPopup getPopup(UIPivotTable pivotTable,
                               String       popupId)
    throws IOException
  {
    // The popup is created on first use with lazyUncached delivery and added as a child, so later
    // lookups by id find it.
    RichPopup popup = (RichPopup)pivotTable.findComponent(popupId);
    if (popup == null)
    {
      popup = new RichPopup();
      popup.setContentDelivery("lazyUncached");
      popup.setId(popupId);
      pivotTable.getChildren().add(popup);
    }

    return popup;
  }

  // encode the resize dialog or the context menu, depending on the popup id.
  protected void encodePopup(FacesContext      context,
                             RenderingContext   arc,
                             RichPopup          popup,
                             UIPivotTable       pivotTable,                          
                             PivotTableEncodeContext encodeContext
                             )
    throws IOException
  {
    // Only the fixed "ResizeDialogPopup" id gets the resize dialog; every other popup id is
    // encoded as a context menu.
    if (popup.getId().equals("ResizeDialogPopup"))
        encodeResizeDialog(context, arc, popup, pivotTable);
    else
        encodeContextMenu(context, arc, popup, pivotTable,encodeContext);
  }

  protected void encodeContextMenu(FacesContext      context,
                                   RenderingContext   arc,
                                   RichPopup          popup,
                                   UIPivotTable       pivotTable,
                                   PivotTableEncodeContext encodeContext
                                   )
    throws IOException
  {
    RichMenu menu;
    boolean  menuIsTransient;
    // The menu is marked transient while it holds built-in items, so JSF does not save it in
    // component state. The original flag is restored after encoding.
    if (popup.getChildCount() == 0)
    {
      menu = new RichMenu();
      menu.setTransient(true);
      menuIsTransient = true;
      popup.getChildren().add(menu);
    }
    else
    {
      // Assumes the popup's first child is a RichMenu; any other component causes a
      // ClassCastException.
      menu = (RichMenu)popup.getChildren().get(0);
      menuIsTransient = menu.isTransient();
      menu.setTransient(true);
    }

    // this assumes the popup contains a single menu
    populateBuiltInContextMenuItems(context, arc, pivotTable, encodeContext, menu, popup.getId());
    encodePopulatedContextMenu(context, arc, popup, menu, pivotTable);
    // Built-in items exist only for this encode; they are removed before the original transient
    // flag is restored.
    removeBuiltInContextMenuItems(menu);
    menu.setTransient(menuIsTransient);
  }
}
