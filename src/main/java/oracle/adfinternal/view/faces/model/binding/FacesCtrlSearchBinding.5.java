package oracle.adfinternal.view.faces.model.binding;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.NumberConverter;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.Category;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.format.DefaultPercentageFormatter;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.mds.core.MDSSession;
import oracle.mds.persistence.MDSIOException;

/**
 * The query model and its criteria read and write the view criteria through the binding
 * container's hierarchy nodes.
 */
public class FacesCtrlSearchBinding extends JUFormBinding {
  public class QueryModelImpl extends QueryModel {
    /**
     * Applies, caches and personalizes the named criteria, then flushes the MDS session. A failed
     * flush is logged and does not stop the caller.
     */
    private void _setDefaultVCAndFlush(ViewCriteria vc) {
      String vcName = vc.getName();
      JUSearchBindingCustomizer.applyNamedCriteria(_dc, vcName);
      ((FacesCtrlSearchBinding)_dc).__cacheCurrentViewCriteriaName(vcName);
      JUSearchBindingCustomizer.personalizeCriteriaName(_dc, vcName);
      
      //publish the change in current VC to MDS, and make flush.
      ADFContext ctx = ADFContext.getCurrent();
      MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();
      try {
          mdsSession.flushChanges();
      } catch (MDSIOException  mioe) {
        // flush failed but move on
        _LOG.warning(mioe.getMessage());
        _LOG.warning("ADFv: AdfQueryModelImpl#_performOneTimeAction():: Default VC not found, exception while personalizing one more.", mioe);
        // Discards pending changes after a failed flush, so they are not left queued in the
        // session for a later flush.
        if (mdsSession != null && mdsSession.hasChanges()) {
          mdsSession.cancelChanges();
        }
      } catch( Exception exc ) {
        if( _LOG.isSevere() )
        _LOG.severe("ADFv: AdfQueryModelImpl#_performOneTimeAction():: Default VC not found, exception while personalizing one more.", exc); 
      }
    }

    /**
     * Every stored descriptor must be a QueryDescriptorImpl.
     */
    private void _release(boolean bReleaseData) {

      if( _allQDs != null ) {

        for( QueryDescriptor qd : _allQDs.values() ) {
          ((QueryDescriptorImpl)qd)._release(bReleaseData) ;
        }
      }
    }

    /**
     * Records the criteria name and the default flag under the descriptor's display name. This
     * expects "_allQueries" to already be in the payload. A second descriptor with the same name
     * replaces the first entry.
     */
    private void _addQueryMap( QueryDescriptor qd ) {
    
      Map<String, Object> payload      = ((FacesCtrlSearchBinding)_dc)._getPayload();
      Map<String, HashMap> allQueryMaps =  (Map<String, HashMap>)payload.get("_allQueries");
      HashMap<String, Object> qdMap  = new HashMap<String, Object>();
      
      String dispName = qd.getName();
      qdMap.put ( "_queryDescVCName", ((QueryDescriptorImpl)qd).getCriteriaName());
      qdMap.put ( "_queryDescIsDefault", ((QueryDescriptorImpl)qd).getDefault());
      allQueryMaps.put( dispName, qdMap );
    }
    
    public Map<String, Object> _getQueryMap( QueryDescriptor qd ) {
      Map<String, Object> payload     = ((FacesCtrlSearchBinding)_dc)._getPayload();
      Map<String, HashMap> allQueryMaps =  (Map<String, HashMap>)payload.get("_allQueries");
      
      // Gives null when no map was stored under this name.
      return allQueryMaps.get(qd.getName());
    }

    /**
     * Returns the attribute categories used to group the criteria.
     * @return List of GroupDescriptors
     *
     */
    public List<GroupAttributeDescriptor> getCriteriaGroups() {
       //initialized lazily
      _initializeAttributeCategories();
      return _attribCategories;

    }

