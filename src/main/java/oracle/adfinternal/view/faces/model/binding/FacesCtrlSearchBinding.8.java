package oracle.adfinternal.view.faces.model.binding;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.convert.NumberConverter;
import javax.faces.validator.Validator;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.convert.DomainConverter;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import org.apache.myfaces.trinidad.render.CoreRenderer;

public class FacesCtrlSearchBinding extends JUFormBinding {
  // query model can have default criteria, user criteria, system criteria and search criteria
  private QueryModel _queryModel;
  // query descriptor for advanced query, equal to search criteria
  private QueryDescriptor _queryDescriptor;
  private QueryDescriptor _quickQueryDescriptor;
  
  private java.lang.String _qualifiedName;
  private java.lang.String _autoExecTrackingPropName;
  private java.lang.String _qualifiedPrefixedName;
  private boolean _bReloadData = true;
  // quick query equals operator, for non-string types
  private final AttributeDescriptor.Operator _qqEqOper =
       (new AdfAttributeDescriptor(this, (AttributeDef) null)).
              new AdfOperator(this, "=", "EQUALS", 1, 1);
  private final AttributeDescriptor.Operator _qqLikeOper =
       (new AdfAttributeDescriptor(this, (AttributeDef) null)).
             new AdfOperator(this, "LIKE", "LIKE", 1, 1);
  // quick query startsWith operator, for String type
  private final AttributeDescriptor.Operator _qqStartsWithOper =
      (new AdfAttributeDescriptor(this, (AttributeDef) null)).
          new AdfOperator(this, "STARTSWITH", "STARTSWITH",1, 1);
  private static final ADFLogger _LOG;

  public class AdfFilterAttributeDescriptor extends AdfAttributeDescriptor {
    private Converter _converter;
    public AdfFilterAttributeDescriptor(DCBindingContainer filterBC, 
                                        FacesCtrlHierNodeBinding criterion) {
      super(filterBC, criterion);
    }
    /**
     * Get the component type; the operator is ignored and the
     * default component type is returned.
     * @param operator
     * @return component type
     */
    @Override
    AttributeDescriptor.ComponentType getComponentType(AttributeDescriptor.Operator operator) {
      // Filter criteria have no operator, so the component type never depends on one.
      return getComponentType();
    }
    
    /**
     * Get the default component type; a number spinbox is shown as a text field.
     * @return component type
     */
    @Override
    public AttributeDescriptor.ComponentType getComponentType() {
      if (FacesCtrlSearchBinding._LOG.isFine()) {
        FacesCtrlSearchBinding._LOG.fine("ADFv: AdfAttributeDescriptor#getComponentType():: return default component type.");
      }
      AttributeDescriptor.ComponentType type = super.getComponentType();
      // Filter fields show a number spinbox as a plain text field; every other type is returned
      // unchanged.
      if (type == AttributeDescriptor.ComponentType.inputNumberSpinbox)
        type = AttributeDescriptor.ComponentType.inputText;
      return type;
    }
    
    /**
     * Get the converter for the input component specific to the attribute
     * and not for a specific edit component that is bound to the attribute.
     * @return appropriate converter if any for the attribute, or null
     */
    @Override
    public Converter getConverter() {
      // The converter is created once and reused, so later changes to format or time zone are not
      // applied; for other component types null is returned and the check repeats.
      if (_converter != null) {
        return _converter;
      }
      
      AttributeDescriptor.ComponentType compType = getComponentType();
      if (AttributeDescriptor.ComponentType.inputDate.equals(compType) ||
          AttributeDescriptor.ComponentType.inputComboboxListOfValues.equals(compType) ||
          AttributeDescriptor.ComponentType.inputComboboxListOfValues.equals(compType)) {
        Class jType = getType();
        _converter = FacesContext.getCurrentInstance().getApplication().createConverter(jType);
        java.lang.String format = getFormat();
        // If the created converter is neither a date-time nor a number converter, it is returned
        // without adjustment.
        if (_converter instanceof DateTimeConverter) {
          DateTimeConverter dateConverter = (DateTimeConverter)_converter;
          if (format!=null) {
            dateConverter.setPattern(format);
          }
          TimeZone timeZone = getTimeZone();
          if (timeZone!=null) {
            dateConverter.setTimeZone(timeZone);
          }
        } else if (_converter instanceof NumberConverter) {
          NumberConverter numberConverter = (NumberConverter)_converter;
          if (format!=null) {
            numberConverter.setPattern(format);
          }
          // Grouping is turned off so a filter value is shown and parsed as, for example, 1234
          // rather than 1,234.
          numberConverter.setGroupingUsed(false);
        }
        return _converter;
      }
      return null;
    }
    
