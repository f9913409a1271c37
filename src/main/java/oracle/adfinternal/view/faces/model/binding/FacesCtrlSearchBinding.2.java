package oracle.adfinternal.view.faces.model.binding;
import java.text.Collator;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.context.FacesContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ViewUsageImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

/**
 * This class provides search binding implementation that handles
 * QueryOperationEvent and supports mode changes, etc.
 */
public class FacesCtrlSearchBinding extends JUFormBinding
{
  /**
   * Orders descriptors by getName() with locale-aware collation. It is used to sort the user query
   * list in place before CREATE, DUPLICATE, UPDATE and OVERRIDE are handled.
   */
  private static class QueryDescriptorComparator<T extends QueryDescriptor> 
    implements Comparator<QueryDescriptor>
  {
    /**
     * Collator.getInstance() uses the default locale, so list order follows that locale's rules
     * rather than raw character codes. The collator throws NullPointerException on a null name, so
     * every descriptor sorted here needs a non-null getName().
     */
    private Collator _collator = Collator.getInstance();

    public int compare(QueryDescriptor o1, QueryDescriptor o2) 
    {
      String dispName1 = o1.getName();
      String dispName2 = o2.getName();
      return _collator.compare(dispName1, dispName2);
    }
  }

  private boolean _usedInLOV = false;
  private static final ADFLogger _LOG;


