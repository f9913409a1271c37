package oracle.adfinternal.view.faces.model.binding;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.change.ComponentChangeFilter;
import org.apache.myfaces.trinidad.change.RowKeySetAttributeChange;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class FacesCtrlSearchBinding extends JUFormBinding {
    private QueryModel _queryModel;
    private static final ADFLogger _LOG;

    /** <code>QueryDescriptorImpl</code> extends the FilterableQueryDescriptor API class and implements some new functions
 */
    private class QueryDescriptorImpl extends FilterableQueryDescriptor {
        public void setDefault(boolean isDefault) {

            _isDefault = isDefault;
            
            // store default vc name in the binding payload.
            if (isDefault && _vcName != null) {
                // Only a true default records the view criteria name. Setting false leaves any
                // earlier "_defaultCriteria" entry in place.
                Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
                payload.put("_defaultCriteria", _vcName);
            }
            
            Map<String, Object> queryMap = (Map<String, Object>)((QueryModelImpl)_qModel)._getQueryMap(this);
            // The query map is null for a descriptor not registered with the model. Then the
            // default flag is kept only on the descriptor.
            if (queryMap != null) {
                queryMap.put("_queryDescIsDefault", (isDefault ? Boolean.TRUE : Boolean.FALSE));
            }
        }
        
        /**
         * get view criteria from view object
         */
        public ViewCriteria getViewCriteria() {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
            return vc;
        }

        /**
         * return true if the query is immutable; a query without the hint counts as a system query
         */
        public boolean isSystemQuery() {
            Boolean isSysQuery = (Boolean)getUIHints().get("immutable");
            // A missing "immutable" hint counts as true, so only queries explicitly marked false
            // are treated as user queries.
            return (isSysQuery == null ? true : isSysQuery.booleanValue());
        }

        /**
         * return filter criteria as map.
         */
        public Map<String, Object> getFilterCriteria() {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);

            // create a map passing through to the filter attribute criteria values and put it to the cache
            Map<String, Map<String, Object>> cachedFilterCriteria = _getFilterCriteriaCache();
            // The cache is keyed by view criteria name, not descriptor name. A reused map gets
            // rebound to this descriptor because its _qd field is transient and may point at
            // another descriptor instance.
            Map<String, Object> fcMap = cachedFilterCriteria.get(vc.getName());
            if (fcMap == null) {
                fcMap = new FilterVCPassThoughMap<String, Object>(this);
                cachedFilterCriteria.put(vc.getName(), fcMap);
            } else if (fcMap instanceof FilterVCPassThoughMap) {
                ((FilterVCPassThoughMap)fcMap)._setFilterableQueryDescriptor(this);
            }

            return fcMap;
        }

        /**
         * store a set of filter criteria
         * @param filterCriteria
         */
        public void setFilterCriteria(Map<String, Object> filterCriteria) {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);

            Map<String, Map<String, Object>> cachedFilterCriteria = _getFilterCriteriaCache();

            Map<String, Object> aggregatedFilterCriteria =
                new FilterVCPassThoughMap<String, Object>(this, filterCriteria);
            cachedFilterCriteria.put(vc.getName(), aggregatedFilterCriteria);
        }
        
        private Map<String, Map<String, Object>> _getFilterCriteriaCache() {
            Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
            Map<String, Map<String, Object>> cachedFilterCriteria = 
                (Map<String, Map<String, Object>>)payload.get("_cachedFilterCriteria");
            
            if (cachedFilterCriteria == null) {
                cachedFilterCriteria = new HashMap<String, Map<String, Object>>();
                payload.put("_cachedFilterCriteria", cachedFilterCriteria);
            }
            
            return cachedFilterCriteria;            
        }

        /**
         * Get filter features. 
         */
        public Map<String, Set<FilterableQueryDescriptor.FilterFeature>> getFilterFeatures() {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
            Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
            Object cachedFilterFeatures = payload.get("_cachedFilterFeatures");
            if (cachedFilterFeatures != null) {
                Map<String, Set<FilterableQueryDescriptor.FilterFeature>> features = 
                    (Map<String, Set<FilterableQueryDescriptor.FilterFeature>>)((Map)cachedFilterFeatures).get(vc.getName());

                // When a cache exists but has no entry for this view criteria name, features is
                // null and null is returned. The empty map is returned only when no feature cache
                // exists at all.
                if (features instanceof FilterFeaturesPassThoughMap) {
                    ((FilterFeaturesPassThoughMap)features)._setFilterableQueryDescriptor(this);
                }

                return features;
            }

            return Collections.<String, Set<FilterableQueryDescriptor.FilterFeature>> emptyMap();
        }

        /**
         * Set filter features.
         */
        public void setFilterFeatures(Map<String, Set<FilterableQueryDescriptor.FilterFeature>> filterFeatures) {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);


            Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
            Object cachedFilterFeatures = payload.get("_cachedFilterFeatures");
            if (cachedFilterFeatures == null) {
                cachedFilterFeatures = new HashMap<String, Set<FilterableQueryDescriptor.FilterFeature>>();
                payload.put("_cachedFilterFeatures", cachedFilterFeatures);
            }

            Map<String, Set<FilterableQueryDescriptor.FilterFeature>> aggregatedFilterFeatures =
                new FilterFeaturesPassThoughMap<String, Set<FilterableQueryDescriptor.FilterFeature>>(this,
                                                                                                     filterFeatures);

            ((Map)cachedFilterFeatures).put(vc.getName(), aggregatedFilterFeatures);
        }

        /**
         * Remove criteria from binding directly.
         * Given a list of criteria that are siblings, this is most common from the group
         * criteria remove action.
         */
        public void removeCriteria(List<Criterion> criteria) {

            if (_LOG.isFine())
                _LOG.fine("ADFv: QueryDescriptorImpl#removeGroupCriterion():: remove all criteria under a group.");

            // Names are collected before anything is removed, because removing a criterion row
            // changes the criterion list. Every element must be an AttributeCriterion, or the cast
            // throws.
            List<String> criteriaNames = new ArrayList<String>(criteria.size());
            for (Criterion criterion: criteria) {
                String crtRemoveName = ((AttributeCriterion)criterion).getAttribute().getName();
                criteriaNames.add(crtRemoveName);
            }

            for (String criteriaName : criteriaNames) {

                // reload the criterion list from the conjunction criterion
                ((AdfConjunctionCriterion)_conjunctionCriterion)._loadCriterionList();
                List<Criterion> newLoadedCriterionList = _conjunctionCriterion.getCriterionList();
                for (Criterion crt : newLoadedCriterionList) {
                    if (crt instanceof AttributeCriterion) {
                        String crtName = ((AttributeCriterion)crt).getAttribute().getName();
                        if (crtName.equals(criteriaName)) {
                            _removeCriterion(crt);
                            break;
                        }
                    }
                }            
            }
            // Cached criteria and the filter region are dropped so the next access rebuilds them
            // from the remaining rows.
            _release(true);
        }

        private void _removeCriterion(Criterion criterion) {

            // Null and non-removable criteria are skipped silently, so removeCriteria can leave
            // some requested criteria in place.
            if (criterion == null || !((AdfAttributeCriterion)criterion).isRemovable())
                return;
            FacesCtrlHierNodeBinding criteriaItemNode = ((AdfAttributeCriterion)criterion)._getBinding();
            criteriaItemNode.getRow().remove();
        }

        private AttributeCriterion _getQuickQueryCriterion(List<Criterion> criteria, String name) {

            if (criteria == null || name == null)
                return null;
            for (Criterion criterion : criteria) {
                AttributeCriterion aCriterion = (AttributeCriterion)criterion;
                if (aCriterion.getAttribute().getName().equals(name))
                    return aCriterion;
            }
            return null;
        }

        void setupForQuickQueryUsage() {
            _isForQuickQuery = true;
        }

        public void setQueryModel(QueryModel qm) {
            _qModel = qm;
        }

        @Override
        public ConjunctionCriterion getFilterConjunctionCriterion() {
            // The filter region and its conjunction criterion are built lazily. They are rebuilt
            // only after _release has cleared _filterSearchBC.
            if (_filterSearchBC == null) {
                if (_dc == null) {
                    _dc = _getSearchBinding();
                }
                // An existing query model means a query panel is present. In that case the filter
                // criteria are never auto-executed here.
                boolean hasQueryPanel = _queryModel != null;
                _filterSearchBC = JUSearchBindingCustomizer.findOrCreateFilterSearchRegion(_dc, hasQueryPanel, true);
                _filterConjunctionCriterion = new AdfFilterConjunctionCriterion(_filterSearchBC);

                // first find out if the implicit or specified view criteria is configured for auto-execute:
                ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
                // Boolean.TRUE.equals treats a missing or null autoExecute property as false.
                if (Boolean.TRUE.equals(vc.getProperty("autoExecute"))) {
                    // if autoExecute is true, then auto-execute the view criteria if no query panel
                    if (!hasQueryPanel) {
                        // execute filter view criteria only once
                        Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
                        // This payload flag limits auto-execution to once per binding payload,
                        // even though _release clears _filterSearchBC and this block runs again.
                        if (payload.get("_filterAutoExec") == null) {
                            JUSearchBindingCustomizer.applyAndExecuteViewCriteria(_filterSearchBC,
                                                                                  "__FilterViewCriteria__");
                            payload.put("_filterAutoExec", true);
                        }
                    }
                }
            }

            return _filterConjunctionCriterion;
        }

        private void _release(boolean bReleaseData) {
            if (_LOG.isFine())
                _LOG.fine("ADFv: QueryDescriptorImpl#_release():: release all instances.");

            // The conjunction criterion releases its own data before the reference is dropped.
            if (_conjunctionCriterion != null) {
                ((AdfConjunctionCriterion)_conjunctionCriterion)._release(bReleaseData);
            }
            _quickQueryCriterion = null;
            _conjunctionCriterion = null;
            _filterSearchBC = null;
            _filterConjunctionCriterion = null;
            _qdBase = null;
        }
        
        private List<Criterion> _getIndexedCriteria() {
            // The indexed subset is computed once. _release does not reset it, so later criterion
            // changes are not reflected.
            if (_indexedCriteria == null) {
                List<Criterion> criteria = getConjunctionCriterion().getCriterionList();
                _indexedCriteria = new ArrayList<Criterion>();
                for (Criterion criterion : criteria) {
                    AttributeDescriptor attr = ((AttributeCriterion)criterion).getAttribute();
                    if (attr.isIndexed()) {
                        _indexedCriteria.add(criterion);
                    }
                }
            }
            return _indexedCriteria;
        }
        
        public ComponentChangeFilter getComponentChangeFilter(UIComponent query) {
            if (_isSaveResultsTableLayoutEnabled(query)) {
                return _getComponentChangeFilter(query);
            }
            return null;
        }
        
        private boolean isSystemQueryUpdated() {
            return _isSystemQueryUpdated;
        }
        
        private void setSystemQueryUpdated(boolean updated) {
            _isSystemQueryUpdated = updated;
        }

        /**
         * Descriptors use the implicit view criteria unless another name is assigned.
         */
        private String _vcName = "__ImplicitViewCriteria__";
        private boolean _isDefault;
        private DCBindingContainer _dc;
        private DCBindingContainer _filterSearchBC;
        private QueryModel _qModel;
        private Map _cachedHints;
        private QueryDescriptor _qdBase;
        private AttributeCriterion _quickQueryCriterion;
        private ConjunctionCriterion _conjunctionCriterion;
        private ConjunctionCriterion _filterConjunctionCriterion;
        private boolean _isForQuickQuery;
        private List<Criterion> _indexedCriteria;
        private boolean _isSystemQueryUpdated;
    }

    /**
     * QueryModelImpl extends QueryModel API class
     * Provides basic functionality for user defined query model
     */
    public class QueryModelImpl extends QueryModel {


        public QueryModelImpl(DCBindingContainer dc) {
            _dc = dc;
            _performOneTimeActions();
            _initializeDescriptors();
        }

        /**
         * Create a new QueryDescriptor with base QueryDescriptor's attribute criteria
         * Return previously saved search if query descriptor name is same as saved search name
         * @param name QueryDescriptor name
         * @param qdBase base QueryDescriptor
         * @return QueryDescriptor
         */
        public QueryDescriptor create(String name, QueryDescriptor qdBase) {
            // Null and blank names yield null rather than a descriptor.
            if (name == null || name.trim().isEmpty())
                return null;

            // An existing descriptor with this name is returned as is, and qdBase is not copied
            // into it.
            QueryDescriptor qd = _allQDs.get(name);
            if (qd != null) {
                if (_LOG.isFine())
                    _LOG.fine("ADFv: QueryModelImpl#create():: return existing query descriptor.");
                // does not create for existing search, get call
                return qd;
            }

            if (qdBase == null) {
                if (_LOG.isFine())
                    _LOG.fine("ADFv: QueryModelImpl#create():: qdBase is null.");
                return null;
            }

            QueryDescriptorImpl newQD = new QueryDescriptorImpl(_dc, this, name);
            newQD.setName(name);
            newQD.deepCopy(qdBase);
            ViewCriteria newVC = newQD.getViewCriteria();
            
            // The descriptor is registered in the user list, the name map and the query map before
            // the default check. Saving view criteria state comes last so it includes the default
            // change.
            _resetRemovable(newQD);
            getUserQueries().add(newQD);
            getQueries().put(newQD.getName(), newQD);
            _addQueryMap(newQD);

            boolean isDefault = newQD.getDefault();
            if (isDefault) {
                // ensure that we have a unique default view criteria
                _ensureUniqueDefaultCriteria(newQD);
            }
            newVC.saveState();

            return newQD;
        }

        /**
         * Delete a user saved search and its view criteria.
         * @param descriptor
         */
        public void delete(QueryDescriptor descriptor) {
            // Only user saved searches can be deleted. Anything else, including system queries, is
            // a silent no-op.
            if (!_userQDs.contains(descriptor)) {
                if (_LOG.isFine())
                    _LOG.fine("ADFv: QueryModelImpl#delete():: No User saved search exist for this.");
                return;
            }

            if (_LOG.isFine())
                _LOG.fine("ADFv: QueryModelImpl#delete():: delete existing saved search.");

            QueryDescriptorImpl qd = (QueryDescriptorImpl)descriptor;
            String qdName = qd.getName();

            ViewCriteria vc = qd.getViewCriteria();
            String vcName = vc.getName();
            // set view_criteria_name
            FacesContext context = FacesContext.getCurrentInstance();
            Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
            requestMap.put("oracle.adfinternal._view_criteria_name", vcName);

            ViewCriteriaManager vcm = (ViewCriteriaManager)JUSearchBindingCustomizer.getViewObject(_dc);
            // The query map entry is removed before the view criteria. Both lists are updated only
            // after the removal has completed.
            _removeQueryMap(descriptor);
            vcm.removeViewCriteria(vcName);

            _userQDs.remove(descriptor);
            _allQDs.remove(qdName);
        }

        private Map<String, QueryDescriptor> _allQDs = new HashMap<String, QueryDescriptor>(); //query descriptors by name
        private List<QueryDescriptor> _userQDs; 
        private DCBindingContainer _dc;
    }

     /**
     * AdfSearchBindingComponentChangeFilter tracks attribute changes to the results component of the query
     * and stores them in the binding payload.
     */
    public static final class AdfSearchBindingComponentChangeFilter extends ComponentChangeFilter
    {
        private AdfSearchBindingComponentChangeFilter(ComponentReference queryComponentRef, ComponentReference resultsComponentRef, String qualifiedName)
        {
            _queryComponentRef = queryComponentRef;
            _resultsComponentRef = resultsComponentRef;
            _qualifiedName = qualifiedName;
        }
        
        @Override
        public Result accept(ComponentChange componentChange,
                             UIComponent changeTargetComponent)
        {
            FacesContext context = FacesContext.getCurrentInstance();
            UIComponent queryComponent = _queryComponentRef.getComponent();
            UIComponent resultsComponent = _resultsComponentRef.getComponent();
            
            // If the query component can no longer be resolved, the filter unregisters itself from
            // the target and lets the change through.
            if (queryComponent!=null)
            {
                // Row key set changes are not recorded and are always accepted.
                if (componentChange instanceof AttributeComponentChange &&
                    !(componentChange instanceof RowKeySetAttributeChange))
                {
                    AttributeComponentChange attrComponentChange =
                      (AttributeComponentChange)componentChange;
                    if (_scopedIdToAttributeChanges == null)
                    {
                        _scopedIdToAttributeChanges = new AttributeComponentChangeMap();
                    }
                    
                    // Changes are grouped by id scoped to the results component. Only the latest
                    // change per attribute name is kept. For example, resizing the same column
                    // twice leaves one width entry.
                    String scopedId = ComponentUtils.getScopedIdForComponent(changeTargetComponent, resultsComponent);
                    List<AttributeComponentChange> attrChanges =
                      _scopedIdToAttributeChanges.get(scopedId);
                    if (attrChanges != null)
                    {
                        Iterator<AttributeComponentChange> it = attrChanges.iterator();
                        while (it.hasNext())
                        {
                            AttributeComponentChange currentChange = it.next();
                            if (currentChange.getAttributeName().equals(attrComponentChange.getAttributeName()))
                            {
                                it.remove();
                            }
                        }
                    }
                    else
                    {
                        attrChanges = new ArrayList<AttributeComponentChange>();
                        _scopedIdToAttributeChanges.put(scopedId, attrChanges);
                    }
                    attrChanges.add(attrComponentChange);
                    
                    Map<String, Object> payload = _getPayload(_qualifiedName);
                    
                    // The filter stores itself in the binding payload so the recorded changes stay
                    // with the binding.
                    payload.put("_componentChangeFilter", this);
                    
                    // Only the presence of the context parameter is checked. When it is absent the
                    // change is accepted. Any value, even "false", rejects it, and the change is
                    // then kept only in this filter's map.
                    String param = context.getExternalContext().getInitParameter("oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT");
                    if (param == null)
                    {
                        return Result.ACCEPT;
                    }                    
                    return Result.REJECT;
                }
            }
            else
            {
              ((UIXComponentBase)changeTargetComponent).removeComponentChangeFilter(this);
            }
            // Changes other than attribute changes are always accepted.
            return Result.ACCEPT;
        }
        
        private final ComponentReference _queryComponentRef;
        private final ComponentReference _resultsComponentRef;
        private final String _qualifiedName;
        private AttributeComponentChangeMap _scopedIdToAttributeChanges;
        
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * This is a named HashMap subclass with its own serialVersionUID, so it can be stored in the
     * payload and serialized along with the filter.
     */
    public static final class AttributeComponentChangeMap extends HashMap<String, List<AttributeComponentChange>> {
        private static final long serialVersionUID = 1L;        
    }

    /**
     * Map that reads and writes filter values through the filter attribute criteria of the query descriptor.
     */
    private static final class FilterVCPassThoughMap<K, V> extends HashMap<K, V> {
        private FilterVCPassThoughMap(FilterableQueryDescriptor qd) {
            _qd = qd;
        }

        private FilterVCPassThoughMap(FilterableQueryDescriptor qd, Map<K, V> wrappedMap) {
            this(qd);
            // The wrapped entries go into the backing HashMap. The overridden get and keySet never
            // read those entries.
            super.putAll(wrappedMap);
        }

        /**
         * Values are read live from the filter attribute criteria. A key with no matching
         * criterion reads as null, even if it was put earlier.
         */
        @Override
        public V get(Object key) {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            AdfFilterAttributeCriterion attributeCriteria =
                (AdfFilterAttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
            if (attributeCriteria != null) {
                return (V)attributeCriteria.getValue();
            }
            return null;
        }

        /**
         * A put for a key without a filter criterion is dropped and returns null. Nothing is
         * stored in the backing map.
         */
        @Override
        public V put(K key, V value) {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            AdfFilterAttributeCriterion attributeCriteria =
                (AdfFilterAttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
            if (attributeCriteria != null) {
                Object oldValue = attributeCriteria.getValue();
                attributeCriteria.setValue(value);
                return (V)oldValue;
            }
            return null;
        }

        @Override
        public void clear() {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            Map<String, Criterion> criterionMap = filterConjunctionCriterion.getCriterionMap();
            for (String key : criterionMap.keySet()) {
                AdfFilterAttributeCriterion attributeCriteria = (AdfFilterAttributeCriterion)criterionMap.get(key);
                if (attributeCriteria != null) {
                    attributeCriteria.setValue(null);
                }
            }
            // Every filter criterion value is cleared first. Then the backing entries copied in at
            // construction are discarded.
            super.clear();
        }

        @Override
        public V remove(Object key) {
            // Removing a key only nulls its criterion value, so the key stays in keySet.
            return put((K)key, null);
        }

        /**
         * Keys come from the filter criterion map, not from the backing HashMap.
         */
        @Override
        public Set<K> keySet() {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            Map<String, Criterion> criterionMap = filterConjunctionCriterion.getCriterionMap();
            return (Set<K>)criterionMap.keySet();
        }

        private void _setFilterableQueryDescriptor(FilterableQueryDescriptor qd) {
            _qd = qd;
        }

        /**
         * The field is transient, so after deserialization it is null until
         * _setFilterableQueryDescriptor rebinds it.
         */
        private transient FilterableQueryDescriptor _qd;
    }

    /**
     * Map that reads and writes filter features (case sensitivity) through the filter attribute criteria.
     */
    private static final class FilterFeaturesPassThoughMap<K, V> extends HashMap<K, V> {
        private FilterFeaturesPassThoughMap(FilterableQueryDescriptor qd, Map<K, V> wrappedMap) {
            _qd = qd;
            super.putAll(wrappedMap);
        }

        @Override
        public V get(Object key) {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            AdfFilterAttributeCriterion attributeCriteria =
                (AdfFilterAttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
            if (attributeCriteria != null) {
                AttributeCriterion criterion =
                    (AttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
                Set<FilterableQueryDescriptor.FilterFeature> features =
                    new HashSet<FilterableQueryDescriptor.FilterFeature>();
                // Exactly one feature is returned, derived from matchCase: false gives
                // CASE_INSENSITIVE and true gives CASE_SENSITIVE.
                if (!criterion.getMatchCase()) {
                    features.add(FilterableQueryDescriptor.FilterFeature.CASE_INSENSITIVE);
                } else {
                    features.add(FilterableQueryDescriptor.FilterFeature.CASE_SENSITIVE);
                }
                return (V)features;
            }
            return null;
        }

        @Override
        public V put(K key, V value) {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            AdfFilterAttributeCriterion attributeCriteria =
                (AdfFilterAttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
            if (attributeCriteria != null) {
                AttributeCriterion criterion =
                    (AttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
                Set<FilterableQueryDescriptor.FilterFeature> features = (Set<FilterableQueryDescriptor.FilterFeature>)value;
                // When both features are present, CASE_INSENSITIVE wins. When neither is present,
                // matchCase is left unchanged. A null value throws. The new value is returned, not
                // the previous one.
                if (features.contains(FilterableQueryDescriptor.FilterFeature.CASE_INSENSITIVE)) {
                    criterion.setMatchCase(false);
                } else if (features.contains(FilterableQueryDescriptor.FilterFeature.CASE_SENSITIVE)) {
                    criterion.setMatchCase(true);
                }
                return value;
            }
            return null;
        }

        /**
         * The feature set is tied to the criteria, so it cannot be cleared or have keys removed.
         */
        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public V remove(Object key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<K> keySet() {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            Map<String, Criterion> criterionMap = filterConjunctionCriterion.getCriterionMap();
            return (Set<K>)criterionMap.keySet();
        }

        private void _setFilterableQueryDescriptor(FilterableQueryDescriptor qd) {
            _qd = qd;
        }

        private transient FilterableQueryDescriptor _qd;
    }

}
