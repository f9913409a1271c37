package oracle.adfinternal.view.faces.model.binding;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDefFactory;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCMethodParameterDef;
import oracle.adf.model.binding.DCParameterDef;
import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.AutoSuggestUIHints;
import oracle.adf.view.rich.model.ColumnDescriptor;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.model.TableModel;
import oracle.adfinternal.view.faces.model.ModelUtils;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.TimestampTZ;
import oracle.jbo.uicli.binding.JUCtrlHierDef;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.apache.myfaces.trinidad.model.SortableModel;
import org.apache.myfaces.trinidad.util.MessageFactory;
import org.apache.myfaces.trinidadinternal.convert.ConverterUtils;

@Concealed("Unsupported. Do not use.  Contact development")
public final class FacesCtrlLOVBinding extends FacesCtrlLOVBindingBase
{
  private List<ColumnDescriptor> _descriptors;

  // Hint names and values read for the auto-suggest behavior
  static final String __ATTR_MIN_CHARS_FOR_SUGGESTIONS = "minCharsForSuggestions";
  static final String __ATTR_MAX_SUGGESTED_ITEMS = "maxSuggestedItems";
  static final String __ATTR_AUTO_SUGGEST = "autoSuggest";
  static final String __AUTO_SUGGEST_VALUE_NONE = "none";
  static final String __AUTO_SUGGEST_VALUE_SUGGEST = "suggest";
  static final String __AUTO_SUGGEST_VALUE_SUGGEST_SMARTLIST = "suggestAndSmartList";
  static final String __PROPERTY_SUGGESTITEMS = "suggestItems";
  static final String __PROPERTY_SMARTLIST = "smartList";

  public FacesCtrlLOVBinding(Object control, DCIteratorBinding iterBinding,
                             String[] attrNames, Object[]  valueList,
                             String searchCriteria)
  {
    super(control, iterBinding, attrNames, valueList);
    _searchCriteria = searchCriteria;
  }

  public FacesCtrlLOVBinding(Object control, DCIteratorBinding iterBinding,
                             String[] attrNames, int listOperMode,
                             String searchCriteria)
  {
    super(control, iterBinding, attrNames, listOperMode);
    _searchCriteria = searchCriteria;
  }

  protected FacesCtrlLOVBinding(Object control, DCIteratorBinding iterBinding,
                                String[] attrNames,
                                DCIteratorBinding listIterBinding,
                                String[] listAttrNames,
                                String[] listDisplayAttrNames,
                                String searchCriteria)
  {
    super(control, iterBinding, attrNames,
          listIterBinding, listAttrNames, listDisplayAttrNames);
    _searchCriteria = searchCriteria;
  }

  protected FacesCtrlLOVBinding(Object control, DCIteratorBinding iterBnd,
                                String[] attrNames, String lbName,
                                String searchCriteria)
  {
    super(control, iterBnd, attrNames, lbName);
    _searchCriteria = searchCriteria;
    setServerBindingName(lbName);
  }

  @Override
  public void release(int flags)
  {

    // The operator is restored before the model and the selection are dropped.
    _resetOperator();
    if (_listOfValuesModel != null)
    {
      ((ListOfValuesModelImpl)_listOfValuesModel).release();
    }
    _selectedLovRow = null;
    _listOfValuesModel = null;
    _serverBindingName = null;
    super.release(flags);
  }