    @Override
    public boolean isReadOnly() {
      // Filter fields are always editable, whatever the attribute's own read-only setting.
      return false;
    }
    
    /**
     * Overridden to skip validation.
     * @return null
     */
    @Override
    public Validator getValidator() {
      // With no validator, any filter value is accepted.
      return null;
    }
    
    @Override
    public int getMaximumLength() {
      return 0;
    }
    
    @Override
    public int getLength() {
      return 0;
    }
  }

  public class AdfFilterAttributeCriterion extends AttributeCriterion {
    // both _filterBC and _criterion is needed because we need access both bindings 
    // for search value evaluation and attribute information derivation
    private DCBindingContainer _filterBC;
    private FacesCtrlHierNodeBinding _criterion;
    private AttributeDescriptor _attr;
    private boolean _isListBinding;
    private DomainConverter _domainConverter;
    
    public AdfFilterAttributeCriterion(DCBindingContainer dc,
                                       FacesCtrlHierNodeBinding nodeBinding) {
        _filterBC = dc;
        _criterion = nodeBinding;
        
        // This must run after _criterion is assigned, since getAttribute builds the descriptor
        // from _criterion and _filterBC.
        AdfAttributeDescriptor desc = (AdfAttributeDescriptor)getAttribute();
        _isListBinding = desc.isLOVDefined();
    }

    /**
     * Get the attribute descriptor for this criterion. 
     * @return the attribute descriptor, or null if there is no criterion.
     */
    @Override
    public AttributeDescriptor getAttribute() {
      // The descriptor is created once per criterion and reused; with no criterion, null is
      // returned and nothing is cached.
      if (_attr != null) {
        return _attr;
      }
      if (_criterion == null) {
        return null;
      }
      
      // create attribute and store in field
      _attr = new AdfFilterAttributeDescriptor(_filterBC, _criterion);
      return _attr;
    }
 
    /**
     * Get the component type of the attribute; the operator is ignored.
     * @param oper      operator
     * @return ComponentType
     */
    @Override
    public AttributeDescriptor.ComponentType getComponentType(AttributeDescriptor.Operator oper) {
      if (FacesCtrlSearchBinding._LOG.isFine()) {
        FacesCtrlSearchBinding._LOG.fine("ADFv: AdfAttributeCriterion#getComponentType():: return component type based on the operator.");
      }
      AdfAttributeDescriptor adfAttrDesc = (AdfAttributeDescriptor)getAttribute();
      if (adfAttrDesc != null) {
        return adfAttrDesc.getComponentType();
      }
      return null;
    }
    
    /**
     * @return  null, filter criteria have no operator
     */
    @Override
    public AttributeDescriptor.Operator getOperator() {
        return null;
    }
    /**
     * @return  returns empty map
     */
    public Map<java.lang.String, AttributeDescriptor.Operator> getOperators() {
        return Collections.<java.lang.String,
                            AttributeDescriptor.Operator>emptyMap();
    }
    
    private JUCtrlValueBinding _getValueBinding() {
      if (_isListBinding) {
        // LOV criteria use the first list binding, index 0; other criteria use the SearchValue
        // binding of the first "values" child.
        return JUSearchBindingCustomizer.findOrCreateLovBinding(_filterBC, _criterion, 0);
      } else {
        FacesCtrlHierNodeBinding valueNode =
          (FacesCtrlHierNodeBinding)_criterion.getChildren("values").get(0);
        return (JUCtrlValueBinding)valueNode.getBindings().get("SearchValue");
      }
    }

    private DomainConverter _getDomainConverter() {
      if (_domainConverter == null) {
        _domainConverter = new DomainConverter();
      }
      return _domainConverter;
    }
    
