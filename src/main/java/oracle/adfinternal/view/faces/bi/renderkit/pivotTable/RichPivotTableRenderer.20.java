package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.UIHeaderCell;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataCellKey;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.faces.bi.model.HeaderCellKey;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.component.rich.nav.RichLink;
import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import oracle.dss.util.QDR;
import oracle.javatools.mt.annotation.CodeSharingSafe;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer
              extends RichRenderer
              implements LifecycleRenderer
{
  /**
   * Rebuilds a header range from a map with START_KEY/END_KEY (member-name lists, one per layer)
   * and START_INDEX/END_INDEX (string maps of LAYER, SLICE and EXTENT). The edge comes from the
   * argument, not from the map. A missing key list is rebuilt from the data via the index.
   */
  private HeaderCellRange headerCellRangeFromMap (
    Map<String, Object> map, String[] layerNames, DataAccess da, int edge)
    throws DataException
  {
    // Make sure to use "Object" instead of "String" for the values in the map.
    // If we do "Map<String, String> map", we'll get "ClassCastException" because
    // we will be trying to cast "List" to "String".
    List<String> startKeySource = (List<String>) map.get(START_KEY);
    List<String> endKeySource = (List<String>) map.get(END_KEY);
    Map<String, String> startIndexSource = (Map<String, String>) map.get(START_INDEX);
    Map<String, String> endIndexSource = (Map<String, String>) map.get(END_INDEX);
    
    // Single-cell is decided only by a missing end index, not a missing end key. A map with an end
    // key but no end index fails the assert below, and with assertions off the end key is ignored.
    boolean isSingleCell = (endIndexSource == null);
    assert((startKeySource != null) || (startIndexSource != null)):
      "startKeySource and startIndexSource should not both be null.";
    
    // start index
    HeaderCellIndex startIndex = headerCellIndexFromMap(startIndexSource, edge);
    
    // start key
    HeaderCellKey startKey = null;
    // When no key list is sent, the start index must be present. The assert above allows that
    // case, and a null startIndex here throws NullPointerException.
    if (startKeySource == null)
    {
      // To create a key for the current startIndexSource, create a QDR containing the
      // member name at each level from first to last.
      QDR qdr = da.getMemberQDR (edge, startIndex.getLayer(), startIndex.getSlice(), 0);
      startKey = new HeaderCellKey (qdr);
    }
    else
    {
      startKey = headerCellKeyFromList (startKeySource, layerNames);
    }

    if (isSingleCell)
    {
      assert(endKeySource == null):
        "If it's a single-cell range, endKeySource should be null.";
      HeaderCellRange retVal = new HeaderCellRange(startKey);
      // startIndex is non-null only when startIndexSource is non-null, so the EXTENT lookup below
      // has a map to read. A missing EXTENT entry makes parseInt throw NumberFormatException.
      if (startIndex != null)
      {
        HeaderCellRangeContext context = (HeaderCellRangeContext)(retVal.getPrivateData());
        context.setStartIndex(startIndex);
        // Save the extent so that we can use it in unfreezing. Otherwise we will not get
        // the correct extent if number of hidden indexes are not zero.
        int startExtent = Integer.parseInt(startIndexSource.get(EXTENT));
        context.setStartExtent(startExtent);
      }
      return retVal;
    }
    
    // end index
    HeaderCellIndex endIndex = headerCellIndexFromMap(endIndexSource, edge);
    
    // end key
    HeaderCellKey endKey = null;
    assert (startIndex != null && endIndex != null):
      "If it's a multi-cell range, both indexes should be populated.";
    if (endKeySource == null)
    {
      // To create a key for the current endIndexSource, create a QDR containing the
      // member name at each level from first to last.
      QDR qdr = da.getMemberQDR (edge, endIndex.getLayer(), endIndex.getSlice(), 0);
      endKey = new HeaderCellKey (qdr);
    }
    else
    {
      endKey = headerCellKeyFromList (endKeySource, layerNames);
    }

    HeaderCellRange retVal = new HeaderCellRange(startKey, startIndex, endKey, endIndex);
    HeaderCellRangeContext context = (HeaderCellRangeContext)(retVal.getPrivateData());
    // Save the extent so that we can use it in unfreezing. Otherwise we will not get
    // the correct extent if number of hidden indexes are not zero.
    int startExtent = Integer.parseInt(startIndexSource.get(EXTENT));
    context.setStartExtent(startExtent);
    int endExtent = Integer.parseInt(endIndexSource.get(EXTENT));
    context.setEndExtent(endExtent);
    return retVal;
  }
  
  /**
   * END_KEY and END_INDEX are put explicitly as null for a single cell. The reader treats a null
   * END_INDEX as the single-cell marker. START_INDEX is null when the range has no start index.
   */
  private Map<String, Object> dataCellRangeToMap (DataCellRange dataCellRange,
                                                  String[] columnLayerNames,
                                                  String[] rowLayerNames)
  {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(START_KEY, dataCellKeyToMap(dataCellRange.getStartKey(),
                                        columnLayerNames,
                                        rowLayerNames));
    map.put(START_INDEX, dataCellIndexToMap(dataCellRange.getStartIndex()));
    if (dataCellRange.isSingleCell())
    {
      map.put(END_KEY, null);
      map.put(END_INDEX, null);
    }
    else
    {
      map.put(END_KEY, dataCellKeyToMap(dataCellRange.getEndKey(),
                                        columnLayerNames,
                                        rowLayerNames));
      map.put(END_INDEX, dataCellIndexToMap(dataCellRange.getEndIndex()));
    }
    return map;
  }
  
  /**
   * Reads the map shape written by dataCellRangeToMap, but the index entries must hold String
   * values. An Integer there fails with ClassCastException when passed to parseInt.
   */
  private DataCellRange dataCellRangeFromMap (Map<String, Object> map,
                                              String[] columnLayerNames,
                                              String[] rowLayerNames,
                                              DataAccess da)
    throws DataException
  {
    // Make sure to use "Object" instead of "String" for the values in the map.
    // If we do "Map<String, String> map", we'll get "ClassCastException" because
    // we will be trying to cast "Map" to "String".
    Map<String, List<String>> startKeySource = (Map<String, List<String>>)map.get(START_KEY);
    Map<String, List<String>> endKeySource = (Map<String, List<String>>)map.get(END_KEY);
    Map<String, String> startIndexSource = (Map<String, String>) map.get(START_INDEX);
    Map<String, String> endIndexSource = (Map<String, String>) map.get(END_INDEX);
    
    boolean isSingleCell = (endIndexSource == null);
    assert((startKeySource != null) || (startIndexSource != null)):
      "startKeySource and startIndexSource should not both be null.";
    
    // start index
    DataCellIndex startIndex = dataCellIndexFromMap(startIndexSource);

    // start key
    DataCellKey startKey = null;
    if (startKeySource == null)
    {
      // To create a key for the current startIndexSource, create a QDR containing the
      // member name at each level from first to last (edge 1 is the row edge, 0 the column edge).
      QDR rowQdr = da.getSliceQDR (1, startIndex.getRow(), 0);
      QDR colQdr = da.getSliceQDR (0, startIndex.getColumn(), 0);
      startKey = new DataCellKey (rowQdr, colQdr);
    }
    else
    {
      startKey = dataCellKeyFromMap(startKeySource, columnLayerNames, rowLayerNames);
    }

    if (isSingleCell)
    {
      assert(endKeySource == null):
        "If it's a single-cell range, endKeySource should be null.";
      // A single-cell data range keeps its start index even when the key was supplied. That index
      // may be null if only a key was sent.
      DataCellRange dataCellRange = new DataCellRange(startKey);
      dataCellRange.setStartIndex(startIndex);
      return dataCellRange;
    }
    
    // end index
    DataCellIndex endIndex = dataCellIndexFromMap(endIndexSource);
    
    // end key
    DataCellKey endKey = null;
    assert (startIndex != null && endIndex != null):
      "If it's a multi-cell range, both indexes should be populated.";
    if (endKeySource == null)
    {
      // To create a key for the current endIndexSource, create a QDR containing the
      // member name at each level from first to last (edge 1 is the row edge, 0 the column edge).
      QDR rowQdr = da.getSliceQDR (1, endIndex.getRow(), 0);
      QDR colQdr = da.getSliceQDR (0, endIndex.getColumn(), 0);
      endKey = new DataCellKey (rowQdr, colQdr);
    }
    else
    {
      endKey = dataCellKeyFromMap(endKeySource, columnLayerNames, rowLayerNames);
    }

    return new DataCellRange(startKey, startIndex, endKey, endIndex);
  }

  private List<String> headerCellKeyToList (HeaderCellKey headerCellKey, String[] layerNames)
  {
    QDR qdr = headerCellKey.getQdr();
    return headerCellQdrToList (qdr, layerNames);
  }
  
  /**
   * Yields exactly one entry per layer, in layer order, with "" for a layer the QDR has no member
   * for. Example: layers {"Region","Product"} and a QDR holding only Region=East give ["East",
   * ""].
   */
  private List<String> headerCellQdrToList (QDR qdr, String[] layerNames)
  {
    List<String> list = new ArrayList<String>();
    int n = layerNames.length;
    for (int i = 0; i < n; i++)
    {
      Object value = qdr.get(layerNames[i]);
      //in case memberName in QDR is null, Qdr.get() can return 'null' as value
      list.add(value == null ? "" : value.toString());
    }
    return list;
  }
  
  private HeaderCellKey headerCellKeyFromList (List<String> list, String[] layerNames)
  {
    QDR qdr = headerCellQdrFromList (list, layerNames);
    return new HeaderCellKey (qdr);
  }

  /**
   * Inverse of headerCellQdrToList: "" entries are skipped, so a layer without a member stays
   * absent from the QDR. The list must have at least layerNames.length entries, or iter.next()
   * throws NoSuchElementException; extra entries are ignored. A null entry throws
   * NullPointerException.
   */
  private QDR headerCellQdrFromList (List<String> list, String[] layerNames)
  {
    QDR qdr = new QDR();
    Iterator<String> iter = list.iterator();
    int n = layerNames.length;
    for (int i = 0; i < n; i++)
    {
      String key = layerNames[i];
      String value = iter.next();
      //in case memberName in QDR is null, Qdr.get() can return 'null' as value
      if(!value.equals("")){
          qdr.addDimMemberPair(key, value);
      }
    }
    return qdr;
  }
    
  private Map<String, List<String>> dataCellKeyToMap (DataCellKey dataCellKey,
                                                      String[] columnLayerNames,
                                                      String[] rowLayerNames)
  {
    List<String> columnList = headerCellQdrToList (dataCellKey.getColumnKey(), columnLayerNames);
    List<String> rowList = headerCellQdrToList (dataCellKey.getRowKey(), rowLayerNames);
    Map<String, List<String>> map = new HashMap<String, List<String>>();
    map.put(COLUMN_KEY, columnList);
    map.put(ROW_KEY, rowList);
    return map;
  }
  
  private DataCellKey dataCellKeyFromMap (Map<String, List<String>> map,
                                          String[] columnLayerNames,
                                          String[] rowLayerNames)
  {
    List<String> columnList = map.get(COLUMN_KEY);
    List<String> rowList = map.get(ROW_KEY);
    QDR columnKey = headerCellQdrFromList(columnList, columnLayerNames);
    QDR rowKey = headerCellQdrFromList(rowList, rowLayerNames);
    // The map and the list helpers go column first, but DataCellKey takes the row key first. Keep
    // this argument order.
    return new DataCellKey (rowKey, columnKey);
  }
  
  /**
   * The stored EDGE value is never read back. headerCellIndexFromMap takes the edge from its
   * caller.
   */
  private Map<String, Integer> headerCellIndexToMap (HeaderCellIndex headerCellIndex, int extent)
  {
    if (headerCellIndex == null)
      return null;
    Map<String, Integer> map = new HashMap<String, Integer>();
    map.put(EDGE, headerCellIndex.getEdge());
    map.put(LAYER, headerCellIndex.getLayer());
    map.put(SLICE, headerCellIndex.getSlice());
    map.put(EXTENT, extent);
    return map;
  }
  
  private HeaderCellIndex headerCellIndexFromMap (Map<String, String> map, int edge)
  {
    if (map == null)
      return null;
    int layer = Integer.parseInt(map.get(LAYER));
    int slice = Integer.parseInt(map.get(SLICE));
    return new HeaderCellIndex (edge, layer, slice);
  }
  
  private Map<String, Integer> dataCellIndexToMap (DataCellIndex dataCellIndex)
  {
    if (dataCellIndex == null)
      return null;
    Map<String, Integer> map = new HashMap<String, Integer>();
    map.put(ROW, dataCellIndex.getRow());
    map.put(COLUMN, dataCellIndex.getColumn());
    return map;
  }
  
  private DataCellIndex dataCellIndexFromMap (Map<String, String> map)
  {
    if (map == null)
      return null;
    int row = Integer.parseInt(map.get(ROW));
    int col = Integer.parseInt(map.get(COLUMN));
    return new DataCellIndex (row, col);
  }
  
  /**
   * Never returns normally; it logs first, then always throws PivotTableException. If the bundle
   * has no entry for msgKey, the key itself is used as the message. If formatting fails on a
   * malformed pattern, the unformatted text is kept.
   */
  static void throwException(String methodName, Level level, String msgKey, Object[] params, Throwable e)
  {
    log(methodName, level, msgKey, params, e);
    
    String message = msgKey;
    try
    {
      message = LOGGER.getResourceBundle().getString(message);
    }
    catch (MissingResourceException e1)
    {
      /* NO-OP - suppress MissingResourceException */
    }
    try
    {
      if (params != null && params.length > 0)
      {
        message = MessageFormat.format(message, params);
      }
    }
    catch (IllegalArgumentException e1)
    {
      /* NO-OP - suppress IllegalArgument exception */
    }     
    
    throw new PivotTableException(message, e);
  }
  
  /**
   * Picks the logp overload so that an empty or null params array and a null throwable are simply
   * left out of the record.
   */
  static void log(String methodName, Level level, String msgKey, Object[] params, Throwable e)
  {
    if (e == null)
    {
      if (params != null && params.length > 0)
      {
        LOGGER.logp(level, CLASS_NAME, methodName, msgKey, params); 
      }
      else
      {
        LOGGER.logp(level, CLASS_NAME, methodName, msgKey);
      }
    }
    else
    {
      if (params != null && params.length > 0)
      {
        LOGGER.logp(level, CLASS_NAME, methodName, msgKey, params, e);
      }
      else
      {
        LOGGER.logp(level, CLASS_NAME, methodName, msgKey, e);
      }
    }
  }
  
  /**
   * This method hides/removes the popups from the renderer response if it is image export mode
   * or a printable page. 
   * @param facesContext the faces context.
   * @param component the UI Component
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext facesContext, UIComponent component)
  {
    Iterator<UIComponent> iterator = super.getRenderedFacetsAndChildren(facesContext, component);
    
    RenderingContext arc = RenderingContext.getCurrentInstance();
      
    // In attachment (image export) mode or on a printable page, popups are dropped from the
    // rendered children. The RenderingContext may be null, in which case only attachment mode is
    // checked.
    if (ImageViewRendererUtils.isAttachmentMode() || (arc != null && RichRenderUtils.isPrintablePage(arc)))
    {
      ArrayList<UIComponent> list = new ArrayList<UIComponent>();
      // if the component is not popup add the components to the list. 
      while(iterator.hasNext())
      {
        UIComponent comp = iterator.next();
        if (!(comp instanceof RichPopup ))
        {
          list.add(comp);
        }
      }      
      iterator = list.iterator();
    }
    return iterator;
  }
  /**
   * This method sets "isRowHeaderContainsImage" attribute to "true", if row headers contains images.
   * @param pivotTable
   * @param rw 
   * @throws java.io.IOException 
   */
  public void isRowHeaderContainsImage(UIPivotTable pivotTable, ResponseWriter rw)throws IOException{
      UIComponent headerCell;
      boolean  flag= false;
      headerCell = getChildComponent(pivotTable,new UIHeaderCell());
      if (headerCell != null){
          flag = isImageTagPresent(headerCell);
      }
      rw.writeAttribute("isRowHeaderContainsImage", String.valueOf(flag),null);
  }   
  
  /**
   * This method finds the first descendant of parentComp whose class matches the class of childComp.
   * @param parentComp
   * @param childComp
   * @return the matching component, or parentComp if none is found
   */
  public UIComponent getChildComponent(UIComponent parentComp, UIComponent childComp){
      if (parentComp == null){
          return parentComp;
      }
      List<UIComponent> childrens = parentComp.getChildren();
      for (UIComponent child:childrens){
          if (child.getClass().isInstance(childComp)){
              return child;
          }else if (child.getChildCount() > 0){
              UIComponent comp = getChildComponent(child,childComp);
              // The recursive call returns its own argument when nothing matches below it. That
              // result fails the type test, so the search moves on to the next sibling.
              if(comp == null || comp.getClass().isInstance(childComp)){
                 return comp;
               }
              continue;
          }
     }
      return parentComp; 
 }
  
  /**
   * this function finds whether an af:image tag (or a link with an icon) is present in the hierarchy.
   * If image tag is present then the function returns true else it returns false.
   * @param comp
   * @return
   **/
  public boolean isImageTagPresent(UIComponent comp){
      
      if (comp == null){
          return false;
      }
      Iterator<UIComponent> itr = comp.getFacetsAndChildren();
      while (itr.hasNext()){
         UIComponent child = itr.next();
         // A link or image without its attribute is not searched further, because the recursive
         // branch is an else. Images nested inside such a component are not found.
         if (child.getClass().isInstance(new RichLink()) || child.getClass().isInstance(new RichCommandImageLink())){
             Object imagePath = child.getAttributes().get("icon");
             if (imagePath != null){
                 return true;
             }
         }
         else if (child.getClass().isInstance(new RichImage())){
                Object imagePath = child.getAttributes().get("source");
                if (imagePath != null){
                    return true;
                }
         }else if (child.getChildCount() > 0 || child.getFacetCount() > 0){
                 if (isImageTagPresent(child)){
                     return true;
                 }
          }
      }
      return false;  
  }  
  
  private static final ADFLogger LOGGER = ADFLogger.createADFLogger(RichPivotTableRenderer.class, "oracle.adfinternal.view.faces.bi.renderkit.resource.RichBundle"); // NON-NLS
  private static final String CLASS_NAME = "oracle.adfinternal.view.faces.bi.renderkit.pivotTable.RichPivotTableRenderer"; // NON-NLS
  
  // Exported constants
  static protected final String SORT_ASCENDING     = "_asc"; // NON-NLS
  static protected final String SORT_DESCENDING    = "_desc"; // NON-NLS
  static final protected String SORTED_TYPE        = "_sorted"; // NON-NLS
  static protected final String SORTED_ASCENDING   = "1"; // NON-NLS
  static protected final String SORTED_DESCENDING  = "2"; // NON-NLS

  static final String PATH_SEPARATOR = "::"; // NON-NLS
  static final String QDR_SEPARATOR = "::"; // NON-NLS

  // Rendered column / row override constants
  private static final String ROW_HEIGHT_OVERRIDE  = "rr"; // NON-NLS
  private static final String COLUMN_WIDTH_OVERRIDE = "cc"; // NON-NLS
  private static final String ROW_HEADER_COLUMN_WIDTH_OVERRIDE = "rh"; // NON-NLS
  private static final String COLUMN_HEADER_ROW_HEIGHT_OVERRIDE = "ch"; // NON-NLS
  // default width of the bar
  private static final int BAR_DEFAULT_WIDTH = 200;

  private static final String ACTIVE_CELL_KEY                   = "_activeCellKey"; // NON-NLS
  private static final String _PREVIOUS_ACTIVE_CELL_KEY                   = "_previousActiveCellKey"; // NON-NLS
  @CodeSharingSafe("StaticField") // we don't modify or clone it. 
  private static final Object _PREVIOUS_ACTIVE_CELL_KEY_NULL  = new DataCellIndex(-1, -1);
  private transient Map<String, String> namedColorMap;
  private final static String ORIGINAL_COLOR = "_oc";  // NON-NLS
  private final static String BACKGROUND_COLOR_NEEDS_RESTORING = "_bc"; // NON-NLS


  // Tokens used in serialized strings.
  private String TOKEN_OUTER_SEPARATOR    = "$1!"; // NON-NLS
  private String TOKEN_NULL               = "$2!"; // NON-NLS
  private String TOKEN_ARRAY_BEGIN        = "$3!"; // NON-NLS
  private String TOKEN_ARRAY_END          = "$4!"; // NON-NLS
  private String TOKEN_OBJECT_BEGIN       = "$5!"; // NON-NLS
  private String TOKEN_OBJECT_END         = "$6!"; // NON-NLS

  // Json-string keys
  private static final String COLUMN_HEADER_CELLS = "columnHeaderCells"; // NON-NLS
  private static final String ROW_HEADER_CELLS    = "rowHeaderCells"; // NON-NLS
  private static final String DATA_CELLS          = "dataCells"; // NON-NLS
  private static final String START_KEY           = "startKey"; // NON-NLS
  private static final String END_KEY             = "endKey"; // NON-NLS
  private static final String START_INDEX         = "startIndex"; // NON-NLS
  private static final String END_INDEX           = "endIndex"; // NON-NLS
  private static final String ROW_KEY             = "rowKey"; // NON-NLS
  private static final String COLUMN_KEY          = "columnKey"; // NON-NLS
  private static final String EDGE                = "edge"; // NON-NLS
  private static final String LAYER               = "layer"; // NON-NLS
  private static final String SLICE               = "slice"; // NON-NLS
  private static final String EXTENT              = "extent"; // NON-NLS
  private static final String ROW                 = "row"; // NON-NLS
  private static final String COLUMN              = "column"; // NON-NLS
}