  public DCBindingContainer getSearchBinding(String criteria)
  {
    DCIteratorBinding listIter = super.getListIterBinding();

    DCBindingContainer bc = getBindingContainer();

    // If the search binding is already created, return it. We do not support
    // using different Searches in the same LOV.
    String srchBindingId = "_lovSearch_" + _getNameSuffixForSearchAndTreeBindings();
    FacesCtrlSearchBinding fromBc =
        (FacesCtrlSearchBinding)bc.findExecutableBinding(srchBindingId);
    if ( fromBc != null )
      return fromBc;

    // Make sure the list binding is set up from the server list binding
    // before looking up the list iterator again.
    refreshFromServerListBinding(null);
    listIter = super.getListIterBinding();
    if (listIter == null)
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: Returning null search binding as listIter is null" +
                  " in the base binding " + this.getName());
      }
      return null;
    }

    DCIteratorBinding lIter = findOrCreateLOVDialogIteratorBinding(bc, listIter, srchBindingId);

    FacesCtrlSearchDef queryDef =
      (FacesCtrlSearchDef)JUMetaObjectManager.getJUMom().
            getControlDefFactory().createControlDef("searchRegion");

    HashMap paramInits = new HashMap(5);

    // Defines a search region bound to the LOV dialog iterator, with query-performed tracking kept
    // in page flow scope.
    paramInits.put("Customizer",
                   "oracle.jbo.uicli.binding.JUSearchBindingCustomizer");
    paramInits.put("Binds", lIter.getName());
    paramInits.put("Criteria", criteria);
    paramInits.put("TrackQueryPerformed", "PageFlow");
    queryDef.init(paramInits);

    JUSearchBindingCustomizer customizer =
      (JUSearchBindingCustomizer)queryDef.resolveCustomizer();
    customizer.customizeDefinition(queryDef, paramInits);

    // set the action for the query def to the method on the view object
    FacesCtrlActionDef action =
      (FacesCtrlActionDef)queryDef.getControlDef("GetViewCriteria");
    DCMethodParameterDef[] mdefs = 
      (DCMethodParameterDef[])action.getMethodDef().getParameters();
    // The first parameter of GetViewCriteria is redirected to this LOV's list view object through
    // the region container, so the criteria comes from the list and not from the page's own
    // iterator.
    mdefs[0] =
        new DCMethodParameterDef(mdefs[0].getName(),
                                 mdefs[0].getTypeName(),
                                 "${bindings.regionContainer."+getName()+".listIterBinding.viewObject}",
                                 mdefs[0].getOption());

    // set the parameters on the def to match the iterator that
    // the parent binding actually found for us
    DCParameterDef pDef = (DCParameterDef)queryDef.getParameterDef("paramIter");
    // The map is reused for the parameter defs; only "value" is set and then overwritten for each
    // def.
    paramInits.clear();
    paramInits.put("value", "${bindings.regionContainer."+getName()+".listIterBinding}");
    pDef.init(paramInits);
    pDef = (DCParameterDef)queryDef.getParameterDef("paramDC");
    paramInits.put("value", ("${bindings.regionContainer." + getName()+
                             ".listIterBinding.dataControl}"));
    pDef.init(paramInits);

    // create the query binding container
    DCBindingContainer sb = queryDef.createBindingContainer(bc.getBindingContext(), bc,
                                      srchBindingId);
    // The search container is created here at runtime rather than from page metadata, and token
    // validation is turned off for it.
    sb.setEnableTokenValidation(false);

    bc.addExecutableBinding(srchBindingId, sb);

    return sb;
  }



  public FacesCtrlHierBinding getTreeBinding()
  {
      DCBindingContainer bc = getBindingContainer();

      String lovNameSuffix = _getNameSuffixForSearchAndTreeBindings();
      String treeBindingId = "_lovTree_" + lovNameSuffix;

      // If the tree is already present, just return it.
      FacesCtrlHierBinding hierBinding = (FacesCtrlHierBinding)bc.get(treeBindingId);
      // A cached tree is reused only while it still has its iterator. A tree that lost it is
      // released and removed so it can be rebuilt below under the same id.
      if (hierBinding!=null)
      {
          if (hierBinding.getIteratorBinding()!=null)
            return hierBinding;

          // If the iterator is null on the hier binding, release and
          // remove this binding and create a new one.
          hierBinding.release();
          bc.removeControlBinding(hierBinding);
      }

    String srchBindingId = "_lovSearch_" + lovNameSuffix;
    // If an autocomplete criteria exists in the cache, or the criteria
    // should be auto executed, apply and execute it through the
    // search binding.
    Map criteria = _getCachedCriteriaMap();
    // The search binding applies and executes the criteria once. It does so when a criteria map
    // was cached, for example by a multiple match, or when auto-execution is due. The cached map
    // is then cleared, and the auto-executed hint stops a second run on later renders.
    if (criteria!=null || _shouldExecuteCriteria())
    {
      _applyAutoCompleteCriteria();
      _cacheCriteriaMap(null);
      // cache a hint, so that we don't execute the
      // query a second time
      _cacheAutoExecuted(Boolean.TRUE);
    }

      // Make sure our list binding is setup properly
      refreshFromServerListBinding(null);

      // Now find or create the list iterator for the LOV dialog
      DCIteratorBinding iterator = findOrCreateLOVDialogIteratorBinding(bc, getListIterBinding(), srchBindingId);

      hierBinding = null;
      HashMap initVals = new HashMap(15);

      initVals.clear();

      // create a type binding that displays the columns that are
      // displayed for this LOV
      JUCtrlHierTypeBinding typeBinding = new JUCtrlHierTypeBinding();
      initVals.put("DefName",
                   iterator.getViewDefName());
      initVals.put("AttrNames", getAttrs());
      typeBinding.init(initVals);

      JUCtrlHierTypeBinding[] typeBindings = new JUCtrlHierTypeBinding[]{ typeBinding };

      initVals.clear();

      initVals.put("id", treeBindingId);
      initVals.put("IterBinding", iterator.getName());
      initVals.put("TypeBindings", typeBindings);

      initVals.put("AttrNames", getAttrs());

      // and now -- create the tree control definition on the iterator
      JUCtrlHierDef table =
          (JUCtrlHierDef)((DCDefFactory)JUMetaObjectManager.getJUMom().
          getControlDefFactory()).createControlDef("DCTree");
      table.init(initVals);
      bc.getDef().addControlDef(table);

      // create a control binding for the tree
      hierBinding = (FacesCtrlHierBinding)table.createControlBinding(bc);
      bc.addControlBinding(treeBindingId, hierBinding);

      return hierBinding;
  }

  /*
   * A method which would decide if a list should be
   * executed when the LOV tree is rendered for the first
   * time
   */
  private boolean _shouldExecuteCriteria()
  {
    ViewCriteria vc = getCriteria();
    if (vc != null)
    {
      // If the criteria already auto-executes on its own, returns false so the query is not run a
      // second time.
      Boolean vcAutoExec = (Boolean)vc.getProperty("autoExecute");
      if (vcAutoExec != null && Boolean.TRUE.equals(vcAutoExec))
        return false;
    }
    FacesCtrlLOVDef def = (FacesCtrlLOVDef)this.getDef();
    // Auto-execution happens once per page flow: after getTreeBinding caches the executed hint,
    // this returns false until resetCriteria clears the hint.
    return (def.isAutoExecuteCriteria() &&
            !_getAutoExecuted());
  }

  /**
   * @nodoc
   * @return A viewcriteria for the current Display list
   */
  public ViewCriteria getCriteria()
  {
    return _getCriteria();
  }

  /**
   * @nodoc
   * Retrieves the view criteria for this LOV from the search binding,
   * using the criteria name returned by getCriteriaName().
   */
  private ViewCriteria _getCriteria()
  {
    String criteriaName = getCriteriaName();
    if (_searchBinding == null)
    {
      return JUSearchBindingCustomizer.
        getViewCriteria(getSearchBinding(criteriaName), criteriaName);
    }
    else
    {
      return JUSearchBindingCustomizer.getViewCriteria(_searchBinding, criteriaName);
    }
  }

  /**
   * @nodoc
   * This method would return the criteria name to be used
   * for the current LOV. There would be three way of finding
   * the criteria for the current LOV.
   *
   * 1. displayCriteriaName property - This property if set
   *    would be given the highest preference.
   *
   * 2. The search criteria passed in when the binding was created.
   *
   * 3. Otherwise the __ImplicitViewCriteria__ VC is used.
   *
   * @return The CriteriaName to be used for the current lov
   */
  public String getCriteriaName()
  {
    String criteriaName = this.getDisplayCriteriaName();
    if (criteriaName == null)
      criteriaName = _searchCriteria;
    if (criteriaName == null)
      criteriaName = _IMPL_CRITERIANAME;
    return criteriaName;
  }

  /**
   * Applies and executes the view criteria of this LOV through
   * the search binding, if both are available.
   */
  private void _applyAutoCompleteCriteria()
  {
    ViewCriteria vc = getCriteria();
    if (vc != null)
    {
      if (_searchBinding != null)
      {
        JUSearchBindingCustomizer.applyAndExecuteViewCriteria(_searchBinding, vc);
      }
    }
  }

  private void _resetOperator()
  {
    // This runs only after _modifySearchVC forced STARTSWITH on an existing item. The flag is
    // cleared first, so the restore happens at most once for each override.
    if (!_isResetOperatorNeeded())
    {
      return;
    }

    _resetOperatorNeeded(false);

    // get meta info, if not ready
    if (getListAttrNames() == null)
    {
      initFromServerBinding();
    }

    // There is no VC panel when the source is a list of values
    if (getLovSourceOption() == 1)
    {
      return;
    }

    String attr = _getInputDisplayAttr();
    ViewCriteria vc = getCriteria();
    if (vc != null && vc.size() > 0)
    {
      Row row = vc.first();

      if (row != null && row instanceof ViewCriteriaRow)
      {
        ViewCriteriaRow vcRow = (ViewCriteriaRow)row;

        ViewCriteriaItem item = vcRow.getCriteriaItem(attr);
        if ((item != null))
        {
          // Overriding of the operator is allowed by default. This can be turned off
          // by setting the VM property to false
          RuntimeMXBean  bean = ManagementFactory.getRuntimeMXBean();
          String vmOption =
            (String) (bean.getSystemProperties().get("oracle.adf.lov.overrideoperator"));

          if (vmOption == null ||
              !"false".equals(vmOption))
          {
            // restore the original operator
            item.setOperator(item.getOrigOp());
          }
        }
      }
    }
  }

  /**
   * This method will fixup the operator of the view criteria
   * When the value of the search attribute is set from the
   * Valuepicker or by auto-complete/suggestion
   * for partial search.
   *
   * @param value
   * @param ensureItem Set this if you want to ensure create
   *  item if item is not present.
   */
  private void _modifySearchVC(Object value, boolean ensureItem, boolean overrideOperator)
  {
    _modifySearchVC(value, ensureItem, overrideOperator, null);
  }

  /**
   * This method will fixup the operator of the view criteria
   * When the value of the search attribute is set from the
   * Valuepicker or by auto-complete/suggestion
   * for partial search.
   *
   * @param value
   * @param ensureItem Set this if you want to ensure create
   *  item if item is not present.
   * @param retrievedCriteria This is a ViewCriteria already retrieved
   * from the searchbinding.
   */
  private void _modifySearchVC(
    Object value, 
    boolean ensureItem, 
    boolean overrideOperator,
    ViewCriteria retrievedCriteria)
  {
    // A null value never creates a criteria item and never overrides the operator, so
    // resetCriteria can call this with null just to clear the existing search value.
    ensureItem = (value == null) ? false : ensureItem;
    overrideOperator = (value == null) ? false : overrideOperator;

    // get meta info, if not ready
    if (getListAttrNames() == null)
    {
      initFromServerBinding();
    }

    // There is no VC panel when the source is a list of values
    if (getLovSourceOption() == 1)
    {
      return;
    }

    String attr = _getInputDisplayAttr();
    ViewCriteria vc = null;
    if (retrievedCriteria != null)
    {
      vc = retrievedCriteria;
    }
    else
    {
      vc = getCriteria();
    }

    if (vc != null && vc.size() > 0)
    {
      Row row = vc.first();

      if (row != null && row instanceof ViewCriteriaRow)
      {
        ViewCriteriaRow vcRow = (ViewCriteriaRow)row;

        ViewCriteriaItem item = vcRow.getCriteriaItem(attr);
        boolean isCreatedItem = false;
        // A newly created item is saved into the criteria state below. It is not flagged for an
        // operator reset, because it has no earlier operator to restore.
        if ((item == null) && ensureItem)
        {
          item = vcRow.ensureCriteriaItem(attr);
          isCreatedItem = true;
        }

        if (item != null)
        {
          // Make sure the search region of the LOV model is set up
          if (retrievedCriteria == null)
          {
            getListOfValuesModel().getQueryModel();
          }

          // Overriding of the operator is allowed by default. This can be turned off
          // by setting the VM property to false. Also force STARTSWITH
          RuntimeMXBean  bean = ManagementFactory.getRuntimeMXBean();
          String vmOption =
            (String) (bean.getSystemProperties().get("oracle.adf.lov.overrideoperator"));

          // The property oracle.adf.lov.overrideoperator is read from the JVM system properties on
          // every call. Any value other than "false", including the property being absent, allows
          // STARTSWITH to be forced.
          if (overrideOperator &&
              (vmOption == null ||
               !"false".equals(vmOption)))
          {
            String operator = item.getOperator();
            // Don't even need to reset the operator if already STARTSWITH
            if (!"STARTSWITH".equals(operator))
            {
              item.setOperator("STARTSWITH");
              if (!isCreatedItem)
              {
                // If we fixed op, then reset
                _resetOperatorNeeded(true);
              }
            }
          }
          
          if (isCreatedItem)
          {
            // Save the state of the criteria with the newly created item
            vc.saveState();
          }

          // Set the search value of the criteria item
          ((ViewCriteriaItemValue)item.getValues().get(0)).setSearchValue(value);
          
        }
        else
        {
          _LOG.warning(
            LogUtils.getMessage("VC_ITEM_NOT_FOUND"));
        }
      }
    }
  }

  public Validator getValidator()
  {
    return _validator;
  }

  public Converter getConverter()
  {
    if ( _lovConverter==null )
    {
      _lovConverter = new LOVConverter(this);
    }

    return _lovConverter;
  }

  /**
   * Returns a list of suggested items that matches the currently entered value
   * from the end-user.
   *
   * @param value The current value entered by the end-user.
   * @return A list of suggested items based on the currently entered value
   */
  public List<SelectItem> suggestedItems(String value)
  {
    return _getSuggestItems(value, 10);
  }

  public List<SelectItem> suggestItems(FacesContext context, AutoSuggestUIHints hints)
  {

    return _getSuggestItems(hints.getSubmittedValue(),
                            hints.getMaxSuggestedItems());
  }

  private List<SelectItem> _getSuggestItems(String value, int maxSuggestedItems)
  {
    // Null or blank input returns null rather than an empty list; so does a query with no matching
    // rows.
    if (value == null || value.trim().length()<=0)
    {
      return null;
    }

    // even if display attribute is not part of
    // lov return attribute, include it in the
    // fetch list.
    String attr = _getInputDisplayAttr();

    Map criteria = new HashMap();
    criteria.put(attr, value);



    String[] attrNames = getListDisplayAttrNames();
    try
    {
      // Temporarily add the input attribute to the list
      // display attributes; restored in the finally block.
      if (DisplayMode.DISPLAY_MODE_ATTRIBUTE
              != getDisplayMode()
          && !_attrExistsInArray(attr, attrNames))
      {
        // The input attribute is appended for this call only, so the suggestion label includes it;
        // the finally block restores the original array even when the lookup throws.
        String[] newAttrNames = Arrays.copyOf(attrNames, attrNames.length + 1);
        newAttrNames[attrNames.length] = attr;
        // We will set it back in the finally
        mListDisplayAttrNames = newAttrNames;
      }


      // Partial (non-exact) match, at most maxSuggestedItems rows. suggestedItems always asks for
      // 10.
      Row[] rows = getMatchingRows(criteria, false, maxSuggestedItems, true);
      if (rows != null)
      {
        int len = rows.length;
        if (len > 0)
        {

          Set<Object> values = new HashSet<Object>();
          List<SelectItem> items = new ArrayList<SelectItem>(len);
          // The label of each SelectItem is built from the
          // values of all the list display attributes
          String[] displayAttrs = getListDisplayAttrNames();

          boolean isLOVConveterUsed = isLOVConverterUsed();

          for (int i=0; i < len; i++)
          {

            // Remove duplicates
            Object displayValue = rows[i].getAttribute(attr);
            // Duplicate display values are skipped unless the LOV converter is in use. With the
            // converter, rows sharing a display value must stay apart, because getAsObject tells
            // them apart by the full label.
            if (!values.contains(displayValue) || isLOVConveterUsed)
            {
              values.add(displayValue);
              List displayValues = new ArrayList(displayAttrs.length);

              for (int j = 0; j < displayAttrs.length; j++)
              {
                displayValues.add(rows[i].getAttribute(displayAttrs[j]));
              }
              String displayLabel = JUCtrlValueBinding.getMergedAttributeValues(displayValues);
              SelectItem item = new SelectItem(displayValue,displayLabel);
              items.add(item);
            }
          }

          return items;
        }
      }
    }
    finally
    {
      mListDisplayAttrNames = attrNames;
    }

    return null;
  }
  /**
   * This method will fetch all the data which are supposed to be
   * in the "Smart List", skipping the most recently used items.
   * Returns an empty list if no preferred list criteria is defined.
   *
   * @return The list of SelectItems.
   */
  public List<SelectItem> smartList()
  {
    // With no preferred list criteria defined, returns an empty list without touching the list
    // data.
    FacesCtrlLOVDef def = (FacesCtrlLOVDef)getDef();
    if (def.getPreferredListCriteriaName() == null)
    {
      return Collections.emptyList();
    }

    String[] attrNames = getListDisplayAttrNames();
    if (attrNames == null)
    {
      initFromServerBinding();
      attrNames = getListDisplayAttrNames();
    }

    if (attrNames == null)
    {
      return Collections.emptyList();
    }

    if (getListAttrNames() == null)
    {
      initFromServerBinding();
    }

    String attr = _getInputDisplayAttr();

    try
    {

      // Preferred-list mode must be on while getDisplayData runs and must be turned off in
      // finally, because it changes what the shared list returns.
      setPreferredListMode(true);

      List values = getDisplayData();
      if (values == null)
      {
        throw new IllegalStateException(
          LogUtils.getMessage("EXC_ILLEGAL_STATE"));
      }

      int listSize = values.size();
      List<SelectItem> items = new ArrayList<SelectItem>(listSize);
      String label = null;

      // Temporarily add the input attribute to the list
      // display attributes; restored in the finally block.
      String[] newAttrNames = Arrays.copyOf(attrNames, attrNames.length + 1);
      if (DisplayMode.DISPLAY_MODE_ATTRIBUTE
              != getDisplayMode()
          && !_attrExistsInArray(attr, attrNames))
      {
        newAttrNames[attrNames.length] = attr;
        // We will set it back in the finally
        mListDisplayAttrNames = newAttrNames;
      }


      newAttrNames = getListDisplayAttrNames();


      int mruSize = getMRUSize();
      // Skip the most recently used items at the start of the list

      int index = mruSize <= 0 ? 0 : mruSize;
      for (int i=index; i < listSize; i++)
      {
        // Each entry must carry a "prompt"; a missing prompt throws a NullPointerException here.
        label = ((Map)values.get(i)).get("prompt").toString();
        SelectItem row = null;
        row = new SelectItem(((Map)values.get(i)).get(attr),label);
        items.add(row);
      }

      return items;
    }
    finally
    {
      setPreferredListMode(false);
      // reset back to the original.
      mListDisplayAttrNames = attrNames;
    }
  }

  public Map getLabels()
  {
    AttributeDef[] defs = (AttributeDef[])super.getDisplayAttributeDefs();
    if (defs != null)
    {
      HashMap map = new HashMap(defs.length + 3);

      for (int i = 0; i < defs.length; i++)
      {
        if (defs[i] != null)
        {
          map.put(defs[i].getName(), defs[i].getUIHelper().getLabel(getLocaleContext()));
        }
      }
      return map;
    }
    else return null;
  }

  @Override
  public AttributeDef[] getDisplayAttributeDefs()
  {
    getListIterBinding();
    return super.getDisplayAttributeDefs();
  }

  public boolean processNewInputValue(Object value)
  {
    //
    // Only update the target if the new value differs
    // from the current input value.
    //
    Object val = getInputValue();
    // A null current value always counts as changed.
    if (val != null && val.equals(value))
    {
      return false;
    }
    return true;
  }

  public ListOfValuesModel getListOfValuesModel()
  {
    if (_listOfValuesModel == null)
    {
      _listOfValuesModel = new ListOfValuesModelImpl(this);
    }

    return _listOfValuesModel;
  }

  @Override
  public String getNullValueString()
  {
    String nullVal = super.getNullValueString();
    // The null value string is trimmed, so a padded configured value compares equal to trimmed
    // input.
    return nullVal!=null? nullVal.trim():null;
  }

  /**
   * This method will return the display mode. The DisplayMode is
   * used to decide which attributes of the row is displayed to the
   * end-user to perform selection.
   *
   * @return The display mode.
   */
  public DisplayMode getDisplayMode()
  {
    // The display mode comes from the displayMode hint on the bound attribute and is null when the
    // hint is absent or unrecognized.
    return DisplayMode.parseStringValue(getHint(
        getAttributeDef().getName(), null, _DISPLAY_MODE));
  }


  /**
   * Returns whether this LOV uses an explicitly defined converter or the builtin converter.
   *
   * @return true if this LOV uses an explicitly defined converter, false otherwise
   */
  public boolean isLOVConverterUsed()
  {
    if (_lovConverter != null)
    {
      return true;
    }

    // Check to see if a converter has been externally set through getConverter()
    UIComponent currComp =
      RequestContext.getCurrentInstance().getCurrentComponent();

    if (currComp == null)
    {
      // Can't determine if converter has been set, so return false
      return false;
    }
    else
    {
      return (currComp.getAttributes().get(LOVConverter._IS_ATTACHED_TO_COMPONENT) != null);
    }
  }

  private boolean _isDisplayValueDisplayAttr()
  {
    // The display attribute is used in attribute display mode, or when the LOV converter is in use
    // and the mode is not value; otherwise the list attribute is used.
    DisplayMode displayMode = getDisplayMode();
    
    if (displayMode == DisplayMode.DISPLAY_MODE_VALUE)
    {
      return false;
    }
    else if  (displayMode == DisplayMode.DISPLAY_MODE_ATTRIBUTE || isLOVConverterUsed())
    {
      return true;
    }
            
    return false;
  }

  private String _getInputDisplayAttr()
  {
    // Index 0 of getAttrs or getListAttrNames must exist.
    return _isDisplayValueDisplayAttr() ? getAttrs()[0] : getListAttrNames()[0];
  }

  private String _getLovAttr()
  {
    return getDisplayMode() == DisplayMode.DISPLAY_MODE_ATTRIBUTE ?
        getAttrs()[0] : getListAttrNames()[0];
  }

  private AttributeDef _getListAttributeDef()
  {
    initFromServerBinding();
    return getDisplayMode() == DisplayMode.DISPLAY_MODE_ATTRIBUTE ?
        getFirstDisplayAttrDef() :
        getAttributeDef();
  }

  private AttributeDef _getDisplayAttributeDef()
  {
    initFromServerBinding();
    return (_isDisplayValueDisplayAttr() ?
          getFirstDisplayAttrDef() :
          getAttributeDef());
  }

  public int getDisplayWidth()
  {
    AttributeDef attr = _getDisplayAttributeDef();
    AttributeHints hints = attr.getUIHelper();
    LocaleContext locale = getLocaleContext();
    String displayWidth = hints.getHintValue(locale, "DISPLAYWIDTH");
    if (displayWidth != null)
    {
      // An explicit DISPLAYWIDTH hint wins and must parse as an int, otherwise this throws
      // NumberFormatException.
      return Integer.parseInt(displayWidth);
    }
    else
    {
      return hints.getDisplayWidth(locale);
    }
  }

  @Override
  public String getFormat()
  {
    if (_isDisplayValueDisplayAttr())
    {
      AttributeDef displayAttr = getFirstDisplayAttrDef();
      return displayAttr.getUIHelper().getHintValue(getLocaleContext(),
        "FMT_FORMAT");
    }
    else
    {
      return super.getFormat();
    }
  }

  protected FacesCtrlCoreBinding getCoreBinding()
  {
    return _coreBinding;
  }

  @Override
  protected Object internalGet(String key)
  {
    if ( key.equals("listOfValuesModel") )
      return getListOfValuesModel();
    return super.internalGet(key);
  }

  /**
   * Returns a list of row values that should be available to the end user from which
   * a single value may get selected.
   */
  protected List<Object> getItems()
  {
    List<Object> items = new ArrayList<Object>();
    String[] attrNames = getListDisplayAttrNames();
    if (attrNames == null)
    {
      initFromServerBinding();
      attrNames = getListDisplayAttrNames();
    }

    if (attrNames == null)
    {
      return items;
    }

    if (getListAttrNames() == null)
    {
      initFromServerBinding();
    }

    String attr = getListAttrNames()[0];

    try
    {
      // Null out the list iterator binding to force it to re-execute itself
      // such that we can get the items in a pre-fetched state.
      mListIterBinding = null;

      setPreferredListMode(true);
      List values = getDisplayData();
      if (values == null)
      {
        // The list items could not be set up
        throw new IllegalStateException(LogUtils.getMessage("EXC_ILLEGAL_STATE"));
      }

      int listSize = values.size();

      // Temporarily add the list attribute to the list
      // display attributes; restored in the finally block.
      String[] newAttrNames = Arrays.copyOf(attrNames, attrNames.length + 1);
      if (DisplayMode.DISPLAY_MODE_ATTRIBUTE != getDisplayMode() && !_attrExistsInArray(attr, attrNames))
      {
        newAttrNames[attrNames.length] = attr;
        // We will set it back in the finally
        mListDisplayAttrNames = newAttrNames;
      }
      newAttrNames = getListDisplayAttrNames();

      Map<String, Object> row = null;

      int mruSize = getMRUSize();

      // Check to see if we need to start after the MRU list
      // (and the null value item, for null value flag 1)

      int index = (mruSize <= 0) ? 0 : ((getNullValueFlag() == 1) ? mruSize + 1 : mruSize);

      for (int i=index; i < listSize; i++)
      {
        row = new HashMap<String, Object>(newAttrNames.length);

        for (int attrIndex = 0; attrIndex < newAttrNames.length; attrIndex++)
        {
          String attrName = newAttrNames[attrIndex];
          row.put(attrName, ((Map)values.get(i)).get(attrName));
        }
        items.add(row);
      }
    }
    finally
    {
      setPreferredListMode(false);
      // reset back to the original.
      mListDisplayAttrNames = attrNames;
    }

    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: Returning items of size: {0}.", items.size());
    }
    return items;
  }


 /**
    * Returns a list of rows in the most recently used list of values that
    * can be made available to the end user.
    *
    * @return A list of rows in the most recently used list of values that
    *         can be made available to the end user.
    */
   protected List<Object> getRecentItems()
   {
      if (!hasMRU())
      {
        return new ArrayList<Object>();
      }

      String[] attrNames = getListDisplayAttrNames();
      try
      {
         setPreferredListMode(true);
         List values = getDisplayData();
         // setupListItems does not reassign values, so a null display list still ends in the
         // IllegalStateException below.
         if (values == null)
         {
            super.setupListItems(true, true);
         }

         if (values == null)
         {
           throw new IllegalStateException(LogUtils.getMessage("EXC_ILLEGAL_STATE"));
         }
         List<Object> recentItems = new ArrayList<Object>();

         if (getListAttrNames() == null)
         {
           initFromServerBinding();
         }

         String attr = getListAttrNames()[0];

         if (attrNames == null)
         {
           initFromServerBinding();
           attrNames = getListDisplayAttrNames();
         }

         if (attrNames == null)
         {
           return recentItems;
         }

         // Temporarily add the list attribute to the list
         // display attributes; restored in the finally block.
         String[] newAttrNames = Arrays.copyOf(attrNames, attrNames.length + 1);
         if (DisplayMode.DISPLAY_MODE_ATTRIBUTE
              != getDisplayMode()
          && !_attrExistsInArray(attr, attrNames))
         {
           newAttrNames[attrNames.length] = attr;
           // We will set it back in the finally
           mListDisplayAttrNames = newAttrNames;
         }

         newAttrNames = getListDisplayAttrNames();

         Map<String, Object> row = null;

         int mruSize = getMRUSize();
         // The recent-items window covers the first mruSize entries of the display data, plus one
         // more when the null value flag is 1. Example: with mruSize 3 and flag 1, indexes 0 to 3
         // are read. With mruSize 0 or less, nothing is read.
         int size = mruSize <= 0 ? 0 :
                      (getNullValueFlag() == 1) ?
                      mruSize + 1 : mruSize;

         for (int i = 0; i < size; i++)
         {
             row = new HashMap<String, Object>(newAttrNames.length);
             for (int attrIndex = 0; attrIndex < newAttrNames.length; attrIndex++)
             {
                 String attrName = newAttrNames[attrIndex];
                 row.put(attrName, ((Map)values.get(i)).get(attrName));
             }
             recentItems.add(row);
         }
         if (_LOG.isFine())
         {
           _LOG.fine("ADFv: Returning recentItems of size: {0}.", recentItems.size());
         }
         return recentItems;
      }
      finally
      {
        mListDisplayAttrNames = attrNames;
        setPreferredListMode(false);
      }
   }

   protected String[] getAttrs()
   {
     // get meta info, if not yet ready
     if (mListDisplayAttrNames == null)
     {
       initFromServerBinding();
     }

     return mListDisplayAttrNames;
   }

   protected Object getInputValueInRow(JUCtrlValueBinding binding, Row row, AttributeDef ad)
   {
    // Refreshes the derived values from the row before the attribute is read.
    updateValuesFromRow(row);
    Object value = getAttributeFromRow(row, ad);

    String displayAttr = getAttrs()[0];
    // Lookup the display value if the displayed attribute
    // is not the attribute of the row.
    if (
      getDisplayMode() == DisplayMode.DISPLAY_MODE_ATTRIBUTE
      && value != null
      && !ad.getName().equals(displayAttr))
    {
      value = _buildDisplayValue(row, value, displayAttr);
    }

    return (value == null) ? getNullValueString() : value;
  }

  private Object _buildDisplayValue(Row row, Object value, String displayAttrName)
  {
      // For a list of values source, read the display attribute
      // from the value itself; otherwise look up the matching
      // list row using the values of the base row.
      if (getLovSourceOption() == 1)
      {
        return JboBeanUtils.getProperty(value, displayAttrName);
      }
      else
      {
        Row[] rows = _getMatchingRowsWithBaseRow(row, true, -1, false);

        if (rows != null && rows.length > 0)
        {

          return rows[0].getAttribute(displayAttrName);
        }
      }

      return value;

  }

  @Override
  protected void setServerBindingName(String sName)
  {
    super.setServerBindingName(sName);

    // When the server binding name changes, clear the cached column
    // descriptors so they'll be recalculated if accessed.
    if (_serverBindingName != sName)
    {
      _descriptors = null;
      if (_serverBindingName != null)
      {
        _releaseSearchAndTreeBindings();
      }

      // Save the serverBindingName such that when it changes
      // the tree and search bindings can be reset.
      _serverBindingName = sName;
    }
  }

  protected void setInputValueInRow
    (JUCtrlValueBinding binding, Row row, AttributeDef ad,
     Object value, boolean handleException)
  {

    // If the value is the null value string (or blank when there
    // is none), treat it as null
    String nullVal = getNullValueString();
    // Mirrors LOVConverter.getAsObject: the null value string, or blank when there is none,
    // becomes null except in Find mode. The selected LOV row, if any, still takes priority below.
    if(value != null && (value.equals(nullVal) ||
       (nullVal == null && "".equals(value.toString().trim()))))
    {
      JUIteratorBinding iterBind = getIteratorBinding();

      // Only set null when not in Find mode. In the case of a Find mode the undisplayed text
      // in the combo-box should be accepted as a value
      if(iterBind != null && !iterBind.isFindMode())
      {
        value = null;
      }
    }
    //
    // 1. Set base input-value from selected row (if there is one)
    //
    Row selectedRow = null;
    // Lookup order: a row chosen in the popup, which may be a Row or a criteria Map; otherwise a
    // row whose lov attribute matches the input value. If no row is found and the value is not
    // null, the value is written straight to the attribute. Otherwise the targets are set from the
    // row, and that row may be null.
    if (_selectedLovRow != null)
    {
      if (_selectedLovRow instanceof Row)
      {
        selectedRow = (Row)_selectedLovRow;
      }
      else if (_selectedLovRow instanceof Map)
      {
        // A Map selection comes from getValueFromSelection for list-based selections; it is
        // resolved against the list by exact match, and the first row found is used.
        Row[] riRows = getMatchingRows((Map)_selectedLovRow, true, -1, false);
        if (riRows != null && riRows.length > 0)
        {
          if (_LOG.isFine())
          {
            _LOG.fine("ADFv: Found the matching row for the selected row.");
          }
          selectedRow = riRows[0];
        }
        else
        {
          if (_LOG.isFine())
          {
            _LOG.fine("ADFv: Unable to find the matching row for the selected row.");
          }
        }
      }
    }
    else if (value != null)
    {
      // or, look up based on display value
      if (getListAttrNames() == null)
      {
        initFromServerBinding();
      }

      // Look up a row in the value-list whose lov attribute
      // matches the input value.
      String attr = _getLovAttr();
      Map criteria = new HashMap();
      criteria.put(attr, value);
      // _caseInsensitive is set only through __setCaseInsensitive. This lookup is the only one in
      // this class that honors it.
      Row [] riRows = getMatchingRows(criteria, true,-1,_caseInsensitive);
      if (riRows != null && riRows.length > 0)
      {
        selectedRow = riRows[0];
      }
    }

    // A null value with no selected row also lands in the else branch, so the target attributes
    // are set from a null row.
    if(selectedRow == null && value != null)
    {
      //
      // 2. Otherwise, set the target value(s) directly from the input value
      //
      binding.setAttributeValuesInRow(row, new AttributeDef[]{ad}, new Object[] {value}, handleException);
    }
    else
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: setting the target attributes with the row: {0}.", selectedRow);
      }

      //
      // 3. Otherwise, set target attrs from matching LOV row
      //
      setTargetAttrsFromLovRowAndUpdateMRU(row, selectedRow);
    }
  }

  private boolean _attrExistsInArray(String attrName, String[] attrNames)
  {
    for (int i = 0; i < attrNames.length; i++)
    {
      if (attrName.equals(attrNames[i]))
      {
        return true;
      }
    }
    return false;
  }


  private String _showSearchDialogOnError()
  {
    if ( _showSearchDialogOnError == null )
    {
      // The config value is cached in a static field shared by every instance, read on first use
      // and never re-read. The lock is on the class, and the null check outside it means the value
      // may be read more than once.
      synchronized(getClass())
      {
        ADFConfig config = ADFContext.getCurrent().getADFConfig();
        Map<?, ?> adfFacesConfig = (Map)config.getConfigObject(_FACES_CONFIG_NS);

        _showSearchDialogOnError = (adfFacesConfig == null) ? null :
          (String)adfFacesConfig.get(_LOV_SHOW_SEARCHDIALOG_ONERROR);
      }
    }

    return _showSearchDialogOnError;
  }

   boolean __isValidValue(Object value)
   {
     // null value string and blank are always valid
     String nullVal = getNullValueString();
     // The null value string and the empty string count as valid. A non-null selection from the
     // popup is also accepted without any lookup.
     if (value != null &&
       (value.equals(nullVal) ||
        value.equals("")))
     {
       return true;
     }

     // If a row is selected from the selector popup
     // then selectedLovRow contains the selected row,
     // so the value is valid
     if (_selectedLovRow != null)
     {
       return true;
     }

     Map<String, Object> valuesMap = new HashMap<String, Object>();
     if (getListAttrNames() == null)
     {
       initFromServerBinding();
     }

     String attr = _getLovAttr();
     valuesMap.put(attr, value);
     Row[] rows = getMatchingRows(valuesMap, true, -1, false);
    

     // The value is invalid if no row matches, or if multiple rows
     // match while the search dialog should be shown on error.
     if (rows == null || rows.length == 0
         || ("true".equalsIgnoreCase(_showSearchDialogOnError())
             && rows.length > 1) )
     {
        if ("true".equalsIgnoreCase(_showSearchDialogOnError()))
        {
          _cacheCriteriaMap(valuesMap);
          _cacheMultipleMatch(true);
          _modifySearchVC(value, true, true);
        }
        return false;
     }

     return true;
   }

   /**
    * Looks up the matching list rows using the values of the
    * list attributes taken from the given base row.
    *
    * @param row
    * @param exactMatch
    * @param fetchSize
    * @param caseInsensitive
    * @return
    */
   private Row [] _getMatchingRowsWithBaseRow(Row row,
                                             boolean exactMatch,
                                             int fetchSize,
                                             boolean caseInsensitive)
   {
     if (row == null)
     {
       return null;
     }

     Map<String, Object> valuesMap = new HashMap<String, Object>();
     if (getListAttrNames() == null)
     {
       initFromServerBinding();
     }

     AttributeDef[] attrs = getAttributeDefs();
     int attrLength = attrs.length;
     String[] derivedAttributes = getDerivedAttrNames();

      // List attributes pair with the target attribute defs by index. Any list attributes beyond
      // those map to derived attribute names, offset by the number of targets. Example: with 2
      // targets, list attribute 3 reads derived attribute 1. Without derived names, those extra
      // list attributes are left out of the lookup.
      for (int i = 0; i < getListAttrNames().length; i++)
      {
       if (i < attrLength)
       {
         valuesMap.put(getListAttrNames()[i], getAttributeFromRow(row, attrs[i]));
       }
       else
       {
         // list attributes beyond the target attributes
         // map to the derived attributes
         if (derivedAttributes != null)
         {
           valuesMap.put(getListAttrNames()[i], row.getAttribute(derivedAttributes[i - attrLength]));
         }
       }
     }

     return getMatchingRows(valuesMap, exactMatch, fetchSize, caseInsensitive);
   }

   private Object _validateInputValue(Object value)
   {
      // Base validation runs first; the LOV lookup runs only when that passes and the value is not
      // null.
      Object e = super.validateInputValue(value);

      Locale locale = getLocaleContext().getLocale();
      if (e == null && value != null)
      {
        if (!__isValidValue(value))
        {
          e = __getMessage("INVALID_VALUE", locale,
                           new Object[] {value});
        }
      }
      return e;
   }

   

   private String _getNameSuffixForSearchAndTreeBindings()
   {
     String lovName = _serverBindingName;

     // Without a server binding name, use our name for the
     // search/tree bindings.
     if (lovName == null || lovName.isEmpty())
     {
       lovName = this.getName();
     }

     return lovName;
   }

   private void _releaseSearchAndTreeBindings()
   {
     DCBindingContainer bc = getBindingContainer();

     String lovNameSuffix = _getNameSuffixForSearchAndTreeBindings();

     // Release the tree
     String treeBindingId = "_lovTree_"+lovNameSuffix;

     FacesCtrlHierBinding hierBinding = (FacesCtrlHierBinding)bc.get(treeBindingId);
     if (hierBinding!=null)
     {
       // The root node is fetched before release and is removed on its own, because removing the
       // tree binding does not take it out of the container.
       FacesCtrlHierNodeBinding node = (FacesCtrlHierNodeBinding)hierBinding.internalGetRootNodeBinding();
       hierBinding.release();

       // Remove the root node of the tree from the binding container
       if (node != null)
       {
         bc.removeControlBinding(node);
       }
       bc.removeControlBinding(hierBinding);
     }

    // And the search binding
    String srchBindingId = "_lovSearch_" + lovNameSuffix;
    FacesCtrlSearchBinding searchBinding = 
    (FacesCtrlSearchBinding) bc.get(srchBindingId);
    if (searchBinding != null)
    {
      searchBinding.release();
      bc.removeExecutableBinding(srchBindingId);
    }

    // Release the listIterBinding that was created for LOV Dialog Search.
    releaseLOVDialogIteratorBinding(bc, srchBindingId);

     _searchBinding = null;
   }

  private final static class LOVConverter implements Converter, ClientConverter, Serializable
  {
    public LOVConverter()
    {
       _converter = null;
    }

    public LOVConverter(FacesCtrlLOVBinding binding)
    {
      _binding = binding;

      // Built while a component is current: the component is marked so that isLOVConverterUsed
      // reports true, and the core state is reset and set up before the display attribute def is
      // read.
      FacesContext context = FacesContext.getCurrentInstance();

      UIComponent currComp =
        RequestContext.getCurrentInstance().getCurrentComponent();

      if (currComp != null)
      {
        currComp.getAttributes().put(_IS_ATTACHED_TO_COMPONENT, Boolean.TRUE);

        // Make sure the Core State has been reset and setup in our coreBinding before
        // performing anything with coreBinding
        binding._coreBinding.reset();
        binding._coreBinding.setupCoreState(context, currComp);
      }

      AttributeDef displayAttr = binding._getDisplayAttributeDef();

      if (displayAttr != null)
      {
        // The delegate converter comes from the display attribute's Java type. When there is no
        // display def, the raw string passes through unconverted.
        _converter = ConverterUtils.createConverter(context, displayAttr.getJavaType());
      }
      else
      {
        // Don't attempt to create a converter we can't. Just set to null
        _converter = null;
      }
    }

   /**
    * Converts a String value from the client into the value of the
    * LOV attribute.
    *
    * @param facesContext the faces context of this request
    * @param uIComponent the List Of Values UI Component object
    * @param string the value of the input object sent from the client
    */
    @Override
    public Object getAsObject(FacesContext facesContext,
                              UIComponent uIComponent,
                              String string)
    {
      // The core state is set up again for each request, because _binding is transient and the
      // component may differ.
      _binding._coreBinding.setupCoreState(facesContext, uIComponent);

      // The input from the user is the display attribute,
      // convert from displayAttr -> lovAttr.
      String displayAttr = _binding._getInputDisplayAttr();
      String listAttr = _binding._getLovAttr();
      Object returnObj = _getObjectFromSelection(listAttr, displayAttr, string );
      if (returnObj != null)
      {
        return returnObj;
      }

      if (string == null)
      {
        return null;
      }
      // Resolve the null value string (or blank) to null
      else
      {
        String nullVal = _binding.getNullValueString();
        // The null value string, or blank input when there is no null value string, converts to
        // null. In Find mode the text is passed on as a search value instead.
        if(string != null && (string.equals(nullVal) ||
           (nullVal == null && "".equals(string.trim()))))
        {
          JUIteratorBinding iterBind = _binding.getIteratorBinding();
          // Only set null when not in Find mode. In the case of a Find mode the undisplayed text in the
          // combo-box should be accepted as a value.
          if(iterBind != null && !iterBind.isFindMode())
          {
            return null;
          }
        }
      }

      // Now run the details through the regular converter
      Object convObject = _converter == null ? string : _converter.getAsObject(facesContext, uIComponent, string);

      // Now lookup the real value to put into our attribute
      // using the display attr
      Map<String, Object> valuesMap = new HashMap<String, Object>();

      valuesMap.put(displayAttr, convObject);
      Row[] rows = _binding.getMatchingRows(valuesMap, true, -1, false);

      if (rows != null && rows.length > 0)
      {
        // If the input matches more than one row, try to pick the
        // right one; otherwise, when configured, show the search
        // dialog instead of silently picking one.
        if (rows.length > 1)
        {
          // If auto suggest has been used, select the row whose
          // display label matches the selected suggestion.
          String label = (String)uIComponent.getAttributes().get("_afrAutoSuggestLabel");
          if (label != null)
          {
            String[] displayAttrs = _binding.getListDisplayAttrNames();
            for (int i=0; i < rows.length; i++)
            {
              List displayValues = new ArrayList(displayAttrs.length);
              for (int j = 0; j < displayAttrs.length; j++)
              {
                displayValues.add(rows[i].getAttribute(displayAttrs[j]));
              }
              String displayLabel = JUCtrlValueBinding.getMergedAttributeValues(displayValues);
              if (label.equals(displayLabel))
              {
                // Keep the chosen row as the selection, so that setInputValueInRow copies the
                // target attributes from this exact row rather than repeating the lookup.
                _binding._selectedLovRow = rows[i];
                return rows[i].getAttribute(listAttr);
              }
            }
          }
          else
          {
            // Otherwise select the row matching the value
            // already set on the lov
            Object currLovValue = _binding.getAttribute();
            if ( currLovValue != null )
            {
              listAttr = _binding.getListAttrNames()[0];
              for (int i=0; i < rows.length; i++)
              {
                if (currLovValue.equals(rows[i].getAttribute(listAttr)))
                {
                  _binding._selectedLovRow = rows[i];
                  return currLovValue;
                }
              }
            }
          }

          // With the search dialog on error configured, an ambiguous match does not pick a row.
          // The criteria map and the multiple-match flag are cached and the search value is put on
          // the criteria, so the dialog opens pre-filtered. The error token is the message text
          // the client recognizes.
          if ("true".equalsIgnoreCase(_binding._showSearchDialogOnError()))
          {
            FacesMessage message;
            message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                    _LOV_ERROR_TOKEN,
                                    _LOV_ERROR_TOKEN);
            // cache the VC
            _binding._cacheCriteriaMap(valuesMap);
            _binding._cacheMultipleMatch(true);
            _binding._modifySearchVC(convObject, true, true);
            throw new ConverterException(message);
          }
        }

        // Just use the first row
        _binding._selectedLovRow = rows[0];
        return rows[0].getAttribute(listAttr);
      }

      //
      // else, it couldn't be looked up, which could happen if
      // this input is not among options.
      //
      FacesMessage message;
      // Same routing for no match at all. With the dialog configured, the token message opens the
      // search dialog; otherwise a localized invalid-value message naming the entered text is
      // shown.
      if ("true".equalsIgnoreCase(_binding._showSearchDialogOnError()))
      {
        message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                   _LOV_ERROR_TOKEN,
                                   _LOV_ERROR_TOKEN);
        // cache the VC
        _binding._cacheCriteriaMap(valuesMap);
        _binding._cacheMultipleMatch(true);
        _binding._modifySearchVC(convObject, true, true);
      }
      else
      {
        Locale locale = _binding.getLocaleContext().getLocale();
        String msg = FacesCtrlLOVBindingBase.__getMessage("INVALID_VALUE", locale,
                         new Object[] {string});

        message = new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, msg);
      }
      throw new ConverterException(message);
    }

    /**
     * Converts a object value into its String representation.
     *
     * @param facesContext the faces context of this request
     * @param uIComponent the List Of Values UI Component object
     * @param object the data object value that has to be converted to String
     */
    @Override
    public String getAsString(FacesContext facesContext,
                              UIComponent uIComponent,
                              Object object)
    {
      // The NOOP value is not converted
      if ( _NOOP_VALUE.equals(object) )
        return null;
        
      _binding._coreBinding.setupCoreState(facesContext, uIComponent);

      String displayAttr = _binding._getInputDisplayAttr();
      String listAttr = _binding._getLovAttr();
      Object returnObj = _getObjectFromSelection(displayAttr, listAttr, object);
      if (returnObj != null)
      {
        return _attributeConversionToString(facesContext, uIComponent, returnObj);
      }
      // If the display and lov attributes are the same, just
      // run the value through our converter
      if (displayAttr.equals(listAttr))
      {
        return _attributeConversionToString(facesContext, uIComponent, object);
      }

      // Otherwise, we must lookup the associated description.
      // An empty string is not looked up.
      if (object != null && !(object instanceof String && object.toString().length()==0))
      {

        if (_binding.getDisplayMode() != DisplayMode.DISPLAY_MODE_ATTRIBUTE)
        {

          Map<String, Object> valuesMap = new HashMap<String, Object>();
          valuesMap.put(listAttr, object);
          Row[] rows = _binding.getMatchingRows(valuesMap, true, -1, false);
          if (rows != null && rows.length > 0)
          {
            // Just use the first row
            Object displayObject = rows[0].getAttribute(displayAttr);
            return _attributeConversionToString(facesContext, uIComponent, displayObject);
          }
        }

        return _attributeConversionToString(facesContext, uIComponent, object);
      }

      return null;
    }

    private String _attributeConversionToString( FacesContext facesContext,
                                      UIComponent uIComponent,
                                      Object object)
    {
      return _converter == null ?
      object != null ? object.toString() : null :
        _converter.getAsString(facesContext, uIComponent, object);
    }

    private Object _getObjectFromSelection(String lovAttr,
                                           String currentAttr,
                                           Object currentValue )
    {
      Row selectedRow = null;

      if (_binding._selectedLovRow != null)
      {
        if (_binding._selectedLovRow instanceof Row)
        {
          selectedRow = (Row)_binding._selectedLovRow;
        }
        else if (_binding._selectedLovRow instanceof Map)
        {
          Row[] riRows =
            _binding.getMatchingRows((Map)_binding._selectedLovRow, true, -1, false);
          if (riRows != null && riRows.length > 0)
          {
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: Found the matching row for the selected row.");
            }
            selectedRow = riRows[0];
          }
          else
          {
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: Unable to find the matching row for the selected row.");
            }
          }
        }
      }

      // A cached selection is used only while it agrees with the value being converted. If the row
      // has no such attribute, or holds a different value, the selection is dropped so the caller
      // falls back to a lookup. A null current value keeps the selection.
      if (selectedRow != null && (currentValue != null) &&
           (selectedRow.getAttributeIndexOf(currentAttr) < 0 ||
            !currentValue.equals(selectedRow.getAttribute(currentAttr))))
      {
        _binding._selectedLovRow = null;
        // the selected row does not corresponds to the current value
        // we return null so that the default implementation takes over
        return null;
      }

      // Returns null when nothing is selected. A null result makes callers go on to their own
      // lookup, so a selected row whose lov attribute is null looks the same as no selection.
      return (selectedRow == null) ? null : selectedRow.getAttribute(lovAttr);
    }

    @Override
    public String getClientLibrarySource(FacesContext context)
    {
      if (_converter != null && (_converter instanceof ClientConverter))
      {
        ((ClientConverter)_converter).getClientLibrarySource(context);
      }
      return null;
    }
    @Override
    public Collection<String> getClientImportNames()
    {
      if (_converter != null && (_converter instanceof ClientConverter))
      {
        ((ClientConverter)_converter).getClientImportNames();
      }
      return Collections.emptySet();
    }
    @Override
    public String getClientScript(FacesContext context, UIComponent component)
    {
      if (_converter != null && (_converter instanceof ClientConverter))
      {
        ((ClientConverter)_converter).getClientScript(context, component);
      }
      return null;
    }

    @Override
    public String getClientConversion(FacesContext context,
                                      UIComponent component)
    {
      if (_converter != null && (_converter instanceof ClientConverter))
      {
        ((ClientConverter)_converter).getClientConversion(context, component);
      }
      return null;
    }

    /**
     * Transient: after deserialization _binding is null, and the only constructor that sets it is
     * the binding one.
     */
    private transient FacesCtrlLOVBinding _binding = null;
    private final Converter _converter;
    private static final long serialVersionUID = 1L;

    private static final String _IS_ATTACHED_TO_COMPONENT = "FacesCtrlLOVBinding.LOVConverter";
    private static final String _NOOP_VALUE = "NOOP";
  } // LOVConverter

  private static final class AttrValidator implements Validator, Serializable
  {

    public AttrValidator()
    {
    }

    public AttrValidator(FacesCtrlLOVBinding binding)
    {
      _binding = binding;
    }

    public void validate(FacesContext context,
                         UIComponent component,
                         Object value)
    {
      FacesCtrlLOVBinding binding = _getBinding(context, component);
      // Make sure the Core State has been setup
      binding._coreBinding.setupCoreState(context, component);

      // Protected bindings are not validated
      if (binding.isProtected())
      {
        return;
      }

      // If autoSuggest is used always process the
      // label and let it do the validation always
      // because the value contains the keys and not
      // the representation
      String label = (String)component.getAttributes().get("_afrAutoSuggestLabel");
      // A non-null auto-suggest label forces validation even when the value has not changed,
      // because the submitted value holds the keys rather than the shown text.
      boolean isModified = label != null || binding.processNewInputValue(value);

      if (isModified)
      {
        Object isValid = binding._validateInputValue(value);
        if (isValid != null)
        {
          // The result of validateInputValue may be a Throwable
          // or a message
          FacesMessage message;
          if (isValid instanceof Throwable)
          {
            Throwable t = (Throwable)isValid;
            message = MessageFactory.getMessage(t);
          }
          else
          {
            String detail = isValid.toString();
            // This reads _binding, the field set by _getBinding above, so the same binding is used
            // throughout.
            if ("true".equalsIgnoreCase(_binding._showSearchDialogOnError()))
              message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                       _LOV_ERROR_TOKEN,
                                       _LOV_ERROR_TOKEN);
            else
              message = new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                       detail, detail);
          }

          throw new ValidatorException(message);
        }
      }
    }

    private FacesCtrlLOVBinding _getBinding(FacesContext context,
                                            UIComponent component)
    {
      //
      // attach myself to my value expression, if I haven't already
      //
      if (_binding == null)
      {
        _binding = (FacesCtrlLOVBinding)ModelUtils.getBinding(context, component);
      }

      return _binding;
    }

    private transient FacesCtrlLOVBinding _binding = null;


    private static final long serialVersionUID = 1L;
  }

  final private static class FacesCtrlLOVCoreBinding extends FacesCtrlCoreBinding
  {
     public FacesCtrlLOVCoreBinding(FacesCtrlLOVBinding valueBinding)
    {
      super(valueBinding);
    }

    String getProtectionStateHintValue()
    {
      FacesCtrlLOVBinding valueBinding = (FacesCtrlLOVBinding)getValueBinding();
      AttributeDef displayAttr = valueBinding._getDisplayAttributeDef();
      if (displayAttr == null)
        return null;

      AttributeHints hints = displayAttr.getUIHelper();
      return hints.getHint(valueBinding.getLocaleContext(), "protectionState");
    }

    String getProtectionKeyHintValue()
    {
      FacesCtrlLOVBinding valueBinding = (FacesCtrlLOVBinding)getValueBinding();
      AttributeDef displayAttr = valueBinding._getDisplayAttributeDef();
      if (displayAttr == null)
        return null;

      AttributeHints hints = displayAttr.getUIHelper();
      return hints.getHint(valueBinding.getLocaleContext(), "protectionKey");
    }
  }

  /**
   * @nodoc
   */
  @Concealed("Unsupported. Do not use.  Contact development")
  public class ListOfValuesModelImpl extends ListOfValuesModel
  {
    public ListOfValuesModelImpl(FacesCtrlLOVBinding bean)
    {
      super();
       _bean = bean;
    }

    /**
     * @deprecated
     * @return The standard view ViewCriteria associated with the LOV
     */
    @Deprecated()
    public ViewCriteria getCriteria()
    {
      return FacesCtrlLOVBinding.this._getCriteria();
    }

    /**
     * Returns the list of rows that the end user can select from.
     *
     * @return The list of rows that the end user can select from.
     */
    public List<?extends Object> getItems()
    {
      // Reset the criteria if a query was performed
      if (_isResetCriteriaNeeded())
      {
        resetCriteria();
      }
      return _bean.getItems();
    }


    /**
     * @nodoc
     * @return The query model of the search region, or null if the
     * criteria is not shown
     */
    @Override
    public QueryModel getQueryModel()
    {
      if (!isCriteriaShown())
      {
        // Do not show the criteria -- just get out
        return null;
      }

      FacesCtrlSearchBinding searchBinding = (FacesCtrlSearchBinding)getSearchRegion();
      if (searchBinding != null)
      {
        return searchBinding.getQueryModel();
      }

      return null;
    }

    /**
     * @nodoc
     * @return The query descriptor of the search region, or null if the
     * criteria is not shown
     */
    public QueryDescriptor getQueryDescriptor()
    {
      if (!isCriteriaShown())
      {
        // Do not show the criteria -- just get out
        return null;
      }

      FacesCtrlSearchBinding searchBinding = (FacesCtrlSearchBinding)getSearchRegion();
      if (searchBinding != null)
      {
        return searchBinding.getQueryDescriptor();
      }

      return null;
    }

    /**
     * Returns a list of rows in the most recently used list of values that
     * can be made available to the end user.
     *
     * @return A list of rows in the most recently used list of values that
     *         can be made available to the end user.
     */
    public List<? extends Object> getRecentItems()
    {
      // Reset the criteria if a query was performed
      if (_isResetCriteriaNeeded())
      {
        resetCriteria();
      }
      return _bean.getRecentItems();
    }

    public TableModel getTableModel()
    {
      if (_tableModel == null)
      {
        _tableModel = new TableModelImpl(_bean, this);
      }
      return _tableModel;
    }

    /**
     * Auto completion is not enabled for this model.
     *
     * @return false
     */
    public boolean isAutoCompleteEnabled()
    {
      return false;
    }

   /**
    * Returns whether the LOV is bound to a partial list or a full list.
    *
    * @return the list type of this LOV.
    */
    public ListOfValuesModel.ListType getListType()
    {
      String lbName = _bean.getServerBindingName();
      String preferredCriteriaName = null;
      FacesCtrlLOVDef def = (FacesCtrlLOVDef)FacesCtrlLOVBinding.this.getDef();
      if (def != null)
          preferredCriteriaName = def.getPreferredCriteriaNameForServerBinding(lbName);
      return preferredCriteriaName == null ? ListOfValuesModel.ListType.fullList :
                                             ListOfValuesModel.ListType.partialList;
    }

    public void performQuery(QueryDescriptor qd)
    {
      FacesCtrlSearchBinding searchBinding = (FacesCtrlSearchBinding)getSearchRegion();
      if (searchBinding != null)
      {
        searchBinding.performQuery(qd);

        // After a dialog query, the next items read resets the criteria first.
        FacesCtrlLOVBinding.this._cacheResetCriteriaNeeded(true);
        FacesCtrlLOVBinding.this._cacheCriteriaMap(null);
      }
    }

    public void setCriterionValue(Object value)
    {
      // Set the value on the search criteria, forcing the
      // STARTSWITH operator
      FacesCtrlLOVBinding.this._modifySearchVC(value, false, true);
    }

    /* private Method to get the list of rowkeys for the given rows.
       This method gets called from autoCompleteValue.
     */
    private List<Object> _getRowKeysList(Row[] rows)
    {
      List<Object> list = new ArrayList<Object>();
      List<Key> keySet = null;
      Key key = null;
      RowKeySet rowkeySet = null; 
      // Each row gets its own key list, so the key set added for a row refers to that row's key
      // only.
      for (Row row:rows)
      {
        key = row.getKey();
        keySet = new ArrayList<Key>();
        keySet.add(key);
        rowkeySet = new RowKeySetImpl();
        rowkeySet.add(keySet);
        list.add(rowkeySet);
      }
      return Collections.unmodifiableList(list);
    }

    public AutoSuggestBehaviorConfig getAutoSuggestBehaviorConfig()
    {
      String value = FacesCtrlLOVBinding.this.getHint(
        FacesCtrlLOVBinding.this.getAttributeDef().getName(), null, __ATTR_AUTO_SUGGEST);
      // A missing hint or the value "none" turns auto-suggest off. Any other value creates the
      // config once and reuses it.
      if (value == null || value.equals(__AUTO_SUGGEST_VALUE_NONE))
      {
        return null;
      }
      
      if ( _autoSuggestConfig == null )
        _autoSuggestConfig = new AutoSuggestBehaviorConfigImpl();
        
      return _autoSuggestConfig;
    }

    public List<Object> autoCompleteValue(Object value)
    {
      if (FacesCtrlLOVBinding.this.getListAttrNames() == null)
      {
        FacesCtrlLOVBinding.this.initFromServerBinding();
      }

      String attr = FacesCtrlLOVBinding.this._getInputDisplayAttr();

      Map criteria = new HashMap();
      criteria.put(attr, value);

      // Reset the cached multipleMatch to false and then reassign it based
      // on the query execution results.
      FacesCtrlLOVBinding.this._cacheMultipleMatch(false);
      // Clears the multiple-match flag before each lookup. Exactly one match completes the value
      // and clears the cache. No match clears the cache. Several matches keep the criteria and
      // mark the search criteria for the dialog. A null or empty value returns null.
      if (value != null && value.toString().length() > 0)
      {
        FacesCtrlLOVBinding.this._cacheCriteriaMap(criteria);
        Row[] rows = FacesCtrlLOVBinding.this.getMatchingRows(criteria, false, -1, false);
        if (rows != null && rows.length == 1)
        {
          if (_LOG.isFine())
          {
            _LOG.fine("ADFv: Found the exact match. AutoCompleting the value.");
          }
          FacesCtrlLOVBinding.this._cacheCriteriaMap(null);
          
          return _getRowKeysList(rows);
        }
        else if (rows != null && rows.length == 0)
        {
          // No results cancel out all
          FacesCtrlLOVBinding.this._cacheCriteriaMap(null);
        }
        // More than one match
        else if (rows != null)
        {
          // Remember the multiple match and set the value on the
          // search criteria for the search dialog
          FacesCtrlLOVBinding.this._cacheMultipleMatch(true);
          FacesCtrlLOVBinding.this._modifySearchVC(value, true, true);
          return _getRowKeysList(rows);
        }
      }
      else
      {
        // Clean up the cached criteria here
        FacesCtrlLOVBinding.this._cacheCriteriaMap(null);
      }

      return null;
    }

    public void valueSelected(Object value)
    {
      // Release the VC binding and the associated list iterator.
      _releaseVCandListIterator();
    }

    public void searchCancelled()
    {
      // User closes the search dialog. Clean up the local VC.
      _releaseVCandListIterator();
    }

    private void _releaseVCandListIterator()
    {
      resetCriteria();
      DCIteratorBinding listIter = FacesCtrlLOVBinding.this.getListIterBinding();
      if (listIter != null)
      {
        listIter.release();
        FacesCtrlLOVBinding.this.setListIterBinding(null);
      }
    }

    public Object getValueFromSelection(Object selectedRow)
    {
      if (FacesCtrlLOVBinding.this.getListAttrNames() == null)
      {
        FacesCtrlLOVBinding.this.initFromServerBinding();
      }

      String attr = FacesCtrlLOVBinding.this._getLovAttr();
      DCIteratorBinding listIter = _bean.getListIterBinding();
      // the view object may not be available yet
      ViewObject listVO = listIter.getViewObject();
      if (listVO == null)
      {
        FacesCtrlLOVBinding.this.initFromServerBinding();
        listVO = listIter.getViewObject();
      }
      AttributeDef def = listVO.findAttributeDef(attr);
      
      if (selectedRow instanceof RowKeySet)
      {
        RowKeySet rowKeySet = (RowKeySet)selectedRow;
     
        Iterator keyIterator = rowKeySet.iterator();

        if ((keyIterator!=null) && keyIterator.hasNext())
        {
          Object keyList = keyIterator.next();

          if ( keyList!=null && keyList instanceof List )
          {
            
            // Only the first key of the first key list is used; the row is looked up by that key,
            // fetching at most one row.
            Object key = ((List)keyList).get(0);
            if (key!=null && key instanceof Key )
            {
              RowIterator ri = listIter.findRowsByKeyValues(new Key[]{(Key)key},1);
              Row[] rows = ri.getAllRowsInRange();
              if (rows != null && rows.length > 0)
              {
                Row lovRow = rows[0];
                FacesCtrlLOVBinding.this._selectedLovRow = lovRow;
                return FacesCtrlLOVBinding.this.getAttributeFromRow(lovRow, def);
              }
              else
                _LOG.warning(
                  LogUtils.getMessage("NO_ROW_FOUND", new Object[]{key}));
            }
          }
        }
      }
      else if ( selectedRow!=null && selectedRow instanceof List)
      {
        // List selections hold row maps. The first map is copied as a criteria map, and
        // setInputValueInRow later resolves it to a row.
        Map rowData = (Map)((List)selectedRow).get(0);
        Map criteria = new HashMap();
        Set<String> keys = rowData.keySet();

        for (String key : keys)
        {
          criteria.put(key, rowData.get(key));
        }
        FacesCtrlLOVBinding.this._selectedLovRow = criteria;

        Object value = rowData.get(attr);
        
        // A null or null-value-string selection clears the selection and returns the null value
        // string for String attributes, or "" for other types.
        if ( value != null && !value.equals(FacesCtrlLOVBinding.this.getNullValueString()) )
        {
          return value;
        }
        else
        {
          // if value is null / no-value, then null out the _selectedLovRow, so
          // the plain value is used for setting the target attributes.
          FacesCtrlLOVBinding.this._selectedLovRow = null;
          // Just return a "null string", or empty string, representation 
          return def.getJavaType().equals(String.class) ? FacesCtrlLOVBinding.this.getNullValueString() : "";
        }
      }
      return null;
    }

    public List<ColumnDescriptor> getItemDescriptors()
    {
      int displayDropDownColumnsCount =
        FacesCtrlLOVBinding.this.getComboDisplayAttributeCount();

      List<ColumnDescriptor> descriptors = _bean.getColumnDescriptors();
      if (descriptors != null)
      {
        // Number of columns depends upon the displayAttributeCount
        if (displayDropDownColumnsCount > 0 &&
            displayDropDownColumnsCount < descriptors.size())
        {
          return descriptors.subList(0, displayDropDownColumnsCount);
        }
        else
        {
          return descriptors;
        }
      }
      return null;
    }

   /**
    * @nodoc
    * @return the search binding of this LOV, created on first use
    */
    public DCBindingContainer getSearchRegion()
    {
      // If the search region has already been
      // created use it.
      if (_searchBinding != null)
      {
        return _searchBinding;
      }

      String criteriaName = FacesCtrlLOVBinding.this.getCriteriaName();
      _searchBinding = _bean.getSearchBinding(criteriaName);
      
      if (_searchBinding != null)
      {
        ((FacesCtrlSearchBinding)_searchBinding)
          .__cacheCurrentViewCriteriaName(criteriaName);
        // Tell the search binding that it is being
        // used in LOV.
        ((FacesCtrlSearchBinding)_searchBinding)
          .setUsedInLOV(true);
      }

      return _searchBinding;
    }

    public boolean showEmptyTable()
    {
      FacesCtrlLOVDef def = (FacesCtrlLOVDef)_bean.getDef();
      // criteria enabled but does not auto execute and
      // is not executed
      if (isCriteriaShown() &&
          !def.isAutoExecuteCriteria() &&
          !((FacesCtrlSearchBinding)getSearchRegion()).isQueryPerformed()
          && !FacesCtrlLOVBinding.this._isMultipleMatch())
      {
        return true;
      }
      return false;
    }

    public void release()
    {
      FacesCtrlLOVBinding.this._releaseSearchAndTreeBindings();
      _tableModel = null;
    }

    /**
     * @nodoc
     * Applies the named criteria on the search binding, executing it
     * when the criteria is auto executed.
     */
    public void applyCriteria()
    {
      String criteriaName = FacesCtrlLOVBinding.this.getCriteriaName();
      if (FacesCtrlLOVBinding.this._searchBinding != null)
      {
        // get criteria of the list iterator and apply it.
        FacesCtrlLOVDef def = (FacesCtrlLOVDef)_bean.getDef();
        if (def.isAutoExecuteCriteria())
        {
          JUSearchBindingCustomizer.applyAndExecuteViewCriteria(_searchBinding, criteriaName);
        }
        else if (FacesCtrlLOVBinding.this.isCriteriaShown())
        {
          JUSearchBindingCustomizer.applyNamedCriteria(_searchBinding, criteriaName );
        }
      }
    }

   /**
    * @nodoc
    */
    public void resetCriteria()
    {
      // Reset the criteria directly on the view object
      // of the list iterator
      String vcName = FacesCtrlLOVBinding.this.getCriteriaName();
      
      DCIteratorBinding listIter = FacesCtrlLOVBinding.this.getListIterBinding();
      
      ViewObject vo = listIter.getViewObject();
      // Same lazy setup as getValueFromSelection: the view object may not exist until the server
      // binding is initialized.
      if (vo == null)
      {
        FacesCtrlLOVBinding.this.initFromServerBinding();
        vo = listIter.getViewObject();
      }
      ViewCriteria vc = vo.getViewCriteriaManager().getViewCriteria(vcName);
      if (vc != null)
      {
        vc.resetCriteria();

        // Clear the search value of the criteria item
        FacesCtrlLOVBinding.this._modifySearchVC(null, false, false, vc);
        vo.getViewCriteriaManager().removeApplyViewCriteriaName(vc.getName());

        // The row set is marked unexecuted and closed, and the iterator is unbound, so the next
        // read re-queries with the reset criteria.
        listIter.getRowSetIterator().getRowSet().resetExecuted();

        // close the rowset
        listIter.getRowSetIterator().getRowSet().closeRowSet();

        listIter.bindRowSetIterator(null, false);

      }
      // The page-flow flags are cleared even when no criteria was found.
      FacesCtrlLOVBinding.this._cacheResetCriteriaNeeded(false);
      // Clear the cache if any
      FacesCtrlLOVBinding.this._cacheCriteriaMap(null);
      // Also clear off cache indicating multiple-match
      FacesCtrlLOVBinding.this._cacheMultipleMatch(false);
      
      // clear the first time execution hint
      FacesCtrlLOVBinding.this._removeAutoExecutedFromCache();

    }
    
    private class AutoSuggestBehaviorConfigImpl 
      extends AutoSuggestBehaviorConfig
    {      
      public ValueExpression getMinChars()
      {
        AttributeDef attrDef = FacesCtrlLOVBinding.this.getAttributeDef();
        String value = FacesCtrlLOVBinding.this.getHint(attrDef.getName(), null, 
                                                        FacesCtrlLOVBinding.__ATTR_MIN_CHARS_FOR_SUGGESTIONS);

        if(value != null)
        {
          // fails if the hint is not an integer
          Integer intVal = Integer.parseInt(value);
          return _getIntegerValueExpression(value);
        }

        return null;
      }
      
      public ValueExpression getMaxSuggestedItems()
      {
        AttributeDef attrDef = FacesCtrlLOVBinding.this.getAttributeDef();
        String value = FacesCtrlLOVBinding.this.getHint(attrDef.getName(), null, 
                                                        FacesCtrlLOVBinding.__ATTR_MAX_SUGGESTED_ITEMS);

        if(value != null)
        {
          // fails if the hint is not an integer
          Integer intVal = Integer.parseInt(value);
          return _getIntegerValueExpression(value);
        }

        return null;
      }
      
      public MethodExpression getSuggestItems()
      {
        String expressionString = _getExpressionString(
                                    FacesCtrlLOVBinding.__PROPERTY_SUGGESTITEMS);
          
        if (expressionString!=null)
        {
          FacesContext context = FacesContext.getCurrentInstance();
          Application app = context.getApplication();
          
          return app.getExpressionFactory()
                    .createMethodExpression(context.getELContext(), 
                                            expressionString, 
                                            List.class,
                                            new Class[]{ FacesContext.class, AutoSuggestUIHints.class});
        }

        return null;
      }
      
      public ValueExpression getSmartList()
      {
        String value = FacesCtrlLOVBinding.this.getHint(FacesCtrlLOVBinding.this.getAttributeDef().getName(),
                                          null,
                                          __ATTR_AUTO_SUGGEST);
        // The smart list expression is offered only for the suggestAndSmartList hint value.
        if (value != null && value.equals(__AUTO_SUGGEST_VALUE_SUGGEST_SMARTLIST))
        {
          String expressionString = _getExpressionString(
                                      FacesCtrlLOVBinding.__PROPERTY_SMARTLIST);
                                      
          if (expressionString!=null)
          {
            FacesContext context = FacesContext.getCurrentInstance();
            Application app = context.getApplication();
          
            return app.getExpressionFactory()
                      .createValueExpression(context.getELContext(), 
                                             expressionString, 
                                             List.class);
          }
        }
          
        return null;      
      }
          
      // Builds an expression from the component's value expression by
      // replacing its last property with the given property
      private String _getExpressionString(String property)
      {
        UIComponent component = 
          RequestContext.getCurrentInstance().
          getCurrentComponent();
          
          ValueExpression valueExpression = 
            ((UIXComponent)component).getFacesBean().
            getValueExpression(RichInputComboboxListOfValues.VALUE_KEY);
            
            
          String expression = (valueExpression == null) ? null : 
                      valueExpression.getExpressionString();
                      
          if (expression!=null)
          {
              // Worked example: for "#{bindings.Dept.inputValue}" the text between the last "."
              // and the last "}" is "inputValue", and it is replaced by the property, giving
              // "#{bindings.Dept.suggestItems}". String.replace swaps every occurrence of that
              // text, not only the last one. An expression with no "." gives start index 0, and
              // one with no "}" gives end index -1, which makes substring throw.
              int startIndex = expression.lastIndexOf(".") + 1;
              int endIndex = expression.lastIndexOf("}");
              String target = expression.substring(startIndex, endIndex);
              expression = expression.replace(target, property);
          }
          
          return expression;
      }

      private ValueExpression _getIntegerValueExpression(String value)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        Application app = context.getApplication();

        return app.getExpressionFactory()
                  .createValueExpression(context.getELContext(), 
                                         value, 
                                         Integer.class);

      }
      
    } // End AutoSuggestBehaviorConfigImpl

    private FacesCtrlLOVBinding _bean;
    private TableModel _tableModel;
    private AutoSuggestBehaviorConfig _autoSuggestConfig;
  } // end LovModelImpl

  /**
   * @nodoc
   */
  public class TableModelImpl extends TableModel
  {
    public TableModelImpl(FacesCtrlLOVBinding bean, ListOfValuesModel lovModel)
    {
      super();
      _bean = bean;
      _lovModel = lovModel;
    }

    public CollectionModel getCollectionModel()
    {
      //
      // Always return an empty model if no data is going to be retrieved.
      //
      if (((ListOfValuesModelImpl)_lovModel).showEmptyTable())
      {
        return _sEmptyModel;
      }

      return FacesCtrlLOVBinding.this.getTreeBinding().getCollectionModel();
    }

    public List<ColumnDescriptor> getColumnDescriptors()
    {
      return _bean.getColumnDescriptors();
    }

    private ListOfValuesModel _lovModel;
    private FacesCtrlLOVBinding _bean;
  }

  private List<ColumnDescriptor> getColumnDescriptors()
  {
     // Reuse the cached descriptors when a server binding is used
     if (_descriptors != null && usesServerBinding())
     {
       return _descriptors;
     }

     AttributeDef [] defs = getDisplayAttributeDefs();

     if ( defs==null )
       return Collections.emptyList();

     // The display attribute defs are used so the labels come from
     // the UI hints of the view object binding

      _descriptors =
        new ArrayList<ColumnDescriptor>(defs.length);

      LocaleContext localeContext = getLocaleContext();
      for (AttributeDef def : defs)
      {
        // Skip the ones with "Hide" hint
        if (!"Hide".equals(def.getUIHelper().getDisplayHint(localeContext)))
          _descriptors.add(new ColumnDescriptorImpl(def));
      }

      return _descriptors;
  }

  private class ColumnDescriptorImpl extends ColumnDescriptor
  {
    public ColumnDescriptorImpl(AttributeDef def)
    {
      _def = def;
    }

    public AttributeDescriptor.ComponentType getComponentType()
    {
      int controlType =
        _def.getUIHelper().getControlType(getLocaleContext());

      // map the control type hint to a component type
      switch (controlType)
      {
        case 103:
          return AttributeDescriptor.ComponentType.inputDate;
        case 105:
          return AttributeDescriptor.ComponentType.selectOneChoice;
        case 106:
          return AttributeDescriptor.ComponentType.selectBooleanCheckbox;
        case 108:
          return AttributeDescriptor.ComponentType.inputListOfValues;
        case 110:
          return AttributeDescriptor.ComponentType.selectBooleanCheckbox;
        case 111:
          return AttributeDescriptor.ComponentType.selectOneRadio;
        case 112:
          return AttributeDescriptor.ComponentType.inputNumberSpinbox;
        case 113:
          return AttributeDescriptor.ComponentType.inputComboboxListOfValues;
        case 114:
          return AttributeDescriptor.ComponentType.selectOneListbox;

        default:
          return AttributeDescriptor.ComponentType.inputText;
      }
    }

    public String getDescription()
    {
      return _def.getUIHelper().getTooltip(getLocaleContext());
    }

    public String getFormat()
    {
      return _def.getUIHelper().getFormat(getLocaleContext());
    }

    public String getLabel()
    {
      return _def.getUIHelper().getLabel(getLocaleContext());
    }

    public int getLength()
    {
      return _def.getUIHelper().getDisplayWidth(getLocaleContext());
    }

    public int getMaximumLength()
    {
      return _def.getPrecision();
    }

    public Object getModel()
    {
      return null;
    }

    public String getName()
    {
      return _def.getName();
    }

    public List<SelectItem> getSelectItems()
    {
      return Collections.emptyList();
    }

    public Set<AttributeDescriptor.Operator> getSupportedOperators()
    {
      return Collections.emptySet();
    }

    public Class getType()
    {
      return _def.getJavaType();
    }

    public boolean isRequired()
    {
      return _def.isMandatory();
    }

    public boolean isReadOnly()
    {
      // an updateable flag of 0 means read only
      return _def.getUpdateableFlag() == 0;
    }

    public int getWidth()
    {
      int len = getLength();
      // The width is derived from the display width hint at 7 units per character plus 3. Example:
      // a length of 10 gives 73, and a length of 0 or less gives 0.
      return (len > 0) ? len * 7 + 3 : 0;
    }

    public String getAlign()
    {
      // Date and timestamp columns are centered

      Class jtype = _def.getJavaType();
      // The oracle.jbo Date, SQL and oracle.jbo Timestamp, and TimestampTZ types center; all
      // others align to start.
      if (jtype == Date.class ||
          jtype == Timestamp.class ||
          jtype == oracle.jbo.domain.Timestamp.class ||
          jtype == TimestampTZ.class)
      {
        return "center";
      }
      else
      {
        return "start";
      }
    }

    private final AttributeDef _def;
  }
  
  private void _cacheCriteriaMap(Map criteria)
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    // These caches live in page flow scope under the binding name plus a suffix, so LOVs with the
    // same name in one page flow share them.
    afc.getPageFlowScope().put(lovName+_CRITERIA_MAP, criteria);
  }

  private Map _getCachedCriteriaMap()
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    return (Map)afc.getPageFlowScope().get(lovName+_CRITERIA_MAP);
      
  }

  private void _cacheMultipleMatch(boolean isMultipleMatch)
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    afc.getPageFlowScope().put(lovName+_MULTIPLE_MATCH, isMultipleMatch);
  }
  
  private boolean _isMultipleMatch()
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    Boolean isMultipleMatch = 
      (Boolean)afc.getPageFlowScope().get(lovName+_MULTIPLE_MATCH);
    // A missing entry reads as false.
    return isMultipleMatch != null ? isMultipleMatch.booleanValue() : false;
  }

  private void _cacheAutoExecuted(Boolean isExecuted)
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    afc.getPageFlowScope().put(lovName+_AUTO_EXECUTED, isExecuted);
  }
  
  private void _removeAutoExecutedFromCache()
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    afc.getPageFlowScope().remove(lovName+_AUTO_EXECUTED);
  }
  
  private boolean _getAutoExecuted()
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    return Boolean.TRUE.equals(afc.getPageFlowScope().get(lovName+_AUTO_EXECUTED));
  }
  
  private void _cacheResetCriteriaNeeded(boolean isResetCriteriaNeeded)
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    afc.getPageFlowScope().put(lovName+_RESET_CRITERIA_NEEDED, isResetCriteriaNeeded);
  }
  
  private boolean _isResetCriteriaNeeded()
  {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String lovName = this.getName();
    Boolean isResetCriteriaNeeded = 
      (Boolean)afc.getPageFlowScope().get(lovName+_RESET_CRITERIA_NEEDED);
    return isResetCriteriaNeeded != null ? isResetCriteriaNeeded.booleanValue() : false;
  }
  
  private void _resetOperatorNeeded(boolean resetOp)
  { 
    // Holds the binding name rather than a boolean, so the flag applies only to the LOV with that
    // name.
    _resetOperatorForLov = resetOp ? this.getName() : null;
  }

  private boolean _isResetOperatorNeeded()
  {
    String lovName = this.getName();
    return (lovName!=null && lovName.equals(_resetOperatorForLov));
  }

  // method to turn on the case insensitive matching
  void __setCaseInsensitive(boolean caseInsen)
  {
    _caseInsensitive = caseInsen;
  }

  /**
   * Specifies which attribute is displayed in the input field.
   *
   * <code>DISPLAY_MODE_ATTRIBUTE</code>
   *   Displays the display attribute of the list.
   * <code>DISPLAY_MODE_VALUE</code>
   *   Displays the value of the list attribute.
   */
  public enum DisplayMode
  {
    DISPLAY_MODE_ATTRIBUTE("displayAttribute"),
    DISPLAY_MODE_VALUE("value");
    public static DisplayMode parseStringValue(String stringValue)
    {
      for (DisplayMode value : values())
      {
        // An unknown or null string yields null, which no display mode check matches.
        if (value._stringValue.equals(stringValue))
          return value;
      }
      return null;
    }

    private DisplayMode(String stringValue)
    {
      _stringValue = stringValue;
    }

    private final String _stringValue;
  }

  private final Validator   _validator = new AttrValidator(this);

  private Converter         _lovConverter;


  private String            _searchCriteria         = null;
  private ListOfValuesModel _listOfValuesModel    = null;
  private DCBindingContainer _searchBinding;
  private Object            _selectedLovRow    = null;
  private String            _serverBindingName = null;
  private String            _resetOperatorForLov = null;
  // flag to perform a case insensitive search
  private boolean           _caseInsensitive        = false;

  private static final CollectionModel _sEmptyModel = new SortableModel(Collections.emptyList());
  private static final String _IMPL_CRITERIANAME = "__ImplicitViewCriteria__";
  private static final String _CRITERIA_MAP =  "_criteriaMap";
  private static final String _AUTO_EXECUTED = "_autoExecuted";
  private static final String _MULTIPLE_MATCH="_multipleMatch";
  private static final String _RESET_CRITERIA_NEEDED = "_resetCriteriaNeeded";
  // String Constants to read in the attributes from the <hint>
  private static final String _DISPLAY_MODE = "displayMode";
  private static final String _FACES_CONFIG_NS =
    "http://xmlns.oracle.com/adf/faces/config" ;
  private static final String _LOV_SHOW_SEARCHDIALOG_ONERROR =
    "lov-show-searchdialog-onerror" ;
  private static final String _LOV_ERROR_TOKEN =
    "_afrlovshowsearchdialogonerror" ;
  private static final String _TRUE =
    "true";

  private FacesCtrlCoreBinding _coreBinding = new FacesCtrlLOVCoreBinding(this);

  private static String _showSearchDialogOnError;

  private static final ADFLogger _LOG = ADFLogger.createADFLogger(FacesCtrlLOVBinding.class);

}