    private boolean _isAttributeJBODateOrTimeStamp(Class jtype) {
      // isAssignableFrom is true for the JBO domain class and for any supertype of it, so an
      // attribute typed as Object also counts as a date here.
      if (jtype.isAssignableFrom(Date.class) || jtype == java.sql.Date.class ||
          jtype.isAssignableFrom(Timestamp.class) || jtype == java.sql.Timestamp.class ||
          jtype == java.util.Date.class) {
        return true;
      }
      return false;
    }
    
    // date and timestamp values are converted to JBO domain types
    public Object getValue() {
      if (_criterion == null) {
        return null;
      }
      
      JUCtrlValueBinding valueBinding = _getValueBinding();
      if (valueBinding != null) {
        Object value = valueBinding.getInputValue();
        AttributeDescriptor.ComponentType type = getComponentType(null);        
        // special handling for select one with list binding
        if(type == AttributeDescriptor.ComponentType.selectOneChoice && _isListBinding){
          FacesCtrlListBinding listBinding = (FacesCtrlListBinding)valueBinding;
          // null value choice should return an empty string
          if(value != null && value instanceof Integer &&
             listBinding.getNullValueIndex() == (Integer)value){
            return "";
          }
        }
        if (value != null) {
          Class jType = getAttribute().getType();
          // Strings are passed through unconverted, so text the user is still typing is not forced
          // into a domain type; setValue converts all non-null values.
          if (_isAttributeJBODateOrTimeStamp(jType) && !(value instanceof java.lang.String)) {
            value = _getDomainConverter().convert(value, jType);
          }
        }
        return value;
      }
      return null;
    }

    /**
     * Sets the value against which to match the attribute.
     * Date and timestamp values are converted to JBO domain types.
     * @param value the value.
     */
    public void setValue(Object value) {
      if (_criterion == null) {
        return;
      }
      JUCtrlValueBinding valueBinding = _getValueBinding();
      if (valueBinding != null) {
        if (value != null) {
          Class jType = getAttribute().getType();
          if (_isAttributeJBODateOrTimeStamp(jType)) {
            value = _getDomainConverter().convert(value, jType);
          } 
        }
        // case insensitive only makes sense for text field value
        if (valueBinding instanceof FacesCtrlLOVBinding) {
          ((FacesCtrlLOVBinding)valueBinding).__setCaseInsensitive(!getMatchCase());
        }
        valueBinding.setInputValue(value);
      }
    }

    /**
     * Not supported.
     * @throws UnsupportedOperationException always
     */
    public List<? extends Object> getValues() {
        throw new UnsupportedOperationException();
    }


    /**
     * Returns whether the first search value of this criterion has a trigger.
     * @param index not used
     * @return true if the search value has a trigger
     */
    public boolean hasDependentCriterion(int index) {
      FacesCtrlHierNodeBinding valueNode = (FacesCtrlHierNodeBinding)_criterion.getChildren("values").get(0);
      return Boolean.TRUE.equals(valueNode.getAttribute("HasTrigger"));
    }

    /**
     * Not supported.
     * @throws UnsupportedOperationException always
     */
    public boolean isRemovable() {
        throw new UnsupportedOperationException();
    }

    // operators cannot be set on filter criteria
    public void setOperator(AttributeDescriptor.Operator operator) {
      throw new UnsupportedOperationException();
    }

    /**
     * Get the model list when getValue() returns a key.
     * @return the model list when getValue() returns a key.
     */
    public List<? extends Object> getModelList() {
       if (FacesCtrlSearchBinding._LOG.isFine()) {
         FacesCtrlSearchBinding._LOG.fine("ADFv: AdfFilterAttributeCriterion#getModelList():: get model list for criterion :" + _criterion);
       }
       List values = _criterion.getChildren("values");
       // A null or empty values list gives an empty model list.
       if (values == null || values.size() == 0) {
         return Collections.emptyList();
       }
       // only one value in list for single select model
       return Collections.singletonList(((AdfAttributeDescriptor)getAttribute())._getInternalModel(0));
    }
    
    /**
     * Sets whether matching against the attribute's value is case-sensitive.
     * @param  matchCase whether it is case-sensitive
     */
    @Override
    public void setMatchCase(boolean matchCase) {
      if (_criterion != null) {
        // UpperColumn stores the inverse of matchCase: true means case-insensitive matching.
        _criterion.setAttribute("UpperColumn", Boolean.TRUE.equals(matchCase) ? false : true);
      }
    }

