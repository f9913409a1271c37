package oracle.adfinternal.view.faces.model.binding;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Search binding behind af:query and af:quickQuery: builds their descriptor and model lazily and
 * applies and executes the view criteria when a query event comes in.
 */
public class FacesCtrlSearchBinding extends JUFormBinding {

    /**
     * Without a region container the binding always counts as viewable; otherwise the container
     * decides.
     */
    @Override
    public boolean isViewable() {
        DCBindingContainer parent = getRegionContainer();
        return parent != null ? parent.isViewable() : true;
    }

    @Override
    public void release(int flags) {
        // The base binding is released first, then the cached criteria state.
        super.release(flags);
        _releaseCriteria(false, true);
        if (_LOG.isFine()) _LOG.fine("ADFv: release():: Release all resources.");
    }

    /**
     * Lazily creates the descriptor and keeps it in step with the current criteria name. A
     * descriptor cached for that name is preferred over a new instance.
     */
    public QueryDescriptor getQueryDescriptor() {
        java.lang.String defVCName    = (java.lang.String)_getPayload().get("_defaultCriteria");
        java.lang.String currVCName   = _getCurrentViewCriteriaName();

        if (_LOG.isFine())
            _LOG.fine("ADFv: getQueryDescriptor():: defVCName = " + defVCName + ", currVCName = " + currVCName);

        if (null == _queryDescriptor) {
            if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: _queryDescriptor instance is null. Create new instance.");

            if (null != defVCName) {
                if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: defVCName is null.");
                _queryDescriptor = _getCachedQueryDescriptor(currVCName, this.getQueryModel());
                if (_queryDescriptor == null) {
                    _queryDescriptor = new QueryDescriptorImpl(this, this.getQueryModel(), currVCName);
                }
            } else {
                if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: defVCName is not null. Use _queryModel instance directly.");
                _queryDescriptor = _getCachedQueryDescriptor(currVCName, _queryModel);
                if (_queryDescriptor == null) {
                    _queryDescriptor = new QueryDescriptorImpl(this, _queryModel, currVCName);
                }
            }
        }

        // On a change of criteria the old descriptor's data is flushed. If no descriptor is cached
        // for the new name, the old instance is kept and renamed below.
        java.lang.String qdVCName = ((QueryDescriptorImpl)_queryDescriptor).getCriteriaName();
        if (qdVCName != null && !qdVCName.equals(currVCName)) {
            if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: qdVCName is not null. qdVCName is not equal to currVCName.");
            // flush the data of the currently cached queryDescriptor
            ((QueryDescriptorImpl)_queryDescriptor)._release(true);
            // ... and check if we already have a queryDescriptor for the selected instance
            QueryDescriptor queryDescriptor = _getCachedQueryDescriptor(currVCName, _queryModel);
            if (queryDescriptor != null) {
                // reuse it if found
                _queryDescriptor = queryDescriptor;
            } else {
                // otherwise only warn and keep the current descriptor
                _LOG.warning("_queryDescritor is null. Create one");
            }
        }
        ((QueryDescriptorImpl)_queryDescriptor).setCriteriaName(currVCName);

        // The default flag is only ever set here, never cleared; that happens only while the
        // default criteria is also the current one.
        if (null != defVCName && defVCName.equals(currVCName)) {
            if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: defVCName is not null. defVCName is equal to currVCName.");
            ((QueryDescriptorImpl)_queryDescriptor).setDefault(true);
        }
        return _queryDescriptor;
    }