    private void _removeQueryMap( QueryDescriptor qd ) {
      Map<String, Object> payload     = ((FacesCtrlSearchBinding)_dc)._getPayload();
      Map<String, HashMap> allQueryMaps =  (Map<String, HashMap>)payload.get("_allQueries");
      allQueryMaps.remove(qd.getName());
    }
    

    
    private Map<String, QueryDescriptor>  _allQDs = new HashMap<String, QueryDescriptor>();
    
    private List<QueryDescriptor>  _systemQDs;
    private List<QueryDescriptor>  _userQDs;
    
    private List<Descriptor>       _grpAttrs;
    private List<AttributeDescriptor> _attrs;
    
    private DCBindingContainer _dc = null;
    
    private boolean _initDescriptors = false;
    
    private List<GroupAttributeDescriptor> _attribCategories = Collections.emptyList();
    private boolean _attributeCategoriesInitialized = false;
    private Map<String, Category> _validCategories = null;
  } // End of class QueryModelImpl

  public class AdfAttributeCriterion extends AttributeCriterion {
    
    public AdfAttributeCriterion(
      DCBindingContainer dc, QueryModel qModel, Object criterion, int index, int rowIndex) {
      _dc = dc;
      _qModel = qModel;
      _criterion = (FacesCtrlHierNodeBinding) criterion;
      _rowIndex = rowIndex;
      _index = index;
    }
    /**
     * The descriptor is built once and reused. It is null while the criterion or the query model
     * is missing.
     */
    public AttributeDescriptor getAttribute() {
      if (_attr != null)
        return _attr;
      if (_criterion == null || _qModel == null)
        return null;

      _attr = new AdfAttributeDescriptor(_dc,_criterion);
      return _attr;
    }
    
    /**
     * Worked out once from the operator current at the first call, then kept in a Boolean.
     */
    private  boolean isListBindingMS() {
       
      if (_isListBindingMS != null)
        return _isListBindingMS.booleanValue() ;
      
      AdfAttributeDescriptor desc =(AdfAttributeDescriptor) getAttribute();
      _isListBindingMS = desc.isLOVDefined() && desc.isListBindingRequired(getOperator())
              && desc._isMultiSelectEnabled();
       
      return _isListBindingMS.booleanValue() ;
    }

    public AttributeDescriptor.ComponentType getComponentType(AttributeDescriptor.Operator oper ) {
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getComponentType():: return component type based on the operator.");

       
      AdfAttributeDescriptor adfAttrDesc = (AdfAttributeDescriptor)getAttribute();
      AttributeDescriptor.ComponentType cType = null;
      if (adfAttrDesc != null) {
        // A null operator means the one currently stored on the criterion.
        if (oper == null)
          oper = getOperator();
        
        cType = adfAttrDesc.getComponentType(oper);
      }
      return cType;
    }

    public AttributeDescriptor.Operator getOperator() {
      if (_criterion == null) 
        return null;
      
      String jboOper = (String)_criterion.getAttribute("Operator");
      AttributeDescriptor.Operator oper = _fromJboOper(jboOper);
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getOperator():: operator = " + oper);
      return oper;
    }
    
    /**
     * Retrieves all Operator for this attribute so the UI can
     * be rendered appropriately.
     */
    public Map<String,AttributeDescriptor.Operator> getOperators() {
      if (_criterion == null)
        return Collections.emptyMap();
      
      // Operators are only listed when they are to be shown.
      if (!showOperators())
        return Collections.emptyMap();
      
      // Add the list of operators
      Map<String,AttributeDescriptor.Operator>  opers = new LinkedHashMap<String,AttributeDescriptor.Operator>();
      List                  operNodes;
   
      // The LinkedHashMap keeps operators in child order. Entries are keyed by description, so a
      // repeated label keeps only the last operator. Values the attribute does not support map to
      // null.
      if (((operNodes = _criterion.getChildren("operators")) != null) && (operNodes.size() > 0)) {
        for (Object node: operNodes) {
          FacesCtrlHierNodeBinding operNode = (FacesCtrlHierNodeBinding) node; 
          
          String operLabel = (String)operNode.getAttribute("Description") ;
          String operValue = (String)operNode.getAttribute("Operator") ;
          
          AttributeDescriptor.Operator oper = _fromJboOper(operValue);

          opers.put(operLabel, oper);

        }
      }
      return opers;
    }

