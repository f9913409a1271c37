package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.Selection;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.model.InternalDataCellKey;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.util.SelectRangeChoiceBarRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.core.data.CoreSelectRangeChoiceBar;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer extends RichRenderer 
                                     implements LifecycleRenderer {
    //
    // Returns a string of the layer names
    //
    
  protected String getLayerNames(RenderingContext arc, DataAccess da, int edge) throws EdgeOutOfRangeException {
    // Layer labels are joined with the translated comma, with none after the last label. Zero
    // layers give an empty string. EdgeOutOfRangeException is passed to the caller.
    try {
      String layers = "";
      String separator = arc.getTranslatedString("af_dvt_pivotTable.COMMA");
      
      int layerCount = da.getLayerCount(edge);
  
      for (int i = 0; i < layerCount; i++) {
        layers += da.getLayerMetadata(edge, i, "layerLabel");

        if (i < (layerCount - 1))
          layers += separator;
      }

      return layers;
    }
    catch (LayerOutOfRangeException e) {
      // The empty string is reached only if throwException returns.
      throwException("getLayerNames", ADFLogger.ERROR, "6000", null, e);
      return "";
    }
  }

   //
   // Returns an arrays of the layer names
   //
    
  private String[] getLayerNameArray(DataAccess da, int edge) throws EdgeOutOfRangeException { 
    try {
      int layerCount = da.getLayerCount(edge);

      String[] layerNames = new String[layerCount];

      for (int i = 0; i < layerCount; i++) {
       // use the internal layer name rather than the translated label
        layerNames[i] = da.getLayerMetadata(edge, i, "layerName").toString();
      }
        
      return layerNames; 
    }
    catch (LayerOutOfRangeException e) {
      throwException("getLayerNameArray", ADFLogger.ERROR, "6000", null, e);
      // return an empty array on failure
      return new String[0];
    }
  }

  /**
   * The id has three parts after "Cell", for example edge 0, layer 1, slice 4 gives
   * "Cell::0::1::4". That keeps it apart from the two-part data cell ids below.
   */
  protected String createAdaCellId(String clientId,
                                   int edge,
                                   int layer,
                                   int startSlice)
  {
    return createSubId(clientId, 
                              ("Cell::" + edge + "::" + layer + "::" + startSlice));
  }

  private String createUnstampedDataCellId(String clientId,
                                                  int row,
                                                  int col)
  {
    return createSubId(clientId, 
                              ("Cell::" + row + "::" + col));
  }

  /**
   * This is the exact negation of the "lazy" check, so exactly one of the two modes is ever true.
   */
  protected boolean isClickToEdit(UIPivotTable pivotTable)
  {
    return !isClickToEditAll(pivotTable);
  }
  
  protected boolean isClickToEditAll(UIPivotTable pivotTable)
  {
    return ("lazy".equals(pivotTable.getValueSubmitPolicy()));
  }

  /**
   * A single listener or a non-empty listener array is enough.
   */
  private boolean hasRangeChangeListener(UIPivotTable pivotTable)
  {
    return pivotTable.getRangeChangeListener() != null ||
           (pivotTable.getRangeChangeListeners() != null && pivotTable.getRangeChangeListeners().length > 0); 
  }
  
  /**
   * Internal keys carry their index directly. Any other CellKey is resolved by moving the model
   * onto it for a moment.
   */
  protected CellIndex getActiveCellKey(UIPivotTable pivotTable, FacesBean bean)
  {
    CellKey _cellKey = (CellKey)bean.getProperty(_activeCellKeyKey);
    if (_cellKey == null)
    {
      return null;
    }
    if (_cellKey instanceof InternalDataCellKey)
    {
      return ((InternalDataCellKey)_cellKey).getDataCellIndex();
    } 
    else 
    {
      DataModel _model = getDataModel(pivotTable);
      CellKey _oldKey = 
        _model.getCellKey();
      // The finally block puts the model's own cell key back even if getCellIndex throws, so
      // callers never see the model moved.
      try 
      {
        _model.setCellKey(_cellKey);
        return _model.getCellIndex();
      }
      finally 
      {
        _model.setCellKey(_oldKey);
      }
    }
  }

  public static CellIndex getInternalActiveCellKey(UIPivotTable pivotTable)
  {
    return (CellIndex)pivotTable.getAttributes().get("_activeCellKey");
  }
  
  public static CellIndex getPreviousActiveCellKey(UIPivotTable pivotTable)
  {
    return (CellIndex)pivotTable.getAttributes().get("_previousActiveCellKey");
  }

  /**
   * If a key change is pending, this returns the key from before the change. The sentinel maps
   * back to null. When nothing is recorded, it returns the current active key.
   */
  public static CellIndex getProcessedActiveCellKey(UIPivotTable pivotTable)
  {
    CellIndex cellKey = (CellIndex)pivotTable.getAttributes().get("_previousActiveCellKey");
    // The sentinel is matched by identity. Another DataCellIndex(-1, -1) would not match and would
    // be returned as a real key.
    if (cellKey == _PREVIOUS_ACTIVE_CELL_KEY_NULL)
    {
      return null;
    }
    if (cellKey == null)
    {
      cellKey = (CellIndex)pivotTable.getAttributes().get("_activeCellKey");
    }
    return cellKey;
  }
  
  public static void clearPreviousActiveCellKey(UIPivotTable pivotTable)
  {
    pivotTable.getAttributes().remove("_previousActiveCellKey");
  }
  
  /**
   * Before replacing the active key, this records the prior one under "_previousActiveCellKey" so
   * restorePreviousActiveCellKey can undo it. When there was no prior key, the sentinel is stored
   * instead of null, so "no previous key" can be told apart from "nothing recorded".
   */
  public static void setActiveCellKey(UIPivotTable pivotTable, 
                                      CellIndex cellKey)
  {
    CellIndex previousCellKey = getInternalActiveCellKey(pivotTable);
    pivotTable.getAttributes().put("_activeCellKey", cellKey);
    if (previousCellKey == null)
    {
      pivotTable.getAttributes().put("_previousActiveCellKey", _PREVIOUS_ACTIVE_CELL_KEY_NULL);
    }
    else
    {
      pivotTable.getAttributes().put("_previousActiveCellKey", previousCellKey);
    }

    //only queue this event if we are navigating to a new cell
    if (cellKey != null &&
        (previousCellKey == null || !cellKey.equals(previousCellKey)))
    {
      ActiveCellKeyChangeEvent evt = new ActiveCellKeyChangeEvent(pivotTable, cellKey, previousCellKey);
      // The change event is delivered in the Invoke Application phase, not the phase that queued
      // it.
      evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
      evt.queue();
    }
  }
  
  /**
   * With a recorded previous key, the active key is put back, or removed if the sentinel shows
   * there was none. The record is then dropped. With no record, the active key is removed
   * outright.
   */
  public static void restorePreviousActiveCellKey(UIPivotTable pivotTable)
  {
    Object previousCellKey = pivotTable.getAttributes()
                                       .get("_previousActiveCellKey");
    if (previousCellKey!= null)
    {
      if (previousCellKey == _PREVIOUS_ACTIVE_CELL_KEY_NULL)
      {
        pivotTable.getAttributes().remove("_activeCellKey");
      }
      else
      {
        pivotTable.getAttributes().put("_activeCellKey", previousCellKey);
      }
      pivotTable.getAttributes().remove("_previousActiveCellKey");
    }
    else
    {
      pivotTable.getAttributes().remove("_activeCellKey");
    }
  }

  protected PropertyKey _activeCellKeyKey;

  /**
   * Used for _previousActiveCellKey on a map where the active cell key is
   * null, since null has a special meaning otherwise.
   */
  @CodeSharingSafe("StaticField")
  private static final Object _PREVIOUS_ACTIVE_CELL_KEY_NULL = new DataCellIndex(-1, -1);
  
  //wrapper object pairing a cell key with a replace-cell flag
  public static class CellKeyInfo {
    private CellKey m_cellKey;
    private boolean m_replaceCell;
    
    public CellKeyInfo(CellKey cellKey, boolean replaceCell) {
      m_cellKey = cellKey;
      m_replaceCell = replaceCell;
    }
    
    public CellKey getCellKey() { return m_cellKey; }
    public boolean isReplaceCell() { return m_replaceCell; }

    
    /**
     * A match needs an equal non-null cell key and the same replace flag. Otherwise this falls
     * back to Object identity, so two infos with null keys are equal only if they are the same
     * object.
     */
    public boolean equals(Object obj)
    {
      if (obj instanceof CellKeyInfo) 
      {
        CellKey _cellKey = ((CellKeyInfo)obj).getCellKey();
        boolean _replaceCell = ((CellKeyInfo)obj).isReplaceCell();
        if ((_cellKey != null && _cellKey.equals(m_cellKey)) &&
            _replaceCell == m_replaceCell) 
        {
          return true;
        }
      }
      return super.equals(obj);
    }
    
    /**
     * For internal keys, the hash is the sum of the row and column string hashes times 37. Row 1,
     * column 2 and row 2, column 1 therefore hash the same, which only costs map lookups extra
     * equals checks.
     */
    public int hashCode() {
      CellKey _cellKey = getCellKey();
      if (_cellKey instanceof InternalDataCellKey)
      {
        DataCellIndex _index = ((InternalDataCellKey)_cellKey).getDataCellIndex();
        return ((String.valueOf(_index.getRow())).hashCode() *37) + ((String.valueOf(_index.getColumn())).hashCode() *37);
      }
      return _cellKey.hashCode();
    }
  } 
    
  /**
   * A stand-alone row count. Every row reports available, and rows carry no data or keys. Only the
   * row index is tracked.
   */
  public static class FakeCollectionModel extends CollectionModel
  {
    public  FakeCollectionModel(int count)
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

    public Object getRowKey()
    {
      return null;
    }

    public void setRowKey(Object rowKey)
    {
    }

    int _count;
    int _rowIndex;
  }
  
  /**
   * A new SelectRangeChoiceBarRenderer is returned on every call instead of being looked up from
   * the render kit.
   */
  public static class CustomCoreSelectRangeChoiceBar extends CoreSelectRangeChoiceBar
  {
    protected Renderer getRenderer(FacesContext context) 
    { 
      return new SelectRangeChoiceBarRenderer(); 
    }
  }
  
  public static class AdaHeaderInfo {

    /**
     * m_headers is indexed [edge][pane][layer][slice within block], with edges 0 and 1 and panes 0
     * and 1. layerCount and visibleExtent must have entries for both edges. The padded length
     * counts the space that goes before the "selected" text.
     */
    public AdaHeaderInfo(RenderingContext arc, PivotTableEncodeContext encodeContext,int[] layerCount, int[][] visibleExtent)
    {
      for (int edge = 0; edge < 2; edge++) 
      {
        for (int pane = 0; pane < 2; pane++) 
        {
          m_headers[edge][pane] = new Entry[layerCount[edge]][visibleExtent[edge][pane]];
        }
      }
      selectedText = arc.getTranslatedString("af_dvt_pivotTable.SELECTED");
      selectedTextPaddedLength = selectedText.length() + 1;
      this.encodeContext = encodeContext;
    }
      

    /**
     * The pane comes from the absolute slice against the split slice, but the array index is
     * relative to the block start. The first pass sizes the buffer. For example, labels "East" and
     * "Q1" with "Selected" give 9 + 4 + 1 + 2 = 16, which is the length of "East Q1 Selected".
     */
    public String getHeaderCellCheckboxTitle(int edge, int layer, int blockStartSlice, int slice)
    {

      int sliceWithinBlock = slice - blockStartSlice;
      
      int splitSlice = encodeContext.getSplitSlice(edge);
      int pane = (slice < splitSlice) ?
          0 : 1;
          
      Entry[][] entries = m_headers[edge][pane];
      
      boolean bGotFirst = false;
      int titleLength = selectedTextPaddedLength;
      // go up the stack and store info
      for (int currentLayer = 0; currentLayer <= layer; currentLayer++)
      {
        Entry entry = entries[currentLayer][sliceWithinBlock];
        if (entry != null)
        {
          if (bGotFirst) titleLength++;
          else bGotFirst = true;
          titleLength += entry.getLabel().length();
        }
      }
      bGotFirst = false;

      StringBuilder titleBuffer = new StringBuilder(titleLength);
      for (int currentLayer = 0; currentLayer <= layer; currentLayer++)
      {
        Entry entry = entries[currentLayer][sliceWithinBlock];
        if (entry != null)
        {
          if (bGotFirst) titleBuffer.append(" ");
          else bGotFirst = true;
          titleBuffer.append(entry.getLabel());
        }
      }
      titleBuffer.append(" ").append(selectedText);
      return titleBuffer.toString();
    }
      
    /**
     * Edge 0 (columns) is walked before edge 1 (rows), so column headers come before row headers
     * in both strings. The headers string joins entry ids, and the title joins labels. Both passes
     * must follow the same order for the presized lengths to match.
     */
    public AdaDataCellAttributes getDataCellAttributes(int blockStartRow, int blockStartColumn,
                                                       int row,           int column)
    {
    
      // first calculate length of headers and title so we don't have to resize buffer 
      boolean bGotFirst = false;
      int headersLength = 0;
      int titleLength = selectedTextPaddedLength;
      for (int edge = 0; edge < 2; edge++)
      {
        int blockStartSlice, slice;
        if (edge == 1)
        {
          blockStartSlice = blockStartRow;
          slice = row;
        }
        else
        {
          blockStartSlice = blockStartColumn;
          slice = column;
        }
        int sliceWithinBlock = slice - blockStartSlice;
        
        int splitSlice = encodeContext.getSplitSlice(edge);
        int pane = (slice < splitSlice) ?
            0 : 1;
                    
        Entry[][] entries = m_headers[edge][pane];
        
        // start at the top layer and work your way down
        for (int layer = 0; layer < entries.length; layer++)
        {
          Entry entry = entries[layer][sliceWithinBlock];
          // a layer may have no stored header to display
          if (entry != null)
          {
            if (bGotFirst)
            {
              headersLength++;
              titleLength++;
            }
            else
            {
              bGotFirst = true;
            }
            headersLength += entry.getId().length();
            titleLength += entry.getLabel().length();
          }
        }
      }


      // second, do the actual storing
      bGotFirst = false;

      StringBuilder headersBuffer = new StringBuilder(headersLength);
      StringBuilder titleBuffer = new StringBuilder(titleLength);
      for (int edge = 0; edge < 2; edge++)
      {
        int blockStartSlice, slice;
        if (edge == 1)
        {
          blockStartSlice = blockStartRow;
          slice = row;
        }
        else
        {
          blockStartSlice = blockStartColumn;
          slice = column;
        }
        int sliceWithinBlock = slice - blockStartSlice;
        
        int splitSlice = encodeContext.getSplitSlice(edge);
        int pane = (slice < splitSlice) ?
            0 : 1;
        
        Entry[][] entries = m_headers[edge][pane];

        // start at the top layer and work your way down
        for (int layer = 0; layer < entries.length; layer++)
        {
          Entry entry = entries[layer][sliceWithinBlock];
          if (entry != null)
          {
            if (bGotFirst)
            {
              headersBuffer.append(" ");
              titleBuffer.append(" ");
            }
            else
            {
              bGotFirst = true;
            }
            headersBuffer.append(entry.getId());
            titleBuffer.append(entry.getLabel());
          }
        }
      }
      // A space goes before the "selected" text only when some label was appended. With no
      // headers, the title is just that text.
      if (titleBuffer.length() > 0) titleBuffer.append(" ");
      titleBuffer.append(selectedText);
            
      return new AdaDataCellAttributes(headersBuffer.toString(), titleBuffer.toString());
    }
    
    /**
     * The same Entry object fills every slot the header spans. For example, slice 5 in a block
     * starting at 3 with extent 2 fills slots 2 and 3. The pane is taken from the starting slice
     * only.
     */
    public void addHeader(int edge, int layer, int blockStartSlice, int slice, int extentWithinBlock,
                          String id, String label)
    {
      int sliceWithinBlock = slice - blockStartSlice;
      int endSliceWithinBlock = sliceWithinBlock + extentWithinBlock;
      int splitSlice = encodeContext.getSplitSlice(edge);
      int pane = (slice < splitSlice) ?
          0 : 1;
          
      Entry header = new Entry(id, label);
    
      Entry[] headers = m_headers[edge][pane][layer];

      // fill in every slot the header spans
      for (int i = sliceWithinBlock; i < endSliceWithinBlock; i++)
      {
        headers[i] = header;
      }
    }
      
    public static class Entry
    {
      private String id;
      private String label;
      public Entry(String id, String label)
      {
        this.id = id;
        this.label = label; 
      }
      public String getId() { return id; }
      public String getLabel() { return label; }
    }

    Entry[][][][] m_headers = new Entry[2][2][][];
    
    private final String selectedText;
    private final int    selectedTextPaddedLength;
    
    private PivotTableEncodeContext encodeContext;
  }
  
  public static class AdaDataCellAttributes
  {
    public AdaDataCellAttributes(String headers, String checkboxTitle)
    {
      this.headers = headers;
      this.checkboxTitle = checkboxTitle;
    }
    public String getHeaders() { return headers; }
    public String getCheckboxTitle() { return checkboxTitle; }
    
    private String headers;
    private String checkboxTitle;
  }

  private boolean isAutomationScreenReaderMode(FacesContext context)
  {
    // A missing or non-Boolean session value counts as off.
    Object val = context.getExternalContext().getSessionMap().get("ptAutoAdaMode");
    boolean enabled = false;
    if (val != null && val instanceof Boolean)
    {
      enabled = (Boolean)val;
    }
    return enabled;
  }
  
  /**
   * takes into account the split slice
   */
  private int getViewportStartSlice(UIPivotTable pt,
                                    int edge, int pane, int splitSlice)
  {
    // The second start row or column applies only when there is a split and pane 1 is asked for.
    // Without a split, pane 1 uses the primary start.
    return (splitSlice > 0 && pane == 1) ? 
      ((edge == 1) ? pt.getSecondStartRow() : pt.getSecondStartColumn()) :
      ((edge == 1) ? pt.getStartRow()       : pt.getStartColumn());
  }
  
  /**
   * takes into account the split slice
   */
  private void setViewportStartSlice(UIPivotTable pt,
                                    int edge, int pane, int splitSlice, int newStartSlice)
  {
    if (splitSlice > 0 && pane == 1)
    {
      if (edge == 1) pt.setSecondStartRow(newStartSlice);
      else           pt.setSecondStartColumn(newStartSlice);
    }
    else
    {
      if (edge == 1) pt.setStartRow(newStartSlice);
      else           pt.setStartColumn(newStartSlice);
    }
  }
  
  //gets the content delivery, but in attachment mode immediate is
  //always used, regardless of the pt setting.
  private String getContentDelivery(UIPivotTable pivotTable)
  {
    if (ImageViewRendererUtils.isAttachmentMode())
    {
      return "immediate";
    }
    return pivotTable.getContentDelivery();
  }
  
  /**
   * Creates a map from the given selection.  This map can then be saved, and later restored 
   * on a selection object by passing the map to selectionFromMap().
   */
  private Map<String, List<Map<String, Object>>>  selectionToMap(Selection selection, String[] columnLayers, String[] rowLayers)
  {
    Map<String, List<Map<String, Object>>>  map = new HashMap<String, List<Map<String, Object>>>();
    
    map.put("columnHeaderCells", headerCellSelectionSetToListOfMaps(selection.getColumnHeaderCells(), columnLayers));
    map.put("rowHeaderCells",    headerCellSelectionSetToListOfMaps(selection.getRowHeaderCells(),    rowLayers));
    map.put("dataCells",         dataCellSelectionSetToListOfMaps(selection.getDataCells(), columnLayers, rowLayers));

    return map;
  }
  
  /**
   * Sets the given selection based on the provided map, which was generated by selectionToMap().
   * The existing selection is cleared and the saved one is added to the provided selection object.
   */
  private void selectionFromMap(Selection selection, Map<String, List<Map<String, Object>>> map, 
                                      String[] columnLayers, String[] rowLayers, DataAccess da)
  {
    try {
      List<Map<String, Object>>  columnHeaderCellsSource = map.get("columnHeaderCells");
      List<Map<String, Object>>  rowHeaderCellsSource    = map.get("rowHeaderCells");
      List<Map<String, Object>>  dataCellsSource         = map.get("dataCells");
      
      // All three sets are rebuilt before the selection is touched. A DataException while
      // rebuilding lands in the catch, which empties the selection instead of leaving part of it
      // restored.
      HeaderCellSelectionSet columnHeaderCells = headerCellSelectionSetFromListOfMaps(columnHeaderCellsSource, columnLayers, da, 0);
      HeaderCellSelectionSet rowHeaderCells    = headerCellSelectionSetFromListOfMaps(rowHeaderCellsSource,    rowLayers,    da, 1);
      DataCellSelectionSet   dataCells         = dataCellSelectionSetFromListOfMaps(dataCellsSource, columnLayers, rowLayers, da);
      
      //clear selection before adding values from the saved selection.
      selection.clear();
      
      selection.getColumnHeaderCells().addAll(columnHeaderCells);
      selection.getRowHeaderCells().addAll(rowHeaderCells);
      selection.getDataCells().addAll(dataCells);    
    }
    catch (DataException e) {
      //wasn't able to set selection, so clear any existing selection
      selection.clear();
      throwException("selectionFromMap", ADFLogger.ERROR, "6000", null, e);
    }
  }

  ////////////////////
  // Helper methods
  ////////////////////
  
  /**
   * Creates a list of maps from the provided HeaderCellSelectionSet. 
   */
  private List<Map<String, Object>> headerCellSelectionSetToListOfMaps(HeaderCellSelectionSet hcss, String[] layerNames)
  {
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
  
    // If throwException returns, a range that fails to convert is left out and the loop goes on
    // with the next one.
    for (HeaderCellRange range : hcss)
    {
      try {
        list.add(headerCellRangeToMap(range, layerNames));
      }
      catch (DataException e) {
        throwException("headerCellSelectionSetToListOfMaps", ADFLogger.ERROR, "6000", null, e);
      }
    }
    return list;
  }
  
  /**
   * Creates a HeaderCellSelectionSet from the provided sourceList and returns it.
   */
  private HeaderCellSelectionSet headerCellSelectionSetFromListOfMaps(List<Map<String, Object>> sourceList, 
                                                    String[] layerNames, DataAccess da, int edge)
    throws DataException
  {
    HeaderCellSelectionSet set = new HeaderCellSelectionSet(edge);
  
    for (Map<String, Object> sourceRange : sourceList)
    {
      set.add(headerCellRangeFromMap(sourceRange, layerNames, da, edge));
    }
      
    return set;
  }

  /**
   * Creates a list of maps from the provided DataCellSelectionSet.
   */
  private List<Map<String, Object>> dataCellSelectionSetToListOfMaps(DataCellSelectionSet dcss, 
                                            String[] columnLayerNames, String[] rowLayerNames)
  {
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    
    for (DataCellRange range : dcss)
    {
      list.add(dataCellRangeToMap(range, columnLayerNames, rowLayerNames));
    }
    return list;
  }
  
  /**
   * Creates a DataCellSelectionSet from the provided sourceList and returns it.
   */
  private DataCellSelectionSet dataCellSelectionSetFromListOfMaps(List<Map<String, Object>> sourceList, 
                                 String[] columnLayerNames, String[] rowLayerNames, DataAccess da)
    throws DataException
  {
    DataCellSelectionSet set = new DataCellSelectionSet();
    
    for (Map<String, Object> sourceRange : sourceList)
    {
      set.add(dataCellRangeFromMap(sourceRange, columnLayerNames, rowLayerNames, da));
    }
      
    return set;
  }
  
  /**
   * Creates a map from the provided HeaderCellRange.
   */
  private Map<String, Object> headerCellRangeToMap(HeaderCellRange headerCellRange, String[] layerNames)
    throws DataException
  {
    Map<String, Object> map = new HashMap<String, Object>();
    
    // The range's private data must be a HeaderCellRangeContext, or the cast fails.
    HeaderCellRangeContext context = (HeaderCellRangeContext)headerCellRange.getPrivateData();
    
    map.put("startKey",   headerCellKeyToList(headerCellRange.getStartKey(), layerNames));
    map.put("startIndex", headerCellIndexToMap(context.getStartIndex(), context.getStartExtent()));
    
    // A single cell still writes endKey and endIndex, as null, so every map carries the same four
    // keys.
    if (headerCellRange.isSingleCell()) {
      map.put("endKey",   null);
      map.put("endIndex", null);
    }
    else {
      map.put("endKey",   headerCellKeyToList(headerCellRange.getEndKey(), layerNames));
      map.put("endIndex", headerCellIndexToMap(context.getEndIndex(), context.getEndExtent()));
    }
    
    return map;
  }
}
