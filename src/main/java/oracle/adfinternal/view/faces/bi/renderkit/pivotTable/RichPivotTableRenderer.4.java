package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.bi.activedata.CommonDataAccessCache;
import oracle.adfinternal.view.faces.bi.model.InternalDataCellKey;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.adfinternal.view.faces.renderkit.rich.TableRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.Service;

/**
 * PivotTableRenderer for desktop.
 */
public class RichPivotTableRenderer
                    extends RichRenderer
                    implements LifecycleRenderer
{
  @Override
  protected void encodeAll(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean
     ) throws IOException
  {
    final UIPivotTable pivotTable = (UIPivotTable)component;
    final PartialPageContext ppc = RenderingContext.getCurrentInstance().getPartialPageContext();
    final boolean isRightToLeft = arc.getLocaleContext().isRightToLeft();

    String clientId = pivotTable.getClientId(context);
    PivotTableEncodeContext encodeContext = getPivotTableEncodeContext(context, ppc, pivotTable, clientId);

    int renderType = encodeContext.getEncodeType();

    boolean isValidError = isValidationError(context, component, client, renderType);
    // A cell-editing event that failed validation puts "_activeCellKey" back to its previous value
    // before any render type is decided, so later syncs and client properties see that earlier
    // key.
    if (isValidError && isClickToEditEvent(context, clientId))
    {
      // revert the "_activeCellKey" back to its previous state, if
      // the current event is a cell editing event and we have a validation error.
      restorePreviousActiveCellKey(pivotTable);
    }

    // With no partial page context, or when nested inside a partial target, the encode type from
    // the context is dropped and the whole table renders as type 0.
    if (ppc == null || ppc.isInsidePartialTarget())
    {
      // we are not in PPR/PDA mode (i.e. ppc is null case) or inside a partial target (inner table inside a table case)
      renderType = 0;
     
      // sync up active cell key in both facesbean and client keymanager to the managed property "activeCellKey"
      syncUpActiveCellKeys(context, arc, component, isClickToEdit(pivotTable));
    }

    // these render types may have changed the active cell key, so sync it up as well
    if (renderType == 9 || renderType == 8 || 
        renderType == 12 || renderType == 15)
    {
      // sync up active cell key in both facesbean and client keymanager to the managed property "activeCellKey"
      syncUpActiveCellKeys(context, arc, component, isClickToEdit(pivotTable));
    }

    Set<Object> pprTargets = null;

    // PPR targets are gathered only for type 0, type 11, or a validation error in
    // click-to-edit-all mode; in every other case pprTargets stays null.
    if (ppc != null && (renderType == 0 || renderType == 11 || 
        (isValidError && isClickToEditAll(pivotTable))))
    {
      pprTargets = _pivotTableContainsPprTarget(context, arc, pivotTable, clientId);

      if ((renderType == 0) || 
          (isValidError &&
           isClickToEditAll(pivotTable)))
      {
        // When the table itself is a partial target, it switches to a targets-only render (10)
        // only on a validation error. When the table is not a partial target but holds targets, it
        // always switches.
        if (pprTargets != null && !pprTargets.isEmpty() && !ppc.isInsidePartialTarget())
        {
          // PPR case and the targets contains ppr targets
          if (ppc.isPartialTarget(clientId))
          {
            if (isValidError) 
               renderType = 10;
          }
          else
          {
            renderType = 10;
          }
        }
        if (renderType != 10)
        {
          // Reaching here means nothing of this table is to be written, so it returns before
          // suppression starts and the finally block below is not involved.
          if (!ppc.isPartialTarget(clientId) && !ppc.isInsidePartialTarget())
          {
            // PDA only case (but not PPR)
            return;
          }
        }
      }
    }

    // Disable all scripting (client listeners for example).
    ActiveComponentContext activeContext = ActiveComponentContext.getActiveComponentContext();
    // Must stay paired with the finally block below; the try opens right after it so every exit
    // path stops the suppression.
    activeContext.startSupressingActiveComponents();

    try
    {
      RichPopup adaPopup = null;

      // Design time is checked first, so it wins over ADA mode.
      if (arc.isDesignTime())
      {
        // prevent a dive into a full ADA render
        renderType = 14;
      }
      else if (isADA(context, arc))
      {
        // we always need to render a full context menu
        // so if we are in a PPR cycle encode it here. 
        if (renderType == 10)
        {
          // The loop and the size() call below rely on pprTargets being non-null for type 10.
          assert(pprTargets != null && !pprTargets.isEmpty());
          for (Object pprTarget : pprTargets)  // find the popup menu.
          {
            if (pprTarget instanceof RichPopup)
            {         
              adaPopup = (RichPopup)pprTarget;
              break;
            }
          }

          if (adaPopup != null)
          {
            encodeContextMenu(context, arc, adaPopup, pivotTable, encodeContext);
          }
         
          // If pprTargets has only one target: the popup--> meaning Ada partial render popup
          // else:                                           meaning Ada partial render popup + data
          if (pprTargets.size() ==1 && adaPopup != null)
            renderType = 13;
          else
            renderType = 6;
        }
        else
        {
          renderType = 6;
        }
      }
      
      // These render types, on a validation error, take the partial path. renderPPRTargets gets
      // isValidError, which makes every click-to-edit-all target cell editable.
      if (isValidError && 
          (renderType == 4  || 
           renderType == 3  || 
           renderType == 8  || 
           renderType == 12 || 
           renderType == 9  || 
           renderType == 11 || 
           renderType == 10 ||
           renderType == 15))
      {         
        // on validation error, always do a partial render.
        ResponseWriter rw = context.getResponseWriter();

        renderDiv(context, arc, rw, pivotTable, clientId, 
                  "PPRTarget", null, "display:none", true);
        
        DataModel model = getDataModel(pivotTable);
        DataAccess da = getDataAccess(pivotTable, model);
        renderPPRTargets(context, arc, rw, pivotTable, encodeContext, 
                         model, da, isRightToLeft, pprTargets, null, null, isValidError);  
        encodeRequestDone(rw, pivotTable, clientId, isValidError, renderType);
        
        // for clickToEditAll mode, there can be multiple errors;
        // restore activeCellKey according to pprTargets on the first error cell, which will return index on success
        if (isClickToEditAll(pivotTable))
        {
          // Returns null when no target is an available data cell inside the client blocks; then
          // no focus script is sent.
          DataCellIndex _index = restoreActiveCellKeyOnValidationError(pivotTable, model, pprTargets);
          if (null != _index)
          {
            // invoke our JS peer method to focus on the first error cell
            ExtendedRenderKitService _service = Service.getRenderKitService(
              context, ExtendedRenderKitService.class);
            // For example, client id pt1 with the first error at row 3, column 5 produces
            // AdfDhtmlPivotTablePeer.HandleInvalidCells('pt1', 3, 5);
            _service.addScript(context, "AdfDhtmlPivotTablePeer.HandleInvalidCells('" +  clientId +
                                               "', " + _index.getRow() + ", " + _index.getColumn() + ");");
          }
        }
      }
      else
      {
        // Type 3 only empties the client key manager. Types 5, 10, 11 and 13 keep the active cell
        // key and key manager. All other types clear both unless validation failed.
        switch (renderType)
        {
          case 3: 
            pivotTable.cleanClientKeyManager();
            break;
          case 5:
          case 10: 
          case 11: 
          case 13:
            break;
          default:
          {
            // if a validation error hasn't occurred on this ppr cycle
            if (!isValidError)
            {
              setActiveCellKey(pivotTable, null);
              pivotTable.setActiveCellKey(null);
              clearPreviousActiveCellKey(pivotTable);
              // cut ties to any old DataModel info
              pivotTable.getClientKeyManager().clear();
            }
          }
        }

        // Stamp state is kept on a validation error, so this request's stamp state survives the
        // render.
        if (!isValidError)
           pivotTable.resetStampState();    // cut ties to any old DataModel info

        // Read after the clearing above, so after a default-case clear this is null.
        CellIndex activeCellKey = getActiveCellKey(pivotTable, bean);

        // Only a full render can become printable (16) or attachment (17); printable is checked
        // first and wins.
        if (renderType == 0)
        {
          // a full render turns into a printable page or attachment render
          if (RichRenderUtils.isPrintablePage(arc))
          {
            renderType = 16;
          }
          else if (ImageViewRendererUtils.isAttachmentMode())
          {
            renderType = 17;
          }
        }
        
        DataModel model = null;
        boolean adsEnabled = false;

        // Client properties and JS features go out only for full, printable, attachment and ADA
        // renders.
        if (renderType == 0 || 
            renderType == 16 ||
            renderType == 17 ||
            renderType == 6)
        {
          // put out client properties and JS features for full renders
          addClientProperties(client, pivotTable, activeCellKey);

          if (renderType == 0)
          {
            model = getDataModel(pivotTable);
            
            // Active data is detected only for type 0; for the other types adsEnabled stays false.
            adsEnabled = (getActiveModel(context, arc, model) != null);
          }

          addJavaScriptPartitions(context, arc, pivotTable, renderType, adsEnabled);
        }
        
        // initialize rules for usage in sizingManager   
        pivotTable.getSizingManager().initRules();
        
        switch (renderType)
        {
          case 14:
          {
            model = getDataModel(pivotTable);
            DataAccess da = getDataAccess(pivotTable, model);
            encodeDesignTimeRender(context, arc, pivotTable, encodeContext, client, model, da);
            break;
          }
            
          case 16:
          {
            // printable page render
            int[] printableDatabodySizes = getPrintablePageDatabodySizes(bean);
            int[] printableRowHeaderWidths = getPrintablePageRowHeaderWidths(bean);
            int[] printableColumnHeaderHeights = getPrintablePageColumnHeaderHeights(bean);
            // Replaces the encode context built earlier, using the stored printable-page sizes.
            encodeContext = new PivotTableEncodeContext(pivotTable, this, renderType, 
                                                             null, 0, 0,
                                                             printableDatabodySizes,
                                                             printableRowHeaderWidths,
                                                             printableColumnHeaderHeights);
            model = getDataModel(pivotTable);
            DataAccess da = getDataAccess(pivotTable, model);
            encodePrintablePageRender(context, arc, pivotTable, model, da, clientId, client, encodeContext, isRightToLeft);
            break;
          }

          case 3:
            {
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              encodeShortScroll(context, arc, pivotTable, model, da, clientId, encodeContext, isRightToLeft);               
              break;
            }

          case 5:
            {
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              encodeInitialFillViewport(context, arc, pivotTable, model, da, clientId, encodeContext, isRightToLeft);               
              break;
            }

          case 4:
            {
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              encodeInitialBlocks(context, arc, pivotTable, model, da, clientId, 
                                 "longScroll", encodeContext, false, isRightToLeft);               
              break;
            }

          case 2:
            { 
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              encodeInitialBlocks(context, arc, pivotTable, model, da, clientId, 
                                 "initBlock", encodeContext, true, isRightToLeft);               
              break;
            }
          
          case 8:
          case 9:
          case 12:
          case 15:
            {
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              encodeInitialBlocks(context, arc, pivotTable, model, da, clientId, 
                                 "partial", encodeContext, true, isRightToLeft);               
              break;
            }

          case 6:
            {
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              // The ADA render gets a new context carrying the table's row and column block sizes.
              encodeContext = new PivotTableEncodeContext(pivotTable, this,
                                                               renderType,
                                                               null,
                                                               getRowBlockSize(pivotTable),
                                                               getColumnBlockSize(pivotTable),
                                                               null, null, null);
              encodeAdaRender(context, arc, encodeContext, pivotTable, 
                              client, model, da, clientId, 
                              isRightToLeft);
              break;
            }
          
          case 11:
            {
              ResponseWriter rw = context.getResponseWriter();
              renderDiv(context, arc, rw, pivotTable, clientId,
                        "PPRTarget", null, "display:none", true);

              encodeClickToEditResponse(context, arc, pivotTable, encodeContext, 
                                        clientId, pprTargets, isRightToLeft);
              break;
            }

          case 10:
            {
              ResponseWriter rw = context.getResponseWriter();
              renderDiv(context, arc, rw, pivotTable, clientId, "PPRTarget", null, "display:none", true);
              model = getDataModel(pivotTable);
              DataAccess da = getDataAccess(pivotTable, model);
              renderPPRTargets(context, arc, rw, pivotTable, encodeContext, model, da, isRightToLeft, pprTargets, 
                               null, null, false);
              break;
            }

          case 13:
            {
              break;
            }

          default:
            {
              // For type 0 the model was already fetched above, so it is not fetched again.
              if (renderType != 0)
              {
                model = getDataModel(pivotTable);
              }

              encodeFullRender(context, arc, pivotTable, model, client, 
                               clientId, isRightToLeft, renderType, adsEnabled);
            }
        }
      }
    }
    finally
    {
       // allow active components again
      activeContext.stopSupressingActiveComponents();
    }
  }

  /**
   * restore active cell key and find the first invalid cell index on validation error.
   * Only the first available data cell in pprTargets that lies in the client blocks is selected.
   * Null on failure
   * @param pprTargets
   */
  private DataCellIndex restoreActiveCellKeyOnValidationError(UIPivotTable pivotTable, DataModel model, Set<Object> pprTargets)
  {
    // "First" follows the iteration order of the pprTargets set.
    for (Object pprTarget : pprTargets)
    {
      if (pprTarget instanceof CellKeyInfo)
      {
        CellKey cellKey = ((CellKeyInfo)pprTarget).getCellKey();
        CellIndex _cellIndex = null;
        
        // The index stored in an internal data cell key is used only if the model maps it back to
        // an equal key. Otherwise the key is resolved through the table.
        if (cellKey instanceof InternalDataCellKey)
        {
          _cellIndex = ((InternalDataCellKey)cellKey).getDataCellIndex();
          CellKey cellKeyFromModel = model.getCellKey(_cellIndex);
          if (!cellKey.equals(cellKeyFromModel))
              _cellIndex = null;
        }

        if(_cellIndex == null)
        {
          // This moves the table's current cell key, and it is not put back here.
          pivotTable.setCellKey(cellKey);
          _cellIndex = pivotTable.getCellIndex();
        }
        
        if (!model.isCellAvailable(_cellIndex))
            continue;
        if (!isInClientBlocks(pivotTable, _cellIndex))
           continue;

        // Header cells are passed over; only a data cell becomes the active cell key.
        if (_cellIndex instanceof DataCellIndex)
        {
          pivotTable.getAttributes().put("_activeCellKey", _cellIndex);
          return (DataCellIndex)_cellIndex;
        }
      }
    }

    return null;
  }

  /**
   * populate client properties, including "_activeCellKey".
   * @param client for properties
   * @param pivotTable 
   * @param activeCellKey                                         
   */
  private void addClientProperties(ClientComponent client,  UIPivotTable pivotTable, CellIndex activeCellKey ) throws IOException
  {    
    
    // The boolean flags are sent as Boolean objects.
    client.addProperty(UIPivotTable.PIVOT_LABEL_VISIBLE_KEY, (Object)(pivotTable.isPivotLabelVisible()? Boolean.TRUE: Boolean.FALSE));
    client.addProperty(UIPivotTable.PIVOT_ENABLED_KEY, (Object)(pivotTable.isPivotEnabled()? Boolean.TRUE: Boolean.FALSE));
    
    client.addProperty(UIPivotTable.MODEL_NAME_KEY, pivotTable.getModelName());
    client.addProperty(UIPivotTable.SIZING_KEY, getSizing(pivotTable));
    // The context menu id is always sent; the body context menu id only when its key is set.
    client.addProperty(_contextMenuIdKey, pivotTable.getContextMenuId());
    if (null != _bodyContextMenuIdKey)
    {
      client.addProperty(_bodyContextMenuIdKey, pivotTable.getBodyContextMenuId());
    }
    
    Object internalActiveCellKey = getInternalActiveCellKey(pivotTable);
    // Expects the same instance as the internal active cell key, not just an equal one.
    assert(activeCellKey == internalActiveCellKey);

    // No active cell is sent as an empty string rather than null.
    String clientCellKey = ((internalActiveCellKey != null) ? internalActiveCellKey.toString() :"");

    // The same value goes out under both the literal "_activeCellKey" key and _activeCellKeyKey.
    client.addProperty(PropertyKey.createPropertyKey("_activeCellKey"), clientCellKey);
    client.addProperty(_activeCellKeyKey, clientCellKey);
  }
  
  /**
   * adds the JavaScript features needed by the pivot table for this render.
   * @param context
   * @param arc
   * @param pivotTable
   * @param renderType 
   * @param adsEnabled
   */
  private void addJavaScriptPartitions(FacesContext context, RenderingContext arc, 
                                       UIPivotTable pivotTable, int renderType,
                                       boolean adsEnabled)
  {      
    RichRenderingContext rrc = getRichRenderingContext(arc);

    if (RichRenderKit.isAutomationEnabled(context))
    {
      rrc.addFeature("AdfDvtAutomationTest");
    }
    
    boolean isInteractive = (renderType == 0 || 
                             renderType == 6);
    
    // Split view is added only for full (0) and ADA (6) renders, and only when the split mode is
    // exactly "enabled".
    if (isInteractive &&
        "enabled".equals(pivotTable.getSplitMode()))
    {
      rrc.addFeature("AdfRichPivotTableSplitView");
    }
    
    if (adsEnabled)
    {
      getRichRenderingContext(arc).addFeature("AdfRichPivotTableActiveData");
    }
  }

  private void setDataAccessOnAdsEncoder(FacesContext context, String clientId, DataAccess da)
  {
    // The encoder is looked up per client id in the session, e.g. "pt1_adsEncoder". When none is
    // stored, nothing happens.
    RichPivotTableEncoder encoder = 
      (RichPivotTableEncoder)context.getExternalContext().getSessionMap().
        get(clientId + "_adsEncoder");
    
    if (null != encoder)
    {
      // Each call wraps the data access in a new cache.
      CommonDataAccessCache daCache = new CommonDataAccessCache(da);
      encoder.setDataAccessCache(daCache);
    }
  }

  /**
   * function abstracts the ultimate destination of a 'sizing' attribute.  
   */
  private Object getSizing(UIPivotTable pivotTable)
  {
    Boolean shrinkToFit = (Boolean)pivotTable.getFacesBean().getProperty(UIPivotTable.SHRINK_TO_FIT_KEY);
    // A true shrink-to-fit overrides the sizing property with "auto". A null or false value falls
    // through to the stored sizing.
    if (null != shrinkToFit && shrinkToFit.booleanValue())
    {
       return "auto";
    }
    return pivotTable.getFacesBean().getProperty(UIPivotTable.SIZING_KEY);
  }

  /**
   * Renders the cells and the popup found in the PPR targets.
   */
  protected void renderPPRTargets(FacesContext context, 
                                  RenderingContext arc,
                                  ResponseWriter rw,
                                  UIPivotTable pivotTable,
                                  PivotTableEncodeContext encodeContext, 
                                  DataModel model, DataAccess da, 
                                  boolean isRightToLeft,
                                  Set<Object> pprTargets,
                                  CellIndex cellIndex, 
                                  CellIndex oldCellIndex,
                                  boolean isValidError) throws IOException
  {
    // Captured before the try, so the finally block restores it even on the early return for empty
    // targets.
    CellKey oldCellKey = pivotTable.getCellKey();
    try
    {
      if (pprTargets == null || pprTargets.isEmpty())
          return; // nothing in PPR targets to process
      
      // The finally block resets this to false on every path, including the empty-targets return
      // before this line.
      TableRenderer.setInTable(arc, Boolean.TRUE);
      
      // Only the last popup found in the set is encoded, and only after all cells.
      RichPopup popup = null;

      for (Object pprTarget : pprTargets)
      {
        if (pprTarget instanceof CellKeyInfo)
        {
          CellKey cellKey =((CellKeyInfo)pprTarget).getCellKey();
          CellIndex _cellIndex = null;
          
          if (cellKey instanceof InternalDataCellKey)
          {
            _cellIndex = ((InternalDataCellKey)cellKey).getDataCellIndex();
            CellKey cellKeyFromModel = model.getCellKey(_cellIndex);
            if (!cellKey.equals(cellKeyFromModel))
                _cellIndex = null;
          }
          
          if(_cellIndex == null)
          {
            pivotTable.setCellKey(cellKey);
            _cellIndex = pivotTable.getCellIndex();
          }
          
          // Unavailable cells and cells outside the client blocks are skipped, so nothing is
          // written for rows or columns the client has not loaded.
          if (!model.isCellAvailable(_cellIndex))
              continue;
          boolean bReplaceCell =((CellKeyInfo)pprTarget).isReplaceCell();
          if (!isInClientBlocks(pivotTable, _cellIndex))
             continue;

          if (_cellIndex instanceof DataCellIndex)
          {
            // skip the cell because it has already been encoded
            if ((cellIndex != null && cellIndex.equals(_cellIndex)) || 
                (oldCellIndex != null && oldCellIndex.equals(_cellIndex)))
                  continue;
            
            // In click-to-edit mode only the active cell is editable. Click-to-edit-all also makes
            // every target cell editable on a validation error.
            if (isClickToEdit(pivotTable))
            {
              if(_cellIndex != null && (_cellIndex.equals(getInternalActiveCellKey(pivotTable))))
              {               
                TableRenderer.setReadOnlyInTable(Boolean.FALSE);
              }
              else
              {
                TableRenderer.setReadOnlyInTable(Boolean.TRUE);
              }
            }
            else if (isClickToEditAll(pivotTable))
            {
              // editable on validation error or when the cell is the active cell
              if ((isValidError) || 
                  (_cellIndex != null && (_cellIndex.equals(getInternalActiveCellKey(pivotTable)))))
              {
                TableRenderer.setReadOnlyInTable(Boolean.FALSE);
              }
              else
              {
                TableRenderer.setReadOnlyInTable(Boolean.TRUE);
              }
            }

            // A replaced cell is rendered whole. Otherwise only the stamps are re-encoded, with
            // the table positioned on the cell.
            if (bReplaceCell)
            {
              renderDataCell(context, arc, rw, pivotTable, model, da,
                    isRightToLeft,
                    ((DataCellIndex)_cellIndex).getRow(), ((DataCellIndex)_cellIndex).getColumn(),
                    null, -1, -1, null, null, true, true);
            }
            else
            {
              pivotTable.setCellIndex(_cellIndex);
              // render the stamps only.
              for (UIComponent stamp : pivotTable.getStamps())
              {
                encodeChildInContext(context, arc, pivotTable, stamp);
              }
            }
          }
          else if (_cellIndex instanceof HeaderCellIndex)
          {
            if (bReplaceCell)
            {
              String _clientId = pivotTable.getClientId(context);
              HeaderCellIndex _headerCellIndex = (HeaderCellIndex)_cellIndex;
              int _edge = _headerCellIndex.getEdge();
              int _layer = _headerCellIndex.getLayer();
              int _slice = _headerCellIndex.getSlice();
              int _blockStartSlice = -1;
              int _blockEndSlice = -1;
              // Overlap is tested on the member's start slice, not on the slice itself.
              int _memberStartSlice = da.getMemberStartSlice(_edge, _layer, _slice);

              List<DataBlock> clientBlocks = pivotTable.getClientBlocks();
              if (clientBlocks !=null)
              {
                for (int i = 0; i<clientBlocks.size(); i++)
                {
                  DataBlock block = clientBlocks.get(i);
                  if ((_edge == 0))
                  {
                    //column header
                    int startColumn = block.getStartColumn();
                    int numColumns = block.getColumns();
                    //check if header cell overlaps block. use the visible part to compute
                    //the spans for ppr.
                    if ((_memberStartSlice >= startColumn) && (_memberStartSlice < (startColumn + numColumns))) 
                    {
                      _blockStartSlice = startColumn;
                      _blockEndSlice = (startColumn + numColumns);
                      break;
                    }
                  }
                  else
                  {
                    //row header
                    int startRow = block.getStartRow();
                    int numRows = block.getRows();
                    //check if header cell overlaps block. use the visible part to compute
                    //the spans for ppr.
                    if ((_memberStartSlice >= startRow) && (_memberStartSlice < (startRow+numRows)))
                    {
                      _blockStartSlice = startRow;
                      _blockEndSlice = (startRow + numRows);
                      break;
                    }
                  }                 
                }
              }
              // if overlapping block found.
              if ((_blockStartSlice != -1) && (_blockEndSlice != -1))
              {
                renderHeaderCell(context, arc, rw, pivotTable, _clientId, model, da,
                        pivotTable.getHeaderFormat(), pivotTable.getHeaderFormatManager(),
                        null, isRightToLeft, _edge, _layer, _slice,
                        _blockStartSlice, _blockEndSlice, da.getLayerCount(_edge), 
                        false);
              }
            }
            else
            {
              pivotTable.setCellIndex(_cellIndex);
              // render the stamps only.
              for (UIComponent stamp : pivotTable.getStamps())
              {
                encodeChildInContext(context, arc, pivotTable, stamp);
              }
            }
          }
        }
        else if (pprTarget instanceof RichPopup)
        {
          popup = (RichPopup)pprTarget;
        }
      }  

      if (popup != null)
      {
        encodePopup(context, arc, popup, pivotTable, encodeContext);
      }
      
    }
    catch (DataException e)
    {
      throwException("renderPPRTargets", ADFLogger.ERROR, "8000",  null, e);
    }
    finally
    {
      // restore before exiting.
      pivotTable.setCellKey(oldCellKey);
      // The read-only flag is reset only in click-to-edit mode, while the in-table flag is always
      // reset.
      if (isClickToEdit(pivotTable))
      {
        TableRenderer.setReadOnlyInTable(Boolean.FALSE);
      }
      TableRenderer.setInTable(arc, Boolean.FALSE);
    }
  }
  
  protected PropertyKey _bodyContextMenuIdKey;
  protected PropertyKey _contextMenuIdKey;
  protected PropertyKey _activeCellKeyKey;
}