    public List<? extends Object> getValues() {
      if (_criterion == null)
        return null;
      if (_values == null)
        _values = new AdfCriterionValues(_dc,this);
      return _values;
    }
    
    /**
     * Builds the value list on demand, like getValues, even when there is no criterion.
     */
    public boolean hasDependentCriterion(int value_index) {
      if (_values == null)
        _values = new AdfCriterionValues(_dc,this);
      if (_values instanceof AdfCriterionValues) {
        return ((AdfCriterionValues)_values).hasDependentCriterion(value_index);
      }
      
      return false;
    }

    public boolean isRemovable() {
      if (_criterion == null)
        return false;
      Object removable = _criterion.getAttribute("Removable");
      return removable == Boolean.TRUE;
      
    }

    public void setOperator(AttributeDescriptor.Operator operator) {
      _setOperator( operator, false );
    }

    public List<? extends Object> getModelList() {
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getModelList():: get model list for criterion :" + _criterion);

      List values = _criterion.getChildren("values");
      
      if (values == null || values.size() == 0)
        return Collections.EMPTY_LIST;

      List models = null;
      // A multi-select list binding holds all its choices in one value, so only model 0 is built.
      // Otherwise there is one model per values row, in row order.
      if (isListBindingMS()) {
        // A multi-select list binding needs a model only for the first value.
        models = new ArrayList(1);
        models.add(((AdfAttributeDescriptor) getAttribute())._getInternalModel(0));
      }else {
        // one model per value
        models = new ArrayList(values.size());
        for (int i = 0; i < values.size(); i++)
          models.add(((AdfAttributeDescriptor) getAttribute())._getInternalModel(i));
      }
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getModelList():: Model list, size=" + models.size());
      return models;
    }

    /**
     * The component types before and after are both worked out while the old operator is still
     * stored, so this must run before the new operator is written below. Leaving a list-of-values
     * type clears the attributes the LOV binding derived. The quick-query path skips this cleanup.
     */
    private void _setOperator( AttributeDescriptor.Operator operator, boolean forQuickQuery ) {
      if (_criterion == null || operator == null)
        return;

      // remove list binding derived values from the criterion when the new operator
      // leaves the list of values component types.
      if (!forQuickQuery) {
        AttributeDescriptor.Operator currentOper = this.getOperator();

        AttributeDescriptor.ComponentType cTypeBefore = this.getComponentType(currentOper);
        AttributeDescriptor.ComponentType cTypeAfter = this.getComponentType(operator);

        if ((cTypeBefore == AttributeDescriptor.ComponentType.inputComboboxListOfValues || cTypeBefore == AttributeDescriptor.ComponentType.inputListOfValues)
            && (cTypeAfter != AttributeDescriptor.ComponentType.inputComboboxListOfValues && cTypeAfter != AttributeDescriptor.ComponentType.inputListOfValues)) {

          JUCtrlListBinding listBinding = JUSearchBindingCustomizer.findOrCreateLovBinding(_dc, _criterion, 0);
          JUSearchBindingCustomizer.clearListBindingDerivedAttributes(listBinding, _criterion);
        }
      }

      _criterion.setAttribute("Operator", operator.getValue());

      //find the "values" accessor of the criterion item and requery it
      ArrayList criteriaItemAccs = _criterion.getChildren();
      for (int i = 0; i < criteriaItemAccs.size(); i++) {
        FacesCtrlHierNodeBinding accNode = (FacesCtrlHierNodeBinding) criteriaItemAccs.get(i);
        // Only the first child named "values" is refreshed. Its cache is cleared before the
        // re-query, so the rows copied back come from a fresh execution.
        if ("values".equals(accNode.toString())) {
          accNode.getChildIteratorBinding().getViewObject().clearCache();
          accNode.getChildIteratorBinding().executeQuery();
          accNode.myUpdateValuesFromRows(accNode.getChildIteratorBinding().getAllRowsInRange(), true);
          break;
        }
      }
      
      
      //reset the value list
      _values = new AdfCriterionValues(_dc,this);
    }

