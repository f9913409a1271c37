package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.beans.Beans;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.DataBlock;
import oracle.adf.view.faces.bi.component.pivotTable.Selection;
import oracle.adf.view.faces.bi.component.pivotTable.SerializableLayerSizingRuleImpl;
import oracle.adf.view.faces.bi.component.pivotTable.SerializableSliceSizingRuleImpl;
import oracle.adf.view.faces.bi.component.pivotTable.SizingManager;
import oracle.adf.view.faces.bi.component.pivotTable.SizingManagerAttributeChange;
import oracle.adf.view.faces.bi.component.pivotTable.SizingRule;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.context.RichPhaseListener;
import oracle.dss.dataView.LocalDataSource;
import oracle.dss.dataView.LocalPivotTableDataSource;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.QDR;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

public class RichPivotTableRenderer extends RichRenderer
  implements LifecycleRenderer
{
  public RichPivotTableRenderer()
  {
    super(UIPivotTable.TYPE);
  }

  protected String getClientConstructor()
  {
    return "AdfRichPivotTable";
  }

  /**
   * Only the skin values "true" and "auto" turn the new editing behavior on; a missing or other
   * value turns it off.
   */
  private static boolean isNewEditingBehavior(RenderingContext arc)
  {
    // if true or auto, it uses the latest editing behavior
    Object _newEditingBehavior = (Object) 
                                 arc.getSkin().getProperty("af|dvt-pivotTable-tr-new-editing-behavior");
    if (_newEditingBehavior != null &&
        ("true".equals(_newEditingBehavior) || "auto".equals(_newEditingBehavior)))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Anything other than "initial", including a missing property, gives "dynamic".
   */
  private static String getCellHeightBehavior(RenderingContext arc)
  {
    Object _cellHeightBehavior = (Object) 
                                 arc.getSkin().getProperty("af|dvt-pivotTable-tr-cell-height");
    if (_cellHeightBehavior != null &&
        "initial".equals(_cellHeightBehavior))
    {
      return "initial";
    }
    return "dynamic";
  }
  
  /**
   * A missing or non-numeric skin value gives a delay of 0.
   */
  private static int getUpdateOnScrollDelay(RenderingContext arc)
  {
    Object _delay = (Object) 
                       arc.getSkin().getProperty("af|dvt-pivotTable-tr-update-on-scroll-delay");
    if (_delay != null)
    {
      try
      {
        return Integer.parseInt(_delay.toString(), 10);
      }
      catch (NumberFormatException nfe)
      {
        return 0;
      }
    }
    return 0;
  }

  /**
   * This returns false here, which allows getClientComponentType's skip rules to apply.
   */
  protected boolean isADA(FacesContext context, RenderingContext arc)
  {
    return false;
  }

  private boolean isMobileTouchDevice(RenderingContext arc)
  {
    String platform = arc.getAgent().getPlatformName();
    return "iphone".equals(platform) || "android".equals(platform);
  }

  /**
   * "page" always pages. "auto" pages only on iphone or android agents, and any other value
   * scrolls. An unset property falls back to the key's default.
   */
  private boolean isPagingMode(RenderingContext arc, UIPivotTable pivotTable)
  {
    FacesBean bean = this.getFacesBean(pivotTable);
    Object o = bean.getProperty(_scrollPolicyKey);
    if (o == null)
      o = _scrollPolicyKey.getDefault();
    return "page".equals(o) ||
                 ("auto".equals(o) && isMobileTouchDevice(arc));
  }

  @Override
  protected ClientComponent.Type getClientComponentType(FacesContext context,
        UIComponent component,  FacesBean bean)
  {
    // Returning SKIP_ALWAYS keeps the client component from being created or updated for this
    // request. Neither rule applies when isADA is true.
    String clientId = getClientId(context, component);       
    PartialPageContext ppc = RenderingContext.getCurrentInstance().getPartialPageContext();            
    boolean bADA = isADA(context, null);
    // 1- Outside a partial target, skip for block fetch, sort, split, drill, pivot or click-to-edit events
    if (!bADA && (ppc != null && !ppc.isInsidePartialTarget()) && 
        (isBlockFetch(context, clientId) || 
         isSort(context, clientId) || 
         isSplit(context, clientId) || 
         isDrill(context, clientId) || 
         isPivot(context, clientId) ||
         isClickToEditEvent(context, clientId)))
    {   
      return ClientComponent.Type.SKIP_ALWAYS;
    }
    // 2- If the component was targeted and contains other partial targets after
    //    process validations, skip as well.
    PhaseId lastPhaseId = RichPhaseListener.getLastPhaseId(context);    
    // This covers a pivot table that is itself a partial target but not yet inside one. It is
    // skipped only when the last phase was process validations and it holds other partial targets.
    if (!bADA && (ppc != null && !ppc.isInsidePartialTarget()) && ppc.isPartialTarget(clientId))
    {
      Set<Object> pprTargets = null;  
      pprTargets =  
              _pivotTableContainsPprTarget(context, RenderingContext.getCurrentInstance(), 
                                                     (UIPivotTable) component, clientId);   
      if (lastPhaseId == PhaseId.PROCESS_VALIDATIONS &&
          pprTargets != null && !pprTargets.isEmpty())
      {
        return ClientComponent.Type.SKIP_ALWAYS;
      }
    }      
    return super.getClientComponentType(context, component, bean);  
  }

  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
   
    // These keys carry client-only state and are created by name rather than found on the
    // component type.
    _sizeOverrides = PropertyKey.createPropertyKey("_sizeOverrides");
    _clientBlocks = PropertyKey.createPropertyKey("_clientBlocks");   
    _databodySizes = PropertyKey.createPropertyKey("_databodySizes");  
    _rowHeaderWidths = PropertyKey.createPropertyKey("_rowHeaderWidths");
    _columnHeaderHeights = PropertyKey.createPropertyKey("_columnHeaderHeights"); 
    _pendingCellEdits = PropertyKey.createPropertyKey("_pendingCellEdits"); 
    _contextMenuIdKey = type.findKey("contextMenuId");
    _bodyContextMenuIdKey = type.findKey("bodyContextMenuId");
    _modelNameKey = type.findKey("modelName");
    _activeCellKeyKey = type.findKey("activeCellKey");
    _scrollPolicyKey = type.findKey("scrollPolicy");
    
    metadata.addIfComponentProperty(_contextMenuIdKey);
    metadata.addIfComponentProperty(_bodyContextMenuIdKey);
    metadata.addIfComponentProperty(_modelNameKey);
    metadata.addIfComponentProperty(_activeCellKeyKey);
    
    // These properties are always sent to the client, while the keys above are sent only when set
    // as component properties.
    metadata.addRequiredProperty(UIPivotTable.PIVOT_LABEL_VISIBLE_KEY);
    metadata.addRequiredProperty(UIPivotTable.PIVOT_ENABLED_KEY);
    metadata.addRequiredProperty(UIPivotTable.SIZING_KEY);
  }
  
  /**
   * encodeAll renders the whole subtree. REJECT stops the visit from going into the children and
   * encoding them twice. The IOException is wrapped because this method cannot throw checked
   * exceptions.
   */
  public VisitResult partialEncodeVisit(VisitContext visitContext,
                                            PartialPageContext partialContext,
                                            UIComponent component,
                                            VisitCallback callback)
  {
    try {
      component.encodeAll(visitContext.getFacesContext());
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
    return VisitResult.REJECT;
  }
  
  /**
   * This changes the model in place. At design time the data source is always replaced with a
   * local one. At run time a local or null director is replaced with an empty source, and any
   * other director is kept.
   */
  protected static DataModel getDataModel(UIPivotTable pivotTable) 
  {
    DataModel model = pivotTable.getDataModel();
    DataDirector ds = model.getDataDirector();
    RenderingContext rc = RenderingContext.getCurrentInstance();
    if ((rc != null && rc.isDesignTime()) || Beans.isDesignTime() )
    {
      // Design time uses a local datasource
      model.setDataSource(new LocalPivotTableDataSource());      
      model.setDataDirector(model.getDataSource().createCubeDataDirector());
    } else if ( ds instanceof LocalPivotTableDataSource ||
                (ds instanceof LocalDataSource) || (ds == null)) {
      // A local or missing datasource is replaced with an empty one
      model.setDataSource(new EmptyDataSource());
      model.setDataDirector( model.getDataSource().createCubeDataDirector() );
    }      
    return model;
  }
  
  protected DataAccess getDataAccess(UIPivotTable pivotTable, DataModel model)
  {
    return model.getDataAccess();
  }
  
  /**
   * Used to translate an axis to an edge number.
   * <p>
   * Edge 0 returns 3, the column section edge
   * Edge 1 returns 2, the row section edge
   * @param edge DataAccess edge number
   * @return The corresponding edge number
   */
  public static final int getEdge(int edge)
  {
    // Only 0 and 1 are translated; any other edge is returned unchanged.
    switch (edge)
    {
    case 0:
      edge = COLUMN_SECTION_EDGE;
      break;
    case 1:
      edge = ROW_SECTION_EDGE;
      break;
    default:
    }
    return edge;
  }

  protected boolean decodeIncompatiblePropertyKey(
                         FacesContext context,
                         UIComponent component,
                         String clientId,
                         FacesBean bean,
                         PropertyKey pKey,
                         String value)
  {
    if (UIPivotTable.SELECTION_KEY.equals(pKey))
    {
      // Pattern.quote is needed because the separator holds regex metacharacters such as '$'. The
      // first token must be the object begin token, or strings2Map's assert fails.
      String[] selectionString = value.split(Pattern.quote(TOKEN_OUTER_SEPARATOR));
      ListIterator<String> iter =
               Arrays.asList(selectionString).listIterator();
      Map<String, ?> mapObj = strings2Map(iter);
      @SuppressWarnings("unchecked")
      Map<String, List<Map<String, Object>>> map =
            (Map<String, List<Map<String, Object>>>) mapObj;
      UIPivotTable pivotTable = (UIPivotTable)component;
      DataAccess da = getDataModel(pivotTable).getDataAccess();
      String[] columnLayerNames = null;
      String[] rowLayerNames = null;
      try
      {
        columnLayerNames = getLayerNameArray(da, 0);
        rowLayerNames = getLayerNameArray(da, 1);
      }
      catch (EdgeOutOfRangeException e)
      {
        throwException("decodeIncompatiblePropertyKey",//$NON-NLS-1$
                       ADFLogger.ERROR, "6000", null, e);//$NON-NLS-1$
      }
      Selection selection = pivotTable.getSelection();
      selectionFromMap(selection, map, columnLayerNames, rowLayerNames, da);
      return true;
    }
    else if (_activeCellKeyKey.equals(pKey))
    {
      // An empty value clears the active cell instead of parsing an empty key.
      if (value.toString().length() > 0)
        setActiveCellKey((UIPivotTable)component, 
                                    getActiveCellKey(value.toString()));   
      else
        setActiveCellKey((UIPivotTable)component, null);
      
      return true;
    }

    return false;
  }
  
  /**
   * Reads one value from the token stream: the null token gives null, an array or object begin
   * token starts a nested list or map, and any other token is taken as a plain string. It steps
   * back before recursing so the nested reader sees its own begin token. Running out of tokens
   * makes iter.next() throw NoSuchElementException.
   */
  private Object strings2Object(ListIterator<String> iter)
  {
    String str = iter.next();
    if (str.equals(TOKEN_NULL))
      return null;

    if (str.equals(TOKEN_ARRAY_BEGIN))
    {
      iter.previous();
      return strings2List(iter);
    }

    if (str.equals(TOKEN_OBJECT_BEGIN))
    {
      iter.previous();
      return strings2Map(iter);
    }
    
    return str;
  }
  
  /**
   * Reads tokens up to the matching array end token, so nested arrays and objects close at their
   * own level. The leading assert runs only when assertions are enabled.
   */
  private List<Object> strings2List(ListIterator<String> iter)
  {
    List<Object> retVal = new ArrayList<Object>();
    String str = iter.next();
    assert(str.equals(TOKEN_ARRAY_BEGIN)) : 
             "First token found by strings2List should be the array-begin token, but was " + //$NON-NLS-1$
             str + "."; //$NON-NLS-1$
    while (true)
    {
      str = iter.next();
      if (str.equals(TOKEN_ARRAY_END))
        break;
      iter.previous();
      Object elem = strings2Object(iter);
      retVal.add(elem);
    }
    return retVal;
  }
  
  /**
   * Reads key/value pairs up to the object end token. Each key is one raw token and its value may
   * be nested. A repeated key keeps only the last value.
   */
  private Map<String, Object> strings2Map(ListIterator<String> iter)
  {
    Map<String, Object> retVal = new HashMap<String, Object>();
    String str = iter.next();
    assert(str.equals(TOKEN_OBJECT_BEGIN)) :
           "First token found by strings2Map should be the object-begin token, but was " + //$NON-NLS-1$
           str + "."; //$NON-NLS-1$
    while (true)
    {
      str = iter.next();
      if (str.equals(TOKEN_OBJECT_END))
        break;
      Object value = strings2Object(iter);
      retVal.put(str, value);
    }
    return retVal;
  }

  @Override
  protected void decodeUnknownKey(FacesContext context,
                                  UIComponent component,
                                  FacesBean bean,
                                  String name,
                                  Object value)
  {    
    // The value is a comma list of entries shaped as a two-letter type, an index and a size, e.g.
    // "cc3:120,ch0:24". That gives a width of 120 for column slice 3 and a height of 24 for column
    // header layer 0. A malformed entry makes substring or Integer.valueOf throw. An unknown type
    // adds no rule.
    if (_sizeOverrides.getName().equals(name))
    {
      // An empty value means no overrides were sent.
      if ("".equals(value)) return;
      
      UIPivotTable pivotTable = (UIPivotTable)component;
      DataAccess da = getDataAccess(pivotTable, getDataModel(pivotTable));     
      String[] overrides = value.toString().split(","); //$NON-NLS-1$
      SizingManager sizingManager = pivotTable.getSizingManager();
      
      boolean bSet = false;
      for (int i = 0; i < overrides.length; ++i)
      {  
        // Check if it's the column header row height, row header column width or a slice size override
        String[] args = overrides[i].split(":");//$NON-NLS-1$      
        String typeAndIndex = args[0];
        String type = typeAndIndex.substring(0, 2);
        String indexStr = typeAndIndex.substring(2);
        int index = Integer.valueOf(indexStr);
        int size = Integer.valueOf(args[1]);

        boolean bRowHeightOverride = type.equals("rr");//$NON-NLS-1$
        boolean bColumnWidthOverride = type.equals("cc");//$NON-NLS-1$
        boolean bColumnHeaderRowHeightOverride = type.equals("ch");//$NON-NLS-1$
        boolean bRowHeaderColumnWidthOverride = type.equals("rh");//$NON-NLS-1$
       
        if (bRowHeightOverride || bColumnWidthOverride)
        {
          // Slice overrides use DataAccess edges, where rows are 1 and columns are 0.
          int edge = (bRowHeightOverride)? 1 : 0;
          QDR qdr = null;
          try
          {
            qdr = da.getSliceQDR(edge, index, 0);
          }
          catch (DataException e)
          {
            throwException("decodeUnknownKey", ADFLogger.ERROR, "6000", null, e);//$NON-NLS-1$//$NON-NLS-2$
          }
          if (qdr != null)
          {
            SerializableSliceSizingRuleImpl newRule = new SerializableSliceSizingRuleImpl(getMembers(qdr), size);     
            // The rule matches only this exact slice and is dropped on the next layout change.
            newRule.setExactMatchRequired(true);
            newRule.setRemovedAfterLayoutChange(true);
            List<SizingRule> currentRules = null;
            if (bRowHeightOverride)
            {
              currentRules = sizingManager.getRowHeightRules();
            }
            else
            {
              currentRules = sizingManager.getColumnWidthRules();
            }
            // Rules overridden by the new one are removed before it is added, so repeated resizes
            // of one slice do not pile up rules.
            sizingManager.removeOverriddenRules(currentRules, newRule);
            currentRules.add(newRule);   // overriding or adding a new rule
            bSet = true;            
          }
        }
        else if (bColumnHeaderRowHeightOverride ||  bRowHeaderColumnWidthOverride)
        {         
          // Column header rows are layers of edge 0 and row header columns are layers of edge 1.
          int edge = (bColumnHeaderRowHeightOverride)? 0 : 1; 
          String layer = null;
          try
          {
            layer = da.getLayerMetadata(edge, index, "layerName").toString();//$NON-NLS-1$
          }
          catch (DataException e)
          {
            throwException("decodeUnknownKey", ADFLogger.ERROR, "6000", null, e);//$NON-NLS-1$//$NON-NLS-2$
          }
          if (layer != null)
          {
            SerializableLayerSizingRuleImpl newRule = 
                             new SerializableLayerSizingRuleImpl(layer, size);  
            List<SizingRule> currentRules = null;
            if (bColumnHeaderRowHeightOverride)
            {
              currentRules = sizingManager.getColumnHeaderRowHeightRules();
            }
            else
            {
              currentRules = sizingManager.getRowHeaderColumnWidthRules();
            }
            sizingManager.removeOverriddenRules(currentRules, newRule);
            currentRules.add(newRule);   // overriding or adding a new rule
            bSet = true;
          }
        }
        // The updated manager is stored on the bean and also recorded as a component change, so
        // the ChangeManager can reapply the sizes.
        if (bSet)
        {
          // Record the overrides on the bean and in the change manager
          bean.setProperty(UIPivotTable.SIZING_MANAGER_KEY, sizingManager);
          String clientId = component.getClientId(context);
          ChangeManager changeManager =  RequestContext.getCurrentInstance().getChangeManager();
          SizingManagerAttributeChange compChange =  new SizingManagerAttributeChange(clientId, sizingManager);
          changeManager.addComponentChange(context, component, compChange);
        }
      }
    }
    else if (_clientBlocks.getName().equals(name))
    {
      UIPivotTable pivotTable = (UIPivotTable)component;
      if (value.toString().length() > 0)
      {
        // The list length must be a multiple of four, or strBlocks[i+1..3] throws
        // ArrayIndexOutOfBoundsException. For example, "0,25,0,10,25,25,0,10" gives two blocks of
        // 25 rows by 10 columns. An empty value leaves the current client blocks untouched.
        String[] strBlocks = value.toString().split(","); //$NON-NLS-1$
        List<DataBlock> blocks = new ArrayList<DataBlock>();      
        // Fetched block indices are separated by commas. For example:
        // startRow0,numRows0,startColumn0,numColumns0,startRow1,numRows1,startColumn1,numColumns1   
        for (int i = 0; i < strBlocks.length; i+=4)
        {
          int startRow = Integer.valueOf(strBlocks[i]);
          int rows = Integer.valueOf(strBlocks[i+1]);
          int startColumn = Integer.valueOf(strBlocks[i+2]);
          int columns = Integer.valueOf(strBlocks[i+3]);
          // DataBlock takes its arguments as start row, start column, rows, columns, which is not
          // the order they arrive in.
          blocks.add(new DataBlock(startRow, startColumn, rows, columns));
        }
        pivotTable.setClientBlocks(blocks);
      }
    } 
    else if ("_activeCellKey".equals(name))
    {
      // The activeCellKey is handled in decodeIncompatiblePropertyKey
    }
    else if (_databodySizes.getName().equals(name))
    {
      String sizes = value.toString();
      bean.setProperty(_databodySizes, sizes);
    }
    else if (_rowHeaderWidths.getName().equals(name))
    {
      String widths = value.toString();
      bean.setProperty(_rowHeaderWidths, widths);
    }
    else if (_columnHeaderHeights.getName().equals(name))
    {
      String heights = value.toString();
      bean.setProperty(_columnHeaderHeights, heights);
    }
    else if (_pendingCellEdits.getName().equals(name))
    {
      // An empty value stores null rather than a one-element array holding "", which is what split
      // would return.
      if (value.toString().length() > 0)
      {
        String[] strCellKeys = value.toString().split(","); //$NON-NLS-1$
        bean.setProperty(_pendingCellEdits, strCellKeys);
      }
      else
      {
        bean.setProperty(_pendingCellEdits, null);
      }
    }
    else
    {
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }
  
  protected PropertyKey _activeCellKeyKey;
  protected PropertyKey _modelNameKey;
  protected PropertyKey _contextMenuIdKey;
  protected PropertyKey _bodyContextMenuIdKey;
  protected PropertyKey _sizeOverrides;  
  protected PropertyKey _clientBlocks;
  protected PropertyKey _scrollPolicyKey;
  protected PropertyKey _databodySizes;  
  protected PropertyKey _rowHeaderWidths; 
  protected PropertyKey _columnHeaderHeights; 
  protected PropertyKey _pendingCellEdits;
  
  // Tokens for strings set into attributes
  private String TOKEN_OUTER_SEPARATOR = "$1!";
  private String TOKEN_NULL = "$2!";
  private String TOKEN_ARRAY_BEGIN = "$3!";
  private String TOKEN_ARRAY_END = "$4!";
  private String TOKEN_OBJECT_BEGIN = "$5!";
  private String TOKEN_OBJECT_END = "$6!";
  
  // Section edge numbers returned by getEdge
  public static final int ROW_SECTION_EDGE = 2;
  public static final int COLUMN_SECTION_EDGE = 3;

  protected static final String _NAVBAR = "nbar"; //$NON-NLS-1$
  private static final String _NAVBAR_ROWS_KEY = 
    "af_dvt_pivotTable.LABEL_NAVBAR_ROWS";//$NON-NLS-1$
  private static final String _NAVBAR_COLUMNS_KEY = 
    "af_dvt_pivotTable.LABEL_NAVBAR_COLUMNS";//$NON-NLS-1$
  private static final String _NAVBAR_RANGE_TEXT_KEY = 
    "af_dvt_pivotTable.LABEL_NAVBAR_RANGE_TEXT";//$NON-NLS-1$

  // Keys for Navigation Bar tooltips.
  private static final String _FIRST_PAGE_KEY = 
    "af_dvt_pivotTable.TIP_FIRST_PAGE"; //$NON-NLS-1$
  private static final String _LAST_PAGE_KEY = 
    "af_dvt_pivotTable.TIP_LAST_PAGE"; //$NON-NLS-1$
  private static final String _PREVIOUS_PAGE_KEY = 
    "af_dvt_pivotTable.TIP_PREVIOUS_PAGE"; //$NON-NLS-1$
  private static final String _NEXT_PAGE_KEY = 
    "af_dvt_pivotTable.TIP_NEXT_PAGE"; //$NON-NLS-1$
  
  // Navigation Bar buttons
  private static final String NAVBAR_PREVIOUS_00 = "nb_pv_00"; 
  private static final String NAVBAR_PREVIOUS_01 = "nb_pv_01";
  private static final String NAVBAR_PREVIOUS_10 = "nb_pv_10";
  private static final String NAVBAR_PREVIOUS_11 = "nb_pv_11";
  private static final String NAVBAR_FIRST_00 = "nb_fr_00";
  private static final String NAVBAR_FIRST_01 = "nb_fr_01";
  private static final String NAVBAR_FIRST_10 = "nb_fr_10";
  private static final String NAVBAR_FIRST_11 = "nb_fr_11";
  private static final String NAVBAR_NEXT_00 = "nb_nx_00";
  private static final String NAVBAR_NEXT_01 = "nb_nx_01";
  private static final String NAVBAR_NEXT_10 = "nb_nx_10";
  private static final String NAVBAR_NEXT_11 = "nb_nx_11";
  private static final String NAVBAR_LAST_00 = "nb_ls_00";
  private static final String NAVBAR_LAST_01 = "nb_ls_01";
  private static final String NAVBAR_LAST_10 = "nb_ls_10";
  private static final String NAVBAR_LAST_11 = "nb_ls_11";
}
