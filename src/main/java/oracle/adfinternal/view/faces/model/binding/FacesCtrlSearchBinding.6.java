package oracle.adfinternal.view.faces.model.binding;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.AutoSuggestUIHints;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.jbo.AttributeDef;
import oracle.jbo.Category;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * This is a special kind of form binding which supports the Query component.
 */
public class FacesCtrlSearchBinding extends JUFormBinding
{

  private static final ADFLogger _LOG;



  /**
   * Group descriptor whose name comes from the category or an explicit name. Label and description
   * are read from the category.
   */
  public final class AdfGroupAttributeDescriptor extends GroupAttributeDescriptor {

      private Category _category;
      private String _name;
      private List<AttributeDescriptor> _attributes;

      public AdfGroupAttributeDescriptor(Category category, List<AttributeDescriptor> attributes){
          _category = category;
          _name = category.getName();
          _attributes = attributes ;
      }

      AdfGroupAttributeDescriptor(String name, List<AttributeDescriptor> attributes){
          _name = name;
          _attributes = attributes ;
      }



      public List<AttributeDescriptor> getAttributes() 
      {
          return _attributes;
      }

      public String getName() 
      {
          return _name;
      }

      public String getLabel() 
      {
          return (String)_category.getProperty("LABEL" , getLocaleContext());
      }

      public String getDescription() 
      {
          return _category.getTooltip(getLocaleContext());
      }

  }

    /**
     * Descriptor for one query criterion. Hints on its value node take precedence over the shared
     * common descriptor.
     */
    public class AdfAttributeDescriptor extends AttributeDescriptor 
    {
            public boolean hasDefaultConverter(){
                // The converter decision depends on the operator the criterion currently holds.
                // The first LOV binding (index 0) is the one consulted.
                String jboOper = (String) _criterion.getAttribute("Operator"); 
                Operator oper = _fromJboOper(jboOper);
                AttributeDescriptor.ComponentType type = getComponentType(oper);
                if (type!= null){
                    // A selectOneChoice never gets a default converter, whatever its list binding.
                    if (type.equals(AttributeDescriptor.ComponentType.selectOneChoice)) {
                          // use case for no default converter list.
                          if(_LOG.isFine()){
                            _LOG.fine("ADFv: AdfAttributeDescriptor#hasDefaultConverter():: return false.");
                          }
                        return false;
                    }
                    // Only a list-bound LOV or combobox LOV whose binding shows the attribute
                    // itself (DISPLAY_MODE_ATTRIBUTE) opts out of the default converter. Every
                    // other case, including a null component type, returns true.
                    if  (isListBindingRequired(oper) &&
                        ( type.equals(AttributeDescriptor.ComponentType.inputListOfValues)  || 
                          type.equals(AttributeDescriptor.ComponentType.inputComboboxListOfValues))) {
                          JUCtrlListBinding lbndg = JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(), _criterion , 0);
                          if (lbndg instanceof FacesCtrlLOVBinding && FacesCtrlLOVBinding.DisplayMode.DISPLAY_MODE_ATTRIBUTE.equals(((FacesCtrlLOVBinding)lbndg).getDisplayMode()) ) {
                              return false;
                          }
                    }
                }
                return true;
            }
        
            /**
             * Matches the criterion's operator string against the supported operator values and
             * returns the first match. Returns null when the string is null, no operators were
             * loaded, or nothing matches.
             */
            private Operator _fromJboOper(String operValue){
              if ( operValue != null){

                Set<Operator> opers = getSupportedOperators();
                if (opers != null){
                  for (Operator oper : opers){
                    if (oper.getValue().equals(operValue)){
                          if(_LOG.isFine()){
                            _LOG.fine("ADFv: AdfAttributeDescriptor#_fromJboOper():: jbo operator :" + oper);
                          }
                       return oper;
                    }
                  }
                }
              }
              if(_LOG.isFine()){
                _LOG.fine("ADFv: AdfAttributeDescriptor#_fromJboOper():: jbo operator doesn't exist for :" + operValue);
              }
              return null;
            }
            

            public ComponentType getComponentType()
            {
                 	if(_LOG.isFine()){
                 			  _LOG.fine("ADFv: AdfAttributeDescriptor#getComponentType():: return default component type.");
                	}
                  return _commonDescriptor.getComponentType(_getControlType());
            }
            