    /**
     * Matches by operator value against the attribute's supported set. An unknown or null value
     * gives null.
     */
    private AttributeDescriptor.Operator _fromJboOper(String operValue) {
      if (operValue == null)
        return null;
       
      Set<AttributeDescriptor.Operator> opers = getAttribute().getSupportedOperators();
      if (opers == null)
          return null;
      
      Iterator<AttributeDescriptor.Operator> i = opers.iterator();
      while (i.hasNext()) {
          AttributeDescriptor.Operator oper = i.next();
          if (oper.getValue().equals(operValue))
              return oper;
      }

      return null;
      
    }
    /**
     * The key is the criterion's position as a string, so it changes when setIndex is called.
     */
    public Object getKey() {
      return Integer.toString(_index);
    }

    
    int getRowIndex() {
      return _rowIndex;
    }

    
    public int getIndex() {
      return _index;
    }

    
    public void setIndex(int index) {
      _index = index;
    }

    /**
     * Decides from the "displayOperators" and "mode" properties of the
     * current view criteria whether the operators are shown.
     * 
     * @return true if show operators is enabled
     */
    public boolean showOperators() {
        // With neither property set, operators are hidden, because the defaults are
        // "InAdvancedMode" and "Basic". For example, if "displayOperators" is unset and "mode" is
        // "Advanced", operators are shown. "Always" and "Never" override the mode. A missing
        // current view criteria hides them.
        ViewCriteria vc = ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteria( true );
        
        if (vc == null)
            return false;
        
        Object showOpers = vc.getProperty("displayOperators");
        if (showOpers == null)
            showOpers = "InAdvancedMode";
        
        if (showOpers.equals("Always"))
            return true;
        if (showOpers.equals("Never"))
            return false;
        
        Object mode = vc.getProperty("mode");
        if (mode == null)
            mode = "Basic";
            
        if (mode.equals("Advanced") && showOpers.equals("InAdvancedMode"))
        return true;
        if (mode.equals("Basic") && showOpers.equals("InBasicMode"))
        return true;
        
        return false;
    }
    
    /**
     * "UpperColumn" holds the inverse of match case, so true means the search ignores case.
     */
    public void setMatchCase(boolean matchCase) {
        if (_criterion != null) 
            _criterion.setAttribute("UpperColumn" , !matchCase);
    }

    public boolean getMatchCase() {
        if (_criterion != null)
            return !Boolean.TRUE.equals(_criterion.getAttribute("UpperColumn"));
        return false;
    }

    public void setRequired(AttributeCriterion.RequiredType required) { 
        if (_criterion != null && required != null)
            _criterion.setAttribute("Required", AttributeCriterion.RequiredType.getString(required));
    }

    public AttributeCriterion.RequiredType getRequired() { 
        if (_criterion != null) {
            Object attrVal = _criterion.getAttribute("Required");
            if (attrVal != null)
                return AttributeCriterion.RequiredType.getRequiredType(attrVal.toString());
        }
        // A missing criterion or "Required" attribute counts as optional.
        return AttributeCriterion.RequiredType.OPTIONAL;
    }
    
    public void makeCaseInsensitive() {
        
        if (_criterion == null)
            return;
        _criterion.setAttribute("UpperColumn" , Boolean.TRUE);
    }
    
    public FacesCtrlHierNodeBinding _getBinding() {
        return _criterion;
    }
    
    /**
     * A null group name removes the category. The change applies only when the row is backed by a
     * DCDataRow, and criteria are released afterwards so they are rebuilt.
     */
    public void setGroupName(String groupName) {
      if (_criterion == null) return;
      Row vcItemRow = _criterion.getRow();
      if (vcItemRow == null) return;
      if (vcItemRow instanceof DCDataRow) {
        ViewCriteriaItem item = (ViewCriteriaItem) ((DCDataRow) vcItemRow).getDataProvider();
        if (groupName != null)
          item.setProperty("CATEGORY", groupName);
        else
          item.removeProperty("CATEGORY");
        _releaseCriteria(true, false);
      }
    }