    /**
     * Gets whether matching against the attribute's value is case-sensitive
     * @return true if it is case-sensitive
     */
    @Override
    public boolean getMatchCase() {
      if (_criterion != null) {
        // A missing or non-TRUE UpperColumn counts as case-sensitive; with no criterion, false is
        // returned.
        return !Boolean.TRUE.equals(_criterion.getAttribute("UpperColumn"));
      }
      return false;
    }
    
    /**
     * Sets whether this criterion is required or optional.
     * @param required whether it is required or optional
     */
    public void setRequired(AttributeCriterion.RequiredType required) {
      // A null required type is ignored, and the stored value is kept.
      if (_criterion != null && required != null) {
        _criterion.setAttribute("Required", 
                                AttributeCriterion.RequiredType.getString(required));
      }
    }
    
    /**
     * Gets whether the criterion is required or optional
     * @return required or optional
     */
    public AttributeCriterion.RequiredType getRequired() {
      if (_criterion != null) {
        Object attrVal = _criterion.getAttribute("Required");
        if (attrVal != null) {
          return AttributeCriterion.RequiredType.getRequiredType(attrVal.toString());
        }
      }
      // An unset Required attribute, or a missing criterion, counts as optional.
      return AttributeCriterion.RequiredType.OPTIONAL;
    }
  }
  @Override
  protected Object internalGet(java.lang.String key) {
    if ("queryDescriptor".equals(key)) {
      return this.getQueryDescriptor();
    } 
    else if ("quickQueryDescriptor".equals(key)) {
      return this.getQuickQueryDescriptor();
    } 
    else if ("queryModel".equals(key)) {
      return this.getQueryModel();
    }
    else if ("queryPerformed".equals(key)) {
      return isQueryPerformed()? Boolean.TRUE: Boolean.FALSE;
    }
    else if ("reset".equals(key)) {
      // Reading "reset" has a side effect: it resets the binding and yields null.
      this.reset();
      return null;
    }
    else if ("InitialQueryOverridden".equals(key)) {
      return _isInitialQueryOverridden();
    }
    return super.internalGet(key);
  }
  
  /**
   * Check if initial query execution can be skipped.
   * The override expression may be an EL expression.
   * @return boolean
   */
  private boolean _isInitialQueryOverridden() {
    FacesCtrlSearchDef def = (FacesCtrlSearchDef)super.getDef();
    java.lang.String overridden = def.getInitialQueryOverriddenExpr();
    java.lang.String value = overridden;
    if (overridden != null && DCUtil.isElExpr(overridden) ) {
      Object val = evaluateParameter(overridden, true);
      // A null EL result counts as "false"; non-EL text is used as written, and only "true" in any
      // case returns true.
      value = (val == null) ? "false" : val.toString();
    }
    if (value != null && value.equalsIgnoreCase("true")) {
      return true;
    }
    return false;
  }

  /*
   * Check if the initial query execution override check was already done
   */
  private boolean _isInitialQueryOverriddenChecked() {
    java.lang.String key = _getQualifiedName() + "_initalQueryOverriddenCheckPerformed";
    Object obj = AdfFacesContext.getCurrentInstance().getPageFlowScope().get(key);
    // An absent flag means the check has not been done; only _setInitialQueryOverriddenChecked
    // stores it, always as TRUE.
    return obj != null ? ((Boolean)obj).booleanValue() : false;
  }
  
  /**
   * state saved in pageFlowScope to persist table initial query execution override check flag
   */
  private void _setInitialQueryOverriddenChecked() {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    java.lang.String key = _getQualifiedName() + "_initalQueryOverriddenCheckPerformed";
    afc.getPageFlowScope().put(key, Boolean.TRUE);
  }

  private QueryDescriptor _getDescriptor() {
    // The advanced query descriptor takes precedence over the quick query descriptor.
    if (_queryDescriptor != null) {
      return _queryDescriptor;
    }
    if (_quickQueryDescriptor != null) {
      return _quickQueryDescriptor;
    }
    return null;
  }
  
