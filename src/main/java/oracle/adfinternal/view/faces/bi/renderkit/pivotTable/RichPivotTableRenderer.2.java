package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.Member;
import oracle.adf.view.faces.bi.component.pivotTable.SerializableMember;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.ClientKeyManager;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;
import oracle.dss.util.QDRMember;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer 
{  
  protected PropertyKey _pendingCellEdits;

  /**
   * Returns true when the cell lies in a block already sent to the client. Data cells are tested
   * against both the row and the column range; header cells are tested against one range only.
   */
  public boolean isInClientBlocks(UIPivotTable uiComponent, CellIndex cellIndex){
    if (cellIndex instanceof DataCellIndex){
      DataCellIndex dcellIndex = (DataCellIndex)cellIndex;
      int row = dcellIndex.getRow();
      int column = dcellIndex.getColumn();
      List<DataBlock> clientBlocks = uiComponent.getClientBlocks();
      if (clientBlocks != null){
        for (int i=0; i<clientBlocks.size(); i++){
          DataBlock db = clientBlocks.get(i);
          int startRow = db.getStartRow();
          int startColumn = db.getStartColumn();
          int numRows = db.getRows();
          int numColumns = db.getColumns();
          // Ranges are half-open. For example, startRow 10 with numRows 25 covers rows 10 through
          // 34, so row 35 is outside the block.
          if (row >= startRow && row < (startRow + numRows) &&
              column >= startColumn && column < (startColumn + numColumns)){
            return true;
          }
        }
      }
    } else if (cellIndex instanceof HeaderCellIndex){
      try {
        HeaderCellIndex hcellIndex = (HeaderCellIndex)cellIndex;
        DataAccess da = getDataModel(uiComponent).getDataAccess();
        int edge = hcellIndex.getEdge();
        // A header member can span several slices, so its first slice is the one compared against
        // the block.
        int memberStartSlice = da.getMemberStartSlice(edge, hcellIndex.getLayer(), hcellIndex.getSlice());
        List<DataBlock> clientBlocks = uiComponent.getClientBlocks();
        if (clientBlocks != null){
          for (int i=0; i<clientBlocks.size(); i++){
            DataBlock db = clientBlocks.get(i);
            // edge 0 is the column edge
            if (edge == 0){
              int startColumn = db.getStartColumn();
              int numColumns = db.getColumns();
              if (memberStartSlice >= startColumn && memberStartSlice < (startColumn + numColumns)){
                return true;
              }
            } else {
              int startRow = db.getStartRow();
              int numRows = db.getRows();
              if (memberStartSlice >= startRow && memberStartSlice < (startRow + numRows)){
                return true;
              }
            }
          }
        }
        return false;
      } catch (DataException ex) {
        throwException("isInClientBlocks", ADFLogger.ERROR, "6000", null, ex);
      }
    }
    return false;
  }

  /**
   * The key must have the form "row:column", for example "3:7", which gives row 3 and column 7. An
   * empty key returns null, and callers skip null.
   */
  protected DataCellIndex getActiveCellKey(String clientCellKey){
    DataCellIndex cellIndex = null;
    
    if (clientCellKey.length() > 0){
      String[] indexes = clientCellKey.toString().split(":");
      int row= Integer.valueOf(indexes[0]);
      int column = Integer.valueOf(indexes[1]);;
      cellIndex = new DataCellIndex(row, column);
    }
    
    return cellIndex;
  }

  /**
   * Builds one SerializableMember per layer of the QDR, in key-set order. A member with null data
   * keeps a null member name.
   */
  protected ArrayList<Member> getMembers(QDR qdr) {
    ArrayList<Member> members = new ArrayList<Member>();
    Iterator iter = qdr.keySet().iterator();
    while (iter.hasNext()) {
      Object layer = iter.next();
      String _layer = layer.toString();
      QDRMember qdrMember = qdr.getDimMember(_layer);
      Object member = qdrMember.getData();
      String _member = null;
      if (member != null) {
        _member = member.toString();
      }
      members.add(new SerializableMember(_layer,_member, qdrMember.getType()));
    }
    return members;
  }  

  // ---------------------------------------------------------------------------
  // Helper method to build proper key to put value in requestMap.
  // ----------------------------------------------------------------------------
  private static String _buildRequestScopeKey(FacesContext context, UIComponent component, String key)
  {
    // Prefixing with the client id keeps cached values separate per component. For example, client
    // id "pt1" with key "__readOnly" gives "pt1___readOnly".
    String clientId = component.getClientId(context);
    
    return clientId + "_" + key;
  }

  // ---------------------------------------------------------------------------
  // Helper method to save value in request scope.
  // ----------------------------------------------------------------------------
  public static void saveRequestScopeValue(
    FacesContext       context, 
    UIComponent        component, 
    String             key, 
    Object             value)
  {
    String requestKey = _buildRequestScopeKey(context, component, key);      
    context.getExternalContext().getRequestMap().put(requestKey, value);
  }

  // ---------------------------------------------------------------------------
  // Helper method to retrieve value from request scope.
  // ----------------------------------------------------------------------------
  public static <T> T getRequestScopeValue(
    FacesContext context,
    UIComponent  component, 
    String       key)
  {
    String requestKey = _buildRequestScopeKey(context, component, key);      
    return (T) context.getExternalContext().getRequestMap().get(requestKey);
  }

  /**
   * Utility method for checking if the component is readOnly, i.e. whether
   * it has no EditableValueHolder among its facets and children.
   * The result is cached in request scope.
   */
  public static boolean isReadOnly(FacesContext context, UIComponent component)
  {
    // The first call in a request walks the whole subtree. Later calls in the same request reuse
    // the cached Boolean.
    final String readOnlyCacheKey = "__readOnly"; 
    
    Boolean result =
    (Boolean) getRequestScopeValue(context, component, readOnlyCacheKey);      
      
    if (result != null)
    {
      return result.booleanValue();
    }
    
    result = !_findEditableChildren(component); 
    saveRequestScopeValue(context, component, readOnlyCacheKey, result.booleanValue());
    return result.booleanValue();
  }


  // ---------------------------------------------------------------------------
  // Helper method searching for editable children.
  // ----------------------------------------------------------------------------
  private static boolean _findEditableChildren(UIComponent component)
  {
    // This is a depth-first search that stops at the first EditableValueHolder. A component with
    // no facets or children counts as not editable, so it is read-only.
    Iterator<UIComponent> children = component.getFacetsAndChildren();
    while(children.hasNext())
    {
      UIComponent child = children.next();
      if(child instanceof EditableValueHolder)
      {
        return true;
      }
      else if (_findEditableChildren(child))
      {
        return true;
      }
    }
    
    return false;
  }  
  /**
   * Returning true tells the caller the children were handled or deliberately skipped. Returning
   * false leaves the default child processing in place.
   */
  public boolean decodeChildren(FacesContext context, UIComponent component){
    String clientId = getClientId(context, component);

    // The initial fetch must be tested before the plain block fetch, because an initial fetch is
    // also a "fetch" event.
    if (isInitialBlockFetch(context, clientId)){
      return true; // Skip over children if initial fetch block is requested
    } else if (isBlockFetch(context, clientId) && isReadOnly(context, component)){
      return true; // Skip over children if no editable children
    } else if (isClickToEdit((UIPivotTable)component)){
      // Action events in cells other than the active one are decoded first. The active cell itself
      // is handled by the click-to-edit processing that follows.
      _decodeActionsEventsInNonActiveCellForClickToEdit(context, clientId, component);
      return processFacetsAndChildrenForClickToEdit(context, (UIPivotTable)component, PhaseId.APPLY_REQUEST_VALUES);
    } else if (isClickToEditAll((UIPivotTable)component)){
      _decodeActionsEventsInNonActiveCellForClickToEdit(context, clientId, component);
      return processFacetsAndChildrenForClickToEditAll(context, (UIPivotTable)component, PhaseId.APPLY_REQUEST_VALUES);
    } else {
      return false;
    }
  }


  // ---------------------------------------------------------------------------
  // This method looks for action events in non active cells for click to edit 
  // and decodes the stamps of those cells
  // ----------------------------------------------------------------------------
  private void _decodeActionsEventsInNonActiveCellForClickToEdit(
          FacesContext context,
          String clientId,
          UIComponent component) {
    // Decodes a stamp only when its cell lies in a client block, is available, and is not the
    // active cell.
    UIPivotTable pivotTable = (UIPivotTable) component;
    //Get the client ids of all of the events that had occured
    Set<String> clientIds = ClientEventUtils.getClientIdsWithEvents(context);

    //Key to start looking for is the component id
    String prefix = clientId + ':';
    for (String eventClientId : clientIds) {
      if (eventClientId.startsWith(prefix)) {
        //From the cell key, get the internal cell key for the pivot table and the stamp id
        //The event key will be in the format "2:1:msttc1"
        //The internal cell key will be the first part, in the above case the "2:1", the second
        //part is the stamp id we are interested in
        String clientCellKey = eventClientId.substring(prefix.length());
        // The key is split at the first separator character. The text before it becomes the client
        // cell key, and the text after it is looked up as the stamp id.
        int ncIndex = clientCellKey.indexOf(NamingContainer.SEPARATOR_CHAR);

        if (ncIndex < 0) {
          continue;
        }
        //We are looking for "action" event
        if (ClientEventUtils.getEvent(context, eventClientId, "action") == null) {
          continue;
        }
        String stampId = clientCellKey.substring(ncIndex + 1);
        UIComponent stampComponent = component.findComponent(stampId);
        if (stampComponent == null) {
          continue;
        }
        // internal cell key
        ClientKeyManager keyManager = pivotTable.getClientKeyManager();
        if (keyManager == null) {
          // Without a key manager no event can be mapped to a cell, so all remaining events are
          // abandoned rather than skipped one by one.
          return;
        }
        clientCellKey = clientCellKey.substring(0, ncIndex);
        CellKey cellKey = keyManager.getCellKey(context, component, clientCellKey);
        if (cellKey != null) {
          CellKey oldCellKey = pivotTable.getCellKey();
          try {
            // Each continue inside this try still runs the finally block, so the table's current
            // cell is always restored.
            pivotTable.setCellKey(cellKey);
            
            if (!pivotTable.isCellAvailable()){
              continue;
            }
            
            CellIndex cellIndex = pivotTable.getCellIndex();
            
            if (cellIndex == null){
              continue;
            }
            
            if (cellIndex instanceof DataCellIndex){
              DataCellIndex dataCellKey = (DataCellIndex)cellIndex;              
              
              if (!isInClientBlocks(pivotTable, dataCellKey))
                continue;
              
              CellIndex activeCellIndex = getProcessedActiveCellKey(pivotTable);
                
              // The active cell is decoded by processFacetsAndChildrenForClickToEdit; decoding it
              // here as well would decode its stamps twice.
              if (activeCellIndex != null && activeCellIndex.equals(dataCellKey)){
                continue;
              }
              stampComponent.processDecodes(context);

            } else if (cellIndex instanceof HeaderCellIndex){
              
              if (isInClientBlocks(pivotTable, cellIndex)){
            
                stampComponent.processDecodes(context);
              }
            }
          } finally {
            pivotTable.setCellKey(oldCellKey);
          }
        }
      }
    }
  }

  public boolean validateChildren(FacesContext context, UIComponent component){
    String clientId = getClientId(context, component);
    
    if (isInitialBlockFetch(context, clientId)){
      return true; // Skip over children if initial fetch block is requested
    } else if (isBlockFetch(context, clientId) && isReadOnly(context, component)){
      return true; // Skip over children if no editable children
    } else if (isClickToEdit((UIPivotTable)component)){
      return processFacetsAndChildrenForClickToEdit(context, (UIPivotTable)component, PhaseId.PROCESS_VALIDATIONS);
    } else if (isClickToEditAll((UIPivotTable)component)){
      return processFacetsAndChildrenForClickToEditAll(context, (UIPivotTable)component, PhaseId.PROCESS_VALIDATIONS);
    } else {
      return false;
    }
  }

  public boolean updateChildren(FacesContext context, UIComponent component){
    String clientId = getClientId(context, component);
    
    if (isInitialBlockFetch(context, clientId)){
      return true; // Skip over children if initial fetch block is requested
    } else if (isBlockFetch(context, clientId) && isReadOnly(context, component)){
      return true; // Skip over children if no editable children
    } else if (isClickToEdit((UIPivotTable)component)){
      return processFacetsAndChildrenForClickToEdit(context, (UIPivotTable)component, PhaseId.UPDATE_MODEL_VALUES);
    } else if (isClickToEditAll((UIPivotTable)component)){
      return processFacetsAndChildrenForClickToEditAll(context, (UIPivotTable)component, PhaseId.UPDATE_MODEL_VALUES);
    } else {
      return false;
    }
  }
  
  
  /**
   * The cell index must be a DataCellIndex, because it is cast without a check. A null index or
   * missing client blocks means nothing is processed.
   */
  private void _processCell(FacesContext context, 
                            UIPivotTable pivotTable, 
                            PhaseId phaseId, 
                            CellIndex cellIndex,
                            boolean resetLocalValue) {
    
    List<DataBlock> clientBlocks = pivotTable.getClientBlocks();
    if ((cellIndex != null) && (clientBlocks != null)) {
      for (int i = 0; i < clientBlocks.size(); i++) {
        DataBlock db = clientBlocks.get(i);
        int startRow = db.getStartRow();
        int startColumn = db.getStartColumn();
        int numRows = db.getRows();
        int numColumns = db.getColumns();
        int iRow = ((DataCellIndex)cellIndex).getRow();
        int iCol = ((DataCellIndex)cellIndex).getColumn();
        if (iRow >= startRow && iRow < (startRow + numRows) &&
            iCol >= startColumn && iCol < (startColumn + numColumns)) {
          // Making this the current cell lets the stamps be processed against this cell's data.
          pivotTable.setCellIndex(cellIndex);
          if (pivotTable.isCellAvailable()){
            List<UIComponent> stamps =
              pivotTable.getStamps();
            
            Iterator iter = stamps.iterator();
            while (iter.hasNext()) {
              UIComponent stamp = (UIComponent)iter.next();
              // Pending edits clear the local-value flag first, so each stamp takes its value from
              // this cell and not from the cell processed before it.
              if (resetLocalValue) {
                try {
                UIXComponent.processFlattenedChildren(context, new ResetLocalValueSetProcessor(), stamp, null);                
                }
                catch (IOException e) {}
              }
              processComponent(context, stamp, phaseId);
            }
          }
        }
      }
    }
  }

  /** 
   *  Process facets and children for click to edit components. Only the active cell
   *  is processed
   */
  protected boolean processFacetsAndChildrenForClickToEdit(
    FacesContext     context, 
    UIPivotTable     pivotTable, 
    PhaseId          phaseId){

    // The active cell is processed with the table positioned on it, and the previous cell key is
    // restored afterwards. The method returns true even when there is no active cell.
    CellKey oldCellKey = pivotTable.getCellKey();
    try {
      CellIndex cellIndex = getProcessedActiveCellKey(pivotTable);
      _processCell(context, pivotTable, phaseId, cellIndex, false);
      return true;
    } finally {
      pivotTable.setCellKey(oldCellKey);
    }  
  }
  
  protected boolean processFacetsAndChildrenForClickToEditAll(
    FacesContext       context, 
    UIPivotTable       pivotTable, 
    PhaseId            phaseId)
  {
    // The active cell is processed first, and then every cell with a pending edit.
    boolean flag = processFacetsAndChildrenForClickToEdit(context, pivotTable, phaseId);  
    // A set is used so that a key present in both the bean property and the client event is
    // processed only once.
    HashSet<String> allPendingEdits = new HashSet<String>();
    
    // Gather pending edits
    String[] cellEdits = 
      (String[])pivotTable.getFacesBean().getProperty(_pendingCellEdits);
      
    if (cellEdits != null && cellEdits.length > 0)
    {
      allPendingEdits.addAll(Arrays.asList(cellEdits));
    }
    
    // Gather pending edits from client events
    
    String clientId = pivotTable.getClientId(context);
    ClientEvent event = ClientEventUtils.getEvent(context, clientId,
                                                  "clickToEdit");
      
    if (event != null) 
    {
      Map<String, Object> params = event.getParameters();      
      
      Object pendingEdits = (Object)(params.get("pendingEdits"));
      // Pending edits are read only when they arrive as an ArrayList; any other type is ignored.
      if ((pendingEdits != null) && (pendingEdits instanceof ArrayList)) 
      {
        allPendingEdits.addAll((ArrayList)pendingEdits);
      }          
    }
    
    // The last thing we need is process all these cells
    
    _processPendingEdits(context, allPendingEdits, pivotTable, phaseId);
    
    return flag;
  }
  
  private void _processPendingEdits(FacesContext   context, 
                                    HashSet<String>  cellKeys, 
                                    UIPivotTable   pivotTable, 
                                    PhaseId              phaseId)
  {
    // The original cell key is restored even if processing a cell throws.
    CellKey oldCellKey = pivotTable.getCellKey();
    try {
      Iterator<String> iterator = cellKeys.iterator();
      while (iterator.hasNext()){
        String clientCellKey = iterator.next();
        CellIndex cellIndex = getActiveCellKey(clientCellKey);
          // Empty keys give a null index and are skipped.
          if (cellIndex != null){
              _processCell(context, pivotTable, phaseId, cellIndex, true);
        }
      }
    } finally {
      pivotTable.setCellKey(oldCellKey);
    }      
  }
  /**
   * Clears the local-value-set flag on editable values found in a stamp's flattened children.
   */
  private static class ResetLocalValueSetProcessor implements ComponentProcessor<Object>
  {
    ResetLocalValueSetProcessor()
    {
    }

    public void processComponent(
      FacesContext context,
      ComponentProcessingContext cpContext,
      UIComponent uiComponent, Object callbackContext)
      throws IOException
    {
      // The descent stops at an editable value. A RichInputText keeps its flag, but its children
      // are still walked.
      if ((uiComponent instanceof UIXEditableValue) && !(uiComponent instanceof RichInputText) )
      {
        ((UIXEditableValue)uiComponent).setLocalValueSet(false);
      }
      else if (uiComponent != null)
      {
        for (UIComponent comp : uiComponent.getChildren())
        {
          processComponent(context, cpContext, comp, callbackContext);
        }
      }
    }
  }
  /**
   * Phases other than these three are ignored, as is a null component.
   */
  public static void processComponent(FacesContext context,
                                      UIComponent component,
                                      PhaseId phaseId){
    if (component != null){
      if (phaseId == PhaseId.APPLY_REQUEST_VALUES){
        component.processDecodes(context);
      } else if (phaseId == PhaseId.PROCESS_VALIDATIONS){
        component.processValidators(context);
      } else if (phaseId == PhaseId.UPDATE_MODEL_VALUES){
        component.processUpdates(context);
      }
    }
  }

  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    UIPivotTable pivotTable = (UIPivotTable)component;
 
    if (isInitialBlockFetch(context, clientId)){
      // The initial fetch only re-renders the table and does not decode any other event.
      RequestContext.getCurrentInstance().addPartialTarget(component);
      
    } else if (isBlockFetch(context, clientId)){
      // The range change is decoded before the re-render is queued.
      decodeRangeChange(context, pivotTable, clientId);
      RequestContext.getCurrentInstance().addPartialTarget(component);
        
      if (isReadOnly(context, component)){
        // Without editable children there is nothing to validate or update, so the remaining
        // lifecycle phases are skipped.
        context.renderResponse();
        return;
      }

    } else if (isClickToEditEvent(context, clientId)){
      RequestContext.getCurrentInstance().addPartialTarget(component);
      // The click-to-edit event only re-renders the table; the edits themselves are handled during
      // child processing.
      return;
    } else if (decodeSort(context, pivotTable, clientId) ||
        decodeSplit(context, pivotTable, clientId) ||
        decodeDrill(context, pivotTable, clientId) ||
        decodePivot(context, pivotTable, clientId)){
      RequestContext.getCurrentInstance().addPartialTarget(component);
    } else if (hasDragDropEndEvent(context, clientId)){
      // After a drag and drop the layout may change, so all saved scroll and header start
      // positions are cleared and the selection is emptied.
      pivotTable.getFacesBean().setProperty(UIPivotTable.START_ROW_PIXEL_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.START_COLUMN_PIXEL_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.START_ROW_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.START_COLUMN_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.ROW_HEADER_START_PIXEL_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.COLUMN_HEADER_START_PIXEL_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.ROW_HEADER_START_LAYER_KEY, null);
      pivotTable.getFacesBean().setProperty(UIPivotTable.COLUMN_HEADER_START_LAYER_KEY, null);
      pivotTable.getSelection().clear();
      RequestContext.getCurrentInstance().addPartialTarget(component);
    }
            
  }
  protected boolean hasDragDropEndEvent(FacesContext context, String clientId) {
    Map<String, List<ClientEvent>> map = ClientEventUtils.getCustomEvents(context);
    if (map != null) {
      List<ClientEvent> customEvents = map.get(clientId);
      if (customEvents != null) {
        for (int i=0; i<customEvents.size(); i++) {
          ClientEvent evt = customEvents.get(i);
          if ("dragDropEnd".equals(evt.getType())) {
            return true;
          }        
        }
      }
    }
    return false;
  }  
  private int getColumnBlockSize(UIPivotTable pivotTable){
    // In attachment mode the block covers the whole column edge instead of a fetch-sized window.
    if (ImageViewRendererUtils.isAttachmentMode()){
      try {
        // whole column edge
        return getDataAccess(pivotTable, getDataModel(pivotTable)).getEdgeExtent(0);
      } catch (DataException ex) {
        throwException("getColumnBlockSize", ADFLogger.ERROR, "6000", null, ex);
      }
    }
    int colFetchSize = pivotTable.getColumnFetchSize();
    // A fetch size of zero or less falls back to 10 columns.
    if (colFetchSize <= 0){
      return 10;            
    }
    return colFetchSize;
  }
  private int getRowBlockSize(UIPivotTable pivotTable){
    if (ImageViewRendererUtils.isAttachmentMode()){
      try {
        // whole row edge
        return getDataAccess(pivotTable, getDataModel(pivotTable)).getEdgeExtent(1);
      } catch (DataException ex) {
        throwException("getColumnBlockSize", ADFLogger.ERROR, "6000", null, ex);
      }
    }
   
    int rowFetchSize = pivotTable.getRowFetchSize();
    // A fetch size of zero or less falls back to 25 rows.
    if (rowFetchSize <= 0){
      return 25;            
    }
    return rowFetchSize;
  }

  /**
   * This is also true for an initial fetch, because both use the "fetch" event.
   */
  protected boolean isBlockFetch(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "fetch");
    
    return (event != null);
  }
  
  protected boolean isInitialBlockFetch(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "fetch");
    
    if (event != null){
      Map<String, Object> params = event.getParameters();
      Object fetchType = params.get("fetchType");
      if (fetchType.equals("initBlock")){
        return true;
      }
    }
    
    return false;
  }
  protected boolean isClickToEditEvent(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "clickToEdit");
    
    return (event != null);
  }
  protected boolean isDrill(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "drill");
    
    return (event != null);
  }
  protected boolean isSort(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "sort");
    
    return (event != null);
  }
  protected boolean isSplit(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "split");
    
    return (event != null);
  }
  protected boolean isPivot(FacesContext context, String clientId) {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "pivot");
    
    return (event != null);
  }
}