    public void setFieldOrder(String fieldOrder) {
      if (_criterion == null) return;
      Row vcItemRow = _criterion.getRow();
      if (vcItemRow == null) return;
      if (vcItemRow instanceof DCDataRow) {
        ViewCriteriaItem item = (ViewCriteriaItem) ((DCDataRow) vcItemRow).getDataProvider();
        item.setProperty("FIELDORDER", fieldOrder);
        _releaseCriteria(true, false);
      }
    }

    public String getFieldOrder() {
      if (_criterion == null) return null;
      Row vcItemRow = _criterion.getRow();
      if (vcItemRow == null) return null;
      if (vcItemRow instanceof DCDataRow) {
        ViewCriteriaItem item = (ViewCriteriaItem) ((DCDataRow) vcItemRow).getDataProvider();
        Object fieldOrder = item.getProperty("FIELDORDER");
        if (fieldOrder != null)
          return fieldOrder.toString();
      }
      return null;
    }

    private DCBindingContainer _dc;
    private QueryModel _qModel;
    private FacesCtrlHierNodeBinding _criterion;
    private AttributeDescriptor _attr;
    private int _rowIndex;
    private int _index;
    private List _values;
    // If isListBindingRequired for this operator, check multi select is enabled
    // on the list binding or not.
    private Boolean _isListBindingMS; 
    private ViewCriteriaItem _vcItem;
    private String _originalUserOperator;
    private Object _originalUserSearchValue;
    
    
    }

  public class AdfAttributeDescriptor extends AttributeDescriptor {

      

    /**
     * The criterion must be set before the shared descriptor is built, since _getAttribute is read
     * from it.
     */
    public AdfAttributeDescriptor(DCBindingContainer dc,FacesCtrlHierNodeBinding criterion) {
      _criterion = criterion;
      _commonDescriptor = new QuerySpecificAttributeDescriptor(
        dc,_getAttribute()
      );
    }
    
    public AdfAttributeDescriptor(DCBindingContainer dc,
                                  AttributeDef attrDef) {
         _commonDescriptor = new QuerySpecificAttributeDescriptor(dc,attrDef);
    }

    public Converter getConverter() {
        String convertorType = getFormatter();
        FacesContext context = FacesContext.getCurrentInstance(); 

        // A percentage formatter gets a percent NumberConverter from the application, and scale
        // and precision are not applied to it.
        if ( convertorType != null && 
             convertorType.equals(DefaultPercentageFormatter.class.getName())) {
             Converter converter = context.getApplication().createConverter("javax.faces.Number");
             NumberConverter numberConverter = (NumberConverter)converter;
             numberConverter.setType("percent");
             return converter;
        }
        
        // Only number converters are returned. Any other converter from QueryUtils yields null.
        Converter converter = QueryUtils.getConverter(context, this);
        if ( converter != null && converter instanceof NumberConverter ) {
          NumberConverter number = (NumberConverter)converter;
          //limit the digits by the attribute's scale and precision
          AttributeDef attrDef = _getAttribute();
          // A scale of -1 and a precision of 0 or less leave that limit unset. For example, scale
          // 2 and precision 10 give at most 2 fraction digits and 10 integer digits.
          int scale = attrDef.getScale();
          int precision = attrDef.getPrecision();
          if (scale > -1) {
            number.setMaxFractionDigits(scale);
          }
          if (precision > 0) {
            number.setMaxIntegerDigits(precision);
          }
          return number;
        }
        return null;
    }
    public TimeZone getTimeZone() {
        String timeZoneId = null;
    
        FacesCtrlHierNodeBinding valueNode = __getValueNode();
        // A hint on the value node takes precedence over the hint on the shared descriptor.
        if( valueNode != null )
          timeZoneId = valueNode.getHint( 
                                  "SearchValue",null,"TimeZoneID" );
        else
          timeZoneId = _commonDescriptor.getHint("TimeZoneID");
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise. A missing hint
        // gives null.
        if( timeZoneId != null )
            return TimeZone.getTimeZone(timeZoneId);
    
        return null;
    }

