package oracle.adfinternal.view.faces.model.binding;
import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.jbo.AttributeDef;
import oracle.jbo.Category;
import oracle.jbo.LocaleContext;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import org.apache.myfaces.trinidad.util.ComponentReference;

public class FacesCtrlSearchBinding extends JUFormBinding
{
    private java.lang.String _autoExecTrackingPropName;  
    /**
     * Transient, so it is not kept when the binding is serialized.
     */
    private transient java.lang.String _previousSelectedVCName;
    
    private static final ADFLogger _LOG;

    public class QueryModelImpl extends QueryModel
    {
        private Map<java.lang.String, QueryDescriptor> _allQDs = new HashMap<java.lang.String, QueryDescriptor>();
        private List<QueryDescriptor> _systemQDs;
        private List<QueryDescriptor> _userQDs;
        private List<Descriptor> _grpAttrs;
        private List<AttributeDescriptor> _attrs;

        private DCBindingContainer _dc;
        private boolean _initDescriptors;
        
        private List<GroupAttributeDescriptor> _attribCategories = Collections.emptyList();
        private boolean _attributeCategoriesInitialized = false;
        /**
         * Filled lazily from the binding's valid category map on first use.
         */
        private Map<java.lang.String, Category>_validCategories = null;

        public List<AttributeDescriptor> getAttributes()
        {
            // Rebuilt when the searchable attribute list has changed, not only on first use.
            if (_attrs == null || JUSearchBindingCustomizer.hasAttributeListChanged(_dc))
            {
                List<AttributeDef> attrDefs =
                    JUSearchBindingCustomizer.getSearchableAttributes(_dc, true);
                _attrs = new ArrayList<AttributeDescriptor>();
                for (AttributeDef def : attrDefs)
                {
                    AttributeDescriptor attr = new AdfAttributeDescriptor(_dc, def);
                    _attrs.add(attr);
                }
            }
            return _attrs;
        }

        public List<Descriptor> getDescriptors()
        {
            if (_grpAttrs == null || JUSearchBindingCustomizer.hasAttributeListChanged(_dc))
            { 
                List<AttributeDef> attrDefs =
                    JUSearchBindingCustomizer.getSearchableAttributes(_dc, true);
                _grpAttrs = new ArrayList<Descriptor>();
                

                for (AttributeDef def : attrDefs)
                {
                      java.lang.String category = def.getUIHelper().getCategory(getLocaleContext());
                      // Attributes in a valid category are left out as single entries. The
                      // criteria groups are appended after the loop.
                      if (category!=null && category.length()!=0 &&
                          _getValidCategories().get(category)!=null)
                      {
                          continue; 
                      }
            
                      AttributeDescriptor attr = new AdfAttributeDescriptor(_dc, def);
                     ((List)_grpAttrs).add(attr);
                }
                
                
                _grpAttrs.addAll(getCriteriaGroups());
            }
            return _grpAttrs;
        } 

      private void _initializeAttributeCategories()
        {
            // The flag is set before building. A later call returns at once even if this build
            // threw part way through.
            if (_attributeCategoriesInitialized)
            {
                return;
            }
            else
            {
                _attributeCategoriesInitialized = true;
            }
            List<AttributeDef> attrDefs =
                JUSearchBindingCustomizer.getSearchableAttributes(_dc, true);                                    
            LocaleContext ctx = getLocaleContext();                               
            Map<java.lang.String,Category>validCategories = _getValidCategories();             
            // Maps a category name to a LinkedList of AdfAttributeDescriptor, holding only
            // attributes of valid categories.
            Map attribCategories = new HashMap();
            
            for (AttributeDef def : attrDefs)
            {
                java.lang.String sCategory = def.getUIHelper().getCategory(ctx);
                if (sCategory != null && sCategory.length() != 0)
                {
                    // attribute belongs to a valid category
                    Category category = validCategories.get(sCategory);
                    if (category != null)
                    {
                        List<AttributeDescriptor>list=null;
                        if (!attribCategories.containsKey(sCategory))
                        {
                            list = new LinkedList<AttributeDescriptor>();
                            attribCategories.put(sCategory,list);
                        }
                        else
                        {
                            list = (List)attribCategories.get(sCategory);
                        }
                        list.add(new AdfAttributeDescriptor(_dc,def));
                    }
                }                
            }
            // add category groups
            _attribCategories = new LinkedList<GroupAttributeDescriptor>();
            Map<java.lang.String, Category> categoryMap = _getValidCategories();  
            Set<java.lang.String> categories = categoryMap.keySet();
            // One group is made per valid category, even one with no searchable attributes. Its
            // attribute list is then null.
            for (java.lang.String categoryName : categories)
            {    
                List<AttributeDescriptor>list=
                    (List<AttributeDescriptor>)attribCategories.get(categoryName);
                    
                AdfGroupAttributeDescriptor groupAttribute = 
                    new AdfGroupAttributeDescriptor(categoryMap.get(categoryName), list);                                  
                _attribCategories.add(groupAttribute);                    
            }
        }
        