  private java.lang.String _getQualifiedName() {
    if (_qualifiedName == null) {
      _qualifiedName = super.getFullName();
      // strip the prefix in front of "_lovSearch"
      int index = _qualifiedName.indexOf("_lovSearch");
      if ( index >=0)
        _qualifiedName = _qualifiedName.substring(index, _qualifiedName.length());
      _autoExecTrackingPropName = _qualifiedName + "_autoExecHandled";
      // The nested call returns at once, because _qualifiedName is already assigned above; the
      // prefixed name is therefore "_query" followed by the stripped name.
      _qualifiedPrefixedName = "_query" + _getQualifiedName();
    }
    return _qualifiedName;
  }

  private Map<java.lang.String, Object> _getPayload() {
    // If the names were never computed, _qualifiedPrefixedName is still null, so the name is built
    // here; that call also fills both cached fields for later calls.
    java.lang.String qualName =  (_qualifiedName != null) ? _qualifiedPrefixedName :
                                                      "_query" + _getQualifiedName();
    return _getPayload(qualName);
  }
  
  private static Map<java.lang.String, Object> _getPayload(java.lang.String qualName) {
    AdfFacesContext ctx = AdfFacesContext.getCurrentInstance();
    Map<java.lang.String, Object> pfScope = ctx.getPageFlowScope();
    Map<java.lang.String, Object>payload = (Map<java.lang.String, Object>)pfScope.get(qualName);
    if (payload == null) {
      payload = new HashMap<java.lang.String, Object>();
      pfScope.put(qualName, payload);
    }
    return payload;
  }
  
  private ViewCriteria _getLastExecutedCriteria() {
    Map<java.lang.String, Object> payload = _getPayload();
    // Only the criteria name is cached; the criteria object is looked up again on every call.
    java.lang.String  vcName = (java.lang.String)payload.get("_lastExecutedCriteria");
    if (vcName != null) {
      return JUSearchBindingCustomizer.getViewCriteria(this, vcName);
    }
    return null;
  }
  
  private void _cacheLastExecutedCriteria(java.lang.String vcName) {
    // A null name leaves the previously cached name in place.
    if (vcName == null) {
      return;
    }
    Map<java.lang.String, Object> payload = _getPayload();
    payload.put("_lastExecutedCriteria", vcName);
  }
  
  private java.lang.String _getCurrentViewCriteriaName() {
    java.lang.String criteriaParamName = JUSearchBindingCustomizer.getCriteriaName(this);
    Map<java.lang.String, Object> payload = _getPayload();
    java.lang.String vcName = (java.lang.String)payload.get("_currentCriteria");
    if (vcName == null) {
      // With neither a cached name nor a criteria parameter, the implicit view criteria name is
      // used.
      if (criteriaParamName == null || criteriaParamName.length() == 0)
        return "__ImplicitViewCriteria__";
      else
        return criteriaParamName;
    }
    
    // if dynamic query criteria is changed, ensure current criteria is in sync with the 
    // criteria parameter
    if (!vcName.equals(criteriaParamName)) {    
      // Reading the name has a side effect: when the cached name differs from the criteria
      // parameter, the cached criteria is applied to bring the parameter back in line.
      JUSearchBindingCustomizer.applyNamedCriteria(this, vcName);
    }

    return vcName;
  }

  private ViewCriteria _getCurrentViewCriteria(boolean createVCIfNull) {
    java.lang.String criteriaParamName = _getCurrentViewCriteriaName();
    return JUSearchBindingCustomizer.getOrCreateViewCriteria(this, criteriaParamName, createVCIfNull);
  }

  void __cacheCurrentViewCriteriaName(java.lang.String vcName) {
    Map<java.lang.String, Object> payload = _getPayload();
    payload.put("_currentCriteria", vcName);
  }

  private void _resetQueryPerformed() {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    java.lang.String key = _getQualifiedName() + "_queryPerformed";
    // clear with both pageFlow scope and viewScope to cover implicit
    // and explicit queries
    afc.getViewScope().put(key, Boolean.FALSE);
    afc.getPageFlowScope().put(key, Boolean.FALSE);
  }

  private void _setQueryPerformed() {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    java.lang.String queryPerformedScope = JUSearchBindingCustomizer.isTrackQueryPerformed(this);
    java.lang.String key = _getQualifiedName() + "_queryPerformed";
    // Only the "Page" setting uses viewScope; any other value, including null, uses pageFlowScope.
    // _resetQueryPerformed clears both, so either choice is covered.
    if (queryPerformedScope != null && queryPerformedScope.equals("Page"))
      afc.getViewScope().put(key, Boolean.TRUE);
    else
      afc.getPageFlowScope().put(key, Boolean.TRUE);
  }
  