  /**
   * processQueryOperation processes QueryOperationEvent: operations on 
   * descriptors.
   *
   * @param event
   */
  public void processQueryOperation(QueryOperationEvent event) 
  {
    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: " + 
                "processQueryOperation():: QueryOperationListener " + 
                "is invoked for query operation event.");
    }

    // Any descriptor of another class raises ClassCastException here.
    QueryDescriptorImpl descriptor = 
      (QueryDescriptorImpl) event.getDescriptor();
    if (descriptor == null) 
    {
      _LOG.warning("ADFv: descriptor is null for operation: "+ 
                   event.getOperation());
      return;
    }

    ViewCriteria inputVC    = descriptor.getViewCriteria();
    QueryDescriptor qd      = null;
    List<QueryDescriptor> userQueries = 
      ((QueryModelImpl)getQueryModel()).getUserQueries();
    Comparator<QueryDescriptor> c = new QueryDescriptorComparator<>();
    boolean releaseQD       = false;


    // SELECT returns early and never reaches _releaseCriteria.
    if (event.getOperation() == QueryOperationEvent.Operation.SELECT)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: processQueryOperation():: process" + 
                  " SELECT operation.");
      
      _restoreResultsComponent(inputVC, event.getComponent(), false);
      return;
    }
    
    else if (event.getOperation() == QueryOperationEvent.Operation.CREATE ||
             event.getOperation() == QueryOperationEvent.Operation.DUPLICATE)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: processQueryOperation():: process" + 
                  " CREATE operation.");
      Map hints     = event.getUpdatedHints();
      String qdName = (String)hints.get("name");
      // Sorts the shared user query list in place, so its order is by name after every create.
      Collections.sort(userQueries,c);
      // The new descriptor is found by the "name" hint. If nothing matches, nothing is persisted
      // and only the release below runs.
      qd = ((QueryModelImpl)getQueryModel()).getQueries().get(qdName);
      if (qd != null)
      {
        inputVC = ((QueryDescriptorImpl)qd).getViewCriteria();
        ViewObject viewObject = JUSearchBindingCustomizer.getViewObject(this);
        String custNameValue = _getCustNameValue(viewObject);
        // Stamps the new criteria with the current customization value. The "immutable" hint then
        // reads false for this owner and true for anyone else.
        inputVC.setProperty("vcCustNameValue", custNameValue);
        JUSearchBindingCustomizer.addCriteriaInPDef(this, viewObject, inputVC);
        _createStreamedObject(inputVC, event.getComponent());
        boolean isDefault = ((QueryDescriptorImpl)qd).getDefault();
        if (isDefault)
        {
          JUSearchBindingCustomizer.personalizeCriteriaName(this, 
                                                            inputVC.getName());
        }
      }
      else
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: processQueryOperation():: " + 
                    "Query Descriptor is null. Can't process CREATE operation.");  
      }
    }

    else if (event.getOperation() == QueryOperationEvent.Operation.DELETE)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: processQueryOperation():: process" + 
                  " DELETE operation.");
      FacesContext context = FacesContext.getCurrentInstance();
      Map<String, Object> requestMap = 
        context.getExternalContext().getRequestMap();
      // The deleted criteria name comes from the request map, not from the descriptor in the
      // event.
      String vcName = 
        (String) requestMap.get("oracle.adfinternal._view_criteria_name");
      JUSearchBindingCustomizer.deleteCriteriaInPDef(this, 
                                                     inputVC.getViewObject(), 
                                                     vcName);
      _deleteStreamedObject(vcName, event.getComponent());
      // Deleting the default query passes the default to the next criteria. releaseQD then makes
      // the release below drop the descriptor too.
      if (descriptor.getDefault())
      {
        _setNextCriteriaAsDefault(descriptor, true);
        releaseQD = true;
      }
    }
    else if (event.getOperation() == QueryOperationEvent.Operation.UPDATE ||
             event.getOperation() == QueryOperationEvent.Operation.OVERRIDE)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: processQueryOperation():: process" + 
                  " UPDATE operation.");
      
      Collections.sort(userQueries, c);
      // if this is override, grab the one the user opted to override first ...
      if (event.getOperation() == QueryOperationEvent.Operation.OVERRIDE)
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: processQueryOperation():: process" + 
                    " OVERRIDE operation.");
        Map<String, Object> hints = 
          event.getUpdatedHints();
        String qdName = (String)hints.get("name");
        QueryModelImpl qModel = (QueryModelImpl) getQueryModel();
        // The name is compared without regard to case. A different name switches both the
        // descriptor and the criteria to the one chosen for overriding.
        if (qdName.equalsIgnoreCase(descriptor.getName()))
        {
          // still the same one...
          qModel._resetRemovable(descriptor);
          inputVC.saveState();
        }
        else
        {
          descriptor = (QueryDescriptorImpl)qModel.getQueries().get(qdName);
          inputVC  = descriptor.getViewCriteria();
        }
        _createStreamedObject(inputVC, event.getComponent());
      }
      // ... then the one to override.
      String vcName = inputVC.getName();
      // A system query is persisted only when it is flagged as updated. An unchanged one returns
      // here, which also skips the release below.
      if (descriptor.isSystemQuery())
      {
        if (descriptor.isSystemQueryUpdated())
          // simply clear the flag.
          descriptor.setSystemQueryUpdated(false);
        else
          // No changes were made to the system query. Do nothing.
          return; 
      }
      JUSearchBindingCustomizer.updateCriteriaInPDef(this, 
                                                     inputVC.getViewObject(), 
                                                     inputVC);
      boolean isDefault = descriptor.getDefault();
      if (isDefault)
      {
        JUSearchBindingCustomizer.personalizeCriteriaName(this, vcName);
      }
      else
      {
        // if the default is the one, that is being updated, we need to default 
        // the next one in the list ...
        String defVCName = (String)_getPayload().get("_defaultCriteria");
        if (defVCName.equals(vcName))
          _setNextCriteriaAsDefault(descriptor, false);
      }
    }

    //When new operations are added, if the operation used the query 
    //descriptor, _releaseCriteria needs to be called
    _releaseCriteria(true, releaseQD);
  }

  /**
   * performQuery is called by FacesCtrlLOVBinding for a particular
   * query descriptor
   *
   * @param qd 
   */
  public void performQuery(QueryDescriptor qd)
  {
    if (_LOG.isFine())
      _LOG.fine("ADFv: performQuery():: performQuery is invoked " +
                "by FacesCtrlLOVBinding.");

    // A null descriptor, or one of another class, is ignored without any effect.
    if (qd != null && qd instanceof QueryDescriptorImpl)
    {
      QueryDescriptorImpl descriptor = (QueryDescriptorImpl) qd;
      String name = descriptor.getViewCriteria().getName();
      ViewCriteria lastExecutedVC = 
        JUSearchBindingCustomizer.getViewCriteria(this, name);
      // Filter values are merged into the last executed criteria before it is applied and run.
      _addFilterCriteria(descriptor, lastExecutedVC, false);
      JUSearchBindingCustomizer.applyAndExecuteViewCriteria(this, name);

      // The query is marked performed and its name cached even when an exception was reported.
      _setQueryPerformed();
      _cacheLastExecutedCriteria(name);
      if (_isExceptionReported())
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: performQuery():: Exception reported.");
      }
      else
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: performQuery():: Finished successfully.");
      }
    }
  }


  /**
   * isQueryPerformed returns a flag to indicate if the search query 
   * has been performed or not
   *
   * @return boolean whether the query has been performed.
   */
  public boolean isQueryPerformed()
  {
    Boolean qp  = Boolean.FALSE;
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    String queryPerformedScope  = JUSearchBindingCustomizer.isTrackQueryPerformed(this);
    String key = _getQualifiedName() + "_queryPerformed";

    // A tracking scope of "Page" keeps the flag in view scope, and any other value keeps it in
    // page flow scope. The key is the qualified name plus "_queryPerformed", and a missing flag
    // reads as false.
    if (queryPerformedScope != null && queryPerformedScope.equals("Page"))
      qp = (Boolean)afc.getViewScope().get(key);
    else
      qp = (Boolean)afc.getPageFlowScope().get(key);
    return qp != null ? qp.booleanValue() : false;
  }



  /**
   * Returns whether this binding is used in an LOV.
   *
   * @return boolean whether the binding is used in the LOV
   */
  public boolean isUsedInLOV()
  {
    return _usedInLOV;
  }

  
  /**
   * updates the flag to indicate the binding is used by an LOV
   *
   * @param usedInLOV boolean
   */
  public void setUsedInLOV(boolean usedInLOV)
  {
    _usedInLOV = usedInLOV;
  }


  /**
   * Resets the binding
   */
  public void reset()
  {
    _resetCriteria(_getCurrentViewCriteria(true));
  }


  /**
   * Returns the ordered attribute categories of the view object.
   *
   * @return the categories, or an empty list when the view object has no
   *         category manager
   */
  private List<Category> _getOrderedCategories()
  {
    Object o = null;
    ViewObject vo = JUSearchBindingCustomizer.getViewObject(this);
    // Only these two view object types expose a category manager. Any other type yields an empty
    // list.
    if (vo instanceof ViewObjectImpl)
    {
      o = ((ViewObjectImpl)vo).ensureCategoryManager();
    }
    else if (vo instanceof ViewUsageImpl)
    {
      o = ((ViewUsageImpl)vo).ensureCategoryManager();
    }
    if (o == null)
      return Collections.emptyList();
    return ((CategoryManager)o).getOrderedCategories(false,
                                                     Category.CategoryType.ATTRIBUTE,
                                                     getLocaleContext());
  }

  // ---------------------------------------------------------------------
  // ---------------------- Implementation details -----------------------
  // ---------------------------------------------------------------------

  /**
   * QueryDescriptorImpl is a helper class that encapsulate the QueryDescriptor
   * for user created/updated, variable, standard, system queries
   */
  private class QueryDescriptorImpl extends FilterableQueryDescriptor
  {
    /**
     * The qdBase constructor does not assign _vcName, so it keeps this implicit name. _vcName
     * becomes null only through setCriteriaName(null), and that switches the name and hints to the
     * cached map.
     */
    private String _vcName = "__ImplicitViewCriteria__";
    private boolean     _isDefault;
    private DCBindingContainer _dc;
    private QueryModel  _qModel;
    private Map         _cachedHints;
    private QueryDescriptor _qdBase;
    private AttributeCriterion _quickQueryCriterion;
    private ConjunctionCriterion _conjunctionCriterion;
    private boolean _isForQuickQuery;

    /**
     * Creates a descriptor for the named view criteria.
     *
     * @param dc 
     * @param queryModel
     * @param vcName the view criteria name; the implicit view criteria
     *               is used when null or empty
     */
    public QueryDescriptorImpl(DCBindingContainer dc, 
                               QueryModel queryModel,
                               String vcName)
    {
      this._dc = dc;
      this._qModel = queryModel; 
      this._vcName = vcName;
      // A null or empty name falls back to the implicit view criteria.
      if (this._vcName == null || this._vcName.length() == 0)
      {
        this._vcName = "__ImplicitViewCriteria__";
      }
    }

     
    /**
     * Creates a descriptor based on another query descriptor.
     *
     * @param dc 
     * @param queryModel
     * @param qdBase 
     */
    public QueryDescriptorImpl(DCBindingContainer dc, 
                               QueryModel queryModel,
                               QueryDescriptor qdBase)
    {
      this._dc = dc;
      this._qModel = queryModel; 
      this._qdBase = qdBase;
      this._isDefault = false;
    }


    public void addCriterion(String name)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#addCriterion():: " +
                  "add Criterion:" + name);
      JUSearchBindingCustomizer.addCriteriaItem(this._dc, name, 
                                                JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName)); 
      _release(true);
    }


    public void changeMode(QueryDescriptor.QueryMode mode)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#changeMode():: " +
                  "Change mode to:" + mode);
      ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName);
      // A null or unknown mode leaves the stored mode unchanged, but modeChange still runs.
      if (mode != null && mode == QueryDescriptor.QueryMode.ADVANCED)
        vc.setProperty("mode", "Advanced");
      else if (mode != null && mode == QueryDescriptor.QueryMode.BASIC)
        vc.setProperty("mode", "Basic");

      JUSearchBindingCustomizer.modeChange(this._dc, _vcName);
      _release(true);
    }


    public ConjunctionCriterion getConjunctionCriterion()
    {
      if (this._conjunctionCriterion != null)
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: QueryDescriptorImpl#getConjunctionCriterion():: " +
                    "return existing _conjunctionCriterion.");
        return _conjunctionCriterion;
      }
      else
      {
        // The container and model are filled in lazily. The cast requires the container to be a
        // FacesCtrlSearchBinding.
        if (this._dc == null)
        {
          this._dc = FacesCtrlSearchBinding.this._getSearchBinding();
        }
        if (this._qModel == null)
        {
          this._qModel = ((FacesCtrlSearchBinding)this._dc).getQueryModel();
        }
        if (_LOG.isFine())
          _LOG.fine("ADFv: QueryDescriptorImpl#getConjunctionCriterion():: " +
                    "create new instance of _conjunctionCriterion.");
        // Created once and cached. Later changes to the container or model do not reach this
        // instance.
        this._conjunctionCriterion = new AdfConjunctionCriterion(this._dc, 
                                                                 this._qModel, 
                                                                 this._isForQuickQuery);
        return this._conjunctionCriterion;
      }
    }


    public AttributeCriterion getCurrentCriterion()
    {
      if (this._quickQueryCriterion != null)
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: QueryDescriptorImpl#getCurrentCriterion():: " +
                    "return existing _quickQueryCriterion.");
        return this._quickQueryCriterion;
      }
      else 
      {
        if (_LOG.isFine())
          _LOG.fine("ADFv: QueryDescriptorImpl#getCurrentCriterion():: " +
                    "create new instance of _quickQueryCriterion.");
        List<Criterion> criteria = 
          getConjunctionCriterion().getCriterionList();
        AttributeCriterion cr = null;

        // With no criteria, null is returned and nothing is cached, so the next call tries again.
        if (criteria != null && !criteria.isEmpty())
        {
          String cname;
          Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
          // The chosen attribute name is shared through the binding payload, so every descriptor
          // uses the same quick-search attribute. The configured default attribute comes first,
          // and the first criterion's attribute is used otherwise.
          cname = (String)payload.get("_quickQueryCriterion");
          if (cname == null)
          {
            String defaultAttr = JUSearchBindingCustomizer.getDefaultQuickSearchAttrName(_dc);
            if (defaultAttr == null || defaultAttr.length() == 0)
            {
              cr = (AttributeCriterion)criteria.get(0);
              cname = cr.getAttribute().getName();
            }
            else
            {
              cname = defaultAttr;
            }

            payload.put("_quickQueryCriterion", cname);
          }
          cr = _getQuickQueryCriterion(criteria, cname);
          this._quickQueryCriterion = cr;
          return this._quickQueryCriterion;
        }
      }
      return null;
    }


    public String getName()
    {
      if (this._vcName == null)
        return (String)getUIHints().get("name");
      ViewCriteria vc = 
        JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName);
      String dispName = 
        (String) vc.getProperty("displayName");
      // A display name takes precedence over the view criteria's own name.
      if (dispName != null)
        return dispName;
      return vc.getName();
    }


    public void removeCriterion(Criterion criterion)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#removeCriterion():: " +
                  "remove criterion.");
      // Only removable criteria are removed, and removal deletes the backing row. A criterion of
      // another class raises ClassCastException.
      if (criterion != null && 
          (((AdfAttributeCriterion)criterion).isRemovable()))
      {
        FacesCtrlHierNodeBinding criteriaItemNode = ((AdfAttributeCriterion)criterion)._getBinding();
        criteriaItemNode.getRow().remove();
        _release(true);
      }
    }


    public void setCurrentCriterion(AttributeCriterion criterion)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#setCurrentCriterion():: " +
                  "set current criterion.");
      if (criterion == null)
        return;

      ViewCriteria vc = getViewCriteria();
      // The criteria values are reset even when the criterion list is empty and the current
      // criterion stays unchanged.
      vc.resetCriteria(); 
      List<Criterion> criteria = getConjunctionCriterion().getCriterionList();
      if (criteria != null && !criteria.isEmpty())
      {
        String attrName = criterion.getAttribute().getName();
        Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
        payload.put("_quickQueryCriterion", criterion.getAttribute().getName());
        AttributeCriterion cr = _getQuickQueryCriterion(criteria, attrName);
        this._quickQueryCriterion = cr;
      }
    }


    public java.util.Map getUIHints()
    {
      if (this._vcName == null)
      {
        if (this._cachedHints == null)
        {
          this._cachedHints = new HashMap<String, Object>();
        }
        return this._cachedHints;
      }

      // This is a live view, and each get or put looks up the view criteria again. entrySet() is
      // always empty, so size(), keySet() and containsKey() see nothing, and only get and put
      // carry data.
      return new AbstractMap()
      {
        public Object get(Object key)
        {
          ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
          if (key.equals("name"))
          {
            return getName();
          }
          if (key.equals("mode"))
          {
            Object mode = 
              vc.getProperty("mode", 
                             FacesCtrlSearchBinding.this.getLocaleContext());
            // Any stored mode other than "Advanced", including none, reads as BASIC.
            if (mode == null) 
              return QueryMode.BASIC;
            if (mode.equals("Advanced"))
                return QueryMode.ADVANCED;
            return QueryMode.BASIC;
          }

          if (key.equals("showInList"))
          {
            Object val = vc.getProperty("showInList");
            // A missing showInList property reads as FALSE.
            if (val == null) 
              return Boolean.FALSE;
            return val;
          }

          if (key.equals("autoExecute"))
          {
            return vc.getProperty("autoExecute");
          }
         
          if (key.equals("saveResultsLayout"))
          {
            return vc.getProperty("saveResultsLayout");
          }

          if (key.equals("immutable"))
          {
             // A query counts as immutable when it has no owner stamp, or when the stamp differs
             // from the current customization value.
             String vcCustNameValue = (String)vc.getProperty("vcCustNameValue");
             // if null - immutable
             if (vcCustNameValue == null)
               return Boolean.TRUE;
             return !(vcCustNameValue.equals(_getCustNameValue(JUSearchBindingCustomizer.getViewObject(_dc))));
          }

          if (key.equals("default"))
          {
            return getDefault();
          }

          return vc.getProperty((String)key);
        }

        // Returns the key instead of the previous value. "mode" returns before the system-query
        // check. For "mode", values other than ADVANCED or BASIC, null included, change nothing.
        public Object put(Object key, Object value)
        {
          ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
          // The lock is the map object itself, which is created anew on every getUIHints() call.
          // It only orders puts made through the same returned map.
          synchronized(this)
          {
            if (key.equals("mode"))
            {
              if (value != null && value == QueryMode.ADVANCED)
                vc.setProperty("mode", "Advanced");
              else if (value != null && value == QueryMode.BASIC)
                vc.setProperty("mode", "Basic");
              return key;
            }

            if (key.equals("immutable"))
            {
              // Only an explicit FALSE stamps the current customization owner. TRUE or null leaves
              // the stamp unchanged.
              if (Boolean.FALSE.equals(value))
              {
                String custNameValue = 
                   _getCustNameValue(JUSearchBindingCustomizer.getViewObject(_dc));
                vc.setProperty("vcCustNameValue", custNameValue);
              }
            }

            if (key.equals("default"))
            {
              setDefault(Boolean.TRUE.equals(value));
            }

            if (key.equals("showInList"))
            {
              // On a system query, hiding it from the list also stamps the current owner, which
              // makes it mutable. A request to show a system query is ignored.
              if (isSystemQuery() && Boolean.FALSE.equals(value))
              {
                put("immutable", Boolean.FALSE);
                vc.setProperty("showInList", value);
              }
              else if (!isSystemQuery())
                vc.setProperty("showInList", value);
            }

            // allow the setting of "immutable", "default" and "showInList"
            // for system queries, but not other properties ...
            if (isSystemQuery())
            {
              return key;
            }

            if (key.equals("name"))
            {
              String newDescName = (String)value;
              if (newDescName != null && newDescName.trim() != "")
                setName(newDescName);
            }
            else if (key.equals("autoExecute"))
            {
              vc.setProperty("autoExecute", value);
            }
            else if (key.equals("saveResultsLayout"))
            {
              vc.setProperty("saveResultsLayout", value);
            }
            else
              vc.setProperty((String)key, value);
            return key;
          }
        }

        public Set entrySet()
        {
          return Collections.EMPTY_SET;
        }
      };
    }


    public void setName(String name)
    {
      // Blank names are ignored.
      if (name == null || name.trim().length() <= 0)
        return; // do nothing 
      if (this._vcName == null)
      {
        getUIHints().put("name", name);
      }
      else
      {
        ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName);
        JUSearchBindingCustomizer.setDisplayNameForViewCriteria(this._dc, vc, name);
      }      
    }
    
    public void setCriteriaName(String vcName)
    {
      this._vcName = vcName;
    }

    public String getCriteriaName()
    {
      return this._vcName;
    }

    public void deepCopy(QueryDescriptor qdBase)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#deepCopy():: copy the base query descriptor.");
      
      // Order matters here. The name and hints are read from the current criteria, and only then
      // is _vcName pointed at the new copy, so later hint writes land on the copy.
      ViewCriteria vc = ((QueryDescriptorImpl)qdBase).getViewCriteria();
      ViewObject vo = JUSearchBindingCustomizer.getViewObject(this._dc);
      String name = getName();
      Map cachedHints = getUIHints();
      ViewCriteria newVC = JUSearchBindingCustomizer.createCriteriaCopy(this._dc, name, vc);
      this._vcName = newVC.getName();
      String custNameValue = _getCustNameValue(vo);
      newVC.setProperty("vcCustNameValue", custNameValue);
      // The base view criteria is reset unless the name contains "copyOf_". For example,
      // "copyOf_Orders" leaves the base criteria as it is.
      if (name.indexOf("copyOf_") == -1)
      {
        vc.resetCriteria();
      }
      Map hints = getUIHints();
      // cachedHints was read before _vcName switched to the copy. When a view criteria backs this
      // descriptor, that map is the live view from getUIHints(), whose key set is always empty, so
      // nothing is copied. Only the plain map kept for a null criteria name carries entries over.
      Iterator keys = cachedHints.keySet().iterator();
      while ( keys != null && keys.hasNext())
      {
        Object key = keys.next();
        hints.put(key, cachedHints.get(key));
      }
      setName(name);
      newVC.setName(_vcName);
      this._qdBase = null;
      this._cachedHints = null;
    }

    public boolean getDefault()
    {
      return this._isDefault;
    }
  }
}