    public Validator getValidator() {

      String jboOper = (String)_criterion.getAttribute("Operator");
      Operator oper = _fromJboOper(jboOper);
      ComponentType type = getComponentType(oper);
      return __getValidatorForComponentType(type,oper);
    }

    /**
     * A validator is offered only for list-of-values component types. With no operator, a list
     * binding is assumed to be required. The validator is built once and kept.
     */
    Validator __getValidatorForComponentType(ComponentType type,Operator oper) {

      if(type != null &&
         (type.equals(ComponentType.inputComboboxListOfValues) ||
          type.equals(ComponentType.inputListOfValues))) {
        boolean isListBindingRequired = true;
        if (oper != null) {
          isListBindingRequired = isListBindingRequired(oper);
        }
        if (!isListBindingRequired)
          return null;
        JUCtrlListBinding lbndg =
            JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(),
                                                             _criterion,0);
        if(((Object)lbndg instanceof FacesCtrlLOVBinding) &&
           (_validator == null) ){
           _validator = 
            new QueryLOVValidator(
              (FacesCtrlLOVBinding)(Object)lbndg
            );
           return _validator;
        }
      }

      return null;
    }

    private FacesCtrlHierNodeBinding _criterion = null;
    private FacesCommonAttributeDescriptor _commonDescriptor = null;
    private transient Validator _validator = null;
  } // End of AdfAttributeDescriptor
  private static class QuerySpecificAttributeDescriptor 
    extends FacesCommonAttributeDescriptor {
    public QuerySpecificAttributeDescriptor(DCBindingContainer dc,
                                            AttributeDef attrDef) {
      super(dc,attrDef);
    }

    // overridden from FacesCommonAttributeDescriptor
    public AttributeDescriptor.ComponentType getComponentType(int ctype ) {
      // Type code 112 maps to a number spinbox in the query panel. Other codes use the inherited
      // mapping.
      if(ctype == 112)
        return AttributeDescriptor.ComponentType.inputNumberSpinbox;
      return super.getComponentType(ctype);
    }

    // overridden from FacesCommonAttributeDescriptor
    public AttributeDescriptor.ComponentType getComponentTypeByDatatype() {
      Class cls = getType();
      // oracle.jbo.domain.Number attributes get a spinbox here rather than the inherited default.
      if(cls == oracle.jbo.domain.Number.class) {
        return AttributeDescriptor.ComponentType.inputNumberSpinbox;
      }
      return super.getComponentTypeByDatatype();
    }
  } // end of QuerySpecificAttributeDescriptor class

  // LOV validator for the query panel
  public static final class QueryLOVValidator implements Validator {
    public QueryLOVValidator(FacesCtrlLOVBinding binding) {
      super();
      _binding = binding;
    }

    public void validate(FacesContext context,
                         UIComponent component,
                         Object value) {
      // Null and empty input are not checked. Only input that changes the LOV binding is validated
      // against its list.
      if ((value == null) || "".equals(value) || _binding == null)
        return;
      boolean isModified = _binding.processNewInputValue(value);
      if (isModified) {
          boolean isValid = _binding.__isValidValue(value);
          
          if (!isValid) {
            String detail = FacesCtrlLOVBinding.__getMessage("INVALID_VALUE",
                                                             _binding.
                                                             getLocaleContext().
                                                             getLocale(),
                                                             new Object[] {
                                                             value });
            FacesMessage message =
              new FacesMessage(FacesMessage.SEVERITY_ERROR, detail, detail);
            // An invalid value is rejected with a localized message that includes the entered
            // value.
            throw new ValidatorException(message);
          }
      }
    }
    private FacesCtrlLOVBinding _binding = null;
  }
  private static final ADFLogger _LOG;
}