  private void _releaseCriteria(boolean bReleaseData, boolean flag) {
      if (_LOG.isFine()) {
        _LOG.fine("ADFv: _releaseCriteria():: release criteria.");
      }
     if (_quickQueryDescriptor != null) {
       ((QueryDescriptorImpl)_quickQueryDescriptor)._release(bReleaseData);
     }
     if (_queryDescriptor != null) {
       ((QueryDescriptorImpl)_queryDescriptor)._release(bReleaseData);
     }
     if (_queryModel != null) {
       ((QueryModelImpl)_queryModel)._release(bReleaseData);
     }
     // Only a data release marks data for reload; releasing without data keeps the current data.
     if (bReleaseData) {
       // mark data for reload
       _bReloadData = true;
     }
     // Descriptors are released before the references are dropped, so release always runs on the
     // existing objects; the next getter call then builds new ones.
     if (flag) {
       _quickQueryDescriptor = null;
       _queryDescriptor = null;
       _queryModel = null;
     }
   }

  private void _resetCriteria(ViewCriteria vc) {
    if (_LOG.isFine()) {
      _LOG.fine("ADFv: _resetCriteria():: reset criteria.");
    }
    if (vc == null) {
      return;
    }
    // we reset search values
    java.lang.String vcName = vc.getName();
    // Search values are reset before the descriptors are released, so the released descriptors are
    // rebuilt from the reset values.
    JUSearchBindingCustomizer.resetCriteria(this, vcName, getLocaleContext());

    _releaseCriteria(true, false);
    // ensure to execute the VC if customer set that
    if (_isVCAutoExecute(vc)) {
      JUSearchBindingCustomizer.applyAndExecuteViewCriteria(this, vc);
      _setQueryPerformed();
    }
    else {
      _resetQueryPerformed();
    }
  }
  
  /**
   * Sets the operators of the quick query descriptor criteria by component
   * type and data type, makes them case insensitive and clears their search values.
   */
  private void _prepareQuickQueryVC() {
     if (_LOG.isFine()) {
       _LOG.fine("ADFv: AdfConjunctionCriterion#_prepareQuickQueryVC():: prepare quickQuery VC.");
     }
    List<Criterion> criteria = 
                _quickQueryDescriptor.getConjunctionCriterion().getCriterionList();
    if (criteria != null) {
      for (Criterion criterion: criteria) {
        AdfAttributeCriterion aCriterion = (AdfAttributeCriterion)criterion;
        AttributeDescriptor aDescriptor = aCriterion.getAttribute();
        Class datatype = aDescriptor.getType();

        AttributeDescriptor.ComponentType ctype = aDescriptor.getComponentType();
        // Component type is checked before data type, so a list-of-values over a String attribute
        // gets LIKE, not STARTSWITH.
        if (ctype == AttributeDescriptor.ComponentType.selectOneChoice) {
          aCriterion._setOperator(_qqEqOper, true);
        } 
        else if (ctype == AttributeDescriptor.ComponentType.inputComboboxListOfValues ||
                 ctype == AttributeDescriptor.ComponentType.inputListOfValues) {
            aCriterion._setOperator(_qqLikeOper, true);
        } 
        else if(datatype == java.lang.String.class) {
          // quick query uses startsWith operator for String type
          aCriterion._setOperator(_qqStartsWithOper, true);
        }
        else if (datatype == oracle.jbo.domain.Date.class) {
            aCriterion._setOperator(_qqLikeOper, true);
        }
        else {
          aCriterion._setOperator(_qqEqOper, true);
        }
        // we want to ensure quick query performs case insensitive search
        aCriterion.makeCaseInsensitive();
        // Values are cleared after the operator is set, so every quick query criterion starts
        // empty.
        JUSearchBindingCustomizer.clearSearchValuesForItem(aCriterion._getBinding());
      } // for criteria
    } // non-null criteria
    ViewCriteria vc = ((QueryDescriptorImpl)_quickQueryDescriptor).getViewCriteria();
    // Called after all criteria are prepared so the saved state includes the new operators, case
    // setting and cleared values.
    vc.saveState();
  }
  