    /**
     * The quick query criteria is created and prepared once per payload.
     * "_quickQueryInitialization" records that, so later descriptors reuse the cached criteria
     * name.
     */
    public QueryDescriptor getQuickQueryDescriptor() {
        Map<java.lang.String, Object> payload = _getPayload();
        Object qqInit = payload.get("_quickQueryInitialization");

        if (null == _quickQueryDescriptor) {
            if (_LOG.isFine()) _LOG.fine("ADFv: getQuickQueryDescriptor():: _quickQueryDescriptor instance is null. Create new instance.");

            // remove the criteria parameter expression unless the default criteria is the current one
            if (null == payload || ((null == payload.get("_defaultCriteria") || !payload.get("_defaultCriteria").equals(payload.get("_currentCriteria")))))
                removeParameterExpression("paramCriteria");

            java.lang.String qqVCName, vcName = _getCurrentViewCriteriaName();

            if (_LOG.isFine()) _LOG.fine("ADFv: getQuickQueryDescriptor():: vcName = " + vcName);
            
            // check if we have already prepared the quickquery viewcriteria
            if (null == qqInit) {
                // not yet, so create the quick query viewcriteria and use its name
                if (_LOG.isFine())
                    _LOG.fine("ADFv: getQuickQueryDescriptor():: qqInit is null. quickQuery need to be initialized.");
                
                ViewCriteria qqVC = _createQuickQueryVC();
                qqVCName = qqVC.getName();
            } else {
                // re-use the already existing, cached viewcriteria name
                qqVCName = vcName;
            }

            // The chosen name has to be cached before the descriptor is built, because the
            // constructor reads it back through _getCurrentViewCriteriaName().
            __cacheCurrentViewCriteriaName(qqVCName);
            _quickQueryDescriptor = new QueryDescriptorImpl(this, this.getQueryModel(), _getCurrentViewCriteriaName());
            // setup the quick query usage stuff
            ((QueryDescriptorImpl)_quickQueryDescriptor).setupForQuickQueryUsage();

            // The flag is stored only after preparation, so the quick query criteria is prepared
            // once and only once.
            if (null == qqInit) {
                _prepareQuickQueryVC();
                payload.put("_quickQueryInitialization", Boolean.TRUE);
            }
        }
        return _quickQueryDescriptor;
    }

    /**
     * An existing model is asked to auto query or execute on every call, not only when it is first
     * created.
     */
    public QueryModel getQueryModel() {
        if (null != _queryModel) {
            if (_LOG.isFine())
                _LOG.fine("ADFv: getQueryModel():: _queryModel instance is not null. Auto execute query if required.");
            ((QueryModelImpl)_queryModel)._autoQueryOrExecuteSubsequently();
            return _queryModel;
        } else {
            if (_LOG.isFine())
                _LOG.fine("ADFv: getQueryModel():: _queryModel instance is null. Create new instance.");
        }
        // An already built descriptor is pointed at the new model so both refer to the same
        // instance.
        _queryModel = new QueryModelImpl(this);
        if (null != _queryDescriptor) {
            ((QueryDescriptorImpl)_queryDescriptor).setQueryModel(_queryModel);
        }

        // restore the results layout only after the query model has been created
        _checkAndRestoreResultsLayout();

        return _queryModel;
    }