            public AutoSuggestBehaviorConfig getAutoSuggestBehaviorConfig()
            {
                  AttributeDescriptor.ComponentType componentType = getComponentType();
                  if (componentType == AttributeDescriptor.ComponentType.inputComboboxListOfValues ||
                      componentType == AttributeDescriptor.ComponentType.inputListOfValues) {
                      FacesCtrlHierNodeBinding valueNode = __getValueNode();
                      if (valueNode != null) {
                          String value = (String)valueNode.getHint("SearchValue", null, "autoSuggest");
                          // Auto-suggest is on only when the hint is present and not "none". The
                          // config is built once and then reused, so the index captured here is
                          // fixed for the life of this descriptor.
                          if (value != null && !(value.equals("none"))) {
                              if (_autoSuggestConfig == null) {
                                  // Reads the current component as a RichQuery and every criterion
                                  // as an AdfAttributeCriterion. These casts fail if that does not
                                  // hold.
                                  _index = _getIndexValue(_getIndex());
                                  _autoSuggestConfig = new AutoSuggestBehaviorConfigImpl(this, _index);
                              }
                              return _autoSuggestConfig;
                          }
                      }
                  }
                  return null;
              }
              
            /**
             * Falls back to the default type when there is no operator, no criterion or no LOV. An
             * LOV-capable operator gives selectManyChoice for multi-select, otherwise the default.
             * Any other operator gives the datatype-based type.
             */
            AttributeDescriptor.ComponentType getComponentType(Operator operator)
            {
              	if(operator != null && _criterion != null && isLOVDefined()){
              		 if(_LOG.isFine()){
             			  _LOG.fine("ADFv: AdfAttributeDescriptor#getComponentType():: return operator based component type.");
              		}
                  final String value = (String) operator.getValue();
              		if( JUSearchBindingCustomizer.isLOVSupportedForOperator(value)){
                    if(_isMultiSelectEnabled()){
                      return ComponentType.selectManyChoice;
                    }else{
                      return getComponentType(); 
                    }
              		}else{
              			  if(_LOG.isFine()){
                 			  _LOG.fine("ADFv: AdfAttributeDescriptor#getComponentType():: return component type based on data type.");
                    }
                    
              			return _commonDescriptor.getComponentTypeByDatatype() ;
              		}
              	}else{
              		return getComponentType();
              	}
            }

            /**
             * The value node is the first child under "values". Null means no value node, and
             * callers then use the common descriptor.
             */
            FacesCtrlHierNodeBinding __getValueNode()
              {
                FacesCtrlHierNodeBinding retVal = null;
                if (_criterion != null)
                {
                  List values = _criterion.getChildren("values");
                  if (values != null && values.size() > 0)
                  {
                    retVal = (FacesCtrlHierNodeBinding) values.get(0);
                  }
                }
                
                return retVal;
              }
            
