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
import java.util.HashSet;
import java.util.Iterator;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.NamingContainer;
import oracle.adf.view.faces.bi.component.pivotTable.Member;
import oracle.adf.view.faces.bi.component.pivotTable.SerializableMember;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.ClientKeyManager;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.view.faces.bi.renderkit.imageView.ImageViewRendererUtils;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.dss.util.QDRMember;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.DataCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellRange;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderCellSelectionSet;
import oracle.adf.view.faces.bi.component.pivotTable.SelectionSet;
import oracle.adf.view.faces.bi.event.DrillEvent;
import oracle.adf.view.faces.bi.event.PivotEvent;
import oracle.adf.view.faces.bi.event.pivotTable.RangeChangeEvent;
import oracle.adf.view.faces.bi.event.pivotTable.SortEvent;
import oracle.adf.view.faces.bi.event.pivotTable.SplitEvent;
import org.apache.myfaces.trinidad.component.UIXTable;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;
import oracle.adf.view.rich.activedata.ActiveComponentContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.bi.activedata.CommonDataAccessCache;
import oracle.adfinternal.view.faces.bi.model.InternalDataCellKey;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderKit;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.adfinternal.view.faces.renderkit.rich.EmptyCellResponseWriter;
import oracle.adfinternal.view.faces.renderkit.rich.TableRenderer;
import java.util.Collections;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import javax.el.MethodExpression;
import oracle.adf.view.faces.bi.component.pivotTable.HeaderFormatManager;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import org.apache.myfaces.trinidad.component.UIXGroup;
import javax.faces.render.Renderer;
import oracle.adfinternal.view.faces.bi.renderkit.util.SelectRangeChoiceBarRenderer;
import org.apache.myfaces.trinidad.component.core.data.CoreSelectRangeChoiceBar;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelBox;
import org.apache.myfaces.trinidad.component.core.output.CoreSpacer;
import org.apache.myfaces.trinidad.model.CollectionModel;
import javax.faces.context.ExternalContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.ActiveDataModel;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.convert.Converter;
import oracle.adf.view.faces.bi.component.pivotTable.CellFormat;
import oracle.adf.view.faces.bi.component.pivotTable.UIDataCell;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.nav.RichGoLink;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.CSSStyleUtils;
import oracle.adf.view.faces.bi.component.pivotTable.UIHeaderCell;
import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
import oracle.adf.view.faces.bi.component.gauge.UIGauge;
import oracle.dss.gauge.CommonGauge;
import oracle.dss.gauge.GaugeLocalDataSource;
import oracle.javatools.mt.annotation.CodeSharingSafe;
import java.util.Locale;
import oracle.dss.util.QDRInterface;
import oracle.dss.util.QDRSliceSortInfo;
import oracle.dss.util.SortInfo;
import oracle.javatools.annotations.Concealed;
import org.apache.myfaces.trinidad.context.LocaleContext;
import oracle.dss.util.LayerOutOfRangeException;
import java.util.MissingResourceException;
import java.util.logging.Level;
import oracle.adf.view.faces.bi.model.DataCellKey;
import oracle.adf.view.faces.bi.model.HeaderCellKey;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.component.rich.nav.RichLink;
import oracle.adf.view.rich.component.rich.output.RichImage;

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

  // ----------------------------------------------------------------------------
  private static String _buildRequestScopeKey(FacesContext context, UIComponent component, String key)
  {
    // Prefixing with the client id keeps cached values separate per component. For example, client
    // id "pt1" with key "__readOnly" gives "pt1___readOnly".
    String clientId = component.getClientId(context);
    
    return clientId + "_" + key;
  }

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

  // and build a PivotTableEncodeContext
  protected PivotTableEncodeContext getBlockFetchEncodeContext(
                                          FacesContext        context,
                                          UIPivotTable        pivotTable,
                                          DataAccess          da,
                                          String            clientId)
  {
    // The result is null when the request carries no fetch event.
    PivotTableEncodeContext encodeContext = null;
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "fetch");
    if (clientEvent != null)
    {
      Map<String,Object> params = clientEvent.getParameters();
      Object fetchType = params.get("fetchType");
      int renderType = -1;
      // fetchType must be present, and an unrecognised value leaves renderType at -1.
      if (fetchType.equals("shortScroll"))
        renderType = 3;
      else if (fetchType.equals("initBlock")) 
        renderType = 2;
      else if (fetchType.equals("longScroll")) 
        renderType = 4;
      else if (fetchType.equals("initialFillViewport")) 
        renderType = 5;
        
      List<Map<String,Object>> blocks          = (List)params.get("blocks");
      List<Map<String,Object>> databodySizing  = (List)params.get("dbSizing");
      String rowHeaderWidths                   = (String) params.get("rhWidths");
      String colHeaderHeights                  = (String) params.get("chHeights");
      encodeContext = new PivotTableEncodeContext(pivotTable, 
                                                  this, 
                                                  renderType, 
                                                  blocks, 
                                                  getRowBlockSize(pivotTable), 
                                                  getColumnBlockSize(pivotTable), 
                                                  databodySizing, 
                                                  rowHeaderWidths, 
                                                  colHeaderHeights);
    }
    return encodeContext;
  }

  // Based on the type of event, return an encode context
  protected PivotTableEncodeContext getPivotTableEncodeContext(FacesContext context,
                                                               PartialPageContext ppc,
                                                               UIPivotTable pivotTable,
                                                               String clientId)
  {
    // A block fetch takes precedence over every other event type.
    if (isBlockFetch(context, clientId))
    {
      return getBlockFetchEncodeContext(context, 
                                        pivotTable, 
                                        getDataAccess(pivotTable, getDataModel(pivotTable)),
                                        clientId);
    }

    // 0 denotes a plain render. isValidationError relies on this value.
    int renderType = 0;
    
    // The first matching event type wins, so a request carrying several of them is rendered by
    // this order.
    if (isDrill(context, clientId))
      renderType = 8;
    else if (isPivot(context, clientId))
      renderType = 9;
    else if (isSort(context, clientId))
      renderType = 12;
    else if (isSplit(context, clientId))
      renderType = 15;
    else if (isClickToEditEvent(context, clientId))
      renderType = 11;

    return new PivotTableEncodeContext(pivotTable, 
                                       this, 
                                       renderType, 
                                       null, 
                                       getRowBlockSize(pivotTable), 
                                       getColumnBlockSize(pivotTable), 
                                       null, 
                                       null, 
                                       null);
  }

  // Process DrillEvents if present 
  protected boolean decodeDrill(
                         FacesContext            context, 
                         UIPivotTable            pivotTable, 
                         String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "drill");
    boolean isDrill = clientEvent != null;
    if (isDrill)
    {
      Map<String,Object> params = clientEvent.getParameters();
      // All drill parameters arrive as strings. A missing or non-numeric value throws
      // NumberFormatException.
      int edge       = Integer.valueOf((String) params.get("edge")).intValue();
      int layer      = Integer.valueOf((String) params.get("layer")).intValue();
      int slice      = Integer.valueOf((String) params.get("slice")).intValue();
      int drill_flag = Integer.valueOf((String) params.get("flag")).intValue();

      pivotTable.setActionType(UIPivotTable.ActionType.DRILL);
      DrillEvent drillEvent = new DrillEvent(pivotTable, edge, layer, slice, drill_flag);
      // Drill and sort events are queued for update model values, while split, pivot and range
      // change events go to invoke application.
      drillEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
      drillEvent.queue();
    }
    return isDrill;
  }

  // Process SortEvents if present 
  protected boolean decodeSort(
                    FacesContext            context, 
                    UIPivotTable            pivotTable, 
                    String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "sort");
    boolean isSort = clientEvent != null;
    if (isSort)
    {
      pivotTable.setActionType(UIPivotTable.ActionType.SORT);
      Map<String,Object> params = clientEvent.getParameters();
      Map<String,Object> map = new HashMap<String,Object>();
      boolean isAscending = ((Boolean)params.get("isAscending")).booleanValue();
      map.put("order", 
              isAscending ? SortEvent.SORT_ASCENDING : SortEvent.SORT_DESCENDING);
      
      boolean isHeader = ((Boolean)params.get("isHeader")).booleanValue();
      // The client sends edge as a number, read here as a Double, while sliceOrLayer arrives as a
      // string and is parsed.
      int edge = ((Double)params.get("edge")).intValue();
      
      SortEvent.SortType type;
      int sliceOrLayer = Integer.valueOf((String) params.get("sliceOrLayer")).intValue();
      if (isHeader)
      {
        // Are we sorting a header
        type = (edge == 1) ? SortEvent.SortType.ROW_HEADER : SortEvent.SortType.COLUMN_HEADER;
        map.put("layer", sliceOrLayer);
      }
      else 
      {
        //It's not a header, so we must be sorting the column of the data just below the header
        type = SortEvent.SortType.COLUMN;
        map.put("slice", sliceOrLayer);
        // Only the exact value "grouped" turns on grouped sorting. getSortMode must not return
        // null.
        boolean isGrouped = pivotTable.getSortMode().equals("grouped");
        map.put("grouped", isGrouped);
      }
      
      SortEvent sortEvent = new SortEvent(pivotTable, type, map);
      sortEvent.setPhaseId(PhaseId.UPDATE_MODEL_VALUES);
      sortEvent.queue();
    }
    return isSort;
  }

  // Process SplitEvents if present 
  protected boolean decodeSplit(
                      FacesContext            context, 
                      UIPivotTable            pivotTable, 
                      String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "split");
    boolean isSplit = clientEvent != null;

    if (isSplit)
    {
      int oldSplitRow      = pivotTable.getSplitRow();
      int oldSplitColumn   = pivotTable.getSplitColumn();
      // -99 is used only when no cells are selected, and in that case no event is queued.
      int newSplitRow      = -99;
      int newSplitColumn   = -99;
      // -1 on both axes means no split. Any existing split is removed rather than moved, so this
      // event toggles the splitter.
      boolean alreadySplit = (oldSplitRow != -1) || (oldSplitColumn != -1);
      boolean queueEvent   = false;

      if (alreadySplit)
      {
        // The splitter is already in the table, therefore we need to unsplit
        queueEvent    = true;
        newSplitRow   = -1;
        newSplitColumn = -1;
      }
      else 
      {
        //
        // Find the selected cells: edge is 0 for column header cells, 1 for row header cells,
        // -1 for data cells and -2 if nothing has been selected.
        //
        
        Selection selection = pivotTable.getSelection();
        SelectionSet set = selection.getColumnHeaderCells();
        
        // Selection precedence is column header cells, then row header cells, then data cells.
        // Only the first non-empty set is used.
        int edge = 0;
      
        if (set.size() == 0)
        {
          set = selection.getRowHeaderCells();
          edge = 1;
          
          if (set.size() == 0)
          {
            set = selection.getDataCells();
            edge = -1;
            
            if (set.size() == 0)
              edge = -2;
          }
        }
        
        // The case edge == -2 (nothing selected) falls through with queueEvent false, so a split
        // request with no selection does nothing.
        if (edge >= -1)
        {
          queueEvent = true;
          
          DataModel model = getDataModel(pivotTable);
            
          if (edge >= 0)
          {
            HeaderCellSelectionSet hcss = (HeaderCellSelectionSet) set;
            HeaderCellRange range = null;
            
            // The set is known to be non-empty at this point, so range ends up as the last range
            // it iterates.
            for (HeaderCellRange r : hcss)
              range = r;
              
            HeaderCellIndex hci = range.getStartIndex(model);
              
            if (edge == 1)
            {
              newSplitRow    = hci.getSlice();
              newSplitColumn = -1;
            }
            else
            {
              newSplitRow    = -1;
              newSplitColumn = hci.getSlice();
            }
          }
          else 
          {
            DataCellSelectionSet dcss = (DataCellSelectionSet) set;
            DataCellRange range = null;
            
            for (DataCellRange r : dcss)
              range = r;
              
            DataCellIndex dci = range.getStartIndex(model);

            newSplitRow = dci.getRow();
            newSplitColumn = dci.getColumn();

            // A split at the first visible row or column means no split on that axis, so it is
            // stored as -1.
            if (newSplitRow == pivotTable.getStartRow())
              newSplitRow = -1;
                
            if (newSplitColumn == pivotTable.getStartColumn())
              newSplitColumn = -1;
          } 
        } 
      }

      if (queueEvent)
      {
        // only queue split event if one of the conditions is met
        SplitEvent splitEvent = new SplitEvent(pivotTable, oldSplitRow, oldSplitColumn, newSplitRow, newSplitColumn);
        splitEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
        splitEvent.queue();
      }
    }
    return isSplit;
  }

  // Process PivotEvents if present 
  protected boolean decodePivot(
                     FacesContext            context, 
                     UIPivotTable            pivotTable, 
                     String                clientId)
  {
    ClientEvent clientEvent = ClientEventUtils.getEvent(context, clientId, "pivot");
    boolean isPivot = clientEvent != null;
    if (isPivot)
    {
      Map<String,Object> params = clientEvent.getParameters();
      int fromEdge  = ((Double)params.get("fromEdge")).intValue();
      int fromLayer = ((Double)params.get("fromLayer")).intValue();
      int toEdge    = ((Double)params.get("toEdge")).intValue();
      int toLayer   = ((Double)params.get("toLayer")).intValue();
      
      String flags = (String) params.get("flags");

      // Any flag other than before, after or to maps to 1.
      int _flags;
      if (flags.equals("before"))
        _flags = 2;
      else if (flags.equals("after"))
        _flags = 3;
      else if (flags.equals("to"))
        _flags = 4;
      else
        _flags = 1;

      pivotTable.setActionType(UIPivotTable.ActionType.PIVOT);
      PivotEvent pivotEvent = new PivotEvent(pivotTable, fromEdge, toEdge, fromLayer, toLayer, _flags);
      pivotEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
      pivotEvent.queue();
    }
    return isPivot;
  }

  // Process RangeChangeEvents if present 
  protected void decodeRangeChange(FacesContext            context, 
                                   UIPivotTable            pivotTable, 
                                   String                clientId)
  {
    // Determine if new blocks have been fetched and old blocks have been 
    // scrolled out of view
    int oldStartRow = -1, oldEndRow = -1, oldStartCol = -1, oldEndCol = -1;
    int newStartRow = -1, newEndRow = -1, newStartCol = -1, newEndCol = -1;

    ClientEvent fetchEvent = ClientEventUtils.getEvent(context, clientId, "fetch");

    // This method expects a fetch event to be present and reads "blocks" from it without a null
    // check.
    Map<String,Object> params = fetchEvent.getParameters();
    List<Map<String,Object>> blocks = (List)params.get("blocks");
    for (int j=0 ; j < blocks.size(); j++)
    {
      Map clientBlock = blocks.get(j);
      int startRow = ((Double)clientBlock.get("startRow")).intValue();
      // Ends are inclusive. A block with startRow 25 and numRows 25 ends at row 49.
      int endRow = startRow + ((Double)clientBlock.get("numRows")).intValue() - 1;
      int startCol = ((Double)clientBlock.get("startCol")).intValue();
      int endCol = startCol + ((Double)clientBlock.get("numCols")).intValue() - 1;
      // -1 marks a bound not yet set, so the first block seeds it and later blocks only widen it.
      // Blocks at rows 0-24 and 25-49 give 0..49. An empty list leaves all bounds at -1.
      newStartRow = (newStartRow == -1) ? startRow : Math.min(newStartRow, startRow);
      newEndRow   = (newEndRow   == -1) ? endRow   : Math.max(newEndRow, endRow);
      newStartCol = (newStartCol == -1) ? startCol : Math.min(newStartCol, startCol);
      newEndCol   = (newEndCol   == -1) ? endCol   : Math.max(newEndCol, endCol);
    }

    // The old range comes from the blocks the table already records for the client, and the new
    // range comes from the blocks named in this fetch.
    List<DataBlock> clientBlocks = pivotTable.getClientBlocks();
    for (int i=0 ; i < clientBlocks.size(); i++)
    {
      DataBlock clientBlock = clientBlocks.get(i);
      int startRow = clientBlock.getStartRow();
      int endRow = startRow + clientBlock.getRows() - 1;
      int startCol = clientBlock.getStartColumn();
      int endCol = startCol + clientBlock.getColumns() - 1;
      oldStartRow = (oldStartRow == -1) ? startRow : Math.min(oldStartRow, startRow);
      oldEndRow   = (oldEndRow   == -1) ? endRow   : Math.max(oldEndRow, endRow);
      oldStartCol = (oldStartCol == -1) ? startCol : Math.min(oldStartCol, startCol);
      oldEndCol   = (oldEndCol   == -1) ? endCol   : Math.max(oldEndCol, endCol);
    }
    RangeChangeEvent evt = new RangeChangeEvent(pivotTable,
                                                oldStartRow, oldStartCol, 
                                                oldEndRow, oldEndCol,
                                                newStartRow, newStartCol,
                                                newEndRow, newEndCol);
    evt.setPhaseId(PhaseId.INVOKE_APPLICATION);
    evt.queue();

  }

  // if we are blockFetch, the immediate attribute and the validation phase
  private boolean isValidationError(FacesContext context, 
                                    UIComponent component, 
                                    ClientComponent client, 
                                    int renderType)
  {
    String clientId = getClientId(context, component, client);

    // The immediate flag is read under the table's immediate property name. A missing attribute
    // counts as not immediate.
    String immediateAttrName = UIXTable.IMMEDIATE_KEY.getName();
    Boolean immediateAttr = (Boolean)component.getAttributes().get(immediateAttrName);
    
    boolean isImmediate = (immediateAttr != null) && immediateAttr.booleanValue();
    
    PhaseId phaseId = RichPhaseListener.getLastPhaseId(context);

    //
    // A read-only block fetch, an immediate component, the invoke application phase
    // or a plain render update the page, unless it is a plain render of a non-immediate
    // component during the process validations phase.
    //
    if ((isBlockFetch(context, clientId) && isReadOnly(context, component))
        || isImmediate || phaseId == PhaseId.INVOKE_APPLICATION || renderType == 0)
    {
      // A plain render of a non-immediate component in the process validations phase is the only
      // case within these conditions that still returns true.
      if ( !isImmediate && 
            renderType == 0 && 
            phaseId == PhaseId.PROCESS_VALIDATIONS )
      {
        return true;
      }
      else 
      {
        return false;
      }
    }
    // Every other combination returns true, for example a non-read-only block fetch of a
    // non-immediate component outside invoke application.
    return true;
  }

  // The following 3 methods are used to re-hydrate the DataBlock sizes from the property store
  private List<Map<String, Object>> getPrintablePageDatabodySizes(FacesBean bean)
  {
    List<Map<String,Object>> databodySizes = null;
    // Any value that is not a String, including an unset property, yields null.
    Object value = bean.getProperty(_databodySizes);
    if (value instanceof String)
    {
      databodySizes = new ArrayList<Map<String, Object>>();
      String[] sizeSections = value.toString().split(";");
      
      for (String s : sizeSections)
      {
        Map<String,Object> map = new HashMap<String,Object>();
        // Each section must have at least three colon-separated fields: section name, start slice
        // and sizes. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] fields = s.split(":");
        String section = fields[0];
        String startSlice = fields[1];
        String sizes = fields[2];
        
        // From the fifth field on, every second field is added to the last entry of the
        // comma-separated sizes, and the fields between them are skipped. For sizes "10,20,30"
        // with fields[4]="5", the sizes become "10,20,35". When sizes holds no comma, lastIndexOf
        // gives -1 and the whole value is treated as the last entry.
        for (int i = 4; i < fields.length; i += 2)
        {
          int index = sizes.lastIndexOf(",");
          int width = Integer.parseInt(sizes.substring(index + 1));
          sizes = sizes.substring(0, index + 1) + fields[i];
          index = sizes.lastIndexOf(",");        
          width += Integer.parseInt(sizes.substring(index + 1));
          sizes = sizes.substring(0, index + 1) + width;
        }
        
        boolean isWidth = true;
        boolean isRowHeader = false;
        // The match on "Rows" is case-sensitive. Rows sections carry row header heights, and every
        // other section carries widths.
        if ("Rows".equals(section))
        {
          isWidth = false;
          isRowHeader = true;
        }
        
        map.put("sizes", sizes);
        map.put("isWidth", isWidth);
        map.put("isRowHeader", isRowHeader);
        map.put("startSlice", startSlice);
        
        databodySizes.add(map);
      }
    }
    return databodySizes;
  }

  private String getPrintablePageRowHeaderWidths(FacesBean bean)
  {
    String rowHeaderWidths = null;
    Object value = bean.getProperty(_rowHeaderWidths);
    if (value instanceof String)
    {
      rowHeaderWidths = (String) value;
    }

    return rowHeaderWidths;
  }

  private String getPrintablePageColumnHeaderHeights(FacesBean bean)
  {
    String columnHeaderHeights = null;
    Object value = bean.getProperty(_columnHeaderHeights);
    if (value instanceof String)
    {
      columnHeaderHeights = (String) value;
    }

    return columnHeaderHeights;
  }

  protected void encodePrintablePageRender(FacesContext context, 
                                           RenderingContext arc, 
                                           UIPivotTable pivotTable,
                                           DataModel model, 
                                           DataAccess da, 
                                           String clientId,
                                           ClientComponent client,
                                           PivotTableEncodeContext encodeContext,
                                           boolean isRightToLeft) throws IOException
  {
    ExtendedRenderKitService service = (ExtendedRenderKitService)Service.getRenderKitService(context, ExtendedRenderKitService.class);
    // The client id is placed inside a single-quoted script string, and the right-to-left flag is
    // passed as a script boolean.
    service.addScript(context, "AdfPivotTableUtils.adjustPrintablePageRendering('" + pivotTable.getClientId(context) + "', " + arc.isRightToLeft() + ");");

    int[] splitSlice = new int[2];
    int[] startPane = new int[2];
    int[][] startSlice = new int[2][2];
    int[][] endSlice = new int[2][2];
  
    for (int edge = 0; edge < 2; ++edge)
    {
      splitSlice[edge] = encodeContext.getSplitSlice(edge);
      startPane[edge] = encodeContext.getStartPane(edge);

      // Panes below startPane keep a zero range and are never rendered, because every later loop
      // also starts at startPane.
      for (int pane = startPane[edge]; pane < 2; ++pane)
      {
        // Initialize the pane slice range with the range returned by getStartSlice
        startSlice[edge][pane] = getStartSlice(pivotTable, encodeContext, edge, pane);
        // The end starts equal to the start, which makes each range empty until a block widens it.
        // With no client blocks every pane renders the empty text.
        endSlice[edge][pane] = startSlice[edge][pane];
      }
    }
  
    // outer container
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", pivotTable);
    renderId(context, pivotTable);
    renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());
    renderStartRowColAttributes(rw, pivotTable, encodeContext);
    renderSpaceAllocationAttributes(rw, pivotTable);  
    
    // The sizing attribute is written only for auto sizing, so other values leave it off.
    if ("auto".equals(getSizing(pivotTable)))
    {
      rw.writeAttribute("sizing", "auto", null);
    }
    
    // Frame
    rw.startElement("div", pivotTable);
    renderStyleClass(context, arc, "af|dvt-pivotTable::frame");
    rw.writeAttribute("style", "position:absolute;top:0px;left:0px;bottom:0px;right:0px;", null);
  
    List<DataBlock> blocks = pivotTable.getClientBlocks();
    // Determine range of slices that needs to be rendered.
    if (blocks != null)
    {
      // Because of the blockfetch optimization, we will need to determine the range based the 
      // slices returned by each block
      for (DataBlock block : blocks)
      {
        for (int edge = 0; edge < 2; ++edge)
        {
          int firstSlice = getBlockStartSlice(block, edge);
          // A block is assigned to a pane by its first slice only, so a block that starts before
          // the split slice counts wholly toward pane 0.
          int pane = (firstSlice < splitSlice[edge]) ? 0 : 1;

          // Assign the first and last slice to the appropriate range
          startSlice[edge][pane] = Math.min(firstSlice, startSlice[edge][pane]);
          // The end slice here is exclusive (first slice plus slice count), while
          // decodeRangeChange uses inclusive ends. A block at slice 25 with 25 slices widens the
          // range to end at 50, so numRows or numCols is simply end minus start.
          endSlice[edge][pane] = Math.max(firstSlice + getBlockSliceCount(block, edge), 
                                          endSlice[edge][pane]);
        }
      }
    }
    
    // Render corner
    renderDiv(context, arc, rw, pivotTable, clientId, "Corner", "af|dvt-pivotTable::corner", null, true);
  
    // Render the header
    for (int pane = startPane[0]; pane < 2; ++pane)
    {
      int startCol = startSlice[0][pane];
      int endCol = endSlice[0][pane];
  
      int numCols = endCol - startCol;
  
      // header container
      renderDiv(context, arc, rw, pivotTable, clientId, "ColHeader" + pane, "af|dvt-pivotTable::column-header", "overflow-y:hidden;", false);
  
      renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, true);
          
      // This ends the header container div that renderDiv opened, just before it.
      rw.endElement("div");    
    }
    
    for (int rowPane = startPane[1]; rowPane < 2; ++rowPane)
    {
      int startRow = startSlice[1][rowPane];
      int endRow = endSlice[1][rowPane];
      int numRows = endRow - startRow;
  
      renderDiv(context, arc, rw, pivotTable, clientId, "RowHeader" + rowPane, "af|dvt-pivotTable::row-header", "overflow-x:hidden;", false);
              
      renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, true);
      
      rw.endElement("div");

      for (int colPane = startPane[0]; colPane < 2; ++colPane)
      {
        int startCol = startSlice[0][colPane];
        int endCol = endSlice[0][colPane];
        int numCols = endCol - startCol;
        
        renderDiv(context, arc, rw, pivotTable, clientId, "Databody" + rowPane + colPane, "af|dvt-pivotTable::databody", null, false);
          
        // A pane with no rows or no columns gets the empty text in place of a data block.
        if (numRows == 0 || numCols == 0)
        {
          renderEmptyText(context, arc, rw, pivotTable, encodeContext, clientId, false, 0, 0, 0, 0);
        }
        else
        {
          renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, true);
        }
        
        rw.endElement("div");    
      }
    }
    
    // The first end closes the frame and the second closes the outer container, in the reverse
    // order they were opened.
    rw.endElement("div");          
    rw.endElement("div");          
  }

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
            List<Map<String, Object>> printableDatabodySizes = getPrintablePageDatabodySizes(bean);
            String printableRowHeaderWidths = getPrintablePageRowHeaderWidths(bean);
            String printableColumnHeaderHeights = getPrintablePageColumnHeaderHeights(bean);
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

  /**
   * Method used for populating the context menu items which are used for sorting, resizing
   * and splitting panes
   */
  protected void populateBuiltInContextMenuItems(FacesContext context,
    RenderingContext arc,
    UIPivotTable pivotTable,
    PivotTableEncodeContext encodeContext,
    RichMenu topMenu,
    String popupId)
  {
    // Built-in items are added only to the pivot table's own context menu popup; any other popup
    // is left untouched.
    if (popupId.equals(getContextMenuId(pivotTable)))
    {
      boolean headerSortMenuItemsRendered = false; //whether to render the sort menu items
      boolean headerSortedAscending = false;
      boolean headerSortedDescending = false;
      boolean dataSortMenuItemsRendered = false; //whether to render the sort menu items
      boolean dataSortedAscending = false;
      boolean dataSortedDescending = false;
      boolean resizeMenuItemsRendered = false; //whether to render the resize menu items
      boolean heightDisabled = true;
      boolean widthDisabled = true;
      boolean splitMenuItemRendered = false; // whether to render the split menu item.
      boolean splitDisabled = false;
      boolean alreadySplit = false;

      //The edge which the selection was over - 0=column, 1=row, -1=data or -2=no selection
      int selectionEdge = 0;
      // Only one selection set is used, in this order of precedence: column headers, then row
      // headers, then data cells. The edge values 0 and 1 double as the DataAccess edge indexes
      // used below.
      SelectionSet set = pivotTable.getSelection().getColumnHeaderCells();
      if (set.size() == 0)
      {
        selectionEdge = 1;
        set = pivotTable.getSelection().getRowHeaderCells();
      }
      if (set.size() == 0)
      {
        selectionEdge = -1;
        set = pivotTable.getSelection().getDataCells();
      }
      if (set.size() == 0)
      {
        selectionEdge = -2;
      }

      //Work out which menu items apply to the selection
      try
      {
        // Only header selections (edge 0 or 1) reach this block, which is what makes the cast to
        // HeaderCellSelectionSet valid. Data cell selections get neither sort nor resize items.
        if (selectionEdge >=0)
        {
          HeaderCellSelectionSet hcss = (HeaderCellSelectionSet)set;

          //Resize menu items are not offered in accessibility mode
          resizeMenuItemsRendered = !isADA(context, arc);
          
          DataModel model = getDataModel(pivotTable);
          DataAccess da = getDataAccess(pivotTable, model);
          //Header Sort
          if (shouldShowHeaderSortUI(pivotTable, model))
          {
            headerSortMenuItemsRendered = true;
            int layerIndex = hcss.getLayer();
            String layer = da.getLayerMetadata(selectionEdge, layerIndex, "layerName").toString();
            QDR layerQdr = new QDR();
            // The QDR holds only the layer name with a null member, so the sort direction is read
            // for the layer itself rather than for one of its members.
            layerQdr.addDimMemberPair(layer,(QDRMember)null);
            String headerSortDirection = getSortDirection(model.getDataDirector(), da, selectionEdge, layerQdr);
            headerSortedAscending = headerSortDirection == "1";     
            headerSortedDescending = headerSortDirection == "2";     
          }
          

          //This code is slightly messy code because we do not handle discontiguous selections, so the 'for'
          //loop is used to get the start cell only

          //resizing can only happen for a single cell
          if (set.size() == 1)
          {
            for (Iterator i = set.iterator(); 
                 (i.hasNext());)
            {
              HeaderCellRange range = (HeaderCellRange)i.next();
              //if the selection contains more than one cell then skip out of the loop.
              if (!range.isSingleCell())
                break;
              HeaderCellIndex cellIndex = range.getStartIndex(model);
              int layer = cellIndex.getLayer();
              int slice = cellIndex.getSlice();
              int extent = da.getMemberExtent(selectionEdge, layer, slice);
              int depth = da.getMemberDepth(selectionEdge, layer, slice);
              // On the row edge the extent runs down the rows and the depth runs across header
              // layers; on the column edge it is the reverse. For example, a row header cell with
              // extent 3 and depth 1 has rowSpan 3 and colSpan 1, so width can be resized but
              // height cannot.
              int rowSpan = (selectionEdge == 1 ? extent:depth);
              int colSpan = (selectionEdge == 1 ? depth:extent);
              // Height and width resize items stay disabled unless the cell spans exactly one row
              // or column, respectively.
              if (rowSpan == 1)
                heightDisabled = false;
              if (colSpan == 1)
                widthDisabled = false;

              //Data sort is only offered for a column header cell
              if (selectionEdge == 0 && shouldShowDataSortUI(pivotTable, model))
              {
                // Worked example: with 3 column layers, a cell at layer 1 with depth 2 reaches the
                // innermost layer (1 + 2 = 3) and can sort data, but a cell at layer 0 with depth
                // 1 cannot (0 + 1 = 1).
                if ((layer + depth) == da.getLayerCount(selectionEdge)) //sortable only if it is the last layer
                {
                  dataSortMenuItemsRendered = true;
                  QDR qdr = range.getStartKey().getQdr();
                  // With selectionEdge fixed at 0 here, this is always 1, so the data sort
                  // direction is looked up on the row edge using the selected column cell's QDR.
                  int oppositeEdge = 1 - selectionEdge;
                  String sortDirection = getSortDirection(model.getDataDirector(), da, oppositeEdge, qdr);
                  dataSortedAscending = sortDirection == "1";
                  dataSortedDescending = sortDirection == "2";  
                }
              }
              break; //only the first range is used since we don't handle discontiguous selections
            }
          }
        }
        //Split Panes
        if(selectionEdge >= -1 && "enabled".equals(pivotTable.getSplitMode()))
        {
          splitMenuItemRendered = true; 
          // A split slice of -1 means that edge is not split; a split on either edge makes the
          // item show its remove-split text.
          alreadySplit = (encodeContext.getSplitSlice(0) != -1)
            ||
            (encodeContext.getSplitSlice(1) != -1); 
        }           
      }  
      catch (DataException e)
      {
        // Flags set before the exception keep their values, so the items they control are still
        // built. For example, the header sort items can appear with neither radio item selected.
        log("populateBuiltInContextMenuItems", ADFLogger.ERROR, "6000", null, e );
      }

      //Each built-in set of menu items is placed in its own group in the top menu.
      int index = 0;
      List<UIComponent> topMenuChildren = topMenu.getChildren();

      // index places the built-in groups at the front of the top menu in the order sort, resize,
      // split, ahead of any children already there. It only advances when a group is actually
      // inserted, so the groups stay contiguous.
      if(headerSortMenuItemsRendered || dataSortMenuItemsRendered)
      {
        List<UIComponent> sortGroupChildren = createGroupInParent(topMenuChildren, index, "SortMenuGroup");
        List<UIComponent> sortMenuChildren = createMenuInParent(sortGroupChildren,
                                        arc.getTranslatedString("af_dvt_pivotTable.SORT"));
        //add row or column sort
        if( headerSortMenuItemsRendered)
        {
          // -1 appends the group after any children already in the sort menu.
          List<UIComponent> headerSortGroupChildren = createGroupInParent(sortMenuChildren,-1,"HeaderSortMenuGroup");
          String headerAscendingKey;
          String headerDescendingKey;
          if (selectionEdge == 0)
          {
            headerAscendingKey = "af_dvt_pivotTable.SORT_COLUMN_HEADER_ASCENDING";
            headerDescendingKey = "af_dvt_pivotTable.SORT_COLUMN_HEADER_DESCENDING";
          }
          else
          { //row headers selected
            headerAscendingKey = "af_dvt_pivotTable.SORT_ROW_HEADER_ASCENDING";
            headerDescendingKey = "af_dvt_pivotTable.SORT_ROW_HEADER_DESCENDING";
          }          
          // Radio items show the current header sort direction; they are never disabled and their
          // disabled flag stays secured.
          createMenuItemInParent(headerSortGroupChildren,
                                 arc.getTranslatedString(headerAscendingKey),
                                 null,
                                 "HeaderSortAscendingMenuItem",
                                 "radio",
                                 headerSortedAscending,
                                 false, 
                                 false
                                 );
          createMenuItemInParent(headerSortGroupChildren,
                                 arc.getTranslatedString(headerDescendingKey),
                                 null,
                                 "HeaderSortDescendingMenuItem",
                                 "radio",
                                 headerSortedDescending,
                                 false, 
                                 false
                                 );

        }
        if (dataSortMenuItemsRendered)
        {
          List<UIComponent> dataSortGroupChildren = createGroupInParent(sortMenuChildren,-1,"DataSortMenuGroup");
          createMenuItemInParent(dataSortGroupChildren,
                                 arc.getTranslatedString("af_dvt_pivotTable.ASCENDING"),
                                 null,
                                 "DataSortAscendingMenuItem",
                                 "radio",
                                 dataSortedAscending,
                                 false, 
                                 false
                                 );
          createMenuItemInParent(dataSortGroupChildren,
                                 arc.getTranslatedString("af_dvt_pivotTable.DESCENDING"),
                                 null,
                                 "DataSortDescendingMenuItem",
                                 "radio",
                                 dataSortedDescending,
                                 false, 
                                 false);
        }
        // This runs after the sort group was inserted at the current index, so the next group goes
        // after it.
        index++;
      }
      

      // This is false for data cell selections and in accessibility mode, so no resize group is
      // inserted then.
      if (resizeMenuItemsRendered)
      {
        List<UIComponent> resizeGroupChildren = createGroupInParent(topMenuChildren, index, "ResizeMenuGroup");
        createMenuItemInParent(resizeGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.HEIGHT") + "...",
                               null,
                               "ResizeHeightMenuItem",
                               null, false, 
                               heightDisabled, 
                               false);

        createMenuItemInParent(resizeGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.WIDTH") + "...",
                               null,
                               "ResizeWidthMenuItem",
                               null, false, 
                               widthDisabled, 
                               false);
        index++;
      }
      
      if (splitMenuItemRendered)
      {
        List<UIComponent> splitGroupChildren = createGroupInParent(topMenuChildren, index, "SplitPanesMenuGroup");
        // With the "antonym" type the item shows SPLIT while unsplit and REMOVE_SPLIT when
        // selected (alreadySplit). The last argument lets the client change its disabled state.
        createMenuItemInParent(splitGroupChildren,
                               arc.getTranslatedString("af_dvt_pivotTable.SPLIT"),
                               arc.getTranslatedString("af_dvt_pivotTable.REMOVE_SPLIT"),
                               "SplitPanesMenuItem",
                               "antonym",
                               alreadySplit,
                               splitDisabled, 
                               true);
        index++;
      }
    }
    
  }

  /**
   * Encodes the populated context menu popup in the context of the pivot table.
   * No cell key is expected to be set on the pivot table at this point.
   */
  protected void encodePopulatedContextMenu(FacesContext context,
                                   RenderingContext arc,
                                   RichPopup popup,
                                   RichMenu menu,
                                   UIPivotTable pivotTable) throws IOException
  {
    // This check only runs when assertions are enabled.
    assert(pivotTable.getCellKey() == null):"encodeContextMenu found that the cellKey is non-null";
    encodeChildInContext(context, arc, pivotTable, popup);
  }

  /**
   * Removes the built-in sort, resize and split pane groups from the context menu.
   */
  private void removeBuiltInContextMenuItems(RichMenu topMenu)
  {
    List<UIComponent> topMenuChildren = topMenu.getChildren();
    // These IDs must match the group IDs used when populating the menu, or a stale group would be
    // left behind.
    UIComponent group = topMenu.findComponent("SortMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
    group = topMenu.findComponent("ResizeMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
    group = topMenu.findComponent("SplitPanesMenuGroup");
    if (group != null)
      topMenuChildren.remove(group);
  }

  /**
   * Helper method used to create a UIComponent group as a child
   * of an existing list of child components.
   * @param parentsChildren the parent's children
   * @param index location of the child to add, or -1 to add it at the end
   * @param id the group ID
   * @return the child group's child list
   */
  private List<UIComponent> createGroupInParent(final List<UIComponent> parentsChildren,
                                   int index,
                                   String id)
  {
    UIXGroup group = new UIXGroup();
    group.setId(id);
    // Any other index inserts the group at that position and shifts later children down by one.
    if(index == -1)
      parentsChildren.add(group);
    else
      parentsChildren.add(index, group);

    return group.getChildren();
  }

  /**
   * Helper method used to create a RichMenu inside a parent.
   * @param parentsChildren the parent's children
   * @param text the menu text
   * @return the child menu's child list
   */
  private List<UIComponent> createMenuInParent(List<UIComponent> parentsChildren,
                              String text)
  {
    RichMenu menu = new RichMenu();
    menu.setText(text);
    parentsChildren.add(menu);
    return menu.getChildren();
  }

  /**
   * Helper method used to create a RichCommandMenuItem inside a parent.
   * @param parentsChildren the parent's children
   * @param text value used as the menu item text
   * @param selectedText optional value used as the selected menu item text in the 
   *        antonym-display-mode
   * @param id optional ID of the menu item
   * @param type the type, i.e. "radio", "checkbox", or "antonym"
   * @param isSelected if true, then the menu item is selected
   * @param disabled if true, then the menu item is disabled
   * @param disabledUnsecure if true, then the menu item's disabled flag may
   *        be changed on the client
   */
  protected void createMenuItemInParent(List<UIComponent> parentsChildren,
                                        String text,
                                        String selectedText,
                                        String id,
                                        String type,
                                        boolean isSelected,
                                        boolean disabled,
                                        boolean disabledUnsecure)
  {
    RichCommandMenuItem menuItem = new RichCommandMenuItem();
    menuItem.setText(text);
    // Every built-in menu item submits partially rather than with a full page submit.
    menuItem.setPartialSubmit(true);
    if(id != null)
    {
      menuItem.setId(id);
    }

    parentsChildren.add(menuItem);

    if(type != null)
    {
      menuItem.setType(type);
    }

    if(selectedText != null)
    {
      menuItem.setSelectedText(selectedText);
    }

    if(isSelected)
    {
      menuItem.setSelected(true);
    }

    menuItem.setDisabled(disabled);

    //If not secure, then we must unsecure only its disabled 
    //attribute:
    if(disabledUnsecure)
    {
      // Only "disabled" is made changeable on the client; every other attribute of the item stays
      // secured.
      Set<String> unsecureAttributes = new HashSet<String>(1);
      unsecureAttributes.add("disabled");
      menuItem.setUnsecure(unsecureAttributes);
    }
  }

  /**
   * Render the client dialog to use for resizing: a form with a required
   * spinbox (1 to 1000) for the size, followed by a spacer and the "pixels" text.
   */
  protected void encodeResizeDialog(FacesContext context,
                                    RenderingContext arc,
                                    RichPopup popup,
                                    UIPivotTable pivotTable) throws IOException
  {
    RichDialog dialog = new RichDialog();
    dialog.setId("ResizeDialog");
    // The dialog is transient, so it is not kept in saved state and is rebuilt on each encode.
    dialog.setTransient(true);
    
    RichPanelFormLayout panelFormLayout = new RichPanelFormLayout();
    panelFormLayout.setId("ResizeDialogForm");
    panelFormLayout.setMaxColumns(1);
    RichPanelLabelAndMessage panelLabelAndMessage = new RichPanelLabelAndMessage();
    panelLabelAndMessage.setId("ResizeDialogPlm");
    panelLabelAndMessage.setFor("ResizeDialogPanelGroup");
    panelLabelAndMessage.setLabelStyle("vertical-align:middle");
    panelLabelAndMessage.setLabel("Size");
    RichPanelGroupLayout panelGroup = new RichPanelGroupLayout();
    panelGroup.setId("ResizeDialogPanelGroup");
    panelGroup.setLayout("horizontal");
    RichInputNumberSpinbox spin = new RichInputNumberSpinbox();
    spin.setSimple(true);
    spin.setId("ResizeDialogSpin");
    spin.setClientComponent(true);
    // The size is required and limited to 1 to 1000 pixels.
    spin.setMinimum(1);
    spin.setMaximum(1000);
    spin.setRequired(true);
    RichSpacer spacer = new RichSpacer();
    spacer.setId("ResizeDialogSpacer");
    spacer.setWidth("5px");
    RichOutputText pixelsOutputText = new RichOutputText();
    pixelsOutputText.setId("ResizeDialogPixelsText");
    pixelsOutputText.setValue(arc.getTranslatedString("af_dvt_pivotTable.PIXELS"));

    // Clearing first keeps repeated encodes from stacking several dialogs in the same popup.
    popup.getChildren().clear();
    popup.getChildren().add(dialog);
    dialog.getChildren().add(panelFormLayout);
    List formChildren = panelFormLayout.getChildren();
    formChildren.add(panelLabelAndMessage);
    panelLabelAndMessage.getChildren().add(panelGroup);
    List panelGroupChildren = panelGroup.getChildren();
    panelGroupChildren.add(spin);
    panelGroupChildren.add(spacer);
    panelGroupChildren.add(pixelsOutputText);

    assert(pivotTable.getCellKey() == null ):"encodeResizeDialog found that the cellKey is non-null";    
    encodeChildInContext(context, arc, pivotTable, popup);

  }

  /**
   * return true if the request is a skin editor preview.
   */
  private boolean isSkinningEditor()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Only the exact string "true" counts as a skin editor preview; a missing entry or any other
    // value does not.
    String strSkinPreviewUsed = (String)context.getExternalContext().getRequestMap().get("oracle.adf.view.rich.editor.skin.preview");
    return "true".equals(strSkinPreviewUsed);
  }

  protected void encodeDesignTimeRender(
    FacesContext         context,
    RenderingContext     arc,
    UIPivotTable  pivotTable,
    PivotTableEncodeContext encodeContext,
    ClientComponent      client,
    DataModel model,
    DataAccess da) throws IOException
  {
    // In the skin editor the style class selects which cell state is previewed.
    boolean databodyCellSelected = false;
    boolean databodyCellFocused = false;
    boolean colHeaderCellSelected = false;
    boolean colHeaderCellFocused = false;
    boolean rowHeaderCellSelected = false;
    boolean rowHeaderCellFocused = false;
    String styleClass = pivotTable.getStyleClass();
    if (isSkinningEditor() && styleClass != null)
    {
      // An indexOf of 0 is a prefix test on the style class. Only the first matching prefix sets a
      // flag, so exactly one preview state is chosen.
      if (styleClass.indexOf("data-cell-focused")==0)
      {
        databodyCellFocused = true;
      }
      else if (styleClass.indexOf("data-cell-selected")==0)
      {
        databodyCellSelected = true;
      }
      else if (styleClass.indexOf("column-header-cell-focused")==0)
      {
        colHeaderCellFocused = true;
      }
      else if (styleClass.indexOf("column-header-cell-selected")==0)
      {
        colHeaderCellSelected = true;
      }
      else if (styleClass.indexOf("row-header-cell-focused")==0)
      {
        rowHeaderCellFocused = true;
      }
      else if (styleClass.indexOf("row-header-cell-selected")==0)
      {
        rowHeaderCellSelected = true;
      }
    }

    ResponseWriter rw = context.getResponseWriter();

    int colEdgeExtent = encodeContext.getEdgeExtent(0);
    int rowEdgeExtent = encodeContext.getEdgeExtent(1);


    int colLayerCount = 0;
    int rowLayerCount = 0;
    try
    {
      colLayerCount = da.getLayerCount(0);
      rowLayerCount = da.getLayerCount(1);
    }
    catch (EdgeOutOfRangeException e)
    {
      throwException("encodeDesignTimeRender", ADFLogger.ERROR, "6000", null, e);
    }

    //column width in pixels for both cases
    int columnWidth = isSkinningEditor()?100:96;

    //Width of the row header when there are no row layers
    int emptyRowLayerWidth = 16;
    
    //Row header width is fixed and there are no scroll bars
    int rowHeaderWidth = (rowLayerCount == 0 ? emptyRowLayerWidth:columnWidth * rowLayerCount);
    
    // pane boundaries, start indexes inclusive/ end indexes exclusive
    int startRow = 0;
    int endRow = rowEdgeExtent;
    int startCol = 0;
    int endCol = colEdgeExtent;
    // when splitting we need to access some arrays
    int[] paneStartRow,paneStartCol,paneEndRow,paneEndCol;
    boolean rowsSplit,colsSplit;
    
    //Split mode splits both edges
    boolean splitMode = "enabled".equals(pivotTable.getSplitMode());
    if(splitMode)
    {
      rowsSplit = true;
      colsSplit = true;
    }
    else
    {
      rowsSplit = false;
      colsSplit = false;
    }
    
    // calculate the split point
    if(rowsSplit)
    {
      // Integer division puts the extra row in the second pane. For example, 7 rows give panes
      // [0,3) and [3,7). One row gives an empty first pane [0,0), and zero rows give two empty
      // panes.
      int partition = (endRow - startRow) / 2;
      paneStartRow = new int[]{startRow,partition};
      paneEndRow = new int[]{partition,endRow};
    } 
    else
    {
      paneStartRow = new int[]{startRow};
      paneEndRow = new int[]{endRow};
    }
    if (colsSplit)
    {
      int partition = (endCol - startCol) / 2;
      // this partitioning is used to calculate the data column width too
      // column and data partition is same
      paneStartCol = new int[]{startRow, partition};
      paneEndCol = new int[]{partition,endCol};
    } 
    else
    {
      paneStartCol = new int[]{startCol};
      paneEndCol = new int[]{endCol};
    }

    
    String clientId = pivotTable.getClientId(context);
    MethodExpression headerFormat = pivotTable.getHeaderFormat();
    HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();
    // Remember the cell key
    CellKey oldCellKey = pivotTable.getCellKey();

    boolean isRightToLeft = arc.isRightToLeft();
    // The start and end sides depend on the reading direction
    String start = "left";
    String end = "right";
    // In right-to-left mode every "left" offset below becomes "right" and the reverse, which
    // mirrors the whole layout.
    if(isRightToLeft)
    {
      start = "right";
      end = "left";
    }

    try
    {

      // START PIVOTTABLE:
      rw.startElement("div", pivotTable);
      renderId(context, pivotTable);
      renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());

      //START FRAME 
      //Create the pivot table container with styleClass (af|dvt-pivotTable::frame) as in-lining style  
      rw.startElement("div", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::frame");
      // The frame fills the root div on all four sides; the wrappers inside are positioned against
      // it.
      rw.writeAttribute("style", "position:absolute;top:0px;left:0px;bottom:0px;right:0px;", null);

      //START ROW HEADERS WRAPPER
      //Create the row headers wrapper holding the corner and the row header panes
      rw.startElement("div", pivotTable);
      // The row header wrapper sits on the start side at a fixed width, while the column header
      // and data wrappers are offset from it by rowHeaderWidth.
      rw.writeAttribute("style", "position:absolute;top:0px;"+start+":0px;"
          + "bottom:0px;width:" + rowHeaderWidth + "px;"
          + "overflow:hidden;", null);

      // RENDER THE CORNER
      renderDesignTimeCorner(context, arc,
                             pivotTable, 
                             model,
                             da,
                             rw,
                             clientId,
                             isRightToLeft, 
                             colHeaderCellSelected,
                             colHeaderCellFocused,
                             startCol,
                             endCol,
                             colLayerCount,
                             rowHeaderWidth,
                             columnWidth,
                             headerFormat,
                             headerFormatManager);

      // RENDER THE ROW HEADERS
      // Render row headers in one or two panes depending on the split layout
      for (int row = 0; row < paneStartRow.length; row++)
      {
        // row == 1 marks the second pane, which only exists when rows are split.
        renderDesignTimeRowHeader(context, arc,
                  pivotTable, 
                  model,
                  da,
                  rw,
                  clientId, 
                  isRightToLeft,
                  end,
                  databodyCellSelected, 
                  databodyCellFocused,
                  colHeaderCellSelected,
                  colHeaderCellFocused,
                  rowHeaderCellSelected,
                  rowHeaderCellFocused,
                  rowsSplit,
                  row == 1,
                  paneStartRow[row],
                  startCol,
                  paneEndRow[row],
                  endCol,
                  rowLayerCount,
                  emptyRowLayerWidth,
                  columnWidth,
                  headerFormat,
                  headerFormatManager);
      }
      // END ROW HEADER WRAPPER
      rw.endElement("div");
      
      // RENDER COLUMN HEADER AND DATA DIVS
      // in each div first render the column headers and then the databody
      String[] cHdBWrapperStyle;
      if(colsSplit)
      {
        // The first column pane is sized exactly to its columns, and the second pane starts right
        // after it. For example, 5 columns at 96px with a 192px row header give a first pane at
        // 192px, 480px wide, and a second pane from 672px to the end side.
        int width = columnWidth * (paneEndCol[0] - paneStartCol[0]);
        cHdBWrapperStyle = new String[] {
          start+":"+rowHeaderWidth+"px;width:"+width+"px;",
          start+":"+(rowHeaderWidth+width)+"px;"+end+":0px;"};
      }
      else
        cHdBWrapperStyle = new String[] {start+":"+rowHeaderWidth+"px;"+end+":0px;"};
      
      // Each column pane gets one wrapper holding its column header followed by one data body per
      // row pane, so with a split there are four data bodies.
      for (int pane = 0; pane < paneStartCol.length; pane++)
      {
        rw.startElement("div", pivotTable);
        // cHdBWrapperStyle has one entry per column pane, which matches the length of
        // paneStartCol.
        rw.writeAttribute("style", "position:absolute;top:0px;bottom:0px;overflow:hidden;" + cHdBWrapperStyle[pane], null);

        renderDesignTimeColumnHeader(context, arc,
                   pivotTable, 
                   model,
                   da,
                   rw,
                   clientId,
                   isRightToLeft, 
                   colHeaderCellSelected,
                   colHeaderCellFocused,
                   pane,
                   paneStartCol,
                   paneEndCol,
                   colLayerCount,
                   columnWidth,
                   headerFormat,
                   headerFormatManager);

        for (int row = 0; row < paneStartRow.length; row++)
        {

          renderDesignTimeDatabody(context, arc,
                   pivotTable, 
                   model,
                   da,
                   rw,
                   clientId, 
                   isRightToLeft,
                   databodyCellSelected,
                   databodyCellFocused,
                   colHeaderCellSelected,
                   colHeaderCellFocused,
                   rowHeaderCellSelected,
                   rowHeaderCellFocused,                            
                   row,
                   pane,
                   paneStartRow,
                   paneStartCol,
                   paneEndRow,
                   paneEndCol,
                   rowLayerCount,
                   columnWidth,
                   headerFormat,
                   headerFormatManager);
        }
        rw.endElement("div");
      }

      // END FRAME
      rw.endElement("div");

      // END PIVOTTABLE
      rw.endElement("div");
    }
    catch (DataException e)
    {
      throwException("encodeDesignTimeRender", ADFLogger.ERROR, "6000", null, e);
    }
    finally
    {
      pivotTable.setCellKey(oldCellKey);
    }
  }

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

  protected void encodeAdaRender(FacesContext context, RenderingContext arc, PivotTableEncodeContext encodeContext, UIPivotTable pivotTable, ClientComponent client, DataModel model, DataAccess da, String clientId, boolean isRightToLeft)
    throws IOException
  {
    //Register required Script
    ExtendedRenderKitService service = 
        (ExtendedRenderKitService) Service.getRenderKitService(context, ExtendedRenderKitService.class);
    StringBuilder script = new StringBuilder();
    // Finds the pivot table on the client by its client id and calls setupADAExtPivots on its
    // peer.
    script.append("var pt = AdfPage.PAGE.findComponent('").append(pivotTable.getClientId(context)).append("');").
     append("pt.getPeer().setupADAExtPivots();");
    service.addScript(context, script.toString());
    
    // Build accessible markup
    ResponseWriter rw = context.getResponseWriter();

    // Main div
    rw.startElement("div", pivotTable);
    renderId(context, pivotTable);
    rw.writeAttribute("_ada", "", null);
    rw.writeAttribute("ada_icon_disabled", 
                         arc.getStyleClass("af|dvt-pivotTable::pivot-icon-disabled-style"), 
                         null);
    
    renderRootStyleAttributes(context, arc, pivotTable, client, pivotTable.getFacesBean());
    // Inner div
    rw.startElement("div", pivotTable);
    renderStyleClass(context, arc, "af|dvt-pivotTable");
    // The inner div fills the outer one and scrolls when the table overflows it.
    String inlineStyle = 
        "position:relative;overflow:auto;width:100%;height:100%";
    rw.writeAttribute("style", inlineStyle, null);
    // Edge extents (0 = columns, 1 = rows)
    int colEdgeExtent = encodeContext.getEdgeExtent(0);
    int rowEdgeExtent = encodeContext.getEdgeExtent(1);
    
    // With no slices on either edge there is nothing to tabulate, so only the empty text is
    // rendered, using the same 20 by 8 block sizes.
    if ((colEdgeExtent == 0) || (rowEdgeExtent == 0))
    {
      renderEmptyText(context, arc, rw, pivotTable, encodeContext, clientId, true, rowEdgeExtent, colEdgeExtent, 20, 8);
    }
    else
    {
      MethodExpression headerFormat = pivotTable.getHeaderFormat();
      HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();

      // Initialize slice counts and recalculate view port sizes if needed
      int[] edgeExtent = { colEdgeExtent, rowEdgeExtent };
      int[] splitSlice = new int[2];
      int[] paneCount = new int[2];
      int[] startPane = new int[2];
      int[] blockSize = new int[2];
      int[][] viewportStartSlice = { new int[2], new int[2] };
      int[][] viewportEndSlice = { new int[2], new int[2] };
      // Starts at zero because pane 0 is skipped on an unsplit edge. Its count must stay 0 so the
      // column total and pane offsets below ignore it.
      int[][] viewportSliceCount = { { 0, 0 }, { 0, 0 } };
      int[][] paneEndSlice = { new int[2], new int[2] };
      int[][] paneSliceCount = { new int[2], new int[2] };
      for(int edge = 0; edge < 2; edge++)
      {
        splitSlice[edge] = encodeContext.getSplitSlice(edge);
        paneCount[edge] = (splitSlice[edge] > 0) ? 2 : 1;
        // When an edge is split it has two panes, 0 before the split slice and 1 from it onward.
        // When it is not split, only pane 1 is used and it spans the whole edge. So every pane
        // loop starts at startPane and never visits pane 0 on an unsplit edge.
        startPane[edge] = (splitSlice[edge] > 0) ? 0 : 1;
        blockSize[edge] = (edge == 1) ? 20 : 8;
        // A block is 20 rows or 8 columns, shared between the panes with integer division. A split
        // row edge shows 10 rows per pane; a split column edge shows 4 columns per pane.
        blockSize[edge] /= paneCount[edge]; // divide by number of panes

        // Calculate view port sizes
        for(int pane = startPane[edge]; pane < 2; pane++)
        {
          viewportStartSlice[edge][pane] = getViewportStartSlice(pivotTable, edge, pane, splitSlice[edge]);
          // An unsplit edge treats its single pane as both first and last. Example: extent 50 with
          // split 5 gives pane 0 = [0,5) and pane 1 = [5,50); with no split, pane 1 = [0,50).
          boolean isFirstPane = (pane == 0) || (paneCount[edge] == 1);
          boolean isSecondPane = (pane == 1) || (paneCount[edge] == 1);
          int paneStartSlice = isFirstPane ? 0 : splitSlice[edge];
          paneEndSlice[edge][pane] = isSecondPane ? edgeExtent[edge] : splitSlice[edge];
          paneSliceCount[edge][pane] = paneEndSlice[edge][pane] - paneStartSlice;

          // Keep the start slice within the pane
          if(viewportStartSlice[edge][pane] >= paneEndSlice[edge][pane])
          {
            viewportStartSlice[edge][pane] = paneEndSlice[edge][pane] - blockSize[edge];
          }
          if(viewportStartSlice[edge][pane] < 0)
          {
            viewportStartSlice[edge][pane] = 0;
          }
          // Writes back the clamped start so the stored position matches what is rendered.
          setViewportStartSlice(pivotTable, edge, pane, splitSlice[edge], viewportStartSlice[edge][pane]);

          // Calculate the last viewport slices
          viewportEndSlice[edge][pane] = viewportStartSlice[edge][pane] + blockSize[edge];
          if(viewportEndSlice[edge][pane] > paneEndSlice[edge][pane])
          {
            viewportEndSlice[edge][pane] = paneEndSlice[edge][pane];
          }
          viewportSliceCount[edge][pane] = viewportEndSlice[edge][pane] - viewportStartSlice[edge][pane];
        }
      }
      
      // The current cell key is cleared while popups and cells are encoded. The finally block
      // restores it, even when data access throws.
      CellKey oldCellKey = pivotTable.getCellKey();

      try
      {
        pivotTable.setCellKey(null);
        // Encode context menu
        RichPopup contextPopup = getPopup(pivotTable, 
                                          "MainContextMenuPopup");

        RichPopup bodyContextPopup = getPopup(pivotTable, 
                                              "BodyContextMenuPopup");
        // Popups are encoded inside the children encoding context. Teardown runs in finally so the
        // context never stays set up after a failure.
        pivotTable.setupChildrenEncodingContext(context, arc);

        try
        {
          encodeChild(context, contextPopup);
          encodeChild(context, bodyContextPopup);
        }
        finally
        {
          pivotTable.tearDownChildrenEncodingContext(context, arc);
        }

        // Output inner table
        rw.startElement("table", pivotTable); 
        {
          // Expando information
          rw.writeAttribute("id", createSubId(clientId, "Inner"), null);
          // The expandos carry the per-pane block sizes, already halved when an edge is split.
          renderAdaExpandos(context, pivotTable, encodeContext, rowEdgeExtent, colEdgeExtent, blockSize[1], blockSize[0]);
          rw.writeAttribute("border", "0px", null);
          rw.writeAttribute("summary", getSummary(arc, pivotTable, da), null);
          rw.writeAttribute("cellSpacing", "0px", null);
          renderStyleClass(context, arc, "af|dvt-pivotTable::ada-frame");

          // Get the enabledness
          boolean pivotEnabled = pivotTable.isPivotEnabled() && !arc.isDesignTime();
          // The pivot icon column is left out at design time, so hasExtraHeaderCount is either 0
          // or 1.
          boolean needPivotIconColumn = !arc.isDesignTime();

          // Determine whether an extra column will be needed for the pivot buttons
          int hasExtraHeaderCount = 0;
          if(needPivotIconColumn)
          {
            hasExtraHeaderCount++;
          }

          // Determine actual slice counts
          int colLayerCount = da.getLayerCount(0);
          int rowLayerCount = da.getLayerCount(1);
          int[] layerCount = {colLayerCount, rowLayerCount};
          // Column span for full-width rows: row header layers, plus the optional pivot icon
          // column, plus visible columns in both panes. Example: 2 row layers, icon column, 8
          // visible columns gives 11.
          int totalColCount = rowLayerCount + hasExtraHeaderCount + viewportSliceCount[0][0] + viewportSliceCount[0][1]; 

          // Output navigation controls
          renderNavigationControls(context, arc, rw, pivotTable, startPane, blockSize, viewportStartSlice, paneSliceCount, totalColCount);

          // Output selection links
          if (!isGraphScreenReaderMode(pivotTable))
            renderAdaLinks(context, arc, rw, pivotTable, clientId, totalColCount);         

          AdaHeaderInfo headerInfo = new AdaHeaderInfo(arc, encodeContext, layerCount, viewportSliceCount);

          // Output column header rows
          {
            for(int layer = 0; layer < colLayerCount; layer++)
            {
              rw.startElement("tr", pivotTable); 
              {
                // The corner cell is written only in the first column header row. Its rowSpan
                // covers every column layer and its colSpan covers every row layer.
                if(layer == 0 && rowLayerCount > 0)
                {
                  // Corner cell above the row headers
                  rw.startElement("th", pivotTable); 
                  {
                    rw.writeAttribute("id", createSubId(clientId, "Corner"), null);
                    renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
                    rw.writeAttribute("style", "background-image:none;cursor:default;", null);
                    rw.writeAttribute("colSpan",rowLayerCount, null);
                    rw.writeAttribute("rowSpan", colLayerCount, null);
                    rw.writeAttribute("headers", "", null);
                  }
                  rw.endElement("th");
                }

                // Label and pivot button for the current layer, if applicable 
                if(needPivotIconColumn)
                {
                  renderAdaLayerHeader(context, arc, rw, pivotTable, da, clientId, 0, layer, colLayerCount, rowLayerCount, "af|dvt-pivotTable::column-header-cell", pivotEnabled);
                }

                // Output the column header slices
                for(int pane = startPane[0]; pane < 2; pane++)
                {
                  for(int iCol = viewportStartSlice[0][pane]; iCol < viewportEndSlice[0][pane]; iCol++)
                  {
                    renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da, headerFormat, headerFormatManager, headerInfo, isRightToLeft, 0, layer, iCol, viewportStartSlice[0][pane], viewportEndSlice[0][pane], colLayerCount, true, 1);
                  }
                }
              }
              rw.endElement("tr");
            }
          }

          // Output the row axis pivot icons
          {
            // Extra header row carrying the row axis labels and pivot icons. Blank cells fill the
            // remaining columns so the header stays aligned with the columns below.
            boolean needPivotIconRow = !arc.isDesignTime();

            // Output header row  
            if (needPivotIconRow)
            {
              rw.startElement("tr", pivotTable); 
              {
                // Row axis labels and pivot buttons
                for(int layer = 0; layer < rowLayerCount; layer++)
                {
                  renderAdaLayerHeader(context, arc, rw, pivotTable, da, clientId, 1, layer, rowLayerCount, colLayerCount, "af|dvt-pivotTable::row-header-cell", pivotEnabled);
                }

                if(needPivotIconColumn)
                {
                  renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::column-header-cell");
                }

                // Fake column headers
                for(int pane = startPane[0]; pane < 2; pane++)
                {
                  for(int iCol = viewportStartSlice[0][pane]; iCol < viewportEndSlice[0][pane]; iCol++)
                  {
                    renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::column-header-cell");
                  }
                }
              }
              rw.endElement("tr");
            }
          }

          // Output the body rows and the row header slices
          for(int rowPane = startPane[1]; rowPane < 2; rowPane++)
          {
            for(int iRow = viewportStartSlice[1][rowPane]; iRow < viewportEndSlice[1][rowPane]; iRow++)
            {
              rw.startElement("tr", pivotTable); 
              {
                // Output a header cell for each row layer
                for(int layer = 0; layer < rowLayerCount; layer++)
                {
                  renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da, headerFormat, headerFormatManager, headerInfo, isRightToLeft, 1, layer, iRow, viewportStartSlice[1][rowPane], viewportEndSlice[1][rowPane], rowLayerCount, true, 1);
                }

                // Pivot button cell
                if(needPivotIconColumn)
                {
                  // Keeps the body rows aligned with the pivot icon column in the header rows.
                  renderAdaBlankCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-header-cell");
                }

                // Output the data cells
                for(int colPane = startPane[0]; 
                        colPane < 2; colPane++)
                {
                  for(int iCol = viewportStartSlice[0][colPane]; 
                          iCol < viewportEndSlice[0][colPane]; iCol++)
                  {
                    renderDataCell(context, arc, rw, pivotTable, model, da, isRightToLeft,
                                       iRow, iCol, headerInfo, 
                                       viewportStartSlice[1][rowPane], viewportStartSlice[0][colPane], 
                                       null, null, false, false, 1);
                  }
                }
              }
              rw.endElement("tr");
            }
          }
        }
        rw.endElement("table");

        // Output selection markers
        renderSelection(context, rw, arc, model, da, pivotTable, clientId);
      }
      catch (DataException e) 
      {
        // Data access failures are reported through throwException. The finally block below still
        // restores the cell key.
        throwException("encodeAdaRender", ADFLogger.ERROR, 
                            "6000", 
                            null, e);
      }
      finally
      {
        // Clean up
        pivotTable.setCellKey(oldCellKey);   
      }
    }

    // Inner
    rw.endElement("div");
    // Outer
    rw.endElement("div");
  }

  /**
   * Encodes layer header cells
   */
  protected void renderAdaLayerHeader(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, DataAccess da, String clientId, int edge, int layer, int thisEdgeLayerCount, int otherEdgeLayerCount, String styleClass, boolean pivotEnabled)
    throws IOException, DataException
  {
    // Output cell
    rw.startElement("th", pivotTable); 
    {
      renderStyleClass(context, arc, styleClass);
      rw.writeAttribute("style", "cursor:default;", null);
      rw.writeAttribute("id", getAdaLayerHeaderId(clientId, edge, layer), null);
  
      // Label for axis
      Object labelObj = da.getLayerMetadata(edge, layer, "layerLabel");
      // A missing layer label becomes an empty string, so abbr and the cell text are always
      // written.
      String label = labelObj == null ? "" : labelObj.toString();
      rw.writeAttribute("abbr", label, null);
      rw.writeAttribute("headers", "", null);
      rw.writeText(label, null);

      // Pivot buttons
      renderAdaPivotIcons(context, arc, rw, pivotTable, da, edge, layer, thisEdgeLayerCount, otherEdgeLayerCount, pivotEnabled);
    }

    // End cell
    rw.endElement("th");
  }

  /**
   * Get layer header ID
   */
  protected String getAdaLayerHeaderId(String clientId, int edge, int layer)
    throws IOException, DataException
  {
    // Get unique ID for this position
    String id = "lyrLbl:" + edge + ":" + layer;
    // The id is unique per edge and layer within this pivot table.
    return createSubId(clientId, id);
  }

  /**
   * Encodes a blank header cell
   */
  protected void renderAdaBlankCell(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, String styleClass)
    throws IOException, DataException
  {
    // Output cell
    rw.startElement("th", pivotTable); 
    {
      renderStyleClass(context, arc, styleClass);
      rw.writeAttribute("style", "cursor:default;", null);
      rw.writeAttribute("headers", "", null);

      // Spacer
      rw.writeText("\u00A0", null);
    }

    // End cell
    rw.endElement("th");
  }

  /**
   * Output expando information
   */
  protected void renderAdaExpandos(FacesContext context, UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, int rowEdgeExtent, int colEdgeExtent, int rowBlockSize, int colBlockSize)
    throws IOException
  {
    // Get the response writer
    ResponseWriter rw = context.getResponseWriter();

    // Block sizes
    rw.writeAttribute("_rowExtent", rowEdgeExtent, null);
    rw.writeAttribute("_colExtent", colEdgeExtent, null);
    rw.writeAttribute("_rowBlockSize", rowBlockSize, null);
    rw.writeAttribute("_colBlockSize", colBlockSize, null);

    // Graph Screen reader mode?
    if(isGraphScreenReaderMode(pivotTable))
    {
      rw.writeAttribute("_graphSR", "true", null);
    }

    // Start slices
    renderStartRowColAttributes(rw, pivotTable, encodeContext);
  }

  /**
   * Output navigation controls for viewable rows/columns
   */
  protected void renderNavigationControls(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, int[] startPane, int[] blockSize, int[][] viewportStartSlice, int[][] paneSliceCount, int colCount)
    throws IOException
  {

    // Check if we even need any navigation controls
    boolean needNavControls = false;
    
    // The labelled break leaves both loops as soon as any pane needs controls.
    search:
    for(int edge = 0; edge < 2; edge++)
    {
      for(int pane = startPane[edge]; pane < 2; pane++)
      {
        // A pane needs navigation if it holds more slices than one block or is not scrolled to its
        // first slice.
        if((paneSliceCount[edge][pane] > blockSize[edge]) || viewportStartSlice[edge][pane] != 0)
        {
          needNavControls = true;
          break search;
        }
      }
    }
    if(!needNavControls)
    {
      return;
    }
    
    // Max rows/columns
    CorePanelBorderLayout nav = createNavigationControls(arc, startPane, blockSize, viewportStartSlice, paneSliceCount);
    
    // Render a row with the label
    pivotTable.getChildren().add(nav);
    rw.startElement("tr", pivotTable); 
    {
      rw.startElement("th", pivotTable); 
      {
        renderStyleClass(context, arc, "af|dvt-pivotTable::navigation-controls-header-cell");
        rw.writeAttribute("colSpan", colCount, null);
        rw.writeAttribute("headers", "", null);
        encodeChildInContext(context, arc, pivotTable, nav);
      }
      rw.endElement("th");
    }
    rw.endElement("tr");
    pivotTable.getChildren().remove(nav);
  }

  /**
   * Creates navigation markup
   */
  protected CorePanelBorderLayout createNavigationControls(RenderingContext arc, int[] startPane, int[] blockSize, int[][] viewportStartSlice, int[][] paneSliceCount)
    throws IOException
  {
    // Boxes holding the navigation controls, per edge and pane
    CorePanelBox[][] boxes = new CorePanelBox[2][2];
    for(int edge = 0; edge < 2; edge++)
    {
      // Get label
      String key = edge == 1 ? "af_dvt_pivotTable.NAVIGATE_ROWS" : "af_dvt_pivotTable.NAVIGATE_COLS";
      
      for(int pane = startPane[edge]; pane < 2; pane++)
      {
        CorePanelBox box = new CorePanelBox();
        boxes[edge][pane] = box;
        box.setText(arc.getTranslatedString(key));
        
        CoreSelectRangeChoiceBar nav = createNavigationControl(arc, edge, pane, paneSliceCount[edge], viewportStartSlice[edge][pane], blockSize[edge]);
        box.getChildren().add(nav);
        
        // Turn off this box if there is no activity needed otherwise
        if((paneSliceCount[edge][pane] <= blockSize[edge]) && viewportStartSlice[edge][pane] == 0)
        {
          box.setInlineStyle("border:1px solid black;margin:5px;display:none");
        }
        else
        {
          box.setInlineStyle("border:1px solid black;margin:5px;");
        }
        box.setContentStyle("border:none");
      }
    }
    CorePanelBorderLayout layout = new CorePanelBorderLayout();
    layout.setInlineStyle("width:100%;");
    
    // Row boxes go to the start slots and column boxes to the end slots. With no split, only the
    // pane 1 box exists and it takes the inner slot.
    if(startPane[1] == 0)
    {
      layout.setStart(boxes[1][0]);
      layout.setInnerStart(boxes[1][1]);
    }
    else
    {
      layout.setInnerStart(boxes[1][1]);
    }
    
    if(startPane[0] == 0)
    {
      layout.setInnerEnd(boxes[0][0]);
      layout.setEnd(boxes[0][1]);
    }
    else
    {
      layout.setInnerEnd(boxes[0][1]);
    }
    
    // Create a spacer
    CoreSpacer spacer = new CoreSpacer();
    spacer.setWidth("50px");
    spacer.setHeight("1px");
    layout.getChildren().add(spacer);
    
    return layout;
  }

  /**
   * Creates a navigation control
   */
  protected CoreSelectRangeChoiceBar createNavigationControl(RenderingContext arc, int edge, int pane, int[] sliceCount, int startSlice, int blockSize)
  {
    // Uses a subclass so the bar is drawn by SelectRangeChoiceBarRenderer rather than the
    // component's default renderer.
    CustomCoreSelectRangeChoiceBar nav = new CustomCoreSelectRangeChoiceBar();
    if(edge == 1)
    {
      nav.setId("rowNav" + pane);
      nav.setShortDesc(arc.getTranslatedString("af_dvt_pivotTable.SELECT_ROW_RANGE"));
    }
    else
    {
      nav.setId("colNav" + pane);
      nav.setShortDesc(arc.getTranslatedString("af_dvt_pivotTable.SELECT_COL_RANGE"));
    }
    // The range bar sees only this pane's slice count. The start is made pane-relative for pane 1
    // by subtracting pane 0's count. Example: split 5 and absolute start 25 gives 20. On an
    // unsplit edge sliceCount[0] is 0, so the start is unchanged.
    nav.setValue(new FakeCollectionModel(sliceCount[pane]));
    if(pane == 1)
    {
      startSlice -= sliceCount[0];
    }
    nav.setFirst(startSlice);
    // One page of the range bar is one viewport block.
    nav.setRows(blockSize);

    return nav;
  }

  /**
   * Output links for ADA
   */
  protected void renderAdaLinks(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, String clientId, int colCount)
    throws IOException
  {
    // Output row
    rw.startElement("tr", pivotTable); 
    {
      // Output cell
      rw.startElement("th", pivotTable); 
      {
        renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
        rw.writeAttribute("style", "background-image:none;cursor:default;", null);
        rw.writeAttribute("colSpan", colCount, null);
        rw.writeAttribute("headers", "", null);
  
        // Clear selection link
        String clearSelectionText = arc.getTranslatedString("af_dvt_pivotTable.CLEAR_SELECTION");
        rw.startElement("a", pivotTable); 
        {
          rw.writeAttribute("id", createSubId(clientId, "ClearSelectionLink"), null);
          rw.writeAttribute("href", "#", null);
          rw.writeText(clearSelectionText, null);
        }
        rw.endElement("a");

        // Spacer
        CoreSpacer spacer = new CoreSpacer();
        spacer.setWidth("25px");
        spacer.setHeight("1px");
        encodeChildInContext(context, arc, pivotTable, spacer);
  
        // Toggle checkboxes
        String showText = arc.getTranslatedString("af_dvt_pivotTable.SHOW_SELECTION_CHECKBOXES");
        String hideText = arc.getTranslatedString("af_dvt_pivotTable.HIDE_SELECTION_CHECKBOXES");
        rw.startElement("a", pivotTable); 
        {
          rw.writeAttribute("id", createSubId(clientId, "ToggleCheckboxesLink"), null);
          rw.writeAttribute("href", "#", null);
          // Both labels are carried on the link, and it starts out showing the hide text.
          rw.writeAttribute("_showText", showText, null);
          rw.writeAttribute("_hideText", hideText, null);
          rw.writeText(hideText, null);
        }
        rw.endElement("a");
      }
      rw.endElement("th");
    }
    rw.endElement("tr");
  }

 /**
   * Renders the accessible pivot icons for one layer as a single-row table.
   * Nothing is rendered when pivoting is disabled.
   */
  protected void renderAdaPivotIcons(
    FacesContext    context,
    RenderingContext rc,
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    DataAccess     da,
    int            edge,
    int            layer,
    int            thisEdgeLayerCount,
    int            otherEdgeLayerCount,
    boolean       pivotEnabled
    )
    throws IOException, DataException
  {
    // When pivoting is disabled, return before any markup is written, not even an empty table.
    if(!pivotEnabled)
    {
      return;
    }

    rw.startElement("table", pivotTable);
    rw.writeAttribute("border", "0", null);
    rw.writeAttribute("cellspacing", "0", null);
    rw.writeAttribute("cellpadding", "0", null);
    rw.startElement("tr", pivotTable);    

    // A layer is pivotable unless this metadata is exactly Boolean false. Null or a value of any
    // other type leaves bCanPivot true.
    Object canPivot = da.getLayerMetadata(edge, layer, "dimCanPivot");
    boolean bCanPivot = true;
    if(canPivot instanceof Boolean)
    {
      if (!((Boolean)canPivot).booleanValue())
      {
        bCanPivot = false;
      }
    }    

    if(bCanPivot)
    {
      boolean isRightToLeft = rc.getLocaleContext().isRightToLeft();
      
      // The pivot-to-page-edge icon and key are the same for both edges
      String moveToPageEdgeIconName = 
                         "af|dvt-pivotTable::pivot-to-page-edge-icon";
      String moveToPageEdgeAltTextKey = "af_dvt_pivotTable.PIVOT_TO_PAGE_EDGE";
      String moveUpIconName;
      String moveDownIconName;
      String moveToOtherEdgeIconName;
      String moveUpIconAltTextKey;
      String moveDownIconAltTextKey;
      String moveToOtherEdgeIconAltTextKey;
      
      // we need to pick up appropriate icon names and text keys so that the user
      // knows what each icon does
      if (edge == 0)
      {
        // icons are always the same for the column edge
        moveUpIconName = "af|dvt-pivotTable::pivot-move-up-icon";
        moveDownIconName = "af|dvt-pivotTable::pivot-move-down-icon";
        moveToOtherEdgeIconName = "af|dvt-pivotTable::pivot-to-rows-icon";
        moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_UP";
        moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_DOWN";
        moveToOtherEdgeIconAltTextKey = "af_dvt_pivotTable.PIVOT_TO_ROWS";
      }
      else
      {
        // icons are always the same for the row edge
        moveUpIconName = "af|dvt-pivotTable::pivot-move-left-icon";
        moveDownIconName = "af|dvt-pivotTable::pivot-move-right-icon";
        moveToOtherEdgeIconName = "af|dvt-pivotTable::pivot-to-columns-icon";

        // the keys will be different if we're left-to-right or right-to-left
        if (isRightToLeft)
        {
          // In right-to-left layouts only the alt text swaps direction. The move-left and
          // move-right icon names stay as set above.
          moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_RIGHT";
          moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_LEFT";
        }
        else
        {
          moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_LEFT";
          moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_RIGHT";          
        }
        moveToOtherEdgeIconAltTextKey = "af_dvt_pivotTable.PIVOT_TO_COLS";
      }

      Object layerLabelObj = da.getLayerMetadata(edge, layer, 
              "layerLabel");
      // A missing label becomes "", which later drops the "label: " prefix from the alt text. The
      // icon renderers call equals on this value, so it must never be null.
      String layerLabel = (layerLabelObj == null) ? "" : layerLabelObj.toString();
      
      // now render the icons
      renderADAPivotBeforePreviousLayerIcon(context, rc, rw, pivotTable, edge, layer,
                                            layerLabel, moveUpIconName, moveUpIconAltTextKey);
      // Cells appear in this order: before previous, to other edge, after next, then to page edge.
      // The first and third may be skipped.
      renderADAPivotToOtherEdgeIcon(context, rc, rw, pivotTable, edge, layer, layerLabel,
                                    otherEdgeLayerCount, moveToOtherEdgeIconName, moveToOtherEdgeIconAltTextKey);
      renderADAPivotAfterNextLayerIcon(context, rc, rw, pivotTable, edge, layer, layerLabel,
                                       thisEdgeLayerCount, moveDownIconName, moveDownIconAltTextKey);
      renderADAPivotToPageEdgeIcon(context, rc, rw, pivotTable, layerLabel,
                                   moveToPageEdgeIconName, moveToPageEdgeAltTextKey);
    }
    else
    {
      // A non-pivotable layer still gets one cell holding a non-breaking space, so the row is
      // never empty and the table keeps its shape.
      rw.startElement("td", pivotTable);
      rw.writeText("\u00a0", null);
      rw.endElement("td");
    }
    // Both the pivotable and non-pivotable paths reach here, so tr and table are always closed
    // once opened.
    rw.endElement("tr");
    rw.endElement("table");
  }

  /**
   * Renders a table cell with a pivot command that moves the layer up one
   */
  protected void renderADAPivotBeforePreviousLayerIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    String         moveUpIconName,
    String         moveUpIconAltTextKey
    )
    throws IOException
  {
    // Layer 0 has no previous layer, so it gets no move-up cell.
    if(layer > 0)
    {
      rw.startElement("td", pivotTable);
      renderADAPivotIcon(context, rc, rw, pivotTable,
                         edge, layer,
                         edge, layer-1,
                         "before",
                         moveUpIconName, moveUpIconAltTextKey, layerName);
      rw.endElement("td");
    }
  }

  /**
   * Renders a table cell with a pivot command that moves the layer to the other edge.
   * The layer is placed after the last layer of the other edge or, if that edge
   * has no layers, at layer 0.
   */
  protected void renderADAPivotToOtherEdgeIcon(
    FacesContext    context,
    RenderingContext rc,
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    int            otherEdgeLayerCount,
    String         moveToOtherEdgeIconName,
    String         moveToOtherEdgeIconAltTextKey
    )
    throws IOException
  {
    int toLayer;
    String flags;
    
    // If the other edge is empty, the layer goes to layer 0 with "to". Otherwise it goes after the
    // last layer, so 3 layers there gives toLayer 2 with "after".
    if (otherEdgeLayerCount == 0)
    {
      toLayer = 0;
      flags = "to";
    }
    else
    {
      toLayer = otherEdgeLayerCount - 1;
      flags = "after";
    }
    
    rw.startElement("td", pivotTable);
    // 1 - edge swaps edge 0 and 1, so edge is expected to be one of those two values.
    renderADAPivotIcon(context, rc, rw, pivotTable,
                       edge, layer,
                       1 - edge, toLayer,
                       flags,
                       moveToOtherEdgeIconName, moveToOtherEdgeIconAltTextKey, layerName);
    rw.endElement("td");
  }

  /**
   * Renders a table cell with a pivot command that moves the layer down one
   */
  protected void renderADAPivotAfterNextLayerIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    int            layerCount,
    String         moveDownIconName,
    String         moveDownIconAltTextKey
    )
    throws IOException
  {
    // The last layer has no next layer. With layerCount 3, only layers 0 and 1 get a move-down
    // cell, and with layerCount 0 or 1 none do.
    if(layer < (layerCount - 1))
    {
      rw.startElement("td", pivotTable);
      renderADAPivotIcon(context, rc, rw, pivotTable, 
                         edge, layer,
                         edge, layer+1,
                         "after", 
                         moveDownIconName, moveDownIconAltTextKey, layerName);
      rw.endElement("td");
    }
  }

    /**
   * Renders a table cell with a disabled-styled pivot-to-page-edge command.
   */
  protected void renderADAPivotToPageEdgeIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    String         fromLayerName,
    String         iconName,
    String         iconAltTextKey
    )
    throws IOException
  {
    rw.startElement("td", pivotTable);
    renderStyleClass(context, rc, 
        "af|dvt-pivotTable::pivot-icon-disabled-style");
    // This cell is marked with _adaExtPivot and _fromLayerName instead of the edge and layer
    // attributes that renderADAPivotIcon writes.
    rw.writeAttribute("_adaExtPivot", "true", null);
    rw.writeAttribute("_fromLayerName", fromLayerName, null);
        
    // fromLayerName must be non-null. An empty name gives no prefix, and "Year" gives "Year: "
    // before the translated text.
    String prefix = (fromLayerName.equals("")) ? "" : fromLayerName + ": ";

    JsfUtils.renderClickableIcon(
                                 context, 
                                 rc, 
                                 pivotTable, 
                                 true, 
                                 null, 
                                 new String[]
                                 {"af|dvt-pivotTable::pivot-icon-style"}, 
                                 null, 
                                 prefix + rc.getTranslatedString(iconAltTextKey), 
                                 iconName);
    rw.endElement("td");
  }

  /**
   * Writes a single pivot command as the attributes _adaPivot, _fromEdge,
   * _fromLayer, _toEdge, _toLayer and _flags on the current element, then
   * renders its clickable icon.
   */
  protected void renderADAPivotIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            fromEdge,
    int            fromLayer,
    int            toEdge,
    int            toLayer,
    String         flags,
    String         iconName,
    String         iconAltTextKey,
    String         fromLayerName
    )
    throws IOException
  {
    // These attributes go on the element the caller opened, so they must be written before
    // renderClickableIcon adds any child content to it.
    rw.writeAttribute("_adaPivot", "true", null);
    rw.writeAttribute("_fromEdge", fromEdge, null);
    rw.writeAttribute("_fromLayer", fromLayer, null);
    rw.writeAttribute("_toEdge", toEdge, null);
    rw.writeAttribute("_toLayer", toLayer, null);
    rw.writeAttribute("_flags", flags, null);
    
    String prefix = (fromLayerName.equals("")) ? "" : fromLayerName + ": ";

    JsfUtils.renderClickableIcon(
                                 context, 
                                 rc, 
                                 pivotTable, 
                                 true, 
                                 null, 
                                 new String[]
                                 {"af|dvt-pivotTable::pivot-icon-style"}, 
                                 null, 
                                 prefix + rc.getTranslatedString(iconAltTextKey), 
                                 iconName);
  }

  /**
   * Renders an HTML checkbox that the user can use to select a particular row, 
   * column, slice, or layer to be used in an ADA pivot command.
   *
   * @param edge          The edge to which the checkbox belongs
   * @param rowOrLayer    The row within the edge to which the checkbox belongs 
   * @param columnOrSlice The column within the edge to which the checkbox belongs
   */
  protected void renderAdaSelectionCheckbox(
    FacesContext context,      
    ResponseWriter rw,
    UIPivotTable   pivotTable,
    int             edge, 
    int             rowOrLayer, 
    int             columnOrSlice,
    boolean         isSelected,
    String          title)
    throws IOException
  {
    // write out the checkbox
    rw.startElement("input", pivotTable);
    rw.writeAttribute("type", "checkbox", null);
    String ptId = pivotTable.getClientId(context);
    // The id encodes edge, row or layer, and column or slice. For example, edge 1, layer 2, slice
    // 0 gives the sub-id "SelectionCheckbox::1::2::0" under the pivot table's client id.
    String checkboxId = createSubId(ptId, "SelectionCheckbox::" + edge + "::" + rowOrLayer + "::" + columnOrSlice);
    rw.writeAttribute("id", checkboxId, null);

    if(isSelected)
    {
      // The checked attribute is written only for selected boxes, because its absence means
      // unchecked.
      rw.writeAttribute("checked", Boolean.TRUE, null);
    }

    // write out the tooltip text
    rw.writeAttribute("title", title, null);

    // and close off the input element
    rw.endElement("input");
  }

  /**
   * Returns true if the pivot table is set to graph screen reader mode.
   */
  protected final boolean isGraphScreenReaderMode(
    UIPivotTable  pivotTable
    )
  {
    FacesBean bean = pivotTable.getFacesBean();

    Object isMode = bean.getProperty(UIPivotTable.GRAPH_SCREENREADER_MODE);
    // If the property is unset or cannot be resolved, the result is false.
    return ComponentUtils.resolveBoolean(isMode, false);
  }

  protected String getDefaultStyleClass(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean)
   {
     return("af|dvt-pivotTable");
   }

  /**
   * Returns the inline styles that stretch the pivot table's visual root.
   */
  protected String getPrependedInlineStyle(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
    )
  {
    return getVisualRootStretchingStyles(context,
                                         arc,
                                         component,
                                         client,
                                         bean);
  }

  /**
   * Strips an optional url('...') wrapper from the URI and returns it as an
   * encoded resource URL relative to the request context path.
   * @param uri
   * @return
   */ 
  private String _resolveURIPath(String uri)
  {
    // A value such as "url('/img/a.png')" loses "url" first and the ('...') wrapper second. With
    // context path "/app", it becomes "/app/img/a.png".
    if (uri.startsWith("url"))
    {
      uri = uri.substring(3);  // strip out the leading url
    }
    // The wrapper is removed only when both "('" and "')" are present. Otherwise the string is
    // kept as it is.
    if (uri.startsWith("('") && uri.endsWith("')"))
    {
      uri = uri.substring(2, uri.length() - 2);  // strip leading ('  trailing ')
    }
    // This needs a current FacesContext and a non-null uri.
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExternalContext externalContext = facesContext.getExternalContext();
    String contextPath = externalContext.getRequestContextPath();
    // The capacity is the exact joined length, so the builder never grows.
    StringBuilder builder = new StringBuilder(contextPath.length() + uri.length());
    builder.append(contextPath);
    builder.append(uri);
    String resolvedURI = null;
    resolvedURI = builder.toString();
    
    // use context root-relative paths for all URIs
    return externalContext.encodeResourceURL(resolvedURI);
  }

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

  // available locally in the model.
  private boolean areInitialBlocksAvailable(UIPivotTable pivotTable,
                                            PivotTableEncodeContext encodeContext,

                                            DataModel model,
                                            boolean canGetExtents)
  {
    // headerBlocks[0] holds column (edge 0) blocks and headerBlocks[1] holds row (edge 1) blocks.
    HeaderBlock[][] headerBlocks = getInitialHeaderBlocks(pivotTable, encodeContext, canGetExtents);
    for (HeaderBlock rowHeaderBlock : headerBlocks[1])
    {
      for (HeaderBlock columnHeaderBlock : headerBlocks[0])
      {
        // DataCellIndex takes the row slice first, then the column slice. Every row and column
        // block pair must be local; the first miss returns false.
        DataCellIndex cellIndex = new DataCellIndex(rowHeaderBlock.getStartSlice(), columnHeaderBlock.getStartSlice());
        if (!model.isRangeLocallyAvailable(cellIndex,
                                           rowHeaderBlock.getSliceCount(),
                                           columnHeaderBlock.getSliceCount()))
          return false;
      }
    }
    return true;
  }

  // on the retured flag. This flag is true if there are complex ranges.
  private boolean doesSelectionContainExpensiveRanges(Selection selection)
  {
    // Stops at the first set with an expensive range. Row headers and data cells are not checked
    // once column headers report true.
    return doesHeaderCellSelectionSetContainExpensiveRanges(selection.getColumnHeaderCells()) ||
             doesHeaderCellSelectionSetContainExpensiveRanges(selection.getRowHeaderCells()) ||
               doesDataCellSelectionSetContainExpensiveRanges(selection.getDataCells());
  }

  private boolean doesHeaderCellSelectionSetContainExpensiveRanges(HeaderCellSelectionSet hcss)
  {
    for (HeaderCellRange headerCellRange : hcss)
    {
      // Private data must already hold a HeaderCellRangeContext. A null context on a multi-cell
      // range throws NullPointerException.
      HeaderCellRangeContext context = (HeaderCellRangeContext) headerCellRange.getPrivateData();
      // A single cell is never expensive. A multi-cell range is expensive when either end index
      // could not be resolved, since its cells cannot be listed.
      if (!headerCellRange.isSingleCell() &&
          (context.getStartIndex() == null || context.getEndIndex() == null))
        return true;
    }
    return false;
  }

  private boolean doesDataCellSelectionSetContainExpensiveRanges(DataCellSelectionSet dcss)
  {
    for (DataCellRange dataCellRange : dcss)
    {
      if (!dataCellRange.isSingleCell() &&
          (dataCellRange.getStartIndex() == null || dataCellRange.getEndIndex() == null))
        return true;
    }
    return false;
  }

  /**
   * Renders status bar for the table.
   *
   * @param context
   * @param rw
   * @param arc
   * @param pivotTable UIComponent for the table
   * @param clientId
   */
  private void renderStatusBar(FacesContext context, ResponseWriter rw, RenderingContext arc, UIPivotTable pivotTable, String clientId) throws IOException
  {
    // no status bar for ADA
    if (!isADA(context, arc) && pivotTable.isStatusBarRendered())
    {
      // renderDiv leaves the div open here, so the role attribute can still be added. It is closed
      // after both spans.
      renderDiv(context, arc, rw, pivotTable, clientId, "StatusBar", "af|dvt-pivotTable::status-bar", null, false);      
      rw.writeAttribute("role", "status", null);
        
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc,"af|dvt-pivotTable::status-bar-label");
      // Each span holds only a non-breaking space.
      rw.writeText("\u00A0",null);
      rw.endElement("span");
      
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::status-bar-text");
      rw.writeText("\u00A0",null);
      rw.endElement("span");
      rw.endElement("div");
    }
  }

  /**
   * Renders resize indicator for the table.
   *
   * @param context
   * @param arc
   * @param component
   * @param clientId
   */
  private void renderResizeIndicator(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component,
    String              clientId) throws IOException
  {
    ResponseWriter  rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId,"ri"), null);
    // Both the column and row indicator class names are resolved here and written as attributes.
    // The div itself carries neither class.
    rw.writeAttribute("_colClass", arc.getStyleClass("af|dvt-pivotTable::column-resize-indicator"), null);
    rw.writeAttribute("_rowClass", arc.getStyleClass("af|dvt-pivotTable::row-resize-indicator"), null);
    rw.writeAttribute("style", "position:absolute;display:none;overflow:hidden", null);
    rw.endElement("div");
  }

  /**
   * Render a div with given information. The div is not closed unless bEndDivElement is true.
   * You can add more information to it before you close element.
   * <div id="clientId_id" class="styleClass" style="style">
   *
   * @param context
   * @param arc
   * @param rw
   * @param pivotTable
   * @param clientId
   * @param id id to use for the div within clientId namespace.
   * @param styleClass style class, or null
   * @param style
   * @param bEndDivElement whether to close the div
   */
  protected void renderDiv(FacesContext context,
                           RenderingContext arc,
                           ResponseWriter rw,
                           UIPivotTable pivotTable,
                           String clientId,
                           String id,
                           String styleClass,
                           String style,
                           boolean bEndDivElement) throws IOException
  {
    // When bEndDivElement is false the caller must end the div. id must be non-null, since
    // id.equals is called on it.
    rw.startElement("div", pivotTable);
    rw.writeAttribute("id", createSubId(clientId, id), null);
    
    // Add grid role for databody
    if ("Databody11".equals(id)) 
    {
        rw.writeAttribute("role", "grid", null);
        rw.writeAttribute("aria-label","data table", null);
    }
                                         
    // Add row role for databodyblock
    
    String databodyblockId = "DatabodyBlock::0::0";
    if (id.equals(databodyblockId))                                 
    {                                 
        rw.writeAttribute("role", "row", null);
    }
                                             
    if (styleClass != null)
    {
      renderStyleClass(context, arc, styleClass);
    }
    if (style != null)
    {
      rw.writeAttribute("style", style, null);
    }
    if(bEndDivElement)
    {
      rw.endElement("div");
    }
  }

  /**
   * Renders start row/column, start pixel and split attributes of the pivot table.
   */
  protected void renderStartRowColAttributes(ResponseWriter rw, UIPivotTable pivotTable, PivotTableEncodeContext encodeContext) throws IOException
  {
    rw.writeAttribute("_startRow", pivotTable.getStartRow(), null);
    rw.writeAttribute("_startCol", pivotTable.getStartColumn(), null);
    rw.writeAttribute("_rowHeaderStartLayer", pivotTable.getRowHeaderStartLayer(), null);
    rw.writeAttribute("_colHeaderStartLayer", pivotTable.getColumnHeaderStartLayer(), null);

    FacesBean bean = getFacesBean(pivotTable);
    // Unset pixel offsets are written as 0.
    int startRowPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.START_ROW_PIXEL_KEY), 0);
    int startColPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.START_COLUMN_PIXEL_KEY), 0);
    int rowHeaderStartPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.ROW_HEADER_START_PIXEL_KEY), 0);
    int colHeaderStartPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.COLUMN_HEADER_START_PIXEL_KEY), 0);
    rw.writeAttribute("_startRowPixel", startRowPixel, null);
    rw.writeAttribute("_startColPixel", startColPixel, null);
    rw.writeAttribute("_rowHeaderStartPixel", rowHeaderStartPixel, null);
    rw.writeAttribute("_colHeaderStartPixel", colHeaderStartPixel, null);

    // getSplitSlice(1) is the row edge and getSplitSlice(0) is the column edge. A value of -1
    // means no splitter on that edge.
    int splitRow = encodeContext.getSplitSlice(1);
    int splitCol = encodeContext.getSplitSlice(0);
    rw.writeAttribute("_splitRow", splitRow, null);
    rw.writeAttribute("_splitCol", splitCol, null);

    // -1 means no splitter on that edge
    if (splitRow != -1)
    {
      // Second-pane start and pixel attributes are only written when that edge has a splitter.
      rw.writeAttribute("_secondStartRow", pivotTable.getSecondStartRow(), null);
      int secondStartRowPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.SECOND_START_ROW_PIXEL_KEY), 0);
      rw.writeAttribute("_secondStartRowPixel", secondStartRowPixel, null);
    }

    if (splitCol != -1)
    {
      rw.writeAttribute("_secondStartCol", pivotTable.getSecondStartColumn(), null);
      int secondStartColPixel = ComponentUtils.resolveInteger(bean.getProperty(UIPivotTable.SECOND_START_COLUMN_PIXEL_KEY), 0);
      rw.writeAttribute("_secondStartColPixel", secondStartColPixel, null);
    }
  }

  /**
   * renders _sizeAlloc[0|1] attributes for horizontal and vertical edges
   * @param rw
   * @param pivotTable
   * @throws IOException
   */
  protected void renderSpaceAllocationAttributes(ResponseWriter rw, UIPivotTable pivotTable) throws IOException
  {
    // Index 0 is the column header height and index 1 is the row header width. The loop index
    // becomes the attribute suffix, as in _sizeAlloc0 and _sizeAlloc1.
    String[] sizes = {pivotTable.getPreferredColumnHeaderHeight(), pivotTable.getPreferredRowHeaderWidth()};
    for (int edge = 0; edge < 2; edge++)
    {
      String size = sizes[edge];
      // This starting value is never written out. Any path that leaves unit null resets number to
      // 0.5.
      double number = -42.0;
      String unit = null;
      try
      {
        // strip percent and make it a number - strip percent everywhere, but the recipient won't know
        // that we'll give it in 0.0 - 1.0 range, not percent range
        if (size != null && size.endsWith("%"))
        {
          size = size.substring(0, size.length()-1);
          // Non-percent values such as "200px" never reach this point and fall back to 0.5. "25%"
          // is written as 0.25, while "150%" parses but is out of range and becomes 0.5.
          number = Double.parseDouble(size);
          // throw away percents that are not between 0 and 100
          if (number >= 0 && number <= 100)
          {
            number = number/100;
            unit = "%";
          }
        }
      }
      catch (NumberFormatException e)
      {
        // do nothing here, just default the values
      }

      if (unit == null)
      {
        // we
        //    didn't write out or
        //    wrote out something we could not parse or
        //    wrote out percent but it didn't make sense
        number = 0.5;
        unit = "%";
      }

      rw.writeAttribute( "_sizeAlloc" + edge, number, null);
      rw.writeAttribute( "_sizeUnit" + edge, unit, null);
    }
  }

  /**
   * Render selection as _selection attribute
   * <div id="clientId_SelectionDiv" style="display:none"  _selection attribute="xxx"/>
   *
   * @param context
   * @param rw
   * @param arc
   * @param model
   * @param da
   * @param pivotTable UIComponent for the table
   * @param clientId
   */
  protected void renderSelection(FacesContext context, ResponseWriter rw, RenderingContext arc, DataModel model, DataAccess da, UIPivotTable pivotTable, String clientId) throws IOException
  {
    // Current range indices must be filled in before the selection is serialized below.
    populateCurrentRangeIndex(pivotTable.getSelection(), model);

    renderDiv(context, arc, rw, pivotTable, clientId, "SelectionDiv", null, "display:none",false);
    renderSelectionAttribute(rw, arc, da, pivotTable);
    rw.endElement("div");
  }

  /**
   * Serialize selection as JSON object on "_selection" attribute.
   * Layer names are available only on server side, not on client side.
   * Hence we are serializing them as part of selection object.
   *
   * @param rw
   * @param arc
   * @param da
   * @param pivotTable
   * @throws IOException
   */
  protected void renderSelectionAttribute(ResponseWriter rw, RenderingContext arc, DataAccess da, UIPivotTable pivotTable) throws IOException
  {
    String[] columnLayerNames = null;
    String[] rowLayerNames = null;

    try
    {
      // Edge 0 is columns and edge 1 is rows. If throwException returns, the names stay null when
      // passed to selectionToMap.
      columnLayerNames = getLayerNameArray(da, 0);
      rowLayerNames = getLayerNameArray(da, 1);
    }
    catch(EdgeOutOfRangeException e)
    {
      throwException("renderSelectionAttribute", ADFLogger.ERROR, "6000" , null, e);
    }

    Selection selection = pivotTable.getSelection();
    Map<String, List<Map<String, Object>>> selectionMap = selectionToMap(selection, columnLayerNames, rowLayerNames);
    // The attribute value is the encoded map wrapped in parentheses.
    StringBuilder selectionJson = new StringBuilder("(");
    ClientEncoder clientEncoder = RichRenderer.getRichRenderingContext(arc).getClientEncoder();
    clientEncoder.appendObject(selectionJson, selectionMap);
    selectionJson.append(")");
    
    rw.writeAttribute("_selection", selectionJson.toString(), null);
  }

  /**
   * Renders pivot handles, pivot label blocks, and data,column header and row header blocks as separate div's.
   * @param context FacesContext
   * @param arc context to access renderer
   * @param rw ResponseWriter
   * @param pivotTable UIComponent for the data grid component
   * @param model DataModel to access data
   * @param da DataAccess for handlers
   * @param clientId client id of the data grid in case we need to use it
   * @throws IOException
   */
  protected void renderBlocks(FacesContext context, RenderingContext arc, ResponseWriter rw, UIPivotTable pivotTable, DataModel model, DataAccess da, String clientId, PivotTableEncodeContext encodeContext, boolean bIncludePivotHandles, boolean isRightToLeft, boolean highlightSelection) throws IOException
  {
    // initialize own private data associated with selection model so that our methods are available to us
    populateSelectionIndices(pivotTable.getSelection(), model);

    // Handles and labels are written before any header or data block.
    renderPivotHandlesAndLayerLabels(context, arc, rw, pivotTable, da, clientId, encodeContext, bIncludePivotHandles);
    // render header and data blocks that will be initially available
    List<Map<String, Object>> blocks = encodeContext.getBlocks();
    if(blocks != null && blocks.size() != 0)
    {
      Set<Integer> rowHeaderRendered = new HashSet<>();
      Set<Integer> colHeaderRendered = new HashSet<>();
      for(int i=0; i<blocks.size(); i++) 
      {
        Map<String, Object> block = blocks.get(i);
        // Block values must be Double, as numbers decoded from client data are. An Integer or
        // other Number here throws ClassCastException. endCol and endRow are exclusive.
        int startCol = ((Double)block.get("startCol")).intValue();
        int startRow = ((Double)block.get("startRow")).intValue();
        int numCols = ((Double)block.get("numCols")).intValue();
        int numRows = ((Double)block.get("numRows")).intValue();
        int endCol = startCol + numCols;
        int endRow = startRow + numRows;
        boolean includeColHeaderBlock = ((Boolean)block.get("includeColHeaderBlock")).booleanValue();
        boolean includeRowHeaderBlock = ((Boolean)block.get("includeRowHeaderBlock")).booleanValue();
          
        // Several data blocks share the same column or row header block. Keying on the start slice
        // renders each header block once, for its first data block.
        if(includeColHeaderBlock && !colHeaderRendered.contains(startCol)) 
        {
          colHeaderRendered.add(startCol);
          renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, highlightSelection);
        }
        if(includeRowHeaderBlock && !rowHeaderRendered.contains(startRow)) 
        {
          rowHeaderRendered.add(startRow);
          renderHeaderBlock(context, arc,  encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, highlightSelection);
        }
        renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, highlightSelection);          
      }
    }
    else
    {
      // no previous block information given to us. Let's compute it ourselves based on data in pivot table.
      boolean canGetExtents = true;
      HeaderBlock[][] headerBlocks = getInitialHeaderBlocks(pivotTable, encodeContext, canGetExtents);
      // All column header blocks are rendered first. Each row header block is then followed by its
      // data blocks across every column block. This is the same row-major order getDataBlocks
      // uses.
      for (int c = 0; c < headerBlocks[0].length; c++)
      {
        HeaderBlock columnHeaderBlock = headerBlocks[0][c];
        int startCol = columnHeaderBlock.getStartSlice();
        int numCols = columnHeaderBlock.getSliceCount();
        int endCol = startCol + numCols;
        renderHeaderBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "ColHeaderBlock", isRightToLeft, 0, startCol, endCol, numCols, highlightSelection);
      }
      for (int r = 0; r < headerBlocks[1].length; r++)
      {
        HeaderBlock rowHeaderBlock = headerBlocks[1][r];
        int startRow = rowHeaderBlock.getStartSlice();
        int numRows = rowHeaderBlock.getSliceCount();
        int endRow = startRow + numRows;
        renderHeaderBlock(context, arc,  encodeContext, rw, pivotTable, model, da, clientId, "RowHeaderBlock", isRightToLeft, 1, startRow, endRow, numRows, highlightSelection);
        for (int c = 0; c < headerBlocks[0].length; c++)
        {
          HeaderBlock columnHeaderBlock = headerBlocks[0][c];
          int startCol = columnHeaderBlock.getStartSlice();
          int numCols = columnHeaderBlock.getSliceCount();
          int endCol = startCol + numCols;
          renderDatabodyBlock(context, arc, encodeContext, rw, pivotTable, model, da, clientId, "DatabodyBlock", isRightToLeft, startRow, startCol, endRow, endCol, highlightSelection);
        }
      }
      // Client blocks are only set when none exist, so a list already on the component is never
      // overwritten here.
      if (pivotTable.getClientBlocks() == null)
      {
        DataBlock[] dataBlocks = getDataBlocks(headerBlocks);
        pivotTable.setClientBlocks(Arrays.asList(dataBlocks));
      }
    }
  }

  private DataBlock[] getDataBlocks(HeaderBlock[][] headerBlocks)
  {
    // There is one data block for every pair of row and column header blocks, in row-major order.
    // Two panes on each edge give 4 blocks. DataBlock takes row start, column start, row count,
    // column count, in that order.
    int blockCount = headerBlocks[0].length * headerBlocks[1].length;
    DataBlock[] blocks = new DataBlock[blockCount];
    int i =  0;
    for (HeaderBlock rowHeaderBlock : headerBlocks[1])
    {
      for (HeaderBlock columnHeaderBlock : headerBlocks[0])
      {
        blocks[i++] = new DataBlock(rowHeaderBlock.startSlice, columnHeaderBlock.startSlice, rowHeaderBlock.sliceCount, columnHeaderBlock.sliceCount);
      }
    }
    return blocks;
  }

  private HeaderBlock[][] getInitialHeaderBlocks(UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, boolean canGetExtents)
  {
    HeaderBlock[][] headerBlocks = new HeaderBlock[2][];
    for (int edge = 0; edge < 2; edge++)
    {
      headerBlocks[edge] =  getInitialHeaderBlocks(pivotTable, encodeContext, edge, canGetExtents);
    }
    return headerBlocks;
  }

  private HeaderBlock[] getInitialHeaderBlocks(UIPivotTable pivotTable, PivotTableEncodeContext encodeContext, int edge, boolean canGetExtents)
  {
    int edgeExtent;
    int splitSlice;
    if (canGetExtents)
    {
      edgeExtent = encodeContext.getEdgeExtent(edge);
      splitSlice = encodeContext.getSplitSlice(edge);
    }
    else
    {
      // we are not allowed to ask client for info, just use whatever crumbs pivot table is giving
      edgeExtent = -1;
      splitSlice = edge == 1 ?
                      pivotTable.getSplitRow() :
                      pivotTable.getSplitColumn();
    }

    // A split slice of 0 or -1 both give one pane. This agrees with the -1 "no splitter" value
    // written to the client, and also treats a split at 0 as no split.
    int paneCount = splitSlice > 0 ? 2 : 1;
    HeaderBlock[] headerBlocks = new HeaderBlock[paneCount];
    for (int i=0; i<headerBlocks.length; i++)
    {
      int pane = paneCount == 1 ? -1 : i;
      headerBlocks[i] = getInitialHeaderBlock(pivotTable, encodeContext, edge, pane, edgeExtent, splitSlice);
    }

    return headerBlocks;
  }

  /**
   * Figures out the start slice and the number of slices of the initial header block of one pane.
   *
   */
  private HeaderBlock getInitialHeaderBlock(UIPivotTable pivotTable,
                                            PivotTableEncodeContext encodeContext,
                                            int edge,
                                            int pane,
                                            int edgeExtent,
                                            int splitSlice)
  {
    // pane is -1 when the edge has no splitter, otherwise 0 for the first pane and 1 for the second pane
    int paneCount = pane == -1 ? 1 : 2;
    // With pane -1 both flags are true, so a single pane takes the first pane's start and the
    // second pane's end bound.
    boolean firstOrOnlyPane = pane != 1;
    boolean secondOrOnlyPane = pane != 0;
    int viewportStartSlice;
    int numSlices;
    int prefetchFactor;
    if (edge == 0)
    {
      viewportStartSlice = firstOrOnlyPane ? pivotTable.getStartColumn() : pivotTable.getSecondStartColumn();
      numSlices = encodeContext.getColBlockSize();
      prefetchFactor = 3;
    }
    else
    {
      viewportStartSlice = firstOrOnlyPane ? pivotTable.getStartRow() : pivotTable.getSecondStartRow();
      numSlices = encodeContext.getRowBlockSize();
      prefetchFactor = 4;
    }

    // block size is for the viewport. Each pane gets only a portion of that.
    double panePortionOfViewport = 1.0/paneCount;
    // Each pane gets an equal share of the viewport block size, truncated. For example, a column
    // block size of 30 with a splitter gives 15 slices per pane, and 31 gives 15 as well.
    numSlices = (int)(numSlices * panePortionOfViewport);

    // first pane slices are located between pane and splitter.
    // second pane slices are located between splitter and pane' edge.
    int minSlice = firstOrOnlyPane ? 0 : splitSlice;
    int maxSlice = secondOrOnlyPane ? edgeExtent : splitSlice;

    // sanitize start slice number to be precise. User may have placed viewport to some funky number
    viewportStartSlice = Math.max(viewportStartSlice, minSlice);

    // if we are not paging then we prefetch some data on sides of viewport to avoid client calls when user scrolls a
    // little. Client side caching does all that.
    int startSlice;
    if (!isPagingMode(RenderingContext.getCurrentInstance() , pivotTable))
    {
      // numSlices/prefetchFactor is integer division, so Math.round sees an already truncated int.
      // With a viewport start of 50, 30 slices and factor 3, the block starts at 40. Columns
      // prefetch a third of a block before the viewport and rows a quarter.
      startSlice = viewportStartSlice - Math.round(numSlices/prefetchFactor);
      // make sure we don't go below the min slice
      startSlice = Math.max(startSlice, minSlice);
    }
    else
    {
      startSlice = viewportStartSlice;
    }

    // make sure end slice didn't spill over max edge extent (-1 when unknown)
    // where end slice is defined as startSlice + numSlices
    if (maxSlice != -1 && (startSlice + numSlices) > maxSlice)
    {
      int paneSize = maxSlice - minSlice;
      numSlices = Math.min(numSlices, paneSize);
      startSlice = maxSlice - numSlices;
    }

    return new HeaderBlock(startSlice, numSlices);
  }

  /**
   * Renders pivot handles of both edges and, if layer labels are rendered, the pivot label block.
   * @param context FacesContext
   * @param arc context to access renderer
   * @param rw ResponseWriter
   * @param pivotTable UIComponent for the data grid component
   * @param da DataAccess for handlers
   * @param clientId client id of the data grid in case we need to use it
   * @param encodeContext
   * @param bIncludePivotHandles whether to render anything at all
   * @throws IOException
   */
  private void renderPivotHandlesAndLayerLabels(FacesContext context,
                                  RenderingContext arc,
                                  ResponseWriter rw,
                                  UIPivotTable pivotTable,
                                  DataAccess da,
                                  String clientId,
                                  PivotTableEncodeContext encodeContext,
                                  boolean bIncludePivotHandles) throws IOException
  {
    if (bIncludePivotHandles)
    {
      try
      {
        renderPivotHandles(context, arc, rw, pivotTable, da, clientId, 0);
        renderPivotHandles(context, arc, rw, pivotTable, da, clientId, 1);
        // The label block depends on both bIncludePivotHandles and a layer label mode of exactly
        // "rendered".
        if ("rendered".equals(pivotTable.getLayerLabelMode()))
          renderPivotLabelBlock(context, arc, rw, pivotTable, da, clientId, encodeContext);
      }
      catch(DataException e)
      {
        // DataException from either edge is passed to throwException with code 6000. Handles
        // already written for edge 0 stay in the response.
        throwException("renderPivotHandlesAndLayerLabels", ADFLogger.ERROR, "6000" , null, e);
      }
    }
  }

  // render layer label block
  private void renderPivotLabelBlock(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        dataAccess,    
    String            clientId,
    PivotTableEncodeContext encodeContext)
                                           throws oracle.dss.util.EdgeOutOfRangeException,
                                                  oracle.dss.util.DataException,                                                  
                                                  java.io.IOException
  { 
    // The label block has one row for each outer column layer and a final row for all row layers
    // plus the innermost column layer. For example, 3 column layers and 2 row layers give two
    // upper rows and one final row.
    int npColLayers = dataAccess.getLayerCount(0);
    int npRowLayers = dataAccess.getLayerCount(1);
    String styleClass;
    
    // render div
    styleClass = "af|dvt-pivotTable::layer-label-block";  
    renderDiv(fContext, arc, rw, pivotTable, clientId, "LayerLabelBlock", styleClass, null, false);

    // render table
    rw.startElement("table", pivotTable);

    rw.writeAttribute("role", "presentation", null);

    rw.writeAttribute("cellspacing", "0", null);
    rw.writeAttribute("cellpadding", "2px", null);    
    // Printable pages get a real class attribute. Otherwise the resolved class name is carried
    // only in the custom _className attribute.
    if (RichRenderUtils.isPrintablePage(arc))
    {
      renderStyleClass(fContext, arc, "af|dvt-pivotTable::block-table");
    }
    else
    {
      rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);
    }         

    String sIEStyle = "";
    if (JsfUtils.isIE())
    {
      String sIEVersion = arc.getAgent().getAgentVersion();
      // Only the leading character is compared, so "7.0" matches but "10.0" does not. The version
      // string must be non-empty here.
      if (sIEVersion.charAt(0) == '7')
        sIEStyle = "position:absolute;top:-1px;";
    }

    // The style attribute is written only when there is something to put in it.
    if (sIEStyle.length() > 0)
      rw.writeAttribute("style", sIEStyle, null);

    rw.startElement("tbody", pivotTable);

    // The placeholder row covers npRowLayers + 1 columns, which is the width of the final label
    // row.
    renderPlaceholderRow(
       fContext, arc, rw, pivotTable, 
       dataAccess,
       encodeContext,
       0, npRowLayers + 1, 
       null, 
       false, true, npRowLayers == 0 ? true : false);
    
    // Each outer column layer gets its own row. With 0 or 1 column layers this loop writes no
    // rows.
    for (int iLayer = 0; iLayer < npColLayers - 1; iLayer++)
    {
      rw.startElement("tr", pivotTable);
      this.renderDummyColumn(fContext, arc, rw, pivotTable, -1);
        
      // The corner cell is written once, in the first upper row. It covers every upper row and
      // every outer row-layer column.
      if (iLayer == 0 && npColLayers > 1 && npRowLayers > 1)                  
        renderCornerLayerLabelCell(fContext, arc, rw, pivotTable, npColLayers, npRowLayers);

      // layer label cell
      renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 0, iLayer, false);

      rw.endElement("tr");
    }

    rw.startElement("tr", pivotTable);
    this.renderDummyColumn(fContext, arc, rw, pivotTable, -1);
    // Outer row layers come first. The innermost row layer and the innermost column layer take the
    // last two cells.
    for (int iLayer = 0; iLayer < npRowLayers - 1; iLayer++)
    {
      renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 1, iLayer, false);
    }

    // render last two cells
    renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 1, npRowLayers - 1, true);

    // With no column layers this passes -1, and that renders a blank label.
    renderLayerLabelCell(fContext, arc, rw, pivotTable, dataAccess, 0, npColLayers -1, true);
    
    rw.endElement("tr");

    rw.endElement("tbody");    
    rw.endElement("table");
    rw.endElement("div");
  }

  private void renderCornerLayerLabelCell(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,        
    int               npColLayers,
    int               npRowLayers)
                                           throws java.io.IOException
  {
    rw.startElement("td", pivotTable);    
    // For example, 3 row layers and 4 column layers give colSpan 2 and rowSpan 3. Both are at
    // least 1 because of the caller's check.
    rw.writeAttribute("colSpan", npRowLayers - 1, null);
    rw.writeAttribute("rowSpan", npColLayers - 1, null);    
    renderStyleClass(fContext, arc, "af|dvt-pivotTable::corner-layer-label-cell");
    
    rw.writeText("\u00a0", null);    
    rw.endElement("td");
  }

  private void renderLayerLabelCell(            
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        dataAccess,
    int               edgeIndex,
    int               layerIndex,
    boolean           bInnermostLayer)
                                          throws oracle.dss.util.DataException,                                                 
                                                 java.io.IOException
  {
    rw.startElement("th", pivotTable);   
    // An outer column label spans two columns. These match the innermost row-label and innermost
    // column-label cells of the final row, so every row has the same width.
    if (edgeIndex == 0 && !bInnermostLayer)
    {
      rw.writeAttribute("colSpan", 2, null);
    }

    String styleClass = (edgeIndex == 1) ?
      ((bInnermostLayer) ? "af|dvt-pivotTable::innermost-row-header-layer-label-cell" :
                           "af|dvt-pivotTable::row-header-layer-label-cell") :
      ((bInnermostLayer) ? "af|dvt-pivotTable::innermost-column-header-layer-label-cell" :
                           "af|dvt-pivotTable::column-header-layer-label-cell");
    renderStyleClass(fContext, arc, styleClass);

    rw.startElement("span", pivotTable);
    renderStyleClass(fContext, arc, "af|dvt-pivotTable::layer-label-cell-content");

    String label;
    // Index -1 comes from callers passing count - 1 for an edge with no layers. It renders a
    // non-breaking space instead of querying metadata.
    if (layerIndex == -1)
    {
      label = "\u00a0";
    }
    else
    {    
      Object layerLabel = dataAccess.getLayerMetadata(edgeIndex, layerIndex, "layerLabel");
      // A missing label becomes an empty string.
      label = (layerLabel != null) ? layerLabel.toString() : "";
    }
    
    rw.writeText(label, null);
    rw.endElement("span");

    rw.endElement("th");
  }

  /**
   * Missing or non-Boolean metadata falls back to defaults: an empty _layerId, _isMeasure "false",
   * and _canPivot "true". A layer is pivotable unless it is explicitly Boolean.FALSE.
   */
  protected void writeLayerAttributes(ResponseWriter rw, Object layerName,
        Object isMeasure, Object canPivot) 
    throws java.io.IOException
  {
    if (layerName != null)
      rw.writeAttribute("_layerId", layerName.toString(), null);
    else
      rw.writeAttribute("_layerId", "", null);

    // The instanceof test already excludes null.
    if ((isMeasure != null) && (isMeasure instanceof Boolean))
      rw.writeAttribute("_isMeasure", ((Boolean) isMeasure).booleanValue() ? "true" : "false", null);
    else
      rw.writeAttribute("_isMeasure", "false", null);

    if ((canPivot != null) && (canPivot instanceof Boolean))
      rw.writeAttribute("_canPivot", ((Boolean) canPivot).booleanValue() ? "true" : "false", null);
    else
      rw.writeAttribute("_canPivot", "true", null);
  }

  /**
   * Adds the edge and layer indices as _phEdge and _phLayer. In this class only touch-device
   * handles carry them.
   */
  protected void writeLayerAttributes(ResponseWriter rw,
     Object layerName, Object isMeasure, Object canPivot,
     int edgeIndex, int layerIndex)
    throws java.io.IOException
  {
    writeLayerAttributes(rw, layerName, isMeasure, canPivot);
    rw.writeAttribute("_phEdge", edgeIndex, null);
    rw.writeAttribute("_phLayer", layerIndex, null);
  }

  // render pivot handles on a pivot layer edge
  protected void renderPivotHandles(
    FacesContext      fContext,
    RenderingContext  arc,
    ResponseWriter    rw,
    UIPivotTable          pivotTable,    
    DataAccess        da,
    String            clientId,
    int               edge)
                                          throws oracle.dss.util.DataException,
                                                 java.io.IOException
  {
    int iLayer;
    int npLayers;
    
    // layers
    npLayers = da.getLayerCount(edge);

    // One handle table per layer. Its id is the sub id "ph::" + edge + "::" + layer, so edge 1
    // layer 2 gives "ph::1::2".
    for (iLayer = 0; iLayer < npLayers; iLayer++)
    {
      Object obj = da.getLayerMetadata(edge, iLayer, "layerLabel");

      Object nameObj   = da.getLayerMetadata(edge, iLayer, "layerName");
      Object isMeasure = da.getLayerMetadata(edge, iLayer, "dimIsMeasure");
      Object canPivot  = da.getLayerMetadata(edge, iLayer, "dimCanPivot");
      
      String label = "";
      if (obj != null)
        label = obj.toString();
      
      if (edge == 0) // column pivot table
      {
        rw.startElement("table", pivotTable);
        rw.writeAttribute("id", createSubId(clientId, "ph::" + edge + "::" + iLayer), null);
        rw.writeAttribute("title", label, null);
        rw.writeAttribute("cellspacing", "0", null);
        rw.writeAttribute("cellpadding", "0", null);

        // Every handle is written hidden.
        String style = "visibility:hidden;";
        if (isMobileTouchDevice(arc))
        {
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot, edge, iLayer);
          // Padding with an equal negative margin enlarges the touch area without moving the
          // handle. Here that is 3px above and below.
          style += "padding-top:3px;padding-bottom:3px;margin-top:-3px;";
          if (!pivotTable.isPivotLabelVisible())
          {
            // When pivot labels are hidden, a further 12px of touch area is added on the leading
            // side.
            style += "padding-left:12px;margin-left:-12px;";
          }
        }
        else
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot);
        
        }
        rw.writeAttribute("style", style, null);
        
        rw.startElement("tr", pivotTable);        
        
        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-top");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-label-cell");
        // The label cell spans the three image rows: top, center and bottom.
        rw.writeAttribute("rowspan", "3", null);
        
        // title
        rw.startElement("div", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-label");
        rw.writeText(label, null);
        rw.endElement("div");
        rw.endElement("td");

        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-center");
        rw.endElement("td");

        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::column-pivot-image-cell-bottom");
        rw.endElement("td");

        rw.endElement("tr");

        rw.endElement("table");
      }
      else // row pivot table
      {
        rw.startElement("table", pivotTable);
        rw.writeAttribute("id", createSubId(clientId, "ph::" + edge + "::" + iLayer), null);
        rw.writeAttribute("title", label, null);
        rw.writeAttribute("cellspacing", "0", null);
        rw.writeAttribute("cellpadding", "0", null);

        String style = "visibility:hidden;";
        if (isMobileTouchDevice(arc))
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot, edge, iLayer);
          style += "padding-left:3px;padding-right:3px;margin-left:-3px;";
          if (!pivotTable.isPivotLabelVisible())
          {
            style += "padding-top:12px;margin-top:-12px;";
          }
        }
        else
        { 
          writeLayerAttributes(rw, nameObj, isMeasure, canPivot);
        }
        rw.writeAttribute("style", style, null);
        
        rw.startElement("tr", pivotTable);
        
        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-left");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-center");
        rw.endElement("td");

        rw.startElement("td", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-image-cell-right");
        rw.endElement("td");
        
        rw.endElement("tr");

        rw.startElement("tr", pivotTable);

        rw.startElement("td", pivotTable);       
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-label-cell");
        // The label row sits under the three image cells and spans all of them.
        rw.writeAttribute("colspan", "3", null);
        
        // title
        rw.startElement("div", pivotTable);
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::row-pivot-label");
        rw.writeText(label, null);
        rw.endElement("div");
        rw.endElement("td");

        rw.endElement("tr");

        rw.endElement("table");
      }
    }
  }

  // get minimum size of a column
  protected int getColumnWidth(
    UIPivotTable          pivotTable,
    DataAccess        da,
    int               column)
    throws oracle.dss.util.DataException
  {
    int columnWidth;
    QDR qdrColumn;

    // get the qdr definition of the slice
    qdrColumn = da.getSliceQDR(0, column, 0);

    // get the column width
    columnWidth = pivotTable.getSizingManager().computeColumnWidth(qdrColumn);
    // -1 is accepted and returned as is. Any lower value is rejected.
    if (columnWidth < -1)
      throw new IllegalStateException();

    return columnWidth;
  }

  // get minimum size of a row
  protected int getRowHeight(
    UIPivotTable          pivotTable,
    DataAccess        da,
    int               row)
    throws oracle.dss.util.DataException
  {
    int rowHeight;
    QDR qdrRow;

    // get the qdr definition of the slice
    qdrRow = da.getSliceQDR(1, row, 0);

    // get the row height
    rowHeight = pivotTable.getSizingManager().computeRowHeight(qdrRow);
    // Row heights also accept -3, which the databody marks with _ss="y".
    if (rowHeight < -1 &&
        rowHeight != -3)
      throw new IllegalStateException();

    return rowHeight;
  }

  // get the width of a specific row header column
  protected int getRowHeaderColumnWidth(
    UIPivotTable          pivotTable,    
    DataAccess        da,
    int               layer)
    throws oracle.dss.util.DataException
  {
    int width;
     
    Object layerObject = da.getLayerMetadata(1, layer, "layerName");
    // A layer without a name gets -1 without consulting the sizing manager.
    if (layerObject == null)
      return -1;

    width = pivotTable.getSizingManager().computeRowHeaderColumnWidth(layerObject.toString());
    if (width < -1)
      throw new IllegalStateException();

    return width;
  }

  // get the height of a specific column header row
  protected int getColumnHeaderRowHeight(
    UIPivotTable          pivotTable,    
    DataAccess        da,
    int               layer)
    throws oracle.dss.util.DataException
  {
    int height;
     
    Object layerObject = da.getLayerMetadata(0, layer, "layerName");
    if (layerObject == null)
      return -1;

    height = pivotTable.getSizingManager().computeColumnHeaderRowHeight(layerObject.toString());
    if (height < -1)
      throw new IllegalStateException();

    return height;
  }

  protected void renderDatabodyBlock(
    FacesContext                fContext,
    RenderingContext            arc,
    PivotTableEncodeContext          encodeContext,                
    ResponseWriter              rw,
    UIPivotTable                pivotTable,    
    DataModel                   model,
    DataAccess                  da,
    String                      clientId,
    String                      id,    
    boolean                     bRTL,
    int                         startRow,
    int                         startColumn,
    int                         endRow,
    int                         endColumn,
    boolean                     bShowBlocksRendered        )
                                        throws java.io.IOException
  {
    try
    {
      // Either array may be null. Only these fetched arrays are used below, so if one was null
      // this block is written without that size.
      int[] existingRowHeights     = encodeContext.getDatabodyRowHeights(startRow);    
      int[] existingColumnWidths   = encodeContext.getDatabodyColumnWidths(startColumn);
    
      // Make sure we have the column widths available if we need them
      if (existingColumnWidths == null)
        encodeContext.initDatabodySizes(false);
        
      // Make sure we have the row heights available if we need them
      if (existingRowHeights == null)
        encodeContext.initDatabodySizes(true);
        
      // Block style is absolute position positioning, and a fixed width, from our column widths
      String blockDivStyle;
      if (existingColumnWidths != null)
      {
        // The last entry of the width array is taken as the whole block width. For example, widths
        // ending in 300 give "width:300px;". The array must be non-empty.
        blockDivStyle = "position:absolute;overflow:hidden;width:" + existingColumnWidths[existingColumnWidths.length - 1]
         + "px;";
      }
      else
        blockDivStyle = "position:absolute;overflow:hidden;";
      
      // Render div for this block     
      renderDiv(fContext, arc, rw, pivotTable, clientId, id + "::" + startRow + "::" + startColumn,
       null, blockDivStyle, false); 

      // Mark this div as a pivot table block area
      rw.writeAttribute("_component", 2, null);

      // A block is first along an edge when it starts at 0 or at the split slice. It is last when
      // it ends at the edge extent or at the split slice. With extent 40 and split 10, block 0..10
      // is both first and last, and block 10..20 is first only.
      int endColumnEdgeExtent = encodeContext.getEdgeExtent(0);
      int endRowEdgeExtent = encodeContext.getEdgeExtent(1);
      int splitColumn = encodeContext.getSplitSlice(0);
      int splitRow = encodeContext.getSplitSlice(1);

      // place some attributes of the top-left block to identify useful information
      rw.writeAttribute("_startRow", startRow, null);
      rw.writeAttribute("_startCol", startColumn, null);
      if (startColumn == 0 || startColumn == splitColumn)
        rw.writeAttribute("_firstBlockHoriz", "t", null);
      if (endColumn == endColumnEdgeExtent || endColumn == splitColumn)
        rw.writeAttribute("_lastBlockHoriz", "t", null);
      if (startRow == 0 || startRow == splitRow)
        rw.writeAttribute("_firstBlockVert", "t", null); 
      if (endRow == endRowEdgeExtent || endRow == splitRow)
        rw.writeAttribute("_lastBlockVert", "t", null);  

      // Record the active data change count for this block
      ActiveDataModel activeModel = getActiveModel(fContext, arc, model);
      if (activeModel != null)
        rw.writeAttribute("_adsCounter", String.valueOf(activeModel.getCurrentChangeCount()), null);

      // render table
      rw.startElement("table", pivotTable);

      rw.writeAttribute("role", "presentation", null);
      rw.writeAttribute("summary", "", null);
      rw.writeAttribute("cellspacing", "0", null);
      rw.writeAttribute("cellpadding", "2px", null);    

      if (RichRenderUtils.isPrintablePage(arc))
      {
        renderStyleClass(fContext, arc, "af|dvt-pivotTable::block-table");   
      }
      else
      {
        rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);                
      }
      

      String sIEStyle = "";
      if (JsfUtils.isIE())
      {
        String sIEVersion = arc.getAgent().getAgentVersion();
        // Check the version to see whether we are in IE7
        if (sIEVersion.charAt(0) == '7')
        {
          // IE7: position the table one pixel above the block
          sIEStyle = "position:absolute;top:-1px;";
        }
      }

      // Set width of the block, to make it non-mangled
      if (existingColumnWidths != null)
      {
        // This appends even when nothing came before it. A non-IE7 block gets ";width:300px", and
        // IE7 gets "position:absolute;top:-1px;;width:300px".
        sIEStyle += ";width:" + existingColumnWidths[existingColumnWidths.length - 1] + "px";
      }

      if (sIEStyle.length() > 0)
        rw.writeAttribute("style", sIEStyle, null);

      rw.startElement("tbody", pivotTable);

      // render the placeholder row carrying the column widths
      renderPlaceholderRow(
       fContext,
       arc, 
       rw, 
       pivotTable, 
       da, // DataAccess 
       encodeContext,
       startColumn, endColumn, 
       existingColumnWidths, 
       false, 
       false, 
       false);
      
      // Save the cell key that should be selected
      CellKey oldSelectCellKey = pivotTable.getCellKey();
      try
      {
        // endRow and endColumn are exclusive.
        for (int  nRow = startRow; nRow < endRow; nRow++)
        { 
          rw.startElement("tr", pivotTable);
          rw.writeAttribute("role", "row", null);
            
            // -1 means no stored height, so the height is computed. -3 is marked with _ss. 0 or
            // more is written as _winH. A computed -1 writes nothing, so the row sizes
            // automatically.
            int nHeight = encodeContext.getExistingRowHeight(existingRowHeights, nRow, startRow);
            if (nHeight == -1)
              nHeight  = getRowHeight(pivotTable, da, nRow);            
            if (nHeight == -3)
            {
              rw.writeAttribute("_ss", "y", null);              
            }
            
            // Add _winH
            else if (nHeight > -1) // Not just non-null, but non-auto
            {
              rw.writeAttribute("_winH", nHeight, null);
            }
          
          // Each row starts with the dummy column so its cells line up with the placeholder row.
          renderDummyColumn(fContext, arc, rw, pivotTable, -1);
          
          for (int nCol = startColumn; nCol < endColumn; nCol++)
          { 
            renderDataCell(fContext, arc, rw, pivotTable, model, da, bRTL,
              nRow, nCol, null, startRow, startColumn, null, null, 
              bShowBlocksRendered, false);
          }

          rw.endElement("tr");            
        }            
      }
      finally
      {
        // The restore runs even when a row throws, so the component leaves with the cell key it
        // entered with.
        pivotTable.setCellKey(oldSelectCellKey);
      }      

      rw.endElement("tbody");    
      rw.endElement("table");
      rw.endElement("div");
    }
    catch (oracle.dss.util.DataException e)
    {
      // Data errors are reported through throwException with code "6000". I/O errors propagate
      // unchanged.
      throwException("renderDatabodyBlock", ADFLogger.ERROR, "6000", null, e);
    }
  }

  protected void renderDataCell(
    FacesContext        fContext,
    RenderingContext    arc,
    ResponseWriter      rw,
    UIPivotTable        pivotTable,    
    DataModel           model,
    DataAccess          da,
    boolean             rtl,
    int                 iRow,
    int                 iCol,
    AdaHeaderInfo       adaHeaderInfo,
    int                 nMinBlockVert,
    int                 nMinBlockHoriz,
    Boolean             readOnlyInTable,
    String              strTabIndex,
    boolean             bShowBlocksRendered,
    boolean             bLockedCell
    ) 
      throws java.io.IOException, DataException
  {    
    // Delegates with a trailing 0 and passes every other argument through unchanged.
    renderDataCell(fContext, arc, rw, pivotTable, model, da, rtl,
      iRow, iCol, adaHeaderInfo, nMinBlockVert, nMinBlockHoriz, readOnlyInTable, 
      strTabIndex, bShowBlocksRendered, bLockedCell, 0);
  }

  /**
   * Writes one data cell element. renderType 1 renders accessibility markup, and 5, 6 and 7 render
   * the cell hidden. At design time, 4 and 7 use the selected style and 3 and 6 use the focused
   * style.
   */
  protected void renderDataCell(FacesContext context,
                                RenderingContext arc,
                                ResponseWriter rw,
                                UIPivotTable pivotTable,
                                DataModel  model,
                                DataAccess da,
                                boolean    isRightToLeft,
                                int iRow, int iCol,
                                AdaHeaderInfo headerInfo,
                                int startRow, int startColumn,
                                Boolean readOnlyInTable,
                                String clickToEditOldCellRowHeight,
                                boolean highlightSelection,
                                boolean pprDataCell,
                                int renderType) throws IOException, DataException
  {

    // set the current cell index 
    DataCellIndex currentCellIndex = new DataCellIndex(iRow, iCol);
    // Must come before getCurrentCellContext, because the raw value, component and format read
    // next belong to the cell index set here.
    pivotTable.setCellIndex(currentCellIndex);
    
    // get the pivot table current cell context
    CurrentCellContext cellContext = 
      (CurrentCellContext)pivotTable.getCurrentCellContext();
    Object rawValue = cellContext.getRawValue();
    UIComponent uiComponent = cellContext.getCellComponent();
    // Null when the cell has no data cell component. The style lookups below guard against that.
    UIDataCell cellComponent = (UIDataCell)uiComponent;
    CellFormat cellFormat = cellContext.getCellFormat();

    String inlineStyle = null;  // initialized below
    String styleClass = null;  // initialized below
    String inlineTextStyle = null;
    Converter convert = null;
    
    // get the css styles from the user and apply
    if (cellFormat != null)
    {
      inlineStyle = cellFormat.getStyle();
      inlineTextStyle = cellFormat.getTextStyle();
      convert = cellFormat.getConverter();
    }

    // check for css styles set on the data cell. The data cell
    // css styles will override the pivotTable css styles
    if (cellComponent != null)
    {
      // A non-empty component style replaces the cell format style rather than merging with it. An
      // empty string counts as unset.
      String componentInlineStyle = cellComponent.getInlineStyle();
      if (componentInlineStyle != null && !componentInlineStyle.equals(""))
      {
        inlineStyle = componentInlineStyle;
      }
      String componentStyleClass = cellComponent.getStyleClass();
      if (componentStyleClass != null && !componentStyleClass.equals(""))
      {
        styleClass = componentStyleClass;
      }
    }

    String elementName = "td";
    
    if (!pprDataCell)
    {
      // In a full render the element is attributed to the pivot table. In a partial page request
      // it is attributed to the data cell component.
      rw.startElement(elementName, pivotTable);
    }
    else
    {
      // in a partial page request the element belongs to the data cell component
      elementName = "td";
      rw.startElement(elementName, cellComponent);
    }
    
 
    // render some hidden cells
    if(renderType == 5 || renderType == 6 
       || renderType == 7)
      rw.writeAttribute("style", "visibility:hidden;", null);

    boolean isAda = (renderType == 1);
    AdaDataCellAttributes dataCellAttributes = null;
    if (isAda)
    {
      // headerInfo must be non-null whenever renderType is 1.
      dataCellAttributes = 
        headerInfo.getDataCellAttributes(startRow, startColumn, iRow, iCol);
      // Render a 'headers' attribute for the element
      String headers = dataCellAttributes.getHeaders();
      // An empty headers string writes no attribute.
      if (headers.length() > 0)
      {
        rw.writeAttribute("headers", headers, null);
      }
        
    }
      
    // Is the data cell currently selected?
    boolean isSelected = 
      (isAda) ?
      isDataCellInDatabodySelection(pivotTable, iRow, iCol,
                                    da.getSliceQDR(1, iRow, 0),
                                    da.getSliceQDR(0, iCol, 0)):
      isDataCellSelected(pivotTable, da, iRow, iCol);

    String mainStyleClass;
    
    if (isAda)
    {
      mainStyleClass = "af|dvt-pivotTable::ada-data-cell";
    }
    else
    {
      // Design time ignores the real selection and takes the cell state from renderType.
      if (arc.isDesignTime())
      {
        if(renderType == 4 || renderType == 7)
          mainStyleClass = "af|dvt-pivotTable::data-cell-selected";
        else
        {
          if(renderType == 3 || renderType == 6)
            mainStyleClass = "af|dvt-pivotTable::data-cell-focused";
          else
            mainStyleClass = "af|dvt-pivotTable::data-cell";
        }
      }
      else if (isSelected && highlightSelection)
      {
        // Only a non-empty inline style is rewritten. A style that fails to parse is replaced by
        // the highlight alone. Without an inline style, the selected style class carries the
        // highlight.
        if ((inlineStyle != null) && !inlineStyle.equals(""))
        {
          CSSStyle style = CSSStyleUtils.parseStyle(inlineStyle);
          if (style == null)
          {
            style = new CSSStyle();
          }
          highlightOneCell(rw, style, -1);
          inlineStyle = style.toInlineString();
        }
        mainStyleClass = "af|dvt-pivotTable::data-cell-selected";
      }
      else
      {
        mainStyleClass = "af|dvt-pivotTable::data-cell";
      }
    }
    
    // Render the user's styleClasses and default
    renderRootStyleClasses2(context, arc, styleClass, mainStyleClass);

    // get the css styles from the user and apply
    if (inlineStyle != null)
    {
      // css style on the data cell overrides the css style on the
      // pivot table
      rw.writeAttribute("style",inlineStyle,null);
    }

    // With stamps, the cell renders its stamp components. Otherwise it renders a text value inside
    // a span.
    List<UIComponent> stamps = cellContext.getStamps();
    if((stamps != null) && (!stamps.isEmpty()))
    {
      boolean isClickToEdit = isClickToEdit(pivotTable);
      boolean isClickToEditAll = isClickToEditAll(pivotTable);
      // In click-to-edit-all mode, a known old row height switches this cell to the single
      // click-to-edit handling.
      if(isClickToEditAll && (clickToEditOldCellRowHeight != null))
        isClickToEdit = true;

      Boolean oldReadOnlyInTable = null;
      // The in-table flag is reset to FALSE in the finally block below, and the read-only flag is
      // restored there only when readOnlyInTable is null. Any new early exit must stay inside that
      // pairing.
      TableRenderer.setInTable(arc, Boolean.TRUE);
      rw.writeAttribute("id", cellComponent.getClientId(context), null);
      if (isClickToEdit)
      {
        // The previous read-only state is saved only when the caller supplied none, which matches
        // the condition of the restore in the finally block.
        if(readOnlyInTable == null)
          oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.TRUE);
        
        boolean _readOnlyInTable = true;
        if(readOnlyInTable == null)
        {
          if(currentCellIndex.equals(
            getActiveCellKey(pivotTable, pivotTable.getFacesBean())))
          {
            _readOnlyInTable = false;
            TableRenderer.setReadOnlyInTable(Boolean.FALSE);
          }
          else
          {
            _readOnlyInTable = false;
            TableRenderer.setReadOnlyInTable(Boolean.TRUE);
          }
        }
        else
        {
          // A caller-supplied value leaves the shared read-only flag untouched. _cte tells the
          // client whether the cell is editable: "true" when it is not read-only.
          _readOnlyInTable = readOnlyInTable.booleanValue();
          if(_readOnlyInTable)
            rw.writeAttribute("_cte", "false", null);
          else
            rw.writeAttribute("_cte", "true", null);
        }

        // _orh passes the old row height to the client.
        if(clickToEditOldCellRowHeight != null)
          rw.writeAttribute("_orh", clickToEditOldCellRowHeight, null);
      }
      else if(isClickToEditAll)
      {
        //Collect read-only inputText ids
        ArrayList<String> _readOnlyIds = new ArrayList<String>();
        // Shared with CollectReadOnlyComponentIdProcessor. "readOnlyIds" collects client ids, and
        // "hasInputText" turns TRUE once any input text is found in the stamps.
        HashMap<String, Object> _callback = new HashMap<String, Object>(2);
        _callback.put("readOnlyIds", _readOnlyIds);
        _callback.put("hasInputText", Boolean.FALSE);
        for(int i = 0; i < stamps.size(); i++)
          UIXComponent.processFlattenedChildren(context,
                                                new CollectReadOnlyComponentIdProcessor(pivotTable.getClientId(context)),
                                                stamps.get(i),
                                                (Object)_callback);

        if(readOnlyInTable == null)
        {
          // Any input text in the stamps makes the whole cell render read-only.
          if(Boolean.TRUE.equals(_callback.get("hasInputText")))
          {
            TableRenderer.setReadOnlyInTable(Boolean.TRUE);
          }
          else if(currentCellIndex.equals(
            getActiveCellKey(pivotTable, pivotTable.getFacesBean())))
            oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.FALSE);
          else
            oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.TRUE);
        }

        // _ros lists the read-only ids separated by single spaces, for example "pt1:a pt1:b".
        if(_readOnlyIds.size() > 0)
        {
          StringBuilder _idBuffer = new StringBuilder();
          for(int j = 0; j < _readOnlyIds.size(); j++)
          {
            if(j > 0)
              _idBuffer.append(" ");
            _idBuffer.append(_readOnlyIds.get(j));
          }
          rw.writeAttribute("_ros", _idBuffer.toString(), null);
        }
      }
        
      // The finally block restores the table flags even if the checkbox or stamp rendering throws.
      try
      {
        // ADA selection checkboxes
        if (isAda && !isGraphScreenReaderMode(pivotTable))
          renderAdaSelectionCheckbox(context, rw, pivotTable, -1, iRow, iCol,
                                     isSelected, dataCellAttributes.getCheckboxTitle());
        
        renderStamps(context, arc, stamps, pivotTable);
      }
      finally
      {
        if(readOnlyInTable == null)
          TableRenderer.setReadOnlyInTable(oldReadOnlyInTable);
        TableRenderer.setInTable(arc, Boolean.FALSE);
      }
    }
    else
    {
      Object value = null;
      // A converter from the cell format takes precedence over the model's formatted value and
      // over the raw value.
      if (convert != null)
      {
        value = convert.getAsString(context, pivotTable, rawValue); 
      }
      else
      {
        if(model.isDataFormattedSupported())
            value = da.getValue(iRow, iCol, "dataFormattedValue");

        if(value == null)
        {
          if (rawValue != null)
          {
            value = getStringValue(context, pivotTable, rawValue);
          }
        }
      }

      // A null or whitespace-only value becomes a non-breaking space, so the span is never empty.
      if(value == null || 
        (value instanceof String && ((String)value).trim().length() == 0))
          value = "\u00A0";

      // Render IDs in the base cell span
      String clientId = getClientId(context, pivotTable);
      // Without stamps, the id is built from the row and column instead of a component client id.
      rw.writeAttribute("id",
                        createUnstampedDataCellId(clientId, iRow, iCol), null);

      // display the value using span.
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::data-cell-text");
      if (inlineTextStyle != null)
      {
        // css style on the data cell overrides the css style on the
        // pivot table
        rw.writeAttribute("style",inlineTextStyle,null);
      }
    
      // ADA selection checkboxes
      if (isAda && !isGraphScreenReaderMode(pivotTable))
        renderAdaSelectionCheckbox(context, rw, pivotTable, -1, iRow, iCol,
                                   isSelected, dataCellAttributes.getCheckboxTitle());
      rw.writeText(value, null);
      rw.endElement("span");

    }

    // close the cell element 
    rw.endElement(elementName);
  }

  //
  private void renderRootStyleClasses2(
    FacesContext context,
    RenderingContext arc,
    String styleClass,
    String defaultStyleClass
    ) throws IOException
  {
    // Render the user's styleClasses and defaultStyleClass
    if (styleClass == null)
      renderStyleClass(context, arc, defaultStyleClass);
    else {
      // We are going to always put the defaultStyleClass last:
      List<String> parsedStyleClasses = parseStyleClassList2(styleClass);
      // A null list means the user value holds a single class. For example, "a b" with default d
      // renders [a, b, d], and "a" renders [a, d]. The default class is always last.
      int userStyleClassCount = (parsedStyleClasses == null) ? 1 : parsedStyleClasses.size();
      int numClasses = userStyleClassCount + 1;
      String[] styleClasses = new String[numClasses];
      int i=0;
      if (parsedStyleClasses != null) {
        for (; i < userStyleClassCount; i++) {
          styleClasses[i] = parsedStyleClasses.get(i);
        }
      } else {
        styleClasses[i++] = styleClass;
      }
      styleClasses[i] = defaultStyleClass;
      renderStyleClasses(context, arc, styleClasses);
    }
  }

  //
  private List<String> parseStyleClassList2(String styleClass)
  {
    if (styleClass == null)
      return null;
    // Returns null instead of a one-element list when there is no space. Repeated, leading and
    // trailing spaces produce no empty entries, so "a  b " yields [a, b].
    int spaceIndex = styleClass.indexOf(' ');
    if (spaceIndex < 0) 
      return null;
    int prevSpaceIndex = 0;
    List<String> styleClasses = new ArrayList<String>();
    do { 
      if (spaceIndex > prevSpaceIndex) 
        styleClasses.add(styleClass.substring(prevSpaceIndex, spaceIndex));
      prevSpaceIndex = spaceIndex+1;
      spaceIndex = styleClass.indexOf(' ', prevSpaceIndex);
    } while (spaceIndex >= 0);
    if (prevSpaceIndex < styleClass.length()) {
      styleClasses.add(styleClass.substring(prevSpaceIndex));
    }
    return styleClasses;
  }

  private static boolean checkAndClearActiveCellKeyChange(UIComponent component)
  {
    // The change marker is removed as it is read, so each change reports true at most once.
    return ( component.getAttributes().remove("_afrACKChange") != null );
  }

  /**
   * Check and clear the initialization of active cell key.
   * @param component
   * @return boolean <CODE>true</CODE> if initializing active cell key; <CODE>false</CODE> if not.
   */
  static public boolean checkAndClearActiveCellKeyInitialize(UIComponent component)
  {
    // clear that there is a need to initialize the activeCellKey on the client on 
    // this render
    return (component.getAttributes().remove("_afrInitACK") != null);
  }

  //
  private static void syncUpActiveCellKeys(FacesContext context, RenderingContext rc,
                                    UIComponent component, boolean isClickToEdit)
  {
    // No need to process the active cell keys on a read-only component
    if(isReadOnly(context,component))
      return;

    PartialPageContext ppc = rc.getPartialPageContext();

    CellKey activeCellKey = (CellKey)component.getAttributes().get("activeCellKey");
    CellIndex activeCellIndex = null;
    if(activeCellKey != null)
    {
      // An internal key carries its own index. Other keys are resolved through the data model,
      // which moves the model's current cell key.
      if(activeCellKey instanceof InternalDataCellKey)
        activeCellIndex = ((InternalDataCellKey)activeCellKey).getDataCellIndex();
      else
      {
        DataModel _model = getDataModel((UIPivotTable)component);
        _model.setCellKey(activeCellKey);
        activeCellIndex = _model.getCellIndex();
      }
    }

    // When the public key's index differs from the stored internal one, the internal value is
    // replaced and a change is flagged for checkAndClearActiveCellKeyChange.
    if(hasExternalActiveCellKeyChange(component, activeCellIndex))
    {
      component.getAttributes().put("_activeCellKey",
                                        activeCellIndex);
      component.getAttributes().put("_afrACKChange",
                                        Boolean.TRUE);
    }
    else if(ppc == null && activeCellKey == null &&
            isClickToEdit && isNewEditingBehavior(rc) && hasDataCellStamp(component))
    {
      component.getAttributes().put("_afrInitACK",
                                        Boolean.TRUE);
    }
  }

  /**
   * Only direct children are checked.
   */
  private static boolean hasDataCellStamp(UIComponent component)
  {
    List<UIComponent> _children = component.getChildren();
    for(UIComponent _child : _children)
      if(_child instanceof UIDataCell)
        return true;
    
    return false;
  }

  /**
   * Check if activeCellKey has been changed from model
   * and needs to update the client.
   * @param component
   * @return Boolean whether dataCell's activeCellKey has been changed from model.
   */
  public static boolean hasExternalActiveCellKeyChange(UIComponent component, Object publicActiveCellKey)
  {
    Object internalActiveCellKey = component.getAttributes().get("_activeCellKey");
    // The identity check also covers both keys being null.
    if(publicActiveCellKey == internalActiveCellKey)
      return false;

    // equals is tried in both directions. The result is true when exactly one key is null or the
    // two are not equal.
    if((publicActiveCellKey != null && publicActiveCellKey.equals(internalActiveCellKey)) ||
        (internalActiveCellKey != null && internalActiveCellKey.equals(publicActiveCellKey)))
      return false;
    
    return true;
  }

  /**
   * Iterate through the stamps and render them
   * 
   * @param stamps
   */
  protected void renderStamps(FacesContext context, 
                              RenderingContext arc,
                              List stamps,
                              UIPivotTable pivotTable) throws IOException
  {
    // We're going to want to make empty cells look just 
    // as good as non-empty ones, so we replace output 
    // and suppress it if necessary once rendering has 
    // been completed
    boolean isIE = isIE(arc);
    // Link fixing runs only when the agent version string starts with '7'.
    boolean isIE7 = false;
    if (isIE)
    {
      String version = arc.getAgent().getAgentVersion();
      if (version.charAt(0) == '7')
        isIE7 = true;
    }
    ResponseWriter rw = context.getResponseWriter();
    // All stamp output passes through EmptyCellResponseWriter. The original writer is put back in
    // the outer finally block, even on failure.
    EmptyCellResponseWriter ecrw = new EmptyCellResponseWriter(rw);
    context.setResponseWriter(ecrw);

    try 
    {
      boolean renderedOne = false;
      int size = stamps.size();
      for (int i = 0; i < size; i++) 
      {
        UIComponent stamp = (UIComponent)stamps.get(i);
        if (stamp.isRendered()) 
        {
          HashMap _callback = null;
          try
          {
            if(isIE7)
            {
              try
              {
                // The map collects each link whose blank text was replaced, keyed by the link,
                // with its raw text property as the value. It is restored in the finally block
                // below.
                _callback = new HashMap();
                UIXComponent.processFlattenedChildren(context, 
                                                      new FixEmptyLinkProcessor(),
                                                      stamp,
                                                      (Object)_callback);
              }
              catch(Exception ex)
              {
                // A failure while fixing links is only logged, and the stamp is still rendered.
                log("renderStamps", ADFLogger.WARNING,
                    "Error while processing children", null, ex);
              }
            }
          
            // Stamps after the first are separated by an empty div.
            if (renderedOne) 
            {
              ecrw.startElement("div", null);
              ecrw.endElement("div");
            }
            else 
            {
              renderedOne = true;
            }
            
            // The stamp's output is redirected to ecrw.
            encodeChildInContext(context, arc, pivotTable, stamp);
          } finally
          {
            if(_callback != null && _callback.size() > 0)
            {
              Iterator _keys = _callback.keySet().iterator();
              while(_keys.hasNext())
              {
                Object _key = _keys.next();
                Object _value = _callback.get(_key);
                if(_key instanceof RichCommandLink)
                {
                  // A raw ValueExpression is not written back as a value; the local text property
                  // is cleared instead.
                  if(_value instanceof ValueExpression)
                    ((RichCommandLink)_key).getFacesBean().setProperty(RichCommandLink.TEXT_KEY, null);
                  else
                    ((RichCommandLink)_key).getFacesBean().setProperty(RichCommandLink.TEXT_KEY, _value);
                }
                else if(_key instanceof RichGoLink)
                {
                  if(_value instanceof ValueExpression)
                    ((RichGoLink)_key).getFacesBean().setProperty(RichGoLink.TEXT_KEY, null);
                  else
                    ((RichGoLink)_key).getFacesBean().setProperty(RichGoLink.TEXT_KEY, _value);
                }
              }

              _callback.clear();
            }
          }
        }        
      }
      
      // Flush will throw out any content unless real content 
      // was sent through.
      ecrw.writeIfNecessary();
    }
    finally 
    {
      context.setResponseWriter(rw);
    }
  }

  /**
   * Creates a converter for the converter type. No converter is
   * created if the type is null, String or Object.
   * 
   * @param context
   * @param converterType
   * @return a converter based on the converterType.
   */
  public static Converter createConverter(
                                          FacesContext context, 
                                          Class<?> converterType)
  {
    // null, String and Object need no conversion. A FacesException from the application is logged
    // at trace level and yields null.
    if ((converterType == null) || 
        (converterType == String.class) ||
        (converterType == Object.class))
      return null;
    try
    {
      Application application = context.getApplication();
      return application.createConverter(converterType);
    }
    catch (FacesException e)
    {
      log("createConverter", ADFLogger.TRACE,
          "6001", new Object[] { converterType.toString() },
          e);
      return null;
    }
  }

  /**
   * The trailing separator is removed. For example, {"a","b"} with ", " gives "a, b", and an empty
   * array gives "".
   */
  private String concatenate(String[] strings, String separator)
  {
    StringBuilder builder = new StringBuilder();
    for (String string: strings)
    {
      builder.append(string).append(separator);
    }
    // Get the length and subtract the length of the separator
    int length = builder.length();
    if (length > 0)
      builder.delete(length - separator.length(), length);
    return builder.toString();
  }

  /**
   * Writes one header block for slices startSlice up to but not including endSlice, as a div
   * wrapping a table, and puts back the table's cell key afterwards.
   */
  protected void renderHeaderBlock(FacesContext context,
                                   RenderingContext arc,
                                   PivotTableEncodeContext encodeContext,
                                   ResponseWriter rw,
                                   UIPivotTable pivotTable,
                                   DataModel model,
                                   DataAccess da,
                                   String clientId,
                                   String id,
                                   boolean isRightToLeft,
                                   int edge,
                                   int startSlice,
                                   int endSlice,
                                   int numSlices,
                                   boolean highlightSelection) throws IOException {
    // save off the current cell key
    CellKey oldCellKey = pivotTable.getCellKey();
    // The finally clause restores the saved cell key even when a DataException is thrown partway
    // through.
    try {
      // Get the existing size for the databody
      int[] existingDatabodySizes = null;
      if (edge == 0) {
        existingDatabodySizes = encodeContext.getDatabodyColumnWidths(startSlice);
        // The cached array needs one entry per slice plus a last entry that is used as the table
        // width. For example, slices 10 to 20 need at least 11 entries, or the sizes are
        // initialised again.
        if (existingDatabodySizes == null ||
            (existingDatabodySizes.length - 1) < (endSlice - startSlice))
          encodeContext.initDatabodySizes(false);
      } else {
        existingDatabodySizes = encodeContext.getDatabodyRowHeights(startSlice);
        if (existingDatabodySizes == null ||
            (existingDatabodySizes.length - 1) < (endSlice - startSlice))
          encodeContext.initDatabodySizes(true);
      }

      // Get the existing size for the headers
      int[] existingHeaderSizes = null;
      // Header sizes are per layer: row heights of the column header, or column widths of the row
      // header.
      if (edge == 0)
        existingHeaderSizes = encodeContext.getColumnHeaderRowHeights();
      else
        existingHeaderSizes = encodeContext.getRowHeaderColumnWidths();


      // Get the header-related renderkit properties
      MethodExpression headerFormat = pivotTable.getHeaderFormat();
      HeaderFormatManager headerFormatManager = pivotTable.getHeaderFormatManager();
      int layerCount = da.getLayerCount(edge);

      String styleClass = edge == 0 ? "af|dvt-pivotTable::column-header-block"
                                    : "af|dvt-pivotTable::row-header-block";
      // The block id is the id plus the start slice, e.g. "pt1::40", so each block on an edge
      // needs a distinct start slice.
      renderDiv(context , arc , rw , pivotTable , clientId , id + "::"+startSlice, styleClass , null , false);

      int edgeExtent = encodeContext.getEdgeExtent(edge);
      int splitSlice = encodeContext.getSplitSlice(edge);
      // output the slice range of this block
      rw.writeAttribute("_startSlice", startSlice, null);
      rw.writeAttribute("_numSlices", numSlices, null);
      // An edge split at splitSlice has two first blocks and two last blocks: those starting at 0
      // or at the split, and those ending at the split or at the edge extent.
      if (startSlice == 0 ||
          startSlice == splitSlice)
        rw.writeAttribute("_firstBlock", "t", null);
      if (endSlice == edgeExtent ||
          endSlice == splitSlice)
        rw.writeAttribute("_lastBlock", "t", null);

      // _component is 1 for the column header and 0 for the row header, the reverse of the edge
      // number.
      if(edge == 0) 
        rw.writeAttribute("_component",1, null);
      else
        rw.writeAttribute("_component",0, null);

      // start the table
      rw.startElement("table", pivotTable);
      // ARIA role: a row group when there is more than one layer
      if (layerCount > 1)
        rw.writeAttribute("role", "rowgroup", null);
      else
        rw.writeAttribute("role", "presentation", null);
      rw.writeAttribute("cellspacing", "0" , null);
      rw.writeAttribute("cellpadding", "2px" , null);
    isRowHeaderContainsImage(pivotTable, rw);
    // Printable pages get the real class now; otherwise the resolved class is only written as
    // _className.
    if(RichRenderUtils.isPrintablePage(arc))
    { 
      renderStyleClass(context, arc, "af|dvt-pivotTable::block-table");
    }
    else
    {
      
      rw.writeAttribute("_className", arc.getStyleClass("af|dvt-pivotTable::block-table"), null);
    }

      // render the style attribute
      String tableStyle = "";
      // IE7 workaround
      if (JsfUtils.isIE()) {
        String version = arc.getAgent().getAgentVersion() ;
        // Only the first character of the version is checked, so a version such as 10 is not
        // treated as 7.
        if (version.charAt(0) == '7')
          tableStyle += "position:absolute;top:-1px;";
      }
      // The column header takes the last databody entry as its width and the row header the last
      // header entry; with no cached sizes no width is written.
      if (edge == 0 && existingDatabodySizes != null)
        tableStyle += "width:"+existingDatabodySizes[existingDatabodySizes.length-1]+"px";
      else if (edge == 1 && existingHeaderSizes != null)
        tableStyle += "width:"+existingHeaderSizes[existingHeaderSizes.length-1]+"px";
      // An empty style attribute is never written.
      if (tableStyle.length() > 0)
        rw.writeAttribute("style", tableStyle, null);

      rw.startElement("tbody", pivotTable);

      switch(edge) {
      case 0:
        // must render placeholder row for column sizing
        renderPlaceholderRow(context, arc, rw, pivotTable ,
                             da, encodeContext , startSlice, endSlice , existingDatabodySizes , false , false , false);

          // A size of -1 means unknown. A cached size is preferred, then a computed one, and _winH
          // is left out if both are unknown.
          if (layerCount > 0) {
            // Render the layers
            for(int layer = 0; layer < layerCount; layer++) {
              rw.startElement("tr" , pivotTable);
              // render the window height
              int rowHeight = -1;
              if (existingHeaderSizes != null)
                rowHeight = existingHeaderSizes[layer];
              if (rowHeight == -1)
                rowHeight = getColumnHeaderRowHeight(pivotTable, da , layer);
              if (rowHeight > -1)
                rw.writeAttribute("_winH", rowHeight , null);


              // Render dummy column for the first row
              renderDummyColumn(context, arc, rw, pivotTable, -1);

              // Now render the requested headers
              for(int slice = startSlice; slice < endSlice; slice++) {
                // Header cells here get no AdaHeaderInfo.
                renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da,
                                 headerFormat, headerFormatManager, null,isRightToLeft,
                                 edge, layer, slice, startSlice, endSlice, layerCount,
                                 highlightSelection);
              }
              rw.endElement("tr");
            }
          }
          else {
            // Render the one row for the column headers
            rw.startElement("tr" , pivotTable);
            // render the window height
            rw.writeAttribute("_winH", 15 , null);

            // Render dummy column for the first row
            renderDummyColumn(context, arc, rw, pivotTable, -1);


            // With no layers, one blank cell per slice keeps the columns lined up; _iCol is the
            // column index relative to the block start.
            for(int slice = startSlice; slice < endSlice; slice++) {
              // output th tag
              rw.startElement("th", pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::column-header-cell");
              // write a style attribute
              rw.writeAttribute("style", "font-size:0px;line-height:0px;border-bottom:none", null);
              // render attribute to mark column
              rw.writeAttribute("_iCol", slice - startSlice, null);

              // output span tag
              rw.startElement("span" , pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::header-cell-content");
              // Render a non-breaking space
              rw.writeText("\u00A0", null);
              // end span tag
              rw.endElement("span");
              // end th tag
              rw.endElement("th");
            }
            // end tr
            rw.endElement("tr");
          }
        break;

      // The row header places its sizing row across layers, not slices, and marks it empty when
      // there are no layers.
      case 1:
          // must render placeholder row for row header column sizing
          renderPlaceholderRow(context, arc, rw, pivotTable ,
                               da, encodeContext , 0, layerCount, existingHeaderSizes , true , false , layerCount == 0);

          for(int slice = startSlice; slice < endSlice; slice++) {
            rw.startElement("tr", pivotTable);
            // The cached row height is looked up by the slice's position within this block.
            int rowHeight = encodeContext.getExistingRowHeight(existingDatabodySizes, slice , startSlice);
            
            if (rowHeight == -1)
              rowHeight = getRowHeight(pivotTable, da, slice);
            if (rowHeight > -1)
              rw.writeAttribute("_winH", rowHeight , null);

            // Render dummy column for the first row
            renderDummyColumn(context, arc, rw, pivotTable, slice);

            if (layerCount > 0) {
              // render the rowheader labels in this slice
              for(int layer = 0; layer < layerCount; layer++) {
                renderHeaderCell(context, arc, rw, pivotTable, clientId, model, da,
                                 headerFormat, headerFormatManager, null,isRightToLeft,
                                 edge, layer, slice, startSlice, endSlice, layerCount,
                                 highlightSelection);
              }
            }
            // Render a blank th tag when there are no layers
            else {
              // output th tag
              rw.startElement("th", pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::row-header-cell");
              // write a style attribute
              rw.writeAttribute("style", "font-size:0px;line-height:0px;border-right:none", null);

              // output span tag
              rw.startElement("span" , pivotTable);
              // Render the style class for this cell
              renderStyleClass(context, arc, "af|dvt-pivotTable::header-cell-content");
              // Render a non-breaking space
              rw.writeText("\u00A0", null);
              // end span tag
              rw.endElement("span");

              // end th tag
              rw.endElement("th");
            }
            // end tr
            rw.endElement("tr");
          }
        break;
      }

      // end tbody tag
      rw.endElement("tbody");

      // end the table
      rw.endElement("table");

      rw.endElement("div");


    } catch(DataException e) {
      // The DataException is reported as error "6000"; the cell key is still restored by the
      // finally clause.
      throwException("renderHeaderBlock", ADFLogger.ERROR , "6000" , null , e);
    } finally {
      // restore old cell key
      pivotTable.setCellKey(oldCellKey);
    }

  }

  /**
   * Writes the first row of a block table: a corner cell, then one sizing cell per column from
   * startCol up to but not including endCol. These cells fix the widths of the rows below them.
   */
  protected void renderPlaceholderRow(FacesContext context, RenderingContext arc, ResponseWriter rw,
                                      UIPivotTable pivotTable, DataAccess da,
                                      PivotTableEncodeContext encodeContext,
                                      int startCol, int endCol, int[] existingColumnWidths,
                                      boolean bIsRowHeader, boolean bIsLayerLabelBlock,boolean bIsEmptyRowHeader) throws IOException, DataException {
    
    rw.startElement("tr", pivotTable);
    if (JsfUtils.isIE()) {
      String version = arc.getAgent().getAgentVersion() ;
      if (version.charAt(0) == '7')
        rw.writeAttribute("style", "height:1px", null);
    }
    renderDummyCell(context, arc, rw , pivotTable, "af|dvt-pivotTable::corner-sizing-cell", -1, -1);
    // An empty row header gets one 44px cell, or two unsized cells for a layer label block,
    // instead of per-column cells.
    if(!bIsEmptyRowHeader)
    {
        for(int col = startCol;col < endCol; col++) {
            int colWidth = -1;
            int slice = -1;

            if (bIsRowHeader) {
              colWidth= encodeContext.getExistingRowHeaderColumnWidth(existingColumnWidths, col, startCol);
              if (colWidth == -1)
                colWidth = getRowHeaderColumnWidth(pivotTable, da , col);
            }
            // layer label blocks get no width and no slice key
            else if (!bIsLayerLabelBlock) {
                colWidth = encodeContext.getExistingColumnWidth(existingColumnWidths, col, startCol);
                if (colWidth == -1)
                  colWidth = getColumnWidth(pivotTable, da, col);
                // Only databody columns get a _sliceKey on their sizing cell.
                slice = col;
            }

            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", slice , colWidth);
          }
    }
    else
    {
        if (bIsLayerLabelBlock) {
            int colWidth = -1;
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
          }
        else {
            int colWidth =44;
            renderDummyCell(context, arc, rw, pivotTable, "af|dvt-pivotTable::row-sizing-cell", -1, colWidth);
          }
    }

    rw.endElement("tr");
  }

  protected void renderDummyColumn(FacesContext context, RenderingContext arc, ResponseWriter rw,
                                   UIPivotTable pivotTable, int slice) throws IOException {
    renderDummyCell(context, arc, rw , pivotTable, "af|dvt-pivotTable::column-sizing-cell", slice, -1);
  }

  /**
   * A slice or width of -1 leaves out that attribute. A known width is written both as _winW and
   * as an inline pixel width.
   */
  private void renderDummyCell(FacesContext context, RenderingContext arc, ResponseWriter rw,
                               UIPivotTable pivotTable, String styleClass, int slice, int width) throws IOException {
    rw.startElement("td", pivotTable);

    renderStyleClass(context, arc, styleClass);
    if (slice != -1)
      rw.writeAttribute("_sliceKey", slice, null);
    if (width != -1) {
      rw.writeAttribute("_winW", width , null);
      rw.writeAttribute("style", "width:"+width+"px;", null);
    }
    rw.endElement("td");
  }

  /**
   * Passes 0 as the extra last argument of the longer overload.
   */
  protected void renderHeaderCell(FacesContext context,
                                  RenderingContext arc,
                                  ResponseWriter rw,
                                  UIPivotTable pivotTable,
                                  String clientId,
                                  DataModel model,
                                  DataAccess da,
                                  MethodExpression headerFormat,
                                  HeaderFormatManager headerFormatManager,
                                  AdaHeaderInfo headerInfo,
                                  boolean isRightToLeft,
                                  int edge,
                                  int layer,
                                  int slice,
                                  int blockStartSlice,
                                  int blockEndSlice,
                                  int layerCount,
                                  boolean highlightSelection) throws IOException, DataException {
    renderHeaderCell(
      context,
      arc,
      rw,
      pivotTable,
      clientId,
      model,
      da,
      headerFormat,
      headerFormatManager,
      headerInfo,
      isRightToLeft,
      edge,
      layer,
      slice,
      blockStartSlice,
      blockEndSlice,
      layerCount,
      highlightSelection,
      0);
  }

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

  /**
   * Renders the three cells of the current-position part of a navigation bar: the rows/columns
   * label, an editable position input, and the range text. isFirst chooses between the IDs of the
   * first and second bar.
   */
  @SuppressWarnings("unchecked")
  private void _renderNavigationBarCurrentItem(
    FacesContext        context,
    RenderingContext    rc,
    UIPivotTable        _pivotTable,
    int                 currentItem,
    boolean             isVertical,
    boolean             isFirst) throws
    IOException
  {
    // Render the td.
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("td", null);
    // nowrap keeps the label on one line next to the input cell.
    writer.writeAttribute("nowrap", Boolean.TRUE, null);
    writer.writeAttribute("style", "padding-left:8px;", null);
    // The style class has to be written while the td start tag is still open, which means before
    // writeText. After text is written, attributes can no longer be added.
    renderStyleClass(context, rc, getNavBarRangeTextStyleClass());
    writer.writeText(isVertical
                     ? rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_ROWS")
                     : rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_COLUMNS"), null);
    writer.endElement("td");

    // The second column with page input.
    writer.startElement("td", null);
    writer.writeAttribute("nowrap", Boolean.TRUE, null);


    // The input element for current item.
    RichInputText _currentItem = new RichInputText();
    if(isFirst) {
      _currentItem.setId(isVertical ? VERTICAL_PAGING_INPUT_ID : HORIZONTAL_PAGING_INPUT_ID);
    } else {
      // The second navigation bar gets the same ID with "1" appended, so two bars can be on one
      // page without a clash; for example a vertical bar that is not first gets "vPIc1".
      _currentItem.setId(isVertical ? VERTICAL_PAGING_INPUT_ID + 1 : HORIZONTAL_PAGING_INPUT_ID + 1);
    }
    _pivotTable.getChildren().add(_currentItem);
    // A transient component is left out of the saved view state, so this per-render input is not
    // restored on the next request. The ID must be set before the component is added to the
    // children and encoded.
    _currentItem.setTransient(true);
    // currentItem is zero-based but the field shows a one-based position, so item 0 is displayed
    // as 1.
    _currentItem.setValue(currentItem + 1);
    // Input width in em is the digit count of the total row or column count, plus one; for example
    // 1234 rows give 4 digits and "width:5em;", so the largest index fits.
    _currentItem.setContentStyle("width:"+ (isVertical ? Integer.toString(_pivotTable.getRowCount()).length() + 1 : Integer.toString(_pivotTable.getColumnCount()).length() + 1) + "em;");
    _currentItem.setClientComponent(true);
    //Set up the client listener
    ClientListenerSet clientListenerSet = new ClientListenerSet();
    // A change in the input is handled on the client by this function. setClientComponent(true)
    // above makes sure the input exists on the client for the listener.
    clientListenerSet.addListener("valueChange", "AdfPivotTableUtils.handlePagingValueChange");
    ((RichInputText)_currentItem).setClientListeners(clientListenerSet);
    // Render the input.
    encodeChildInContext(context, rc, _pivotTable, _currentItem);

    writer.endElement("td");

    //Now render the last part of the text.

    writer.startElement("td", null);
    writer.writeAttribute("nowrap", Boolean.TRUE, null);
    writer.writeAttribute("style", "padding-right:8px;", null);
    // As in the first cell, the class is written before the text so that it lands on this td.
    renderStyleClass(context, rc, getNavBarRangeTextStyleClass());
    // The range pattern is filled with the literal strings "_" and "-" rather than numbers, so the
    // output is the translated text with those two characters in its placeholders.
    writer.writeText(MessageFormat.format(rc.getTranslatedString("af_dvt_pivotTable.LABEL_NAVBAR_RANGE_TEXT"),
        new String[]{"_", "-"}), null);
    writer.endElement("td");
  }

  /**
   * Renders the next-page and last-page icons, each in its own td. The client sub-ID encodes both
   * orientation and which bar the icon belongs to.
   */
  private void _renderNavigationBarNextLastIcons(
        FacesContext        context,
        RenderingContext    rc,
        UIComponent         component,
        String              clientId,
        boolean             isVertical,
        boolean             isFirst) throws
        IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("td", null);
    String altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_NEXT_PAGE");

    // Render the next icon.
    renderClickableIcon(context, rc,
                        component, 
                        true, null, 
                        isVertical
                        ? getNavBarNextVerticalIconStyleClasses()
                        : getNavBarNextHorizontalIconStyleClasses(),
                        isVertical ? createClientSubId(clientId, isFirst ? "nb_nx_11" : "nb_nx_10")
                                   : createClientSubId(clientId, isFirst ? "nb_nx_01" : "nb_nx_00"),
                        altText,
                        isVertical
                        ? getNavBarNextVerticalIconName()
                        : getNavBarNextHorizontalIconName());
    writer.endElement("td");

    writer.startElement("td", null);
    altText = rc.getTranslatedString("af_dvt_pivotTable.TIP_LAST_PAGE");

    // Render the last icon.
    renderClickableIcon(context, rc,
                        component,
                        true, null,
                        isVertical
                        ? getNavBarLastVerticalIconStyleClasses()
                        : getNavBarLastHorizontalIconStyleClasses(),
                        isVertical ? createClientSubId(clientId, isFirst ? "nb_ls_11" : "nb_ls_10")
                                   : createClientSubId(clientId, isFirst ? "nb_ls_01" : "nb_ls_00"),
                        altText,
                        isVertical
                        ? getNavBarLastVerticalIconName()
                        : getNavBarLastHorizontalIconName());
    writer.endElement("td");

  }

  private String getNavBarHorizontalStyleClass() { return "af|dvt-pivotTable::navbar-horizontal"; }

  private String getNavBarVerticalStyleClass() { return "af|dvt-pivotTable::navbar-vertical"; }

  private String getNavBarVerticalSplitStyleClass() { return "af|dvt-pivotTable::navbar-split-vertical"; }

  private String getNavBarInnerHorizontalStyleClass() { return "af|dvt-pivotTable::navbar-inner-horizontal"; }

  private String getNavBarRangeTextStyleClass() { return "af|dvt-pivotTable::navbar-row-range-text"; }

  private String getNavBarSeparatorStyleClass() { return "af|dvt-pivotTable::navbar-separator";}

  private String[] getNavBarPreviousHorizontalIconStyleClasses() { return _NAVBAR_PREVIOUS_HORIZONTAL_CLASSES; }

  private String[] getNavBarPreviousVerticalIconStyleClasses() { return _NAVBAR_PREVIOUS_VERTICAL_CLASSES; }

  private String getNavBarPreviousHorizontalIconName() { return "af|dvt-pivotTable::navbar-previous-horizontal-page-icon"; }

  private String getNavBarPreviousVerticalIconName() { return "af|dvt-pivotTable::navbar-previous-vertical-page-icon"; }

  private String[] getNavBarFirstHorizontalIconStyleClasses() { return _NAVBAR_FIRST_HORIZONTAL_CLASSES; }

  private String[] getNavBarFirstVerticalIconStyleClasses() { return _NAVBAR_FIRST_VERTICAL_CLASSES; }

  private String getNavBarFirstHorizontalIconName() { return "af|dvt-pivotTable::navbar-first-horizontal-page-icon"; }

  private String getNavBarFirstVerticalIconName() { return "af|dvt-pivotTable::navbar-first-vertical-page-icon"; }

  private String[] getNavBarNextHorizontalIconStyleClasses() { return _NAVBAR_NEXT_HORIZONTAL_CLASSES; }

  private String[] getNavBarNextVerticalIconStyleClasses() { return _NAVBAR_NEXT_VERTICAL_CLASSES; }

  private String getNavBarNextHorizontalIconName() { return "af|dvt-pivotTable::navbar-next-horizontal-page-icon"; }

  private String getNavBarNextVerticalIconName() { return "af|dvt-pivotTable::navbar-next-vertical-page-icon"; }

  private String[] getNavBarLastHorizontalIconStyleClasses() { return _NAVBAR_LAST_HORIZONTAL_CLASSES; }

  private String[] getNavBarLastVerticalIconStyleClasses() { return _NAVBAR_LAST_VERTICAL_CLASSES; }

  private String getNavBarLastHorizontalIconName() { return "af|dvt-pivotTable::navbar-last-horizontal-page-icon"; }

  private String getNavBarLastVerticalIconName() { return "af|dvt-pivotTable::navbar-last-vertical-page-icon"; }

  /**
   * Writes cellpadding and cellspacing on the table element that is currently open; summary is
   * written conditionally.
   */
  private static void encodeLayoutTableAttributes(
    ResponseWriter _writer,
    String         cellPadding,
    String         cellSpacing,
    String         summary) throws
    IOException
  {
    _writer.writeAttribute("cellpadding", cellPadding, null);
    _writer.writeAttribute("cellspacing", cellSpacing, null);
    if (summary != "")
      _writer.writeAttribute("summary", summary, null);
  }

  //---------------------------Navigation bar static icon classes---------------------------
  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_FIRST_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-first-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_FIRST_VERTICAL_CLASSES = new String[]
                                                                      {"af|dvt-pivotTable::navbar-first-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_PREVIOUS_HORIZONTAL_CLASSES = new String[]
                                                                         {"af|dvt-pivotTable::navbar-previous-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_PREVIOUS_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-previous-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_NEXT_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-next-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_NEXT_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-next-vertical-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_LAST_HORIZONTAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-last-horizontal-page-icon-style"};

  @CodeSharingSafe("StaticField")
  private static final String[] _NAVBAR_LAST_VERTICAL_CLASSES = new String[]
                                                                        {"af|dvt-pivotTable::navbar-last-vertical-page-icon-style"};

  public static final String AUTOMATION_ACCESSIBILITY_MODE = "ptAutoAdaMode";

  private static final String ADA_PIVOT_ICON_DISABLED_CLASS = "ada_icon_disabled";

  /**
   * Rows and columns per block; accessibility mode uses smaller defaults.
   */
  private static final int    DEFAULT_ROWS_PER_BLOCK = 25;

  private static final int    DEFAULT_COLS_PER_BLOCK = 10;

  private static final int    DEFAULT_ADA_ROWS_PER_BLOCK = 20;

  private static final int    DEFAULT_ADA_COLS_PER_BLOCK = 8;

  private static final int ENCODE_TYPE_FULL = 0;

  private static final int ENCODE_TYPE_INITIAL_BLOCK = 2;

  private static final int ENCODE_TYPE_SHORT_SCROLL = 3;

  private static final int ENCODE_TYPE_LONG_SCROLL = 4;

  private static final int ENCODE_TYPE_INITIAL_FILL_VIEWPORT = 5;

  private static final int ENCODE_TYPE_ADA_FULL = 6;

  private static final int ENCODE_TYPE_DRILL = 8;

  private static final int ENCODE_TYPE_PIVOT = 9;

  private static final int ENCODE_TYPE_PPRTARGETS = 10;

  private static final int ENCODE_TYPE_CLICK_TO_EDIT = 11;

  private static final int ENCODE_TYPE_SORT = 12;

  private static final int ENCODE_TYPE_ADA_PPR_POPUP = 13;

  private static final int ENCODE_TYPE_DT = 14;

  private static final int ENCODE_TYPE_SPLIT = 15;

  private static final int ENCODE_TYPE_PRINTABLE_PAGE = 16;

  private static final int ENCODE_TYPE_ATTACHMENT_MODE = 17;

  private static final int ROW_HEADER_COMPONENT = 0;

  private static final int COLUMN_HEADER_COMPONENT = 1;

  private static final int DATABODY_COMPONENT = 2;

  /**
   * Fallback sizes for an empty column edge and an empty row edge.
   */
  private static final int DEFAULT_EMPTY_COLUMN_EDGE_SIZE = 15;

  private static final int DEFAULT_EMPTY_ROW_EDGE_SIZE = 44;

  private static final int RENDER_TYPE_RT = 0;

  private static final int RENDER_TYPE_RT_ADA = 1;

  private static final int RENDER_TYPE_DT = 2;

  private static final int RENDER_TYPE_DT_FOCUSED = 3;

  private static final int RENDER_TYPE_DT_SELECTED = 4;

  private static final int RENDER_TYPE_DT_HIDDEN = 5;

  private static final int RENDER_TYPE_DT_HIDDEN_FOCUSED = 6;

  private static final int RENDER_TYPE_DT_HIDDEN_SELECTED = 7;

  // Extra space added around data cells and headers
  protected final static int DATACELL_EXTRA_WIDTH = 9;

  protected final static int HEADERCELL_EXTRA_HEIGHT = 3;

  protected final static int DATACELL_EXTRA_HEIGHT = 3;

  /**
   * Defaults for the drill and sort icon sizes, presumably passed as the defaultValue of
   * getPixelsFromSkinProperty when the skin has no usable "px" value.
   */
  private static final int DRILL_IMAGE_WIDTH_DEFAULT=9;

  private static final int DRILL_IMAGE_MARGIN_DEFAULT=5;

  private static final int SORT_ICON_HEIGHT_DEFAULT=14;

  private static final int SORT_ICON_WIDTH_DEFAULT=24;

  // the different values for the editing behavior
  private static final String EDITING_BEHAVIOR_NEW = "true";

  private static final String EDITING_BHEAVIOR_OLD = "false";

  private static final String EDITING_BEHAVIOR_AUTO = "auto";

  //---------------------------The main IDs used for the pivot table HTML elements-------------------------
  private static final String CELL_HEIGHT_INITIAL = "initial";

  private static final String CELL_HEIGHT_DYNAMIC = "dynamic";

  private static final String INNER_CONTAINER_ID = "Inner";

  private static final String CORNER_ID = "Corner";

  private static final String ROW_HEADER_ID = "RowHeader";

  private static final String COL_HEADER_ID = "ColHeader";

  private static final String DATABODY_ID = "Databody";

  private static final String DATABODY_CANVAS_ID = "DatabodyCanvas";

  private static final String DATABODY_SCROLLER_ID = "DatabodyScroller";

  private static final String DATABODY_SCROLLER_CANVAS_ID = "DatabodyScrollerCanvas";

  private static final String ROW_HEADER_SCROLLBAR_SPACER_ID = "RowHeaderScrollbarSpacer";

  private static final String COL_HEADER_SCROLLBAR_SPACER_ID = "ColHeaderScrollbarSpacer";

  private static final String CORNER_SCROLLBAR_SPACER_ID = "CornerScrollbarSpacer";

  private static final String STATUS_BAR_ID = "StatusBar";

  private static final String RESIZE_INDICATOR_ID = "ri";

  private static final String FETCH_STATUS_ID = "FetchStatus";

  private static final String PPRTARGET_ID = "PPRTarget";

  private static final String SELECTION_DIV_ID = "SelectionDiv";

  private static final String PIVOT_HANDLE_ID = "ph";

  private static final String PIVOT_DROP_TARGET_ID = "pdt";

  private static final String SCROLLBAR_TESTER_PARENT_ID = "ScrollbarTesterParent";

  private static final String SCROLLBAR_TESTER_CHILD_ID = "ScrollbarTesterChild";

  private static final String SUMMARY_ID = "Summary";

  private static final String PIVOT_STATUS_ID = "PivotStatus";

  private static final String EMPTY_TEXT_ID="et";

  //----------------------------Pivot Table Navigation Button IDs---------------------------
  private static final String ADA_CLEAR_SELECTION_LINK_ID = "ClearSelectionLink";

  private static final String ADA_TOGGLE_SELECTION_CHECKBOXES_LINK_ID = "ToggleCheckboxesLink";

  /**
   * Suffixes used to build client IDs of the paging controls; the input IDs may also carry a
   * trailing "1" for the second bar.
   */
  private static final String VERTICAL_PAGING_ID = "vPc";

  private static final String HORIZONTAL_PAGING_ID = "hPc";

  private static final String VERTICAL_PAGING_INPUT_ID = "vPIc";

  private static final String HORIZONTAL_PAGING_INPUT_ID = "hPIc";

  //--------------------Menu IDs used for the context menu (and submenus)---------------------------
  private static final String CONTEXT_MENU_POPUP_ID = "MainContextMenuPopup";

  private static final String BODY_CONTEXT_MENU_POPUP_ID = "BodyContextMenuPopup";

  private static final String SORT_MENU_GROUP_ID="SortMenuGroup";

  private static final String HEADER_SORT_MENU_GROUP_ID="HeaderSortMenuGroup";

  private static final String DATA_SORT_MENU_GROUP_ID="DataSortMenuGroup";

  private static final String RESIZE_MENU_GROUP_ID="ResizeMenuGroup";

  private static final String SPLIT_PANES_MENU_GROUP_ID="SplitPanesMenuGroup";

  private static final String HEADER_SORT_ASCENDING_MENU_ITEM_ID="HeaderSortAscendingMenuItem";

  private static final String HEADER_SORT_DESCENDING_MENU_ITEM_ID="HeaderSortDescendingMenuItem";

  private static final String DATA_SORT_ASCENDING_MENU_ITEM_ID="DataSortAscendingMenuItem";

  private static final String DATA_SORT_DESCENDING_MENU_ITEM_ID="DataSortDescendingMenuItem";

  private static final String RESIZE_HEIGHT_MENU_ITEM_ID="ResizeHeightMenuItem";

  private static final String RESIZE_WIDTH_MENU_ITEM_ID="ResizeWidthMenuItem";

  private static final String SPLIT_PANES_MENU_ITEM_ID="SplitPanesMenuItem";

  //--------------------Resize dialog IDs------------------------------------
  private static final String RESIZE_DIALOG_POPUP_ID="ResizeDialogPopup";

  private static final String RESIZE_DIALOG_ID = "ResizeDialog";

  private static final String RESIZE_DIALOG_FORM_ID = "ResizeDialogForm";

  private static final String RESIZE_DIALOG_PLM_ID = "ResizeDialogPlm";

  private static final String RESIZE_DIALOG_PANEL_GROUP_ID = "ResizeDialogPanelGroup";

  private static final String RESIZE_DIALOG_SPINNER_ID = "ResizeDialogSpin";

  private static final String RESIZE_DIALOG_SPACER_ID = "ResizeDialogSpacer";

  private static final String RESIZE_DIALOG_PIXELS_TEXT_ID = "ResizeDialogPixelsText";

  //---------------------Prefixes used for block (and block component) IDs-------------------------
  private static final String LAYER_LABEL_BLOCK_ID = "LayerLabelBlock";

  private static final String ROW_HEADER_BLOCK_ID = "RowHeaderBlock";

  private static final String COL_HEADER_BLOCK_ID = "ColHeaderBlock";

  private static final String DATABODY_BLOCK_ID = "DatabodyBlock";

  private static final String CELL_ID = "Cell";

  private static final String ADA_SELECTION_CHECKBOX_ID = "SelectionCheckbox";

  //--------------------------Pivot table IDs used client side-------------------------------
  private static final String SORT_INDICATOR_ID = "si";

  /**
   * Decides whether header text may wrap for the cell in cellContext.
   */
  private boolean isHeaderWrappingEnabled(FacesContext context, RenderingContext arc, CurrentCellContext cellContext)
  {
    // No headerWrapping for ADA
    if(isADA(context, arc))
      return false;

    UIComponent _cellComponent = cellContext.getCellComponent();
    if (_cellComponent != null && _cellComponent instanceof UIHeaderCell)
    {
      UIHeaderCell _headerCell = (UIHeaderCell)_cellComponent;
      // Wrapping is on only when a header cell's whiteSpace is exactly "normal". A null
      // whiteSpace, a missing cell component or a component of any other type gives false.
      return ("normal".equals(_headerCell.getWhiteSpace()));
    }
    return false;
  }

  /**
   * Renders memberLabel as the top label of a gauge, encoded in place of plain header text.
   */
  protected void renderVerticalTextAsGauge(FacesContext context,
                                        RenderingContext   arc,
                                        String memberLabel,
                                        UIPivotTable pivotTable) throws IOException
  {
    //Render a gauge with text and no labels
    UIGauge gauge = new UIGauge();
    gauge.setImmediate(true);
    gauge.setImageFormat(4);
    //set the gauge type
    CommonGauge cg = (CommonGauge)(Object)gauge.getImageView();
    cg.setGaugeType(5);
    // With hasalpha true, alpha comes from bits 24-31 of 0xFFFFFF, which are 0, so both
    // backgrounds are fully transparent white rather than opaque.
    cg.getGaugeBackground().setFillColor(new Color(0xFFFFFF,true));
    cg.getGaugeSetBackground().setFillColor(new Color(0xFFFFFF,true));

    cg.getTopLabel().setText(memberLabel);

    cg.setDataAccess(new GaugeLocalDataSource());

    // The optimal size is bounded by 300x300. The values are cut to whole pixels below, so a width
    // of 42.7 becomes "width:42px;".
    Dimension dim = cg.getOptimalGaugeSize(new Dimension(300,300));
    Double _gaugeWidth = dim.getWidth();
    Double _gaugeHeight = dim.getHeight();

    //set inline style
    String _gaugeStyle =
          ";color:none;"
          + "width:" + _gaugeWidth.intValue() + "px;"
          + "height:" + _gaugeHeight.intValue() + "px;";

    // The style is built from the measured gauge size, so the gauge box matches the label text.
    gauge.setInlineStyle(_gaugeStyle);
    // Encoding through the pivot table gives the gauge the table's context; the gauge is not added
    // to the table's children here.
    encodeChildInContext(context, arc, pivotTable, gauge);
  }

  /**
   * Gets the pixel value from the skin property
   * @param arc The rendering context
   * @param propName The name of the skin property
   * @param defaultValue The default value to be used if the skin property has no value
   * @return The pixel value of the skin property
   */
  private int getPixelsFromSkinProperty(RenderingContext arc, String propName, int defaultValue)
  {
    Object pixelObj = arc.getSkin().getProperty(propName);
    if (pixelObj instanceof String)
    {
      String pixelString = (String)pixelObj;
      pixelString = pixelString.trim();
      if (pixelString.endsWith("px"))
      {
        pixelString = pixelString.substring(0, pixelString.length() - 2);
        pixelString = pixelString.trim();
        try
        {
          // A number too large for an int, or an empty number such as "px", throws here and falls
          // through to the default. A negative value such as "-3px" is returned as -3.
          return Integer.parseInt(pixelString);
        } catch (NumberFormatException nfe)
        {
          //fall through to return the default
        }
      }
    }
    return defaultValue;
  }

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

  // Lazily built lookup of upper-case colour names to hex colour values
  private transient Map<String, String> namedColorMap;

  /**
   * Maps upper-case colour names to "#RRGGBB" strings, for example "RED" to "#FF0000".
   */
  protected Map<String, String> getNamedColorMap()
  {
    if (namedColorMap == null)
    {
      // The map is filled only on first use. Keys are upper case, so callers must upper-case a
      // name before the lookup. Because the field is transient, the map is rebuilt lazily after
      // deserialization.
      namedColorMap = new HashMap<>(140);
      namedColorMap.put("ALICEBLUE", "#F0F8FF");
      namedColorMap.put("ANTIQUEWHITE", "#FAEBD7");
      namedColorMap.put("AQUA", "#00FFFF");
      namedColorMap.put("AQUAMARINE", "#7FFFD4");
      namedColorMap.put("AZURE", "#F0FFFF");
      namedColorMap.put("BEIGE", "#F5F5DC");
      namedColorMap.put("BISQUE", "#FFE4C4");
      namedColorMap.put("BLACK", "#000000");
      namedColorMap.put("BLANCHEDALMOND", "#FFEBCD");
      namedColorMap.put("BLUE", "#0000FF");
      namedColorMap.put("BLUEVIOLET", "#8A2BE2");
      namedColorMap.put("BROWN", "#A52A2A");
      namedColorMap.put("BURLYWOOD", "#DEB887");
      namedColorMap.put("CADETBLUE", "#5F9EA0");
      namedColorMap.put("CHARTREUSE", "#7FFF00");
      namedColorMap.put("CHOCOLATE", "#D2691E");
      namedColorMap.put("CORAL", "#FF7F50");
      namedColorMap.put("CORNFLOWERBLUE", "#6495ED");
      namedColorMap.put("CORNSILK", "#FFF8DC");
      namedColorMap.put("CRIMSON", "#DC143C");
      namedColorMap.put("CYAN", "#00FFFF");
      namedColorMap.put("DARKBLUE", "#00008B");
      namedColorMap.put("DARKCYAN", "#008B8B");
      namedColorMap.put("DARKGOLDENROD", "#B8860B");
      namedColorMap.put("DARKGRAY", "#A9A9A9");
      namedColorMap.put("DARKGREEN", "#006400");
      namedColorMap.put("DARKKHAKI", "#BDB76B");
      namedColorMap.put("DARKMAGENTA", "#8B008B");
      namedColorMap.put("DARKOLIVEGREEN", "#556B2F");
      namedColorMap.put("DARKORANGE", "#FF8C00");
      namedColorMap.put("DARKORCHID", "#9932CC");
      namedColorMap.put("DARKRED", "#8B0000");
      namedColorMap.put("DARKSALMON", "#E9967A");
      namedColorMap.put("DARKSEAGREEN", "#8FBC8F");
      namedColorMap.put("DARKSLATEBLUE", "#483D8B");
      namedColorMap.put("DARKSLATEGRAY", "#2F4F4F");
      namedColorMap.put("DARKTURQUOISE", "#00CED1");
      namedColorMap.put("DARKVIOLET", "#9400D3");
      namedColorMap.put("DEEPPINK", "#FF1493");
      namedColorMap.put("DEEPSKYBLUE", "#00BFFF");
      namedColorMap.put("DIMGRAY", "#696969");
      namedColorMap.put("DODGERBLUE", "#1E90FF");
      namedColorMap.put("FIREBRICK", "#B22222");
      namedColorMap.put("FLORALWHITE", "#FFFAF0");
      namedColorMap.put("FORESTGREEN", "#228B22");
      namedColorMap.put("FUCHSIA", "#FF00FF");
      namedColorMap.put("GAINSBORO", "#DCDCDC");
      namedColorMap.put("GHOSTWHITE", "#F8F8FF");
      namedColorMap.put("GOLD", "#FFD700");
      namedColorMap.put("GOLDENROD", "#DAA520");
      namedColorMap.put("GRAY", "#808080");
      namedColorMap.put("GREEN", "#008000");
      namedColorMap.put("GREENYELLOW", "#ADFF2F");
      namedColorMap.put("HONEYDEW", "#F0FFF0");
      namedColorMap.put("HOTPINK", "#FF69B4");
      namedColorMap.put("INDIANRED", "#CD5C5C");
      namedColorMap.put("INDIGO", "#4B0082");
      namedColorMap.put("IVORY", "#FFFFF0");
      namedColorMap.put("KHAKI", "#F0E68C");
      namedColorMap.put("LAVENDER", "#E6E6FA");
      namedColorMap.put("LAVENDERBLUSH", "#FFF0F5");
      namedColorMap.put("LAWNGREEN", "#7CFC00");
      namedColorMap.put("LEMONCHIFFON", "#FFFACD");
      namedColorMap.put("LIGHTBLUE", "#ADD8E6");
      namedColorMap.put("LIGHTCORAL", "#F08080");
      namedColorMap.put("LIGHTCYAN", "#E0FFFF");
      namedColorMap.put("LIGHTGOLDENRODYELLOW", "#FAFAD2");
      namedColorMap.put("LIGHTGREY", "#D3D3D3");
      namedColorMap.put("LIGHTGREEN", "#90EE90");
      namedColorMap.put("LIGHTPINK", "#FFB6C1");
      namedColorMap.put("LIGHTSALMON", "#FFA07A");
      namedColorMap.put("LIGHTSEAGREEN", "#20B2AA");
      namedColorMap.put("LIGHTSKYBLUE", "#87CEFA");
      namedColorMap.put("LIGHTSLATEGRAY", "#778899");
      namedColorMap.put("LIGHTSTEELBLUE", "#B0C4DE");
      namedColorMap.put("LIGHTYELLOW", "#FFFFE0");
      namedColorMap.put("LIME", "#00FF00");
      namedColorMap.put("LIMEGREEN", "#32CD32");
      namedColorMap.put("LINEN", "#FAF0E6");
      namedColorMap.put("MAGENTA", "#FF00FF");
      namedColorMap.put("MAROON", "#800000");
      namedColorMap.put("MEDIUMAQUAMARINE", "#66CDAA");
      namedColorMap.put("MEDIUMBLUE", "#0000CD");
      namedColorMap.put("MEDIUMORCHID", "#BA55D3");
      namedColorMap.put("MEDIUMPURPLE", "#9370D8");
      namedColorMap.put("MEDIUMSEAGREEN", "#3CB371");
      namedColorMap.put("MEDIUMSLATEBLUE", "#7B68EE");
      namedColorMap.put("MEDIUMSPRINGGREEN", "#00FA9A");
      namedColorMap.put("MEDIUMTURQUOISE", "#48D1CC");
      namedColorMap.put("MEDIUMVIOLETRED", "#C71585");
      namedColorMap.put("MIDNIGHTBLUE", "#191970");
      namedColorMap.put("MINTCREAM", "#F5FFFA");
      namedColorMap.put("MISTYROSE", "#FFE4E1");
      namedColorMap.put("MOCCASIN", "#FFE4B5");
      namedColorMap.put("NAVAJOWHITE", "#FFDEAD");
      namedColorMap.put("NAVY", "#000080");
      namedColorMap.put("OLDLACE", "#FDF5E6");
      namedColorMap.put("OLIVE", "#808000");
      namedColorMap.put("OLIVEDRAB", "#6B8E23");
      namedColorMap.put("ORANGE", "#FFA500");
      namedColorMap.put("ORANGERED", "#FF4500");
      namedColorMap.put("ORCHID", "#DA70D6");
      namedColorMap.put("PALEGOLDENROD", "#EEE8AA");
      namedColorMap.put("PALEGREEN", "#98FB98");
      namedColorMap.put("PALETURQUOISE", "#AFEEEE");
      namedColorMap.put("PALEVIOLETRED", "#D87093");
      namedColorMap.put("PAPAYAWHIP", "#FFEFD5");
      namedColorMap.put("PEACHPUFF", "#FFDAB9");
      namedColorMap.put("PERU", "#CD853F");
      namedColorMap.put("PINK", "#FFC0CB");
      namedColorMap.put("PLUM", "#DDA0DD");
      namedColorMap.put("POWDERBLUE", "#B0E0E6");
      namedColorMap.put("PURPLE", "#800080");
      namedColorMap.put("RED", "#FF0000");
      namedColorMap.put("ROSYBROWN", "#BC8F8F");
      namedColorMap.put("ROYALBLUE", "#4169E1");
      namedColorMap.put("SADDLEBROWN", "#8B4513");
      namedColorMap.put("SALMON", "#FA8072");
      namedColorMap.put("SANDYBROWN", "#F4A460");
      namedColorMap.put("SEAGREEN", "#2E8B57");
      namedColorMap.put("SEASHELL", "#FFF5EE");
      namedColorMap.put("SIENNA", "#A0522D");
      namedColorMap.put("SILVER", "#C0C0C0");
      namedColorMap.put("SKYBLUE", "#87CEEB");
      namedColorMap.put("SLATEBLUE", "#6A5ACD");
      namedColorMap.put("SLATEGRAY", "#708090");
      namedColorMap.put("SNOW", "#FFFAFA");
      namedColorMap.put("SPRINGGREEN", "#00FF7F");
      namedColorMap.put("STEELBLUE", "#4682B4");
      namedColorMap.put("TAN", "#D2B48C");
      namedColorMap.put("TEAL", "#008080");
      namedColorMap.put("THISTLE", "#D8BFD8");
      namedColorMap.put("TOMATO", "#FF6347");
      namedColorMap.put("TURQUOISE", "#40E0D0");
      namedColorMap.put("VIOLET", "#EE82EE");
      namedColorMap.put("WHEAT", "#F5DEB3");
      namedColorMap.put("WHITE", "#FFFFFF");
      namedColorMap.put("WHITESMOKE", "#F5F5F5");
      namedColorMap.put("YELLOW", "#FFFF00");
      namedColorMap.put("YELLOWGREEN", "#9ACD32");
    }
    return namedColorMap;
  }

  /**
   * Returns the java.util.Locale to use on the current FacesContext.
   * @return the java.util.Locale to use, based upon the current LocaleContext
   *         on RenderingContext. If none is defined, then the platform
   *         default locale is returned.
   */
  public static Locale getLocale()
  {
    // Falls back to the JVM default locale when there is no rendering context, no locale context,
    // or no locale.
    if (RenderingContext.getCurrentInstance() != null)
    {
      LocaleContext _context = RenderingContext.getCurrentInstance().getLocaleContext();
      if (_context != null)
      {
        if (_context.getLocale() != null)
          return _context.getLocale();
      }
    }
    return Locale.getDefault();
  }

  /**
   * Obtains the summary text or creates a default summary for identifying the table data.
   * @param arc context
   * @param pivotTable component
   * @param da data access of the pivot table
   * @throws DataException for errors during parsing of the data
   * @return String summary
   */
  public String getSummary(RenderingContext arc, UIPivotTable pivotTable,
                           DataAccess da) throws DataException
  {
    String summary = null;

    if (pivotTable.getSummary() != null)
    {
      summary = pivotTable.getSummary();
    }
    else
    {
      // get name of dimensions on rows
      String rowLayers = getLayerNames(arc, da, 1);
      // getLayerNames must return a non-null string. An empty result means the edge has no layers
      // and is shown with the translated placeholder.
      if (rowLayers.length() == 0)
      {
        rowLayers = arc.getTranslatedString("af_dvt_pivotTable.NO_DATA_ON_EDGE");
      }

      // get name of dimensions on columns
      String colLayers = getLayerNames(arc, da, 0);
      if (colLayers.length() == 0)
      {
        colLayers = arc.getTranslatedString("af_dvt_pivotTable.NO_DATA_ON_EDGE");
      }

      // In the format pattern, column layer names are argument {0} and row layer names are
      // argument {1}.
      summary =
        MessageFormat.format(arc.getTranslatedString("af_dvt_pivotTable.DEFAULT_PIVOTTABLE_SUMMARY_FORMAT"),
                             new String[] { colLayers, rowLayers });
    }

    return summary;
  }

  static public String getMemberLabel(
    FacesContext c,
    UIComponent pivotTable,
    Object source,
    String nullValueString)
  {
    String memberLabel = null;

    // A non-null nullValueString wins, and source is not read at all. Otherwise source must be
    // non-null, because its class picks the converter.
    if (nullValueString != null)
    {
      memberLabel = nullValueString;
    }
    else
    {
      // Format the raw value with a converter for its type, if there is one.
      Converter defaultConverter = createConverter(c, source.getClass());
      if (defaultConverter != null)
      {
        memberLabel =
          defaultConverter.getAsString(c, (UIComponent)pivotTable, source);
      }
      else
      {
        memberLabel = source.toString();
      }
    }
    return memberLabel;
  }

  @Concealed
  static public String getStringValue(
    FacesContext c,
    UIComponent pivotTable,
    Object value)
  {
    String s = null;
    
    Class clazz = null;
    // to do: a smarter lookup of the converter
    if (value instanceof Number)
      clazz=Number.class;
    else
      clazz=value.getClass();

    Converter converter = createConverter(c, clazz);
    if (converter != null)
    {
      s = converter.getAsString(c, (UIComponent)pivotTable, value);
    }
    else
    {  // assume it works
      s = value.toString();
    }
    
    return s;
  }

  // used only for a pane other than 0 on an edge that is split
  private int
  getStartSlice(
    UIPivotTable pivotTable, PivotTableEncodeContext encodeContext,
    int edge, int pane)
  {
    // Pane 0 and any edge without a split use the primary start row or column. Only a later pane
    // of a split edge uses the second start position.
    if (pane == 0 ||
       (encodeContext.getStartPane(edge) == 1))
    {
      return (edge == 1) ?
        pivotTable.getStartRow() :
        pivotTable.getStartColumn();
    }
    return (edge == 1) ?
      pivotTable.getSecondStartRow() :
      pivotTable.getSecondStartColumn();
  }

  // Get the start slice for the specified block on the specified edge
  private int getBlockStartSlice(DataBlock block, int edge)
  {
    int slice = -1;
    // Edge 1 means rows. Any other edge value is treated as columns.
    if (edge == 1)
      slice = block.getStartRow();
    else
      slice = block.getStartColumn();
    return slice;
  }

  private int getBlockSliceCount(DataBlock block, int edge)
  {
    int slices = -1;
    // Returns the block's row count for edge 1 and its column count for any other edge.
    if (edge == 1)
      slices = block.getRows();
    else
      slices = block.getColumns();
    return slices;
  }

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

  /**
   * Used for _previousActiveCellKey on a map where the active cell key is
   * null, since null has a special meaning otherwise.
   */
  @CodeSharingSafe("StaticField")
  private static final Object _PREVIOUS_ACTIVE_CELL_KEY_NULL = new DataCellIndex(-1, -1);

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

  private static final ADFLogger LOGGER = ADFLogger.createADFLogger(RichPivotTableRenderer.class, "oracle.adfinternal.view.faces.bi.renderkit.resource.RichBundle");

  private static final String CLASS_NAME = "oracle.adfinternal.view.faces.bi.renderkit.pivotTable.RichPivotTableRenderer";

  static protected final String SORT_ASCENDING     = "_asc";

  static protected final String SORT_DESCENDING    = "_desc";

  static final protected String SORTED_TYPE        = "_sorted";

  static protected final String SORTED_ASCENDING   = "1";

  static protected final String SORTED_DESCENDING  = "2";

  static final String PATH_SEPARATOR = "::";

  static final String QDR_SEPARATOR = "::";

  private static final String ROW_HEIGHT_OVERRIDE  = "rr";

  private static final String COLUMN_WIDTH_OVERRIDE = "cc";

  private static final String ROW_HEADER_COLUMN_WIDTH_OVERRIDE = "rh";

  private static final String COLUMN_HEADER_ROW_HEIGHT_OVERRIDE = "ch";

  // default width of the bar
  private static final int BAR_DEFAULT_WIDTH = 200;

  private static final String ACTIVE_CELL_KEY                   = "_activeCellKey";

  private static final String _PREVIOUS_ACTIVE_CELL_KEY                   = "_previousActiveCellKey";

  private final static String ORIGINAL_COLOR = "_oc";

  private final static String BACKGROUND_COLOR_NEEDS_RESTORING = "_bc";

  private static final String COLUMN_HEADER_CELLS = "columnHeaderCells";

  private static final String ROW_HEADER_CELLS    = "rowHeaderCells";

  private static final String DATA_CELLS          = "dataCells";

  private static final String START_KEY           = "startKey";

  private static final String END_KEY             = "endKey";

  private static final String START_INDEX         = "startIndex";

  private static final String END_INDEX           = "endIndex";

  private static final String ROW_KEY             = "rowKey";

  private static final String COLUMN_KEY          = "columnKey";

  private static final String EDGE                = "edge";

  private static final String LAYER               = "layer";

  private static final String SLICE               = "slice";

  private static final String EXTENT              = "extent";

  private static final String ROW                 = "row";

  private static final String COLUMN              = "column";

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
   * Renders a custom choice bar
   */
  static public class CustomCoreSelectRangeChoiceBar extends CoreSelectRangeChoiceBar
  {
    protected Renderer getRenderer(FacesContext context)
    {
      return new SelectRangeChoiceBarRenderer();
    }
  }

  /**
   * Collection model that only reports a row count and the current row index
   */
  static public class FakeCollectionModel extends CollectionModel
  {  
    /**
     * Only the row count matters to the range bar. Every row reports as available and there is no
     * row data, wrapped data or row key.
     */
    public FakeCollectionModel(int count)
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

    @Override
    public Object getRowKey()
    {
        return null;
    }

    @Override
    public void setRowKey(Object rowKey)
    {
    }
    
    int _count;
    int _rowIndex;
  }

  /**
   * Holds one contiguous run of slices along an edge. It covers startSlice up to, but not
   * including, startSlice + sliceCount. It is never changed after construction.
   */
  private static class HeaderBlock
  {
    public HeaderBlock(int startSlice, int sliceCount)
    {
      this.startSlice = startSlice;
      this.sliceCount = sliceCount;
    }
    public int getStartSlice()
    {
      return startSlice;
    }
    public int getSliceCount()
    {
      return sliceCount;
    }
    private int startSlice;
    private int sliceCount;
  }

  //
  public static class AdaDataCellAttributes
  {
    public AdaDataCellAttributes(String headers, String checkboxTitle)
    {
      _headers = headers;
      _checkboxTitle = checkboxTitle;
    }
    
    public String getHeaders()
    {
      return _headers;
    }

    public String getCheckboxTitle()
    {
      return _checkboxTitle;
    }

    private String _headers;
    private String _checkboxTitle;
  
    private String headers;

    private String checkboxTitle;
}

  /**
   *
   * Fix empty links, which renders incorrect output in IE7
   */ 
  private static class FixEmptyLinkProcessor implements ComponentProcessor<Object>
  {
    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext,
                                 UIComponent component, final Object callbackContext) throws IOException
    {
      // Blank link text becomes a non-breaking space, and the raw property is recorded so
      // renderStamps can put it back. Components that are not links are searched recursively.
      if(component instanceof RichCommandLink)
      {
        String _text = ((RichCommandLink)component).getText();
        if(_text == null || _text.trim().length() == 0)
        {
          HashMap _callback = (HashMap)callbackContext;
          _callback.put(component, ((RichCommandLink)component).getFacesBean().getRawProperty(RichCommandLink.TEXT_KEY));
          ((RichCommandLink)component).setText("\u00A0");
        }
      }
      else if(component instanceof RichGoLink)
      {
        String _text = ((RichGoLink)component).getText();
        if(_text == null || _text.trim().length() == 0)
        {
          HashMap _callback = (HashMap)callbackContext;
          _callback.put(component, ((RichGoLink)component).getFacesBean().getRawProperty(RichGoLink.TEXT_KEY));
          ((RichGoLink)component).setText("\u00A0");
        }
      }
      else if(component != null)
      {
        for(UIComponent comp : component.getChildren())
          processComponent(context, cpContext, comp, callbackContext);
      }
    }
  }

  //
  private static class CollectReadOnlyComponentIdProcessor implements ComponentProcessor<Object>
  {
    CollectReadOnlyComponentIdProcessor(String clientId)
    {
      _clientId = clientId;
    }

    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext,
                                 UIComponent component, final Object callbackContext) throws IOException
    {

      // Input texts are handled here; other components are searched recursively
      if(component instanceof RichInputText)
      {
        RichInputText _inputText = (RichInputText)component;
        ((Map)callbackContext).put("hasInputText", Boolean.TRUE);
        // Every input text sets hasInputText, and read-only ones also add their client id.
        if(_inputText.isReadOnly())
        {
          ArrayList<String> _list = (ArrayList)((Map)callbackContext).get("readOnlyIds");
          _list.add(_inputText.getClientId(context));
        }

        // Client components get a propertyChange listener added to their existing listener set, or
        // to a new set if they have none.
        if(_inputText.isClientComponent())
        {
          ClientListenerSet _listeners = _inputText.getClientListeners();
          if(_listeners == null)
            _listeners = new ClientListenerSet();
          _listeners.addListener("propertyChange", getPropertyChangeListener());
          _inputText.setClientListeners(_listeners);
        }
      }
      else if(component != null)
      {
        for(UIComponent comp : component.getChildren())
        {
          processComponent(context, cpContext, comp, callbackContext);
        }
      }
    }

    private String getPropertyChangeListener()
    {
      // javascript listener to cancel any updateFields on the client
      StringBuilder _listener = new StringBuilder();
      // For pivot table id "pt1" this builds "function anonymous(event)
      // {AdfDhtmlPivotTablePeer.handlePropertyChange(event, 'pt1'); event.cancel();}".
      _listener.append("AdfDhtmlPivotTablePeer.handlePropertyChange(event, '");
      _listener.append(_clientId);
      _listener.append("')");

      StringBuilder sb = new StringBuilder();
      sb.append("function anonymous(event) {");
      sb.append(_listener.toString());
      sb.append("; event.cancel();}");
      return sb.toString();
    }

    private String _clientId;
  }

  /**
   * An encoding context for this Renderer that holds the block and sizing
   * data used while encoding the pivot table.
   */
  private static class PivotTableEncodeContext {

    /**
     * Construct a PivotTableEncodeContext.
     * @param pt - The UIPivotTable component
     * @param renderer - The renderer using this context
     * @param encodeType - The type of rendering
     * @param blocks - The data blocks
     * @param rowBlockSize - The row block size
     * @param colBlockSize - The column block size
     * @param databodySizes - sizing blocks for the data body
     * @param rowHeaderWidths - array of column widths for row headers
     * @param colHeaderHeights - array of row heights for column headers
     */
    PivotTableEncodeContext(
      UIPivotTable pt,
      RichPivotTableRenderer renderer,
      int encodeType,
      List<Map<String, Object>> blocks,
      int rowBlockSize,
      int colBlockSize,
      List<Map<String, Object>> databodySizes,
      String rowHeaderWidths,
      String colHeaderHeights
      )
    {
      // The lists and strings are stored as passed, not copied.
      this.pt = pt;
      this.renderer = renderer;
      this.encodeType = encodeType;
      this.blocks = blocks;
      this.rowBlockSize = rowBlockSize;
      this.colBlockSize = colBlockSize;
      this.databodySizes = databodySizes;
      this.rowHeaderWidths = rowHeaderWidths;
      this.colHeaderHeights = colHeaderHeights;
    }

    /**
     * Return the encoding type.
     * @return the encoding type.
     */
    public int getEncodeType()
    {
      return encodeType;
    }

    /**
     * Return the data blocks.
     * @return the data blocks.
     */
    public List<Map<String, Object>> getBlocks()
    {
      return blocks;
    }

    /**
     * Return the row block size.
     * @return the row block size.
     */
    public int getRowBlockSize()
    {
      return rowBlockSize;
    }

    /**
     * Return the column block size.
     * @return the column block size.
     */
    public int getColBlockSize()
    {
      return colBlockSize;
    }

    /**
     * Return the data body sizes.
     * @return the data body sizes.
     */
    public List<Map<String, Object>> getDatabodySizes()
    {
      return databodySizes;
    }

    /**
     * Return the row header cell widths.
     * @return the row header cell widths.
     */
    public String getRowHeaderWidths()
    {
      return rowHeaderWidths;
    }

    /**
     * Return the column header cell heights.
     * @return the column header cell heights.
     */
    public String getColumnHeaderHeights()
    {
      return colHeaderHeights;
    }

    /**
     * Get the number of slices on the specified Edge of this UIPivotTable.
     * This is a wrapper around the oracle.dss.util.DataAccess method.
     * @param edge the Edge - 0 for columns, 1 for rows
     * @return the number of slices on the specified Edge of this UIPivotTable
     */
    public int getEdgeExtent(int edge)
    {
      // edge must be 0 or 1. Any other value is outside the two-element array.
      init();
      return edgeExtents[edge];
    }

    /**
     * Get the split slice for the specified edge.
     * @param edge the Edge - 0 for columns, 1 for rows
     * @return the split slice for the specified edge
     */
    public int getSplitSlice(int edge)
    {
      init();
      // init runs first, so the returned split is already normalized to -1 or an in-range slice.
      return (edge == 1) ? pt.getSplitRow() : pt.getSplitColumn();
    }

    /**
     * Return the start pane for the specified edge.
     *
     * @return 1 when the edge has no split, otherwise 0
     */
    public int getStartPane(int edge)
    {
      // Pane 0 holds the frozen part of a split edge. With no split, numbering starts at pane 1.
      return (getSplitSlice(edge) == -1) ? 1 : 0;
    }

    /**
     * Loads both edge extents and normalizes the component's split row and column against them.
     */
    private void init()
    {
      if (initialized)
        return;

      edgeExtents = new int[2];
      try
      {
        edgeExtents[0] =
          getDataAccess().getEdgeExtent(0);
        edgeExtents[1] =
          getDataAccess().getEdgeExtent(1);
      }
      catch (EdgeOutOfRangeException e)
      {
        throwException("init", ADFLogger.ERROR, "6000", null, e);
      }

      // If either edge is empty, both extents become 0. A row-only or column-only table then
      // renders as having no slices on either edge.
      if (edgeExtents[0] == 0 ||
          edgeExtents[1] == 0)
      {
        // Setting extents to 0 here will enable the column/row display to
        // work properly when either the rows or columns are missing in the
        // Pivot table.
        edgeExtents[0] = 0;
        edgeExtents[1] = 0;
      }

      // Reset split positions that fall outside the data.
      int splitColumn = pt.getSplitColumn();
      // A split must be -1 (no split) or 1 to extent - 1. Any other value is written back to the
      // component as -1. With 10 columns, splits of 10, 0 and -2 are reset and 3 is kept. When
      // both extents were forced to 0, every non-negative split is reset.
      if (splitColumn >= edgeExtents[0] ||
          splitColumn == 0 || splitColumn < -1)
        pt.setSplitColumn(-1);

      int splitRow = pt.getSplitRow();
      if (splitRow >= edgeExtents[1] ||
          splitRow == 0 || splitRow < -1)
        pt.setSplitRow(-1);

      // init changes the component's split values. It runs only once per context, so later changes
      // to the component are not checked again.
      initialized = true;
    }

    protected DataAccess getDataAccess()
    {
      // The DataAccess is looked up once and then cached for the life of this context.
      if (dataAccess == null)
      {
        DataModel model = getDataModel(pt);
        dataAccess = renderer.getDataAccess(pt, model);
      }

      return dataAccess;
    }

    // Get the row height or column width for the specified slice, using the
    // the existing sizing information and the related start slice
    protected int getExistingSliceSize(
      int[] existingSliceSizes, int edge, int slice, int startSlice)
    {
      int size = -1;
      if (existingSliceSizes != null)
      {
        // If we don't have an entry for the specified slice, the size
        // stays -1 and falls back to the data body sizing below.
        int index = slice - startSlice;
        // Only entries before the last one are read. With an array of length 4 and startSlice 10,
        // slices 10 to 12 use entries 0 to 2, and slice 13 falls back to the data body size. The
        // same last-entry rule applies to block sizes.
        if (index < existingSliceSizes.length - 1)
          size = existingSliceSizes[index];
      }

      if (size == -1)
      {
        // We didn't have a height/width defined for this cell in the data
        // from client. Get the height/width we've calculated from the
        // related model item
        size = getDatabodySize(edge, slice);
      }

      return size;
    }

    // Get the existing row header column width for the specified column,
    // relative to the startColumn
    protected int getExistingRowHeaderColumnWidth(
      int[] existingRowHeaderColumnWidths, int column, int startColumn)
    {
      int size = -1;
      // There is no bounds check, so column - startColumn must index into the array.
      if (existingRowHeaderColumnWidths != null)
        size = existingRowHeaderColumnWidths[column - startColumn];
      return size;
    }

    // Get the column width for the given column
    protected int getExistingColumnWidth(
      int[] existingColumnWidths, int column, int startColumn)
    {
      return getExistingSliceSize(
        existingColumnWidths, 0, column, startColumn);
    }

    // Get the row height for the given row
    protected int getExistingRowHeight(
      int[] existingRowHeights, int row, int startRow)
    {
      return getExistingSliceSize(
        existingRowHeights, 1, row, startRow);
    }

    // Get the size (height for rows, width for columns) for the specified
    // slice on the specified edge
    protected int getDatabodySize(int edge, int slice)
    {
      // Find the sizing block that includes this slice
      if (blockStartSlices != null)
      {
        for (int i = 0; i < blockStartSlices.length; i++)
        {
          // We should only be checking blocks in the specified edge
          if ((edge == 1 && blockIsRowHeader[i]) ||
               (edge == 0 && !blockIsRowHeader[i]))
          {
            int startSlice = blockStartSlices[i];
            // The last element of a sizing array is not counted as a slice. A block starting at 5
            // with an array of length 4 covers slices 5, 6 and 7 only.
            int numSlices = blockSizes[i].length - 1;
            if (slice >= startSlice && slice < (startSlice + numSlices))
            {
              return blockSizes[i][slice - startSlice];
            }
          }
        }
      }
      return -1;
    }

    // Init databody sizes for the specified edge
    protected void initDatabodySizes(boolean bHeights)
    {
      List<Map<String, Object>> databodySizing = getDatabodySizes();
      if (databodySizing != null)
      {
        // Only set this up once, since the slice size blocks are scrollable
        // with the pivot table, so all sizing information needs to be available
        // at any time
        int numSizingBlocks = databodySizing.size();
        // The arrays are sized from the list on the first call. Later calls assume the list still
        // has the same number of entries.
        if (blockStartSlices == null)
        {
          blockStartSlices = new int[numSizingBlocks];
          blockIsRowHeader = new boolean[numSizingBlocks];
          blockSizes = new int[numSizingBlocks][];
          for (int b = 0; b < numSizingBlocks; b++)
          {
            blockSizes[b] = null;
          }
        }

        for (int i = 0; i < numSizingBlocks; i++)
        {
          // A block whose edge does not match keeps null sizes and start slice -1, so the next
          // call for the other edge fills it in. This lets heights and widths be loaded by
          // separate calls into the same arrays.
          if (blockSizes[i] == null)
          {
            // Get the sizes for this block
            Map<String, Object> _sizes = databodySizing.get(i);
            // Unboxing needs "isRowHeader" to be present. A missing key throws
            // NullPointerException.
            blockIsRowHeader[i] = (Boolean)_sizes.get("isRowHeader");

            // We should only be checking blocks in the specified edge
            blockStartSlices[i] = -1;
            if ((bHeights && blockIsRowHeader[i]) ||
                 (!bHeights && !blockIsRowHeader[i]))
            {
              // "startSlice" is stored as a String and must parse as an integer.
              blockStartSlices[i] = Integer.valueOf( (String)_sizes.get("startSlice"));

              String sizes = (String)_sizes.get("sizes");
              // A matching block without "sizes" keeps null sizes and is read again on every later
              // call.
              if (sizes != null)
              {
                blockSizes[i] = string2IntArray(sizes);
              }
            }
          }
        }
      }
    }


    // Return the data body column widths for the block starting at startSlice
    protected int[] getDatabodyColumnWidths(int startSlice)
    {
      return getDatabodySizes(false, startSlice);
    }


    // Return the data body row heights for the block starting at startSlice
    protected int[] getDatabodyRowHeights(int startSlice)
    {
      return getDatabodySizes(true, startSlice);
    }


    // Return the named size values, parsed into an int array
    protected int[] getDatabodySizes(boolean isHeights, int startSlice)
    {
      List<Map<String, Object>> databodySizing = getDatabodySizes();

      String sizes = null;
      if (databodySizing != null)
      {
        // Search through all the sizing, looking for the relevant set of sizes
        for (int i = 0; i < databodySizing.size(); i++)
        {
          Map<String, Object> _sizes = databodySizing.get(i);
          int _startSlice = Integer.valueOf((String)_sizes.get("startSlice"));
          boolean isRowHeader = (Boolean)_sizes.get("isRowHeader");
          if (((isRowHeader && isHeights) ||
               (!isRowHeader && !isHeights)) &&
               _startSlice == startSlice)
          {
            sizes = (String)_sizes.get("sizes");
            break;
          }
        }
      }

      if (sizes != null)
      {
        return string2IntArray(sizes);
      }
      return null;
    }

    // Parse through the comma separated width values, placing them into an
    // int array and returning that array.
    protected int[] getRowHeaderColumnWidths()
    {
      String sizes = getRowHeaderWidths();

      // An empty string is turned away here because parsing "" would throw rather than return an
      // empty array.
      if (sizes != null && sizes.length() > 0)
      {
        return string2IntArray(sizes);
      }
      return null;
    }


    // Parse through the comma separated height values, placing them into an
    // int array and returning that array.
    protected int[] getColumnHeaderRowHeights()
    {
      String sizes = getColumnHeaderHeights();

      if (sizes != null && sizes.length() > 0)
      {
        return string2IntArray(sizes);
      }
      return null;
    }


    protected int[] string2IntArray(String sArray)
    {
      // Parse through the comma separated sizes, placing them into an
      // int array and returning that array.
      if (sArray != null)
      {
        // split drops trailing empty strings, so "20,35," yields {20, 35}. An empty element inside
        // the list, spaces, or an empty input throws NumberFormatException. "20,35,40" becomes
        // {20, 35, 40}.
        String[] strings = sArray.split(",");
        int[] intHeightArray = new int[strings.length];
        for (int j = 0; j < strings.length; j++)
        {
          String _str = strings[j];
          intHeightArray[j] = Integer.valueOf(_str);
        }
        return intHeightArray;
      }
      return null;
    }


    private boolean initialized = false;
    private UIPivotTable pt;
    private RichPivotTableRenderer renderer;
    private DataAccess dataAccess;
    private int[] edgeExtents;
    private int encodeType;
    private List<Map<String, Object>> blocks;
    private int rowBlockSize;
    private int colBlockSize;
    private List<Map<String, Object>> databodySizes;
    private String rowHeaderWidths;
    private String colHeaderHeights;

    // Specific sizings of columns widths and rows heights. These are parsed from
    // the data body sizing list.
    // We need both the row and column sizings available at all times.
    private int[] blockStartSlices = null;
    private boolean[] blockIsRowHeader = null;
    private int[][] blockSizes = null;
  }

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
}