        private Map<java.lang.String, Category> _getValidCategories()
        {
            if (_validCategories == null)
            {
               _validCategories =  FacesCtrlSearchBinding.this._initializeValidCategoryMap();      
            }
            
            return _validCategories;
            
        }


        /**
         * System and user lists are filled together by _initializeDescriptors.
         */
        public List<QueryDescriptor> getSystemQueries()
        {
            if (_systemQDs != null)
            {                
                return _systemQDs;
            }
            _initializeDescriptors();
            return _systemQDs;
        }

        public List<QueryDescriptor> getUserQueries()
        {
            if (_userQDs != null)
            {                
                return _userQDs;
            }
            _initializeDescriptors();
            return _userQDs;
        }

        /**
         * Resets the view criteria of the given descriptor to its original state.
         */
        public void reset(QueryDescriptor descriptor)
        {
            ViewCriteria vc = ((QueryDescriptorImpl)descriptor).getViewCriteria();
            java.lang.String vcName = vc.getName();
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#reset():: reset to original state. name=" + vcName);
            }
            JUSearchBindingCustomizer.resetCriteria(_dc, vcName, getLocaleContext());
            ((FacesCtrlSearchBinding)_dc)._releaseCriteria(true, false);            
            _resetQueryPerformed();
        }

        public void setCurrentDescriptor(QueryDescriptor descriptor)
        {
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#setCurrentDescriptor():: set current descriptor.");
            }