    /**
     * Restores the results layout of the component tied to the current af:query, found through the
     * request map. Any missing link (no reference, no result component id, component not found)
     * ends this without changes.
     */
    private void _checkAndRestoreResultsLayout() {
        FacesContext context = FacesContext.getCurrentInstance();
        ComponentReference componentRef =
                (ComponentReference)context.getExternalContext().getRequestMap().get(
                    "oracle.adfinternal._af_query_componentRef");
        if (null == componentRef) {
            return;
        }
        UIComponent query = componentRef.getComponent();
        if (null != query && query instanceof RichQuery) {
            java.lang.String resultsCompId = ((RichQuery)query).getResultComponentId();
            if (resultsCompId == null) {
                // the query component is not bound to a result comp, nothing to do here
                return;
            }
            UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultsCompId);
            if (resultsComp == null) {
                // the query component is not bound to a result comp that can be found, nothing to do here
                return;
            }
            // The restore runs only while the results component lacks the
            // "_afrQryResultsLayRestored" attribute.
            Object resCompRestoredFlag = resultsComp.getAttributes().get("_afrQryResultsLayRestored");
            if (resCompRestoredFlag == null) {
                // results layout hasn't been restored yet
                ViewCriteria viewCriteria = null;
                // Before a descriptor exists, the criteria is looked up by the current criteria
                // name instead.
                if (this._queryDescriptor == null) {
                    java.lang.String criteriaName = _getCurrentViewCriteriaName();
                    viewCriteria = JUSearchBindingCustomizer.getOrCreateViewCriteria(this, criteriaName, false);
                } else {
                    viewCriteria = ((QueryDescriptorImpl)_queryDescriptor).getViewCriteria();
                }
                if (viewCriteria != null) {
                    _restoreResultsComponent(viewCriteria, query, true);
                }
            }
        }
    }

    /**
     * Passes true as the last flag, where processQuery passes false.
     */
    public void filterAction(ActionEvent actionEvent) {
        _addFilterCriteria((QueryDescriptorImpl)_queryDescriptor, _getLastExecutedCriteria(), true);
    }

    /**
     * Runs the query for a quick query, query or table filter event. afterProcessQuery() runs in
     * every case, even when an exception escapes.
     */
    public void processQuery(QueryEvent event) {
        if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: QueryListener is invoked.");

        try {
            UIComponent source = (UIComponent)event.getSource();
            QueryDescriptorImpl descriptor = (QueryDescriptorImpl)event.getDescriptor();

            ViewCriteria lastExecutedVC = null;
            ViewCriteria pristineVC = null;
            boolean restoreVC = false;

            // For query components the criteria of the descriptor's name is used directly. With a
            // tokenized query parameter it is first copied, so it can be put back after execution.
            if (source instanceof RichQuickQuery || source instanceof RichQuery) {
                if (descriptor != null) {
                    java.lang.String name = descriptor.getViewCriteria().getName();
                    lastExecutedVC = JUSearchBindingCustomizer.getViewCriteria(this, name);

                    if (source instanceof RichQuickQuery) {
                        // check for changing query mode for transient attribute
                        if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Check for transient attribute.");
                        _changeQueryModeIfNeeded(lastExecutedVC, descriptor.getCurrentCriterion());
                    }
                    // check for encoded search results and process them, if there are any
                    java.lang.String jsonData = (java.lang.String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("oracle.adf.view.rich.TOKENIZED_QUERY");
                    if (jsonData != null) {
                        try {
                            pristineVC = lastExecutedVC.getViewObject().createViewCriteria();
                            pristineVC.copyFrom(lastExecutedVC);
                            restoreVC = _processEncodedSearchResults(source, descriptor, jsonData);
                        } catch (IOException whatever) {
                            _LOG.warning("IOException while parsing bluecoat json", whatever);
                        }
                    }
                }
            } else if (source instanceof RichTable) {
                // is this a tabular form?
                ViewObject vo = descriptor.getViewCriteria().getViewObject();
                // For a table the last executed criteria is used. Failing that, a copy of the
                // descriptor's named criteria is used, and that named criteria is unapplied.
                lastExecutedVC = _getLastExecutedCriteria();
                if (null == lastExecutedVC && null != descriptor) {
                    ViewCriteria defaultVC = null;
                    java.lang.String criteriaName    = descriptor.getCriteriaName();
                    if (null != criteriaName && criteriaName.length() > 0) {
                        // if "criteriaName" != NULL then return the criteria from the specified name
                        defaultVC = vo.getViewCriteriaManager().getViewCriteria(criteriaName);
                    }
                    if (null != defaultVC) {
                        // work on a copy of the default criteria
                        lastExecutedVC = vo.createViewCriteria();
                        lastExecutedVC.copyFrom(defaultVC);
                        JUSearchBindingCustomizer.unapplyViewCriteria(this, criteriaName);
                        // the implicit criteria also filters the cached rows
                        if (criteriaName.equals("__ImplicitViewCriteria__")) {
                            // The OR adds cache mode and keeps the mode bits already set.
                            lastExecutedVC.setCriteriaMode(lastExecutedVC.getCriteriaMode() | ViewCriteria.CRITERIA_MODE_CACHE);
                        }
                    }
                }
                // If nothing else was found, a fresh criteria named "_qbeViewCriteria" runs
                // against both query and cache.
                if (null == lastExecutedVC) {
                    lastExecutedVC = vo.createViewCriteria();
                    lastExecutedVC.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE);
                    lastExecutedVC.setName("_qbeViewCriteria");
                }
            }

            if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Apply and execute ViewCriteria.");
            // add the filter criteria to the vc before it is applied
            _addFilterCriteria(descriptor, lastExecutedVC, false);
            // The criteria is applied and executed while it still holds the tokenized values. Only
            // afterwards are they removed.
            JUSearchBindingCustomizer.applyAndExecuteViewCriteria(this, lastExecutedVC);
            
            // we need to remove the applied criteria from the processed vc and restore / put back the original vc
            if (restoreVC) {
                lastExecutedVC.clear();
                lastExecutedVC.copyFrom(pristineVC);
                descriptor._release(true);
            }
            // The name is cached after the restore, so the cached name refers to the original
            // criteria.
            _cacheLastExecutedCriteria(lastExecutedVC.getName());
            // The query counts as performed only when no exception was reported during execution.
            if (_isExceptionReported()) {
                if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Exception reported.");
            } else {
                _setQueryPerformed();
                if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Query performed successfully.");
            }
        } finally {
            afterProcessQuery();
        }
    }

    @Concealed
    private void afterProcessQuery() {
    }

    /**
     * Applies the encoded search results of the request to the view criteria
     * of the matching query component.
     *
     * @return true if the view criteria was changed
     *
     * @throws IOException
     */
    private boolean _processEncodedSearchResults(final UIComponent query, final QueryDescriptorImpl descriptor, final java.lang.String jsonData) throws IOException {
        // Parses the request JSON as a small state machine over the stream of tokens. A "queryId"
        // equal to this component's client id turns collection on. Any other "queryId" turns it
        // off again, so entries of other components are skipped.
        boolean isQuickQuery = query instanceof RichQuickQuery;
        java.lang.String queryClientId = query.getClientId();
        JsonFactory factory  = new JsonFactory();
        boolean foundQuery   = false;
        boolean foundQueryResults = false;
        LinkedList<BluecoatQueryResults> results = new LinkedList<>();
        JsonParser parser = factory.createParser(jsonData);
        // consume the first token of the json array
        parser.nextToken();
        // nextToken() returns null at the end of input, which clears the current token and ends
        // the loop.
        while (parser.hasCurrentToken()) {
            JsonToken token = parser.nextToken();
            java.lang.String name = parser.getCurrentName();
            java.lang.String value = parser.getValueAsString();

            if (JsonToken.VALUE_STRING.equals(token) && "queryId".equals(name) && queryClientId.equals(value)) {
                foundQuery = true;
                continue;
            } else if (JsonToken.VALUE_STRING.equals(token) && "queryId".equals(name) && !queryClientId.equals(value)) {
                foundQuery        = false;
                foundQueryResults = false;
                continue;
            }

            // consume until we found the jsonEntry queryResults
            if (foundQuery) {
                // Each "queryResults" array opens a new result at the tail of the list. Later
                // "clientId", flag and "resultSet" entries are written to that last result.
                if (JsonToken.START_ARRAY.equals(token) && "queryResults".equals(name)) {
                    foundQueryResults = true;
                    BluecoatQueryResults queryResults = new BluecoatQueryResults(queryClientId);
                    results.addLast(queryResults);
                    continue;
                } else if (foundQueryResults && name != null) {

                    if (JsonToken.VALUE_STRING.equals(token) && "clientId".equals(name)) {
                        results.getLast().setValueClientId(value);
                        continue;
                    } else if (JsonToken.VALUE_TRUE.equals(token)) {
                        switch (name) {
                        case "inverted":
                            results.getLast().setInverted(parser.getValueAsBoolean());
                            continue;
                        case "maxTokenLimitReached":
                            results.getLast().setMaxTokenReached(parser.getValueAsBoolean());
                            continue;
                        default:
                            continue;
                        }
                    } else if (JsonToken.START_ARRAY.equals(token) && "resultSet".equals(name)) {
                        // consume until !token.isScalarValue()
                        JsonToken searchData;
                        // Scalar values are appended in order until the first non-scalar token,
                        // normally the array's end. For example ["a","b"] gives results a, b.
                        while ((searchData = parser.nextValue()).isScalarValue()) {
                            results.getLast().addResult(parser.getValueAsString());
                            continue;
                        }
                    }
                }
            }
        }

        // Returns false when no result was collected for this component.
        if (results.isEmpty()) return false;
        if (isQuickQuery) {
            AdfAttributeCriterion attrCriterion = (AdfAttributeCriterion) getQuickQueryDescriptor().getCurrentCriterion();
            BluecoatQueryResults  result        = results.getFirst();
            if (!result.isValid()) return false;
            // the quick query only uses the first result
            return _mutateVC(attrCriterion, result);
        } else {
            // for regular queries, match each result to its criterion by index
            boolean mutatedVC = false;
            for (BluecoatQueryResults result : results) {
                if (!result.isValid()) continue;
                // The criterion is looked up by the index rendered as a string, e.g. index 2
                // becomes key "2".
                java.lang.String indexInList = Integer.toString(result.getIndexInList());
                AdfAttributeCriterion attrCriterion = (AdfAttributeCriterion)descriptor.getConjunctionCriterion().getCriterion(indexInList);
                // the outcome of the last processed result is returned
                mutatedVC = _mutateVC(attrCriterion, result);
                if (result.isMaxTokenReached()) {
                    // warn that the search results are incomplete
                    _addFacesMessage(result);
                }
            }
            return mutatedVC;
        }
    }

    /**
     * Sets the operator to NOTIN for an inverted result and to IN otherwise. It then writes the
     * values at positions 0..n-1. Returns true only if at least one value was written. With an
     * empty result the operator still changes but false is returned. A criterion without "values"
     * children is left untouched.
     */
    private boolean _mutateVC(AdfAttributeCriterion attrCriterion, BluecoatQueryResults result) {
        // get the child node for the value key
        List values = attrCriterion._criterion.getChildren("values");
        if (values != null && !values.isEmpty()) {
            // 1. manipulate the operator first
            // 2. then dump all the data back into the ViewCriteria
            DCDataRow itemRow = (DCDataRow)attrCriterion._criterion.getRow();
            ViewCriteriaItem vcItem = (ViewCriteriaItem)itemRow.getDataProvider();
            vcItem.setOperator(result.isInverted() ? "NOTIN" : "IN");

            // fill the data back into the viewcriteria
            List<java.lang.String> bluecoatSearchResults = result.getResults();
            boolean mutatedVC = false;
            for (int count = 0; count < bluecoatSearchResults.size(); count++) {
                vcItem.setSearchValue(count, bluecoatSearchResults.get(count));
                mutatedVC = true;
            }
            return mutatedVC;
        }
        return false;
    }

    /**
     * Adds an incomplete-search warning for the result's client id; with a null client id JSF
     * treats the message as global.
     */
    private void _addFacesMessage(BluecoatQueryResults result) {
        java.lang.String clientId = result.getValueClientId();
        try {
            // resolve the bundle for the binding's locale
            ResourceBundle bundle = ResourceBundle.getBundle("oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle", getLocaleContext().getLocale());
            // a missing entry is only logged and no message is added
            java.lang.String warning        = bundle.getString("af_query.MSG_SEARCH_INCOMPLETE_WARNING");
            java.lang.String warningDetails = bundle.getString("af_query.MSG_SEARCH_INCOMPLETE_WARNING_DETAIL");
            FacesMessage message = new FacesMessage(FacesMessage.SEVERITY_WARN, warning, warningDetails);
            FacesContext.getCurrentInstance().addMessage(clientId, message);
        } catch (MissingResourceException mre) {
            // A missing bundle or entry, or a null along the way, is only logged, and no message
            // is added.
            _LOG.warning(mre);
        } catch (NullPointerException ne) {
            _LOG.warning(ne);
        }
    }

    /**
     * For a transient attribute the mode is replaced by cache only, not combined with the existing
     * mode.
     */
    private void _changeQueryModeIfNeeded(final ViewCriteria vc, final AttributeCriterion criterion) {
        if (_LOG.isFine()) _LOG.fine("ADFv: _changeQueryModeIfNeeded():: Change query mode to CRITERIA_MODE_CACHE for transient attribute.");
        java.lang.String attrName = criterion.getAttribute().getName();
        if (_isTransientAttribute(vc, attrName)) {
            vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE);
        }
    }

    private boolean _isTransientAttribute(ViewCriteria vc, java.lang.String attrName) {
        AttributeDef attrDef = vc.getViewObject().findAttributeDef(attrName);
        // Attribute kind 3 is what this check treats as transient; an unknown attribute name
        // yields false.
        if (attrDef != null)
            return (attrDef.getAttributeKind() == 3);

        return false;
    }

    /**
     * In a LOV, with no run-automatically setting, or with "searchDependent", the criteria's
     * "autoExecute" property decides. A missing or non-Boolean property counts as false. Any other
     * setting always auto executes.
     */
    private boolean _isVCAutoExecute(ViewCriteria vc) {
        boolean isSearchDependent = false;

        if (_usedInLOV) {
            // If the view criteria is used in a LOV, use the default value of autoExecute
            isSearchDependent = true;
        } else {
            // Otherwise, just get the value set by the Run Query App Model property.
            Map<java.lang.String, Object> payload = _getPayload();
            java.lang.String runAutomatically = (java.lang.String)payload.get(RichQuery.RUN_QUERY_AUTOMATICALLY_KEY.getName());
            if (runAutomatically == null) {
                isSearchDependent = true;
            } else {
                isSearchDependent = "searchDependent".equals(runAutomatically);
            }
        }

        if (isSearchDependent) {
            return Boolean.TRUE.equals(vc.getProperty("autoExecute"));
        } else {
            return true;
        }
    }

    private QueryModel _queryModel;
    private QueryDescriptor _queryDescriptor;
    private QueryDescriptor _quickQueryDescriptor;
    private boolean _usedInLOV = false;

    private static final ADFLogger _LOG;
    private static int _sCounter;
}