           private int _getControlType()
            {
              int ctype = -1;
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    // The hint must be a numeric string. Integer.parseInt throws
                    // NumberFormatException on null or non-digits. Without a value node the
                    // control type is -1.
                    ctype = Integer.parseInt((String)
                                                  valueNode.getHint(
                                                        "SearchValue",
                                                        null,
                                                        "__ctl_type_skip_opercheck__"));
              }
              return ctype; 
            }
                            
           /**
            * Once a value node exists, its hint is returned even when null. The common descriptor
            * is consulted only when there is no value node. The getters below follow the same
            * rule.
            */
           private String _getLOVName()
            {
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null, "LOVNAME");
              }
              
              return _commonDescriptor.getLOVName();
            }

          public  String getDescription()
            {
                FacesCtrlHierNodeBinding valueNode = __getValueNode();
                
              if (valueNode != null) {
                    return valueNode.getTooltip("SearchValue", null);
              }
              
              return _commonDescriptor.getDescription();
            }
        
          public String getFormat()
            {
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null,
                                                      "FMT_FORMAT");
              }
              
              return _commonDescriptor.getFormat();
            }
        
            private String getFormatter()
            {
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null,
                                                      "FMT_FORMATTER");
              }
              
              return _commonDescriptor.getFormatter();
            }
        
          public String getLabel()
            {
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                return valueNode.getLabel("SearchValue",
                                      null);
              }
              
              return _commonDescriptor.getLabel();
            }

            public String getGroupName()
              {
                FacesCtrlHierNodeBinding valueNode = __getValueNode();
                
              if (valueNode != null) {
                 return (String) valueNode.getHint("SearchValue", null,
                                                   "CATEGORY");
              }
              
              return _commonDescriptor.getGroupName();
              }
        
          public int getLength()
            {
                  FacesCtrlHierNodeBinding valueNode = __getValueNode();
                
              if (valueNode != null) {
                // DISPLAYWIDTH must parse as an int, so a missing hint throws instead of falling
                // back.
                return Integer.parseInt( (String)valueNode.getHint("SearchValue", null,"DISPLAYWIDTH"));
              }
              return _commonDescriptor.getLength();
            }
        
          public int getMaximumLength()
            {
                  return _commonDescriptor.getMaximumLength();
            }
        
          public Object getModel()
            {
              // The model always comes from the LOV binding at index 0, not from the auto-suggest
              // index.
              return _getInternalModel(0);
            }
        
       

                public String getName(){
                          if (_criterion != null)
                          {
                                  // The criterion's "Attribute" value overrides the common
                                  // descriptor's name.
                                  return (String) _criterion.getAttribute("Attribute"); 
                          }
                    return _commonDescriptor.getName();
                }
     
            
          public Set<Operator> getSupportedOperators()
            {
                 	if(_LOG.isFine()){
                 			  _LOG.fine("ADFv: AdfAttributeDescriptor#getSupportedOperators():: return supported operators.");
                	}

              // Operators are loaded lazily on first request. With no criterion, _opers stays null
              // and every call tries again and returns null.
              if (_opers == null)
              {
                _loadOperators();
              }
              
              return _opers;
            }
        
            public Class getType(){
                    return _commonDescriptor.getType();
            }

          public boolean isIndexed()
            {
              if (_criterion != null) {
                Object required = _criterion.getAttribute("Required");
                // Only the exact value "SelectivelyRequired" marks the criterion as indexed.
                if (required != null && required.equals("SelectivelyRequired")) {
                  return true;
                }
              }
              return false;
            }
        
              boolean isListBindingRequired(Operator operator){
                int ctrlType = _commonDescriptor.getControlType();
                // An operator with no operands never needs a list binding. This check comes before
                // the control-type test, so it wins even for control type 115.
                if (operator != null &&  operator.getOperandCount() == 0){
                    if(_LOG.isFine()){
                        _LOG.fine("AdfAttributeDescriptor#isListBindingRequired():: OperandCount = 0.");
                    }
                        return false;
                }
                  if(ctrlType == 115){
                    return true;
                  }
                  if (isLOVDefined() && operator != null){
                      final String value = (String) operator.getValue();
              		    if (JUSearchBindingCustomizer.isLOVSupportedForOperator(value)){
                    			  if(_LOG.isFine()){
                    				  _LOG.fine("ADFv: AdfAttributeDescriptor#isListBindingRequired():: List Binding is required.");
                    			  }
                          return true;
                      }
                  } else if (operator == null){
                      return isLOVDefined();
                  }
                  if(_LOG.isFine()){
                      _LOG.fine("ADFv: AdfAttributeDescriptor#isListBindingRequired():: List Binding is not required.");
                  }
                  return false;
              }

          public boolean isLOVDefined()
            {
              return _commonDescriptor.isLOVDefined(_getControlType());
            }
        
          public boolean isReadOnly()
            {
                return _commonDescriptor.isReadOnly();
            }
        
          public boolean isRequired()
            {
              if (_criterion != null) {
                Object val = _criterion.getAttribute("Required");
                // A criterion with no "Required" attribute is not required, and the common
                // descriptor is not asked.
                if (val == null) {
                  return false;
                }
                if (val.equals("Required")) {
                  return true;
                }
                // A criterion that is neither unset nor "Required" still counts as required when
                // it is the query's only indexed criterion.
                if(_isSingleIndexedCriterion()){
                  return true;
                }
              }
              return _commonDescriptor.isRequired();
            }
            
            public String getPlaceholder(){
              
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null,
                                                      "Watermark");
              }
              
              return _commonDescriptor.getPlaceholder();
                
            }
            
            public String getAutoComplete(){
              
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null,
                                                      "autoComplete");
              }
              
              return _commonDescriptor.getAutoComplete();
              
            }

            public AttributeDef getDefinition()
            {
                  return _commonDescriptor.getDefinition();
            }
                  
           public List<SelectItem> suggestItems(FacesContext context, AutoSuggestUIHints hints)
          {
              // _index is the int default 0 until getAutoSuggestBehaviorConfig has built the
              // config. Returns an empty list when the binding is not an LOV binding.
              JUCtrlListBinding lbndg = JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(), _criterion, _index);
              if (lbndg instanceof FacesCtrlLOVBinding) {
                  return ((FacesCtrlLOVBinding)lbndg).suggestItems(context, hints);
              }
              return Collections.emptyList();
          }
          
           public List<SelectItem> smartList()
          {
              JUCtrlListBinding lbndg = JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(), _criterion, _index);
              if (lbndg instanceof FacesCtrlLOVBinding) {
                  return ((FacesCtrlLOVBinding)lbndg).smartList();
              }
              return Collections.emptyList();
          }
                    
          private Object _getIndex()
          {
              RichQuery query = (RichQuery)RequestContext.getCurrentInstance().getCurrentComponent();
              ConjunctionCriterion conjuction = query.getValue().getConjunctionCriterion();
              List<Criterion> criterionList = conjuction.getCriterionList();
              for (Criterion criterion : criterionList) {
                  AdfAttributeCriterion accriterion = (AdfAttributeCriterion) criterion;
                  AdfAttributeDescriptor desc = (AdfAttributeDescriptor) accriterion.getAttribute();
                  // Returns the key of the criterion whose descriptor equals this one, or null if
                  // none does.
                  if (this.equals(desc)) {
                      return accriterion.getKey();
                  }
              }
              
              return null;
          }
          
          private int _getIndexValue(Object index)
            {
                if(index != null)
                {
                    // The key must be a String of digits, e.g. "2" gives 2. A null key gives -1.
                    String value = (String) index;
                    return Integer.valueOf(value);
                }
                
                return -1;
            }

          private Object _getInternalModel(int index)
            {
              if (_criterion != null && isLOVDefined()) {
                  JUCtrlListBinding lbndg = JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(), _criterion,index);
                if( lbndg instanceof FacesCtrlListBinding){
                  FacesCtrlListBinding listBinding = (FacesCtrlListBinding)lbndg;
                  String jboOper = (String) _criterion.getAttribute("Operator"); 
                  Operator oper = _fromJboOper(jboOper);
                  ComponentType type = getComponentType(oper);
                  // Single and multiple choice lists use the value for the no-selection item;
                  // LOV-style types are left unchanged.
                  if (type!= null && (type.equals(ComponentType.selectOneChoice) || type.equals(ComponentType.selectManyChoice))) { 
                      listBinding.setUseValueForNoSelectionItem(true);
                  }
                  
                  return listBinding.getItems();
                }
                if( lbndg instanceof FacesCtrlLOVBinding){
                  return ((FacesCtrlLOVBinding)lbndg).getListOfValuesModel();
                }
              }
              return null;
            }

          private void _loadOperators()
            {
              if (_criterion != null) {
                List  operNodes = _criterion.getChildren("operators");
                // A LinkedHashSet keeps the operators in the order of the operator nodes.
                _opers = new LinkedHashSet<Operator>();
                AttributeDef vciAttr = _getAttribute();
                  if (operNodes != null) {
                    for (Object node : operNodes) {
                      String operName =
                        (String) ((FacesCtrlHierNodeBinding)node).getAttribute("Operator");
                      String operDesc =
                        (String) ((FacesCtrlHierNodeBinding)node).getAttribute("Description");
                      // Without a matching JboCompOper, an operator takes exactly one operand.
                      int maxCardinality = 1;
                      int minCardinality = 1;
                      JboCompOper operRef= (vciAttr instanceof ViewCriteriaItem) ? ((ViewCriteriaItem) vciAttr).getCompOper(operName):null;
                      if (operRef != null){
                          maxCardinality = operRef.getMaxCardinality();
                          minCardinality = operRef.getMinCardinality();
                      }
                      Operator oper =
                        new AdfOperator(_commonDescriptor.getBindingContainer(), operName , operDesc,maxCardinality, minCardinality);
                      _opers.add(oper);
                    }
                }
              }
            }

            private AttributeDef _getAttribute(){
              if (_criterion != null){
                  Row row = _criterion.getRow();
                  if (row instanceof DCDataRow){
                      Object dp = ((DCDataRow) row).getDataProvider();
                      if ( dp instanceof ViewCriteriaItem){
                        return (ViewCriteriaItem) dp;
                      } else if (dp instanceof AbstractMap){
                        // For a map-backed data provider, the attribute definition is its
                        // "variable" entry.
                        return  (AttributeDef)((AbstractMap)dp).get("variable");
                      }
                  }
              }
              return null;
            }




            boolean _isMultiSelectEnabled() {
              if (_criterion != null) {
                // "Cardinality" must be a non-null Integer. Any negative value, e.g. -1, means
                // multi-select.
                int cardinality =((Integer)_criterion.getAttribute("Cardinality")).intValue();
                return (cardinality< 0 );
              }
              return false;
            }

            // True when this descriptor is the only selectively required criterion of the query.
            private boolean _isSingleIndexedCriterion()
            {
              QueryDescriptorImpl desc =
                (QueryDescriptorImpl) ((FacesCtrlSearchBinding)_commonDescriptor.getBindingContainer())._getDescriptor();
              List<Criterion> indexedCriteria = desc._getIndexedCriteria();
              if (indexedCriteria.size() == 1) {
                Criterion criterion = indexedCriteria.get(0);
                AttributeDescriptor attr = ((AttributeCriterion)criterion).getAttribute();
                // Identity comparison: only this exact descriptor instance qualifies.
                if (attr == this) {
                  return true;
                }
              }
              return false;
            }



      public final class AdfOperator extends Operator
      {


           private String _label;
            private String _value;
            private  DCBindingContainer _dc;
            private int _maxCardinality;
            private int _minCardinality;
            private static final int _OPERAND_COUNT_ONE = 1 ;
            private static final int _OPERAND_COUNT_VARIABLE = -1 ;
            
            public AdfOperator(DCBindingContainer dc , String value, String label, int maxCardinality, int minCardinality)
            {
              _value = value;
              _label = label;
              _dc = dc;
              _maxCardinality = maxCardinality;
              _minCardinality = minCardinality;
              _criterion = _criterion;
            }
            
            /**
             * Operators are equal when both label and value match. An operator with a null label
             * or value equals nothing. A String is compared with the value only.
             */
            public boolean equals(Object obj)
            {
              if (obj != null) {
                if(obj instanceof Operator) { 
                    Operator operIn = (Operator)obj;

                    if(this._label == null
                       || this._value == null)
                    {
                        return false;
                    }
                    
                    return this._label.equals(operIn.getLabel()) &&
                           this._value.equals(operIn.getValue());
                }
                else if(obj instanceof String) {
                    return this._value.equals(obj.toString());
                }
              }
              
                return false;
            }
            
            public String getLabel()
            {
              return _label;
            }
            
            public int getOperandCount()
            {
               // A multi-select LOV reports one operand, regardless of the minimum cardinality.
               if (_isMultiSelectEnabled()&& isLOVDefined()){
                return 1;
               }
               
                return _minCardinality;
                
            }
            
            public String getValue()
            {
              return _value;
            }
            
            public String toString()
            {
              return _value;
            }
          }
          
          private FacesCtrlHierNodeBinding _criterion = null;
          private Set<Operator> _opers = null;

          private FacesCommonAttributeDescriptor _commonDescriptor = null ;

          private transient Validator _validator = null ;

          private AutoSuggestBehaviorConfig _autoSuggestConfig;
          
          private int _index;
        	
	}
    
  

  
  /**
   * Rejects new LOV input that the list binding does not accept, raising an error-severity
   * FacesMessage.
   */
  public static final class QueryLOVValidator implements Validator 
  {
      
    public QueryLOVValidator(FacesCtrlLOVBinding binding) 
    {
          _binding = binding;
    }
    
    public void validate(FacesContext context,UIComponent component, Object value)
      {
        // Null, empty string or no binding skips validation, so those values always pass.
        if (value == null || "".equals(value) || _binding == null)
          {
            return;
          }

        // Only a value that changes the binding is checked against the list. Unchanged input
        // passes.
        boolean isModified = _binding.processNewInputValue(value);
        if(isModified)
        {
            boolean isValid = ((FacesCtrlLOVBinding)_binding).__isValidValue(value);
            if (!isValid)
                {
                  // The message is built in the binding's locale, with the rejected value as its
                  // argument.
                  String detail =
                      FacesCtrlLOVBinding.__getMessage("INVALID_VALUE",
                                                       _binding.getLocaleContext().getLocale(),
                                                       new Object[] { value } );
                 
                  FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_ERROR,detail,detail);
                  throw new ValidatorException(message);
                }
        }
      }
                        

    private FacesCtrlLOVBinding _binding = null;
  }
  
}