            // Beginning to use this descriptor
            ViewCriteria vc = ((QueryDescriptorImpl)descriptor).getViewCriteria();
            java.lang.String vcName = vc.getName();
            java.lang.String currVCName = _getCurrentViewCriteriaName();
            // Only a switch to a different criteria name does anything; selecting the current one
            // again is a no-op.
            if (!vcName.equals(currVCName))
            {
                // switching to another view criteria
                _previousSelectedVCName = currVCName;
                // The order matters. The new criteria's state is saved, the old one is unapplied
                // and reset, the new one is applied, and only then is its name cached as current.
                vc.saveState();
                JUSearchBindingCustomizer.unapplyViewCriteria(_dc, currVCName);    
                _getCurrentViewCriteria(true).resetCriteria();
                ((FacesCtrlSearchBinding)_dc)._resetQueryPerformed();
                JUSearchBindingCustomizer.applyNamedCriteria(_dc, vcName);                             
                ((FacesCtrlSearchBinding)_dc).__cacheCurrentViewCriteriaName(vcName);
                // Cleared so that the next getAttributes call rebuilds the list for the newly
                // applied criteria.
                _attrs = null;
            }
        }

        /**
         * Applies the changed UI hints to the descriptor and saves the state of
         * its view criteria. A system query is only updated when its default or
         * showInList hint changes.
         */
        public void update(QueryDescriptor descriptor,
                           Map<java.lang.String, Object> changedUIHints)
        {
            QueryDescriptorImpl qd = (QueryDescriptorImpl)descriptor;
            ViewCriteria vc = qd.getViewCriteria();            
            if (qd.isSystemQuery())
            {      
                // A system query with no hints is neither updated nor has its state saved.
                if (changedUIHints == null || changedUIHints.isEmpty())
                {
                    return;
                }
                
                Object isDefault = changedUIHints.get("default");
                Object isCurrentDescDefault = descriptor.getUIHints().get("default");
                // A hint missing on either side counts as unchanged. For example, changed default
                // TRUE against current default TRUE, or no "default" key at all, both count as
                // unchanged.
                boolean isDefaultNotChanged =
                    isDefault == null || isCurrentDescDefault == null ||
                    isDefault.equals(isCurrentDescDefault);
                Object showInList = changedUIHints.get("showInList");
                Object currentShowInList = descriptor.getUIHints().get("showInList");
                boolean isShowInListNotChanged =
                    showInList == null || currentShowInList == null ||
                    showInList.equals(currentShowInList);
                
                // if Default and showInList are unchanged this is not a user update
                if (isDefaultNotChanged && isShowInListNotChanged)
                {
                    return;
                }

                // User update: changes default or showInList.
                qd.setSystemQueryUpdated(true);
            }
            
            if (changedUIHints != null && !changedUIHints.isEmpty())
            { 
                
                java.lang.String newName = (java.lang.String)changedUIHints.get("name");
                java.lang.String currentName = descriptor.getName();           
                // Renaming needs both names non-null, a non-blank new name, and a new name
                // different from the current one. Otherwise the hints are just merged.
                if (currentName != null && newName != null && newName.trim().length() != 0 &&
                    !currentName.equals(newName))
                {
                    //the name is changed
                    //remove old entries for the qd from queries. Use the older key
                    getQueries().remove(currentName);
                    //remove from the query map as well                    
                    _removeQueryMap(descriptor);
                    
                    descriptor.getUIHints().putAll(changedUIHints);
                    
                    // now we have new entries with the new key
                    getQueries().put(descriptor.getName(), descriptor);      
                    //also add to the query map                    
                    _addQueryMap(descriptor);                              
                    
                }
                else
                {
                    descriptor.getUIHints().putAll(changedUIHints);
                    
                }
                
            }
            // Checked after the merge, so a "default" hint sent in this call already takes effect
            // here.
            boolean isDefault = qd.getDefault();
            if (isDefault)
            {
                // this query is set as the default query so make sure no other 
                // query is defined as default.
                _ensureUniqueDefaultCriteria(descriptor);
            }
            
            // Runs for user queries even when no hints changed, so their criteria state is always
            // saved.
            vc.saveState();
        }

  
        public Map<java.lang.String, QueryDescriptor> getQueries()
        {
            return _allQDs;
        }
        
        private void _initializeDescriptors()
        {
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_initializeDescriptors():: " +
                             "initialize system and user searches.");
            }
            if (_initDescriptors)
            {
                return;
            }
            
            Map<java.lang.String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
            // Requires _performOneTimeActions to have stored "_allQueries" in the payload. Without
            // it, entrySet throws a NullPointerException.
            Map<java.lang.String,HashMap> allQueryMaps = 
                (Map<java.lang.String,HashMap>)payload.get("_allQueries");
            
            Set<Map.Entry<java.lang.String,HashMap>> entrySet = allQueryMaps.entrySet();
            _systemQDs = new ArrayList<QueryDescriptor>();
            _userQDs = new ArrayList<QueryDescriptor>();
            for (Map.Entry<java.lang.String,HashMap> entry : entrySet)
            {
                //Get Name of the VC
                HashMap<java.lang.String,Object> qdMap = entry.getValue();
                java.lang.String vcName = (java.lang.String)qdMap.get("_queryDescVCName");
                Boolean isDefault = (Boolean)qdMap.get("_queryDescIsDefault");
                QueryDescriptorImpl qd = new QueryDescriptorImpl(_dc,this,vcName);                
                if (isDefault != null)
                {
                    qd.setDefault(isDefault);
                }
                                
                Object immutable = qd.getUIHints().get("immutable");                
                // Compared by identity, so only the Boolean.FALSE instance makes a user query.
                // Null or any other value makes it a system query.
                if (immutable == Boolean.FALSE)
                {
                    _userQDs.add(qd);
                }
                else
                {
                    _systemQDs.add(qd);
                }
                //the descriptor takes the display name used as key in the payload
                java.lang.String name = entry.getKey();
                java.lang.String qdName = qd.getName();
                if(!name.equals(qdName))
                {
                    qd.setName(name);
                }
                //key on the qd name
                _allQDs.put(qd.getName(), qd);
            }
            _initDescriptors = true;
        }
        
        private void _resetRemovable(QueryDescriptor qd)
        {
            java.lang.String vcName = ((QueryDescriptorImpl)qd).getCriteriaName();
            
            // Falls back to the descriptor name when it has no criteria name.
            if (vcName != null)
            {
                JUSearchBindingCustomizer.resetCriteriaItemRemovable(_dc,vcName);
            }
            else
            {
                JUSearchBindingCustomizer.resetCriteriaItemRemovable(_dc,((QueryDescriptorImpl)qd).getName());
            }
        }
        
             
        /**
         * Runs the current query automatically if needed, once per tracking scope,
         * and records that this has been handled.
         */
        private void _autoQueryOrExecuteSubsequently()
        {
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_autoQueryOrExecuteSubsequently():: " +
                             "Auto Execute query if needed.");
            }
            // Scope is the view scope when tracking is "Page", and the page flow scope otherwise,
            // including when tracking is null.
            Map scope = _getTrackingQueryPerformedScope();
            Object autoExecHandled = scope.get(_autoExecTrackingPropName);
            Boolean isInitialQueryOverriddenChecked = _isInitialQueryOverriddenChecked();
            boolean isInitialQueryOverridden = _isInitialQueryOverridden();
            // The marker is set once per tracking scope. After that, auto execution is not
            // repeated in the same scope.
            if (autoExecHandled != null)
            {
                //No need to execute the search again as the auto execute has been handled.
                return;
            }           
            else
            {
                if (!isInitialQueryOverriddenChecked && isInitialQueryOverridden && isInitialQueryOverridden)
                {
                    ((FacesCtrlSearchBinding)_dc)._setQueryPerformed();
                }
                else
                {
                    _handleAutoExec();
                }
            }                        
            scope.put(_autoExecTrackingPropName, Boolean.TRUE);
            _setInitialQueryOverriddenChecked();
        }
        
        private void _handleAutoExec()
        {
            
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_handleAutoExec():: " +
                             "Auto Execute query.");
            }
            ViewCriteria currVC = FacesCtrlSearchBinding.this._getCurrentViewCriteria(true);
            java.lang.String currVCName = _getCurrentViewCriteriaName();            
            // A criteria that is not auto-executed gets an empty row set instead. This is skipped
            // when used in an LOV, when there is no "paramIter" binding, or when its iterator is
            // not a RowSet.
            if (_isVCAutoExecute(currVC))
            {
                JUSearchBindingCustomizer.applyAndExecuteViewCriteria(_dc, currVC);                
                ((FacesCtrlSearchBinding)_dc)._cacheLastExecutedCriteria(currVCName);
                ((FacesCtrlSearchBinding)_dc)._setQueryPerformed();                        
            }
            else
            {
                if (!isUsedInLOV())
                {
                    DCIteratorBinding bindIter = (DCIteratorBinding)_dc.get("paramIter");  // $NON-NLS-1$
                    if (bindIter != null)
                    {
                        RowSetIterator rsi = bindIter.getRowSetIterator();
                        if (rsi instanceof RowSet)
                        {
                            ((RowSet)rsi).executeEmptyRowSet();
                        }
                    }
                }
            }            
        }
        
        private Map _getTrackingQueryPerformedScope()
        {
            AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
            java.lang.String queryPerformedScope = JUSearchBindingCustomizer.isTrackQueryPerformed(_dc);
            if (queryPerformedScope != null && queryPerformedScope.equals("Page"))
            {
               return  afc.getViewScope();             
            }
            else
            {
                return afc.getPageFlowScope();
            }
        }
        
        /**
         * The "_oneTimeActions" payload entry is written only at the very end of
         * _performOneTimeActions. If that method fails earlier, it runs again on the next call.
         */
        private boolean _areOneTimeActionsPerformed()
        {
            Map<java.lang.String, Object> payload = _getPayload();
            if (payload.get("_oneTimeActions") == null)
            {
                return false;
            }
            return true;
        }
        /**
         * This is called the first time the model is referenced
         */
        private void _performOneTimeActions()
        {
            if (_areOneTimeActionsPerformed())
            {
                return;
            }
            
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_performOneTimeActions():: " +
                             "perform one time actions while creating QueryModel.");
            }
            
            ViewCriteria currVC = FacesCtrlSearchBinding.this._getCurrentViewCriteria(false);
            java.lang.String currVCName = _getCurrentViewCriteriaName();
            boolean defaultVCExists = currVC != null;            
            // The implicit criteria is reset and marked showInList before being applied, so it
            // appears in the list from a clean state.
            if (defaultVCExists && 
                currVCName.equals("__ImplicitViewCriteria__"))
            {
                currVC.resetCriteria();
                currVC.setProperty("showInList", Boolean.TRUE);
                currVC.saveState();            
            }
                        
            if (defaultVCExists)
            {
                JUSearchBindingCustomizer.applyNamedCriteria(_dc, currVCName);                
                ((FacesCtrlSearchBinding)_dc).__cacheCurrentViewCriteriaName(currVCName);
            }
            
            LocaleContext lCtx = _dc.getLocaleContext();
            List<ViewCriteria> vcs = JUSearchBindingCustomizer.getNamedViewCriteria(_dc);
            // Sorted by locale collation of display name. The fallback default search below
            // therefore takes the first shown search in that order, not the declaration order.
            Map<java.lang.String, HashMap> allQueries = new TreeMap<java.lang.String, HashMap>(new SavedSearchNameComparator());
            HashMap<java.lang.String,ViewCriteria> vcProgNameMap = new HashMap<java.lang.String,ViewCriteria>();
            ViewCriteria lastVC = null;
            // Renames duplicate display names in the sort map. A clash on "Orders" becomes
            // "Orders_1", and a clash on "Orders_1" becomes "Orders_2". The suffix is taken from
            // the last "_digits" the matcher finds.
            Pattern p = Pattern.compile("(.*)_([0-9])+" );
            for (ViewCriteria vc : vcs)
            {                
                java.lang.String vcProgName = vc.getName();
                vcProgNameMap.put(vcProgName, vc);
                
                // The current criteria is reset and saved so that its saved state is the clean
                // starting point.
                if (vcProgName.equals(currVCName))
                {
                    vc.resetCriteria();
                    vc.saveState();
                }
                java.lang.String name = (java.lang.String)vc.getProperty("displayName", lCtx);                
                if (name == null)
                {
                    name = vcProgName;
                }
                
                // Compared after falling back to the programmatic name, so the default criteria is
                // skipped under either name.
                if (name.equals("__DefaultViewCriteria__"))
                {
                    //skip the default view criteria
                    continue;
                }     
                HashMap<java.lang.String, Object> qdMap = new HashMap<java.lang.String, Object>();                
                qdMap.put("_queryDescVCName", vcProgName);
                // Marks the criteria that was current on entry as the default search.
                if (defaultVCExists && vc.equals(currVC))
                {
                    qdMap.put("_queryDescIsDefault", Boolean.TRUE); 
                }                
                
                // With no current criteria, the first criteria whose vcCustNameValue matches the
                // view object's value and whose showInList is true becomes the default. Once
                // defaultVCExists is set, later criteria skip this block.
                if (!defaultVCExists)
                {
                    //try using vcCustNameValue attribute
                    java.lang.String vcCustNameValue = (java.lang.String)
                        vc.getProperty("vcCustNameValue");
                        
                    if (vcCustNameValue != null &&
                        Boolean.valueOf(vcCustNameValue.equals(_getCustNameValue(
                                                                   JUSearchBindingCustomizer.getViewObject(_dc)))))
                    {
                        Object showInList = vc.getProperty("showInList");
                        if (showInList != null &&
                            Boolean.parseBoolean(showInList.toString()) == true)
                        {
                            currVC = vc;
                            currVCName = vcProgName;
                            qdMap.put("_queryDescIsDefault", Boolean.TRUE); 
                            //setting it for intial query as well
                            _setDefaultVCAndFlush(currVC);
                            defaultVCExists = true;
                        }
                    }
                }
                
                if (allQueries.containsKey(name))
                {    
                    // does this name end with a number - then add 1 to it.
                    java.lang.String mapKey = name;
                    Matcher m = p.matcher(mapKey);     
                    if (m.find())
                    {
                        int suffix = Integer.parseInt(m.group(2));
                        suffix++;
                        name = m.group(1) + "_" + suffix;
                    }
                    else
                    {
                        // we have to add a suffix
                        name += "_1";
                    }
                    
                }
                allQueries.put(name, qdMap);
            }                       
           
            // no default yet: use the first search that is shown in the list
            for (;;)
            {
                if (defaultVCExists)
                {
                    break;
                }
                Set<java.lang.String> keys = allQueries.keySet();
                if (keys.isEmpty())
                {
                    break;
                }
                Iterator<java.lang.String> keysIter = keys.iterator();                
                while(keysIter.hasNext())
                {
                    java.lang.String vcDisplayName = keysIter.next();
                    Map<java.lang.String,Object> qdMap = allQueries.get(vcDisplayName);
                    java.lang.String vcName = (java.lang.String)qdMap.get("_queryDescVCName");
                    currVC = vcProgNameMap.get(vcName);
                    Object showInList = currVC.getProperty("showInList");
                    if (showInList != null && 
                        Boolean.parseBoolean(showInList.toString()) == true)
                    {
                        currVCName = vcName;
                        qdMap.put("_queryDescIsDefault", Boolean.TRUE);                         
                        _setDefaultVCAndFlush(currVC);
                        defaultVCExists = true;
                        break;
                    }                    
                    
                }
                break;
            }
               // The payload is shared with _initializeDescriptors through "_allQueries".
               Map<java.lang.String, Object> payload =  ((FacesCtrlSearchBinding)_dc)._getPayload();

                       Map requestMap = 
                           FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
            // The query component is found through a reference in the request map. Without it, the
            // RUN_QUERY_AUTOMATICALLY value is not stored and nothing below touches the component.
            ComponentReference componentRef = 
                (ComponentReference)requestMap.get("oracle.adfinternal._af_query_componentRef");
            UIComponent query = null;
            if (componentRef != null)
            {
                query = componentRef.getComponent();  
                if(query != null)
                {
                    //store the component's RUN_QUERY_AUTOMATICALLY_KEY value in the payload
                    java.lang.String runQueryAutomaticallyKey= RichQuery.RUN_QUERY_AUTOMATICALLY_KEY.getName();
                    payload.put(runQueryAutomaticallyKey, query.getAttributes().get(runQueryAutomaticallyKey));
                }
            }
              
            // An overridden initial query is only marked as performed; auto execution is not run.
            boolean queryOverridden = ((FacesCtrlSearchBinding) _dc)._isInitialQueryOverridden();
            if (queryOverridden)
            {
                // mark query as performed
                ((FacesCtrlSearchBinding)_dc)._setQueryPerformed();
            }            
            else
            {
                _handleAutoExec();
            }
            if (query != null)
            {
                // Without persistence, SAVE_RESULTS_LAYOUT is forced to "never". It is written
                // only when it holds another value.
                if(JUSearchBindingCustomizer.isPersistenceEnabled())
                {
                    _createDefaultStreamedObject(query);
                    _restoreResultsComponent(currVC,query,true);
                }
                else
                {
                    //If there is no persistence set SAVE_RESULTS_LAYOUT_KEY to never
                    if(!"never".equals(query.getAttributes().get(RichQuery.SAVE_RESULTS_LAYOUT_KEY.getName())))
                    {
                        query.getAttributes().put(RichQuery.SAVE_RESULTS_LAYOUT_KEY.getName(),"never");
                    }
                }                  
            }
            // The payload entries and the tracking marker are written last. This keeps
            // _autoQueryOrExecuteSubsequently from executing again in the same scope.
            payload.put("_allQueries", allQueries);
            payload.put("_oneTimeActions", Boolean.TRUE);
            Map scope = _getTrackingQueryPerformedScope();
            scope.put(_autoExecTrackingPropName, Boolean.TRUE);
            _setInitialQueryOverriddenChecked();           
        }

   } /* QueryModelImpl ends */

      //Groups the searchable attributes of one category
      public final class AdfGroupAttributeDescriptor extends GroupAttributeDescriptor
      {
        private Category _category;
        private java.lang.String _name;
        private List<AttributeDescriptor> _attributes;
        
        /**
         * The category must be non-null, since its name is read here.
         */
        public AdfGroupAttributeDescriptor(Category category, List<AttributeDescriptor> attributes)
        {
            _category = category;
            _name = category.getName();
            _attributes = attributes;
        }
        /**
         * This constructor leaves _category null. getLabel and getDescription read it, so they
         * need the other constructor.
         */
        AdfGroupAttributeDescriptor(java.lang.String name, List<AttributeDescriptor> attributes)
        {            
            _name = name;
            _attributes = attributes;
        }
        public List<AttributeDescriptor> getAttributes()
        {
            return _attributes;
        }

        public java.lang.String getName()
        {
            return _name;
        }        

        public java.lang.String getLabel()
        {
            return (java.lang.String)_category.getProperty("LABEL",
                                                           FacesCtrlSearchBinding.this.getLocaleContext());
        }

        public java.lang.String getDescription()
        {
            return _category.getTooltip(FacesCtrlSearchBinding.this.getLocaleContext());
        }

      }

    /**
     * Inside this class, String is the comparator's own type parameter, not java.lang.String. The
     * collator compares the two values as objects.
     */
    private static class SavedSearchNameComparator<String> implements Comparator<String>,Serializable
    {
        /**
         * Transient, so after deserialization the collator is recreated on first use, using the
         * default locale at that moment.
         */
        private transient Collator _collator;
        private static final long serialVersionUID = 0l;

        public int compare(String searchName, String anotherSearchName)
        {
            if (_collator == null)
            {
                _collator = Collator.getInstance();
            }
            return _collator.compare(searchName, anotherSearchName);
        }
    }
    
}
