package oracle.adfinternal.view.faces.model.binding;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.AutoSuggestUIHints;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.jbo.AttributeDef;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.mds.core.MDSSession;
import org.apache.myfaces.trinidad.context.RequestContext;

public class FacesCtrlSearchBinding
  extends JUFormBinding
{

  /**
   * Orders criteria by field order read as a number, so "2" sorts before "10" and "1" equals
   * "1.0". Any field order that is set must parse as a double, or compare throws
   * NumberFormatException.
   */
  private class FieldOrderComparator
    implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      AttributeCriterion criterion1 = (AttributeCriterion)o1;
      AttributeCriterion criterion2 = (AttributeCriterion)o2;

      String fieldOrder1 = criterion1.getFieldOrder();
      String fieldOrder2 = criterion2.getFieldOrder();

      if ((fieldOrder1 != null) && (fieldOrder2 != null))
        {
          Double fieldOrderDouble1 = Double.parseDouble(fieldOrder1);
          Double fieldOrderDouble2 = Double.parseDouble(fieldOrder2);

          return fieldOrderDouble1.compareTo(fieldOrderDouble2);
        }

      // Criteria without a field order sort after every criterion that has one. Two criteria
      // without one compare as equal.
      if ((fieldOrder1 == null) && (fieldOrder2 != null))
        {
          return 1;
        }

      if ((fieldOrder1 != null) && (fieldOrder2 == null))
        {
          return -1;
        }

      return 0;
    }
  }
  
  /**
   * Supplies auto-suggest settings for the criterion at _index, reading hints from the attribute
   * descriptor's value node.
   */
  private static class AutoSuggestBehaviorConfigImpl
    extends AutoSuggestBehaviorConfig
  {
    public AutoSuggestBehaviorConfigImpl(
      AdfAttributeDescriptor attrDesc,
      int                    index
    )
    {
      _attrDesc = attrDesc;
      _index    = index;
    }

    /**
     * Returns null when there is no value node or the hint is absent. A hint that is present but
     * not numeric throws rather than returning null.
     */
    public ValueExpression getMinChars()
    {
      FacesCtrlHierNodeBinding valueNode = _attrDesc.__getValueNode();
      if (valueNode != null)
        {
          String value = (String) valueNode.getHint("SearchValue", 
                                                    null, 
                                                    "minCharsForSuggestions");
          if (value != null)
            {
              // fails with NumberFormatException if the hint is not numeric
              Integer.valueOf(Integer.parseInt(value));
              // The hint text itself becomes the expression, so a literal such as "3" evaluates to
              // Integer 3.
              return _getIntegerValueExpression(value);
            }
        }
      return null;      
    }

    /**
     * Follows the same rules as getMinChars, but reads the maxSuggestedItems hint.
     */
    public ValueExpression getMaxSuggestedItems()
    {
      FacesCtrlHierNodeBinding valueNode = _attrDesc.__getValueNode();
      if (valueNode != null)
        {
          String value = (String) valueNode.getHint("SearchValue", 
                                                    null, 
                                                    "maxSuggestedItems");
          if (value != null)
            {
              // fails with NumberFormatException if the hint is not numeric
              Integer.valueOf(Integer.parseInt(value));
              return _getIntegerValueExpression(value);
            }
        }
      return null;      
    }
    
    /**
     * The resolved method must take a FacesContext and an AutoSuggestUIHints and return a List.
     * Returns null only when no expression string is built.
     */
    public javax.el.MethodExpression getSuggestItems() 
    {
      String expressionString = _getExpressionString("suggestItems");
      if (expressionString != null)
        {
          FacesContext context = FacesContext.getCurrentInstance();
          Application app = context.getApplication();    
          return app.getExpressionFactory().createMethodExpression(context.getELContext(),
                                                                   expressionString, 
                                                                   List.class, 
                                                                   new Class[]{FacesContext.class,
                                                                               AutoSuggestUIHints.class});        
        }
      return null;
    }
    
    /**
     * Yields a smart list only when the autoSuggest hint is exactly "suggestAndSmartList". Any
     * other value, a missing hint or a missing value node gives null.
     */
    public ValueExpression getSmartList()
    {
      FacesCtrlHierNodeBinding valueNode = _attrDesc.__getValueNode();
      if (valueNode != null)
        {
          String value = (String) valueNode.getHint("SearchValue", 
                                                    null, 
                                                    "autoSuggest");
          if ((value != null) && value.equals("suggestAndSmartList"))
            {
              String expressionString = _getExpressionString("smartList");
              if (expressionString != null)
                {
                  FacesContext context = FacesContext.getCurrentInstance();
                  Application app = context.getApplication();    
                  return app.getExpressionFactory().createValueExpression(context.getELContext(),
                                                                          expressionString,
                                                                          List.class);
                }
            }
          
        }
      return null;      
    }

    /**
     * Builds an EL path to one criterion's attribute from the query component's own value
     * expression. For example, "#{bindings.q.queryDescriptor}" with index 2 and property
     * "suggestItems" gives
     * "#{bindings.q.queryDescriptor.conjunctionCriterion.criterionList[2].attribute.suggestItems}".
     * The current component must be a RichQuery whose value is bound by an expression, or this
     * throws.
     */
    private String _getExpressionString(String property)
    {
      RichQuery query = (RichQuery)RequestContext.getCurrentInstance().getCurrentComponent();
      String descriptorEL = query.getValueExpression(RichQuery.VALUE_KEY.getName()).getExpressionString();
      // remove '}' character
      descriptorEL = descriptorEL.substring(0, descriptorEL.length() - 1);
      StringBuilder criterionEL = new StringBuilder();
      criterionEL.append(".conjunctionCriterion.criterionList[").append(_index).append("].attribute");
      StringBuilder propertyEL = new StringBuilder();
      propertyEL.append(descriptorEL.toString()).append(criterionEL.toString());
      if (property != null)
        {
          propertyEL.append('.').append(property);
        }
      propertyEL.append('}');

      return propertyEL.toString();  
    }
    
    private ValueExpression _getIntegerValueExpression(String value)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      Application app = context.getApplication();    
      return app.getExpressionFactory().createValueExpression(context.getELContext(),
                                                              value,
                                                              Integer.class);     
    }
    

    private AdfAttributeDescriptor _attrDesc;
    private int _index;
  }

  
  /**
   * Search fields of type oracle.jbo.domain.Number render as number spinboxes instead of whatever
   * the superclass would choose.
   */
  private static class QuerySpecificAttributeDescriptor
    extends FacesCommonAttributeDescriptor
  {
    public QuerySpecificAttributeDescriptor(
      DCBindingContainer dc,
      AttributeDef       attrDef
    )
    {
      super(dc, attrDef);
    }

    @Override
    public AttributeDescriptor.ComponentType getComponentType(int type)
    { 
      // Only this one component type code is remapped; every other code defers to the superclass.
      if (type == 112)
        {
          return AttributeDescriptor.ComponentType.inputNumberSpinbox;
        }
      return super.getComponentType(type);
    }
    
    @Override
    public AttributeDescriptor.ComponentType getComponentTypeByDatatype()
    { 
      Class cls = getType();
      if (cls == oracle.jbo.domain.Number.class)
        {
          return AttributeDescriptor.ComponentType.inputNumberSpinbox;
        }
      return super.getComponentTypeByDatatype();
    }   
  }   
    
  /**
   * Sorts descriptors by name with a collator for the default locale, so ordering follows locale
   * rules rather than char codes. A null name makes the collator throw.
   */
  private static class QueryDescriptorComparator<T extends QueryDescriptor>
    implements Comparator<QueryDescriptor>
  {
    
    public int compare(QueryDescriptor o1, QueryDescriptor o2)
    {  
      String dispName1 = o1.getName();
      String dispName2 = o2.getName();
      return _collator.compare(dispName1, dispName2);
    }
    
    private Collator _collator = Collator.getInstance();
  }
  
  /**
   * Compares through Collator.compare(Object, Object), so the elements must be Strings or a
   * ClassCastException follows.
   */
  private static class SavedSearchNameComparator<T>
    implements Comparator<T>,
               Serializable
  {
    
    public int compare(T searchName, T anotherSearchName)
    {  
      // The collator is transient and so is null after deserialization; it is rebuilt on first
      // use.
      if (_collator == null)
       {
         _collator = Collator.getInstance();
       }
      return _collator.compare(searchName, anotherSearchName);
    }
    
    private transient Collator _collator;
    private static final long serialVersionUID = 0L;
  }
  
  /**
   * After a failed MDS flush, the error message is logged and pending session changes are
   * cancelled. A successful flush needs no action.
   */
  private static final class SavedSearchTransResetListener implements MDSTransResetListener {
    SavedSearchTransResetListener() {
    }
    @Override
    public void postFlushException(MDSTransContext mdsTransCon) {
      Exception exception = mdsTransCon.getException();
      MDSSession mdsSession = mdsTransCon.getMDSSession();
      if (exception != null) {
        _LOG.warning(exception.getMessage());
      }
      if (mdsSession != null && mdsSession.hasChanges())
        mdsSession.cancelChanges();    
      if (mdsSession != null)
        mdsSession.cancelChanges();
    }
    @Override
    public void postSuccessfulFlush(MDSTransContext mdsTransCon) {
    }
    @Override
    public Object getClientContext() {
      return null;
    }
  }
  
  private static final class BluecoatQueryResults {
    private BluecoatQueryResults(String queryClientId) {
      _queryClientId = queryClientId;
    }
    private void setValueClientId(String valueClientId) {
      _valueClientId = valueClientId;
    }
    private String getValueClientId() {
      return _valueClientId;
    }
    
    /**
     * Any failure to parse, including a null client id, returns -1, which isValid rejects.
     */
    private int getIndexInList() {
      try {
        String prunedClientId = "";
        if (_valueClientId.contains(":criterionValue")) {
          prunedClientId = _valueClientId.substring(_valueClientId.lastIndexOf(":") + 15, _valueClientId.length());
        } else
          prunedClientId = _valueClientId.substring(_valueClientId.lastIndexOf(":") + 4, _valueClientId.length() - 1);
        return Integer.parseInt(prunedClientId);
      } catch (Exception e) {
        return -1;
      }
    }
    
    private void setInverted(boolean _inverted) {
      this._inverted = _inverted;
    }
    
    private boolean isInverted() {
      return _inverted;
    }
    
    private void setMaxTokenReached(boolean _maxTokenReached) {
      this._maxTokenReached = _maxTokenReached;
    }
    
    private boolean isMaxTokenReached() {
      return _maxTokenReached;
    }

    private void addResult(String result) {
      this._results.add(result);
    }
    
    private List<String> getResults() {
      return this._results;
    }
    
    /**
     * A result set counts as valid only with a value client id, at least one result and a
     * parseable index. Each failed check logs the query's client id and returns false.
     */
    private boolean isValid() {
      if (this._valueClientId == null) {
        _LOG.warning("No clientIds set for queryResults JSON Object provided by bluecoat. Query's clientId = " + _queryClientId);
        return false;
      }

      if (this._results.isEmpty()) {
        _LOG.warning("No resultset provided for queryResults JSON Object provided by bluecoat. Query's clientId = " + this._queryClientId + 
                     ". Value component's clientId = " + this._valueClientId);
        return false;
      }

      if (this.getIndexInList() == -1) {
        _LOG.warning("clientId provided for value component not valid in queryResults JSON Object provided by bluecoat. Query's clientId = " + this._queryClientId + 
                     ". Value component's clientId = " + this._valueClientId);
        return false;
      }
      return true;
    }

    private List<String> _results = new ArrayList<String>();
    private String _queryClientId;
    private String _valueClientId;
    private boolean _inverted;
    private boolean _maxTokenReached;
    private boolean isQuickQuery;
  }

  private static Object _sLock = new Object();
  private QueryModel _queryModel;
  private QueryDescriptor _queryDescriptor;
  private QueryDescriptor _quickQueryDescriptor;
  
  private String                _VIEW_PAGE_PATH                        = null;
  private String                _qualifiedName;
  private String                _autoExecTrackingPropName;
  private String                _qualifiedPrefixedName;
  private boolean               _usedInLOV                             = false;
  private boolean               _bReloadData                           = true;


  private Pattern _andPattern;
  private Pattern _orPattern;

  private Pattern _operPattern;

  private Pattern _compOperPattern;
  
  private transient String _previousSelectedVCName;

  /**
   * Each operator needs an enclosing descriptor instance, so a descriptor with a null AttributeDef
   * is created only to host it.
   */
  private final AttributeDescriptor.Operator _qqEqOper =
    (new AdfAttributeDescriptor(this, (AttributeDef) null)).new AdfOperator(this, "=", "EQUALS", 1, 1);
  private final AttributeDescriptor.Operator _qqLikeOper =
    (new AdfAttributeDescriptor(this, (AttributeDef) null)).new AdfOperator(this, "LIKE", "LIKE", 1, 1);
  private final AttributeDescriptor.Operator _qqStartsWithOper =
    (new AdfAttributeDescriptor(this, (AttributeDef) null)).new AdfOperator(this, "STARTSWITH", "STARTSWITH", 1, 1);

  private final static String _DEFAULT                     = "default";
  
  private static final String _MDS_PATH                    = "/persdef/query/savedSearches";
  private static final String _PAGE_SCOPE                  = "Page";  

  
  private final static String _QUERY_PERFORMED             = "_queryPerformed";
  private final static String _AUTOEXEC_HANDLED            = "_autoExecHandled";
  private final static String _INITAL_QUERY_OVERRIDDEN_CHECK = "_initalQueryOverriddenCheckPerformed";
  
  
  private static final String _VC_CUST_NAME_VALUE          = "vcCustNameValue";
  private static final String _NO_MDS_CUST_LAYER_STRING    = "|";
  private static final String _COMP_ATTR_CHANGE_MAP_SUFFIX = "-ComponentAttrChanges";
  
  // ----------------------- QUERY PROPERTY KEYS ---------------------------------- //
  private final static String _QUERY_PREFIX            = "_query";
  private final static String _ONE_TIME_ACTIONS        = "_oneTimeActions";
  private final static String _LAST_EXECUTED_CRITERIA  = "_lastExecutedCriteria";
  private final static String _ALL_QUERIES             = "_allQueries";
  private final static String _CURRENT_CRITERIA        = "_currentCriteria";
  private final static String _DEFAULT_CRITERIA        = "_defaultCriteria";
  private final static String _QUICK_QUERY_CRITERION   = "_quickQueryCriterion";
  private final static String _QUERYDESC_VCNAME        = "_queryDescVCName";

  private final static String _QUERYDESC_ISDEFAULT     = "_queryDescIsDefault";
  
  private final static String _QUICKQUERY_INITIALIZATION   = "_quickQueryInitialization";

  // ----------------------- FILTER FEATURE PROPERTY KEYS ---------------------------------- //
  private final static String _CACHED_FILTER_CRITERIA  = "_cachedFilterCriteria";
  private final static String _CACHED_FILTER_FEATURES  = "_cachedFilterFeatures";
  private final static String _COMPONENT_CHANGE_FILTER = "_componentChangeFilter";

  // ----------------------- QUERY ID---------------------------------- //
  private final static String _QUERY_COMPONENT_REF      = "oracle.adfinternal._af_query_componentRef";

  private final static String _VIEW_CRITERIA_NAME       = "oracle.adfinternal._view_criteria_name";
  
  private final static String _DEFAULT_SO_NAME          = "defaultSO";
  private final static String _QBE_VIEW_CRITERIA_NAME   = "_qbeViewCriteria";
  private final static String _FILTER_AUTO_EXECUTE_PERFORMED = "_filterAutoExec";
  /**
   * This field is per instance because FieldOrderComparator is an inner class tied to this
   * binding.
   */
  private final Comparator _FIELD_ORDER_COMPARATOR = new FieldOrderComparator();
  private static final String _SAVE_RESULTS_LAYOUT_PARAM = "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT";
  /**
   * Maps a component class name to the attributes of that component whose changes may be kept in
   * MDS customizations. It is filled once when the class loads. The lists come from Arrays.asList
   * and are fixed size, so adding to or removing from them throws UnsupportedOperationException.
   */
  private static final Map<String, List<String>> _mdscustomizableAttributesPerComponent = new HashMap<String, List<String>>();
  private static final String _QUERY_RESULTS_LAYOUT_IDENTIFIER_KEY = "oracle.adf.view.faces.component.query.resultsLayoutIdentifier";
  private static final String _QUERY_RESULTS_COMPONENT_RESTORED_FLAG = "_afrQryResultsLayRestored";
  static
  {
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichActiveCommandToolbarButton",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.data.RichCalendar",
                                                Arrays.asList("view","activeDay","splitterCollapsed","splitterPosition"));
                                                
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.data.RichColumn",
                                                Arrays.asList("width","noWrap","selected","displayIndex","frozen", "visible"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandButton",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandImageLink",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandLink",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton",
                                                Arrays.asList("windowHeight","windowWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.RichDialog",
                                                Arrays.asList("contentHeight","contentWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichPanelBox",
                                                Arrays.asList("disclosed"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichPanelSplitter",
                                                Arrays.asList("splitterPosition","collapsed"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichPanelSpringboard",
                                                Arrays.asList("displayMode"));                                                
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.RichPanelWindow",
                                                Arrays.asList("contentHeight", "contentWidth"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichShowDetail",
                                                Arrays.asList("disclosed"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichShowDetailHeader",
                                                Arrays.asList("disclosed"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.layout.RichShowDetailItem",
                                                Arrays.asList("disclosed", "flex", "inflexibleHeight"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.data.RichTable",
                                                Arrays.asList("filterVisible"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.rich.component.rich.input.RichTextEditor",
                                                Arrays.asList("editMode"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.faces.bi.component.graph.UIGraph",
                                                Arrays.asList("timeRangeMode"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.faces.bi.component.gantt.Legend",
                                                Arrays.asList("visible"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.faces.bi.component.hierarchyViewer.UIHierarchyViewer",
                                                Arrays.asList("layout"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.faces.bi.component.geoMap.UIGeoMap",
                                                Arrays.asList("mapZoom", "srid", "startingX", "startingY"));
    _mdscustomizableAttributesPerComponent.put("oracle.adf.view.faces.bi.component.treemap.UITreemap",
                                                Arrays.asList("layout"));
  }

  private static final ADFLogger _LOG = ADFLogger.createADFLogger(FacesCtrlSearchBinding.class);
}