  /**
   * Creates a quick query VC so user can do quick query on top of currently
   * executed VC
   */
  private ViewCriteria _createQuickQueryVC() {
    java.lang.String vcName = _getCurrentViewCriteriaName();
    // VC cannot contain '.' character
    java.lang.String qqVCName = _getQualifiedName().replace('.', '_');
    ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(this, vcName);
    ViewObject vo = vc.getViewObject();
    ViewCriteria qqVC = 
                   JUSearchBindingCustomizer.findOrCreateViewCriteria(vo, qqVCName);
    // The criteria found by name may be reused from an earlier call, so it is cleared before
    // copying the current criteria into it.
    qqVC.clear();
    qqVC.copyFrom(vc);
    // The name is set after copyFrom so the quick query name is the one that remains.
    qqVC.setName(qqVCName);
    qqVC.useBindVarsOnly();
    qqVC.setProperty("displayName", qqVCName);
    // Marked as not auto-executing and as a quick query so it is distinguishable from the criteria
    // it was copied from.
    qqVC.setProperty("autoExecute", "false");
    qqVC.setProperty("isQuickQuery", Boolean.TRUE.toString());
    return qqVC;
  }
  
  private FacesCtrlSearchBinding _getSearchBinding() {
    return this;
  }

  /**
   * Set another user query shown in the list as default query after the given
   * query is deleted or unmarked as default. If none of the user queries are
   * left, the system query is set as default.
   */
  private void _setNextCriteriaAsDefault(QueryDescriptorImpl updatedQD, boolean deleted) {
    QueryModelImpl queryModel = (QueryModelImpl)getQueryModel();
    List<QueryDescriptor> allUserQueries = queryModel.getUserQueries();
    // filtering the user criteria based on whether they are shown in list
    List<QueryDescriptor> userQueries = new ArrayList<QueryDescriptor>();
    for (QueryDescriptor userQD : allUserQueries) {
      Object userQDShownInList = userQD.getUIHints().get("showInList");
      // Only queries whose showInList hint reads as "true", ignoring case, are candidates for the
      // default.
      if (Boolean.parseBoolean(CoreRenderer.toString(userQDShownInList))) {
        userQueries.add(userQD) ;
      } 
    }
    int size = userQueries.size();
    if (size> 0) {
      boolean defaultQDSet = false;
      java.lang.String updatedQDName = updatedQD.getCriteriaName();
      if (deleted) {
        // deleting the default criteria
        // set the first user criteria whose name is not before the deleted one as default
        for (QueryDescriptor userQueryDesc : userQueries) {
            // A result above -1 means the name is equal to or after the deleted name, ignoring
            // case; for example, after deleting "Beta" from "Alpha", "Gamma", the default becomes
            // "Gamma".
            if (((QueryDescriptorImpl)userQueryDesc).getCriteriaName().compareToIgnoreCase(updatedQDName) > -1) {
                _setQDDefault(((QueryDescriptorImpl)userQueryDesc));
                defaultQDSet = true;
                break;
            }
        }
        if (!defaultQDSet) {
            // no such criteria, making the first user qd the default.
            _setQDDefault(((QueryDescriptorImpl)userQueries.get(0)));
        }
      }
      else {
        // marking a user criterion as non-default in this case, so set one of the 
        // remaining user criteria as default
        int index = userQueries.indexOf(updatedQD);
        // With a single shown user query, the system or design-time query becomes the default.
        if (size == 1) {
          _setSystemQueryOrDTQueryAsDefault(queryModel); 
        }
        else if (index < size - 1 ) {
          // The next shown user query becomes the default; unmarking the last one wraps to the
          // first, so with three queries, unmarking index 2 selects index 0.
          _setQDDefault(((QueryDescriptorImpl) userQueries.get(index+1)));
        }
        else if (index == (size - 1)) {
          _setQDDefault(((QueryDescriptorImpl) userQueries.get(0)));
        }        
      }
    }
    else {
      _setSystemQueryOrDTQueryAsDefault(queryModel);
    }
  }
  
  private void _setQDDefault(QueryDescriptorImpl qd) {
      qd.setDefault(true);
      JUSearchBindingCustomizer.personalizeCriteriaName(this, qd.getCriteriaName());
      // Runs after setDefault so the uniqueness check sees qd as the default.
      _ensureUniqueDefaultCriteria(qd);
  }
}
