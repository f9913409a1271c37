/*
 * Binds ADF Faces query, quick-query and table-filter components to the view criteria of a view
 * object. The binding lazily builds a QueryModelImpl, whose one-time setup lists the named view
 * criteria as saved searches, picks a default and may execute it. Each QueryDescriptorImpl wraps
 * one criteria and exposes its items as AdfAttributeCriterion objects read from the VCTree
 * hierarchy binding. State that must outlive a binding instance sits in a payload map in page-flow
 * scope, keyed by the qualified binding name: the current, default and last-executed criteria
 * names, the saved-search map, filter caches and the component change filter. processQuery and
 * processQueryOperation apply and execute criteria and create, update, delete or select saved
 * searches, while results-table layout changes are recorded, stored as MDS streamed objects and
 * replayed onto a pristine results component.
 */
package oracle.adfinternal.view.faces.model.binding;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Time;
import java.text.Collator;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.convert.NumberConverter;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AttributesModel;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.AutoSuggestUIHints;
import oracle.adf.view.rich.model.BaseAttributeDescriptor;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.model.QueryResultsLayoutIdentifier;
import oracle.adfinternal.view.faces.convert.DomainConverter;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ViewUsageImpl;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.format.DefaultPercentageFormatter;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataExistsException;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.StreamedObject;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.mopart.CustomizationLayer;
import oracle.mds.mopart.MOPart;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PDocument;
import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.change.ComponentChangeFilter;
import org.apache.myfaces.trinidad.change.RowKeySetAttributeChange;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class FacesCtrlSearchBinding extends JUFormBinding {

    /**
     * Defers to the enclosing region container when one is returned, so the search binding is
     * viewable exactly when its region is; with no region container it counts as viewable.
     */
    @Override
    public boolean isViewable() {
        DCBindingContainer parent = getRegionContainer();
        return parent != null ? parent.isViewable() : true;
    }

    /**
     * Inherited resources are released first. Then every descriptor and the query model release
     * their data and their references are dropped (second flag true), so the next
     * getQueryDescriptor, getQuickQueryDescriptor or getQueryModel call rebuilds them from the
     * payload, which stays in page-flow scope.
     */
    @Override
    public void release(int flags) {
        super.release(flags);
        _releaseCriteria(false, true);
        if (_LOG.isFine()) _LOG.fine("ADFv: release():: Release all resources.");
    }

    /**
     * Returns the descriptor for the current view criteria, creating or reusing it lazily. When a
     * default criteria name is recorded, getQueryModel is called, which can build the model and
     * auto-execute; otherwise the _queryModel field is read as it is and may be null, in which
     * case the cache lookup finds nothing and the descriptor starts without a model that
     * getConjunctionCriterion fills in later.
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

        java.lang.String qdVCName = ((QueryDescriptorImpl)_queryDescriptor).getCriteriaName();
        // The current criteria name can change after the descriptor was built, for example when
        // setCurrentDescriptor switches from "VC_A" to "VC_B". In that case the old descriptor's
        // criteria are flushed with their data, and a descriptor the model already holds for the
        // new name replaces it when one exists.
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

        // Before this point the descriptor is retargeted to the current name whichever branch ran,
        // so even a kept descriptor now reads the current criteria. It is flagged default only
        // when that name equals the recorded default; setDefault also writes the flag into the
        // saved-search map.
        if (null != defVCName && defVCName.equals(currVCName)) {
            if (_LOG.isFine()) _LOG.fine("ADFv: getQueryDescriptor():: defVCName is not null. defVCName is equal to currVCName.");
            ((QueryDescriptorImpl)_queryDescriptor).setDefault(true);
        }
        return _queryDescriptor;
    }

    /**
     * Builds the quick-query descriptor once per binding instance. On the first call in the
     * payload's lifetime, which has no _quickQueryInitialization marker, it copies the current
     * view criteria into a criteria named after the binding and makes that copy current. After the
     * descriptor exists, its operators and values are reset. On later calls it reuses the current
     * criteria name, which by then is the copy's name.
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
                
                // The copy is named after the qualified binding name with dots replaced by
                // underscores, for example "page.search" becomes "page_search", and its
                // autoExecute property is the string "false".
                ViewCriteria qqVC = _createQuickQueryVC();
                qqVCName = qqVC.getName();
            } else {
                // re-use the already existing, cached viewcriteria name
                qqVCName = vcName;
            }

            // Caching the name makes _getCurrentViewCriteriaName return the quick-query copy from
            // now on, which is why the constructor reads the name back instead of using vcName.
            __cacheCurrentViewCriteriaName(qqVCName);
            _quickQueryDescriptor = new QueryDescriptorImpl(this, this.getQueryModel(), _getCurrentViewCriteriaName());
            // setup the quick query usage stuff
            ((QueryDescriptorImpl)_quickQueryDescriptor).setupForQuickQueryUsage();

            // _prepareQuickQueryVC needs this descriptor's criterion list, so it runs only after
            // the descriptor is built and flagged for quick query. The marker keeps it from
            // resetting operators and values again when release() drops the descriptor but the
            // payload survives.
            if (null == qqInit) {
                _prepareQuickQueryVC();
                payload.put("_quickQueryInitialization", Boolean.TRUE);
            }
        }
        return _quickQueryDescriptor;
    }

    /**
     * An existing model first gets one chance per tracking scope to auto-execute and is then
     * returned. Otherwise a new QueryModelImpl is built; its constructor runs the one-time setup
     * and loads the descriptors.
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
        _queryModel = new QueryModelImpl(this);
        // A descriptor created earlier without a model (see getQueryDescriptor) is pointed at the
        // new model here, so its setDefault and criterion loading use this instance.
        if (null != _queryDescriptor) {
            ((QueryDescriptorImpl)_queryDescriptor).setQueryModel(_queryModel);
        }

        // restore the results layout only after the query model has been created
        _checkAndRestoreResultsLayout();

        return _queryModel;
    }

    /**
     * Applies the saved results layout to the results component at most once per component
     * instance. The query component reference comes from the request map, and the
     * _afrQryResultsLayRestored attribute that _restoreResultsComponent sets marks a component
     * that already received its layout. Components that are not a RichQuery, and queries whose
     * result component id is unset or cannot be resolved, are skipped.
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
            Object resCompRestoredFlag = resultsComp.getAttributes().get("_afrQryResultsLayRestored");
            if (resCompRestoredFlag == null) {
                // results layout hasn't been restored yet
                ViewCriteria viewCriteria = null;
                // Without a descriptor the criteria is fetched by the current name without
                // creating it, so a missing criteria yields null and the restore is skipped.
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
     * Action listener for the table filter: it re-applies and executes the filter view criteria of
     * the current descriptor. _addFilterCriteria does nothing until that descriptor's filter
     * conjunction criterion has been built, so a filter action before
     * getFilterConjunctionCriterion has no effect.
     */
    public void filterAction(ActionEvent actionEvent) {
        _addFilterCriteria((QueryDescriptorImpl)_queryDescriptor, _getLastExecutedCriteria(), true);
    }

    /**
     * Query listener for query, quick-query and table filter components. It picks the criteria to
     * execute: the named criteria of the event descriptor for query components; for a table, the
     * last executed criteria, a copy of the descriptor's criteria, or a fresh QBE criteria.
     * Pending filter criteria are applied, the criteria is applied and executed, its name is
     * recorded as last executed, and the query is marked performed unless the binding container
     * reported exceptions.
     */
    public void processQuery(QueryEvent event) {
        if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: QueryListener is invoked.");

        try {
            UIComponent source = (UIComponent)event.getSource();
            QueryDescriptorImpl descriptor = (QueryDescriptorImpl)event.getDescriptor();

            ViewCriteria lastExecutedVC = null;
            ViewCriteria pristineVC = null;
            boolean restoreVC = false;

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
                // For a table, the criteria this binding executed last is reused, so a table
                // filter builds on the user's latest search.
                lastExecutedVC = _getLastExecutedCriteria();
                if (null == lastExecutedVC && null != descriptor) {
                    ViewCriteria defaultVC = null;
                    java.lang.String criteriaName    = descriptor.getCriteriaName();
                    if (null != criteriaName && criteriaName.length() > 0) {
                        // if "criteriaName" != NULL then return the criteria from the specified name
                        defaultVC = vo.getViewCriteriaManager().getViewCriteria(criteriaName);
                    }
                    // The table works on a copy, and the named criteria is unapplied from the view
                    // object, so values typed into the table filter do not change the named
                    // criteria itself; for example "EmpVC" is copied and then unapplied.
                    if (null != defaultVC) {
                        // work on a copy of the default criteria
                        lastExecutedVC = vo.createViewCriteria();
                        lastExecutedVC.copyFrom(defaultVC);
                        JUSearchBindingCustomizer.unapplyViewCriteria(this, criteriaName);
                        // the implicit criteria also filters the cached rows
                        if (criteriaName.equals("__ImplicitViewCriteria__")) {
                            // CRITERIA_MODE_CACHE is OR-ed into the mode bits the implicit
                            // criteria already had, so the copy keeps its query mode and also
                            // filters cached rows.
                            lastExecutedVC.setCriteriaMode(lastExecutedVC.getCriteriaMode() | ViewCriteria.CRITERIA_MODE_CACHE);
                        }
                    }
                }
                // With no usable criteria, a fresh one is created that uses both query and cache
                // mode. It is named _qbeViewCriteria, so the next table filter finds it again as
                // the last executed criteria.
                if (null == lastExecutedVC) {
                    lastExecutedVC = vo.createViewCriteria();
                    lastExecutedVC.setCriteriaMode(ViewCriteria.CRITERIA_MODE_QUERY | ViewCriteria.CRITERIA_MODE_CACHE);
                    lastExecutedVC.setName("_qbeViewCriteria");
                }
            }

            if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Apply and execute ViewCriteria.");
            // add the filter criteria to the vc before it is applied
            _addFilterCriteria(descriptor, lastExecutedVC, false);
            JUSearchBindingCustomizer.applyAndExecuteViewCriteria(this, lastExecutedVC);
            
            // we need to remove the applied criteria from the processed vc and restore / put back the original vc
            if (restoreVC) {
                // The injected values are removed only after execution: the criteria is cleared,
                // refilled from the pristine copy, and the descriptor's criteria are released with
                // their data so the UI rebuilds them without the tokenized values.
                lastExecutedVC.clear();
                lastExecutedVC.copyFrom(pristineVC);
                descriptor._release(true);
            }
            // The name is recorded even when execution reported exceptions, so the next table
            // filter reuses this criteria.
            _cacheLastExecutedCriteria(lastExecutedVC.getName());
            if (_isExceptionReported()) {
                if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Exception reported.");
            } else {
                // _setQueryPerformed writes the flag into view or page-flow scope, where
                // isQueryPerformed reads it.
                _setQueryPerformed();
                if (_LOG.isFine()) _LOG.fine("ADFv: processQuery():: Query performed successfully.");
            }
        } finally {
            // Because this runs in a finally block, the hook also runs when applying or executing
            // the criteria throws.
            afterProcessQuery();
        }
    }

    /**
     * Hook invoked after every processQuery call; its body here is empty.
     */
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
        // Read before parsing because the two component kinds use the results differently: a quick
        // query applies only the first result, a full query matches each result to a criterion by
        // index.
        boolean isQuickQuery = query instanceof RichQuickQuery;
        java.lang.String queryClientId = query.getClientId();
        JsonFactory factory  = new JsonFactory();
        boolean foundQuery   = false;
        boolean foundQueryResults = false;
        LinkedList<BluecoatQueryResults> results = new LinkedList<>();
        // The parser walks the request value token by token and recognizes fields by name and
        // token type rather than position, for example
        // [{"queryId":"q1","queryResults":[{"clientId":"...","inverted":true,"resultSet":["A","B"]}]}].
        JsonParser parser = factory.createParser(jsonData);
        // consume the first token of the json array
        parser.nextToken();
        // hasCurrentToken turns false once nextToken has run past the end of the input and
        // returned null, which ends the loop.
        while (parser.hasCurrentToken()) {
            JsonToken token = parser.nextToken();
            java.lang.String name = parser.getCurrentName();
            java.lang.String value = parser.getValueAsString();

            // A queryId equal to this component's client id turns matching on; any other queryId
            // turns both matching and result collection off, so entries meant for other query
            // components in the same request are skipped.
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
                // Each queryResults array inside a matching entry opens a new
                // BluecoatQueryResults, and the fields read afterwards fill the last one added.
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
                        // nextValue advances through the array's elements; every scalar is added
                        // as a string and the first non-scalar token, normally the closing
                        // bracket, ends the list. Example: resultSet ["10","20"] adds "10" and
                        // then "20".
                        while ((searchData = parser.nextValue()).isScalarValue()) {
                            results.getLast().addResult(parser.getValueAsString());
                            continue;
                        }
                    }
                }
            }
        }

        // With no matching entries the criteria is left untouched, and false tells processQuery
        // there is nothing to restore afterwards.
        if (results.isEmpty()) return false;
        if (isQuickQuery) {
            // The quick query's current criterion is the one attribute it searches on, so that
            // criterion receives the values.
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
                // The index parsed from the value component client id is used as the criterion
                // key, which AdfConjunctionCriterion assigns as the list position in string form;
                // for example index 2 selects the criterion with key "2".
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
     * Rewrites the view criteria item behind the criterion. The operator becomes NOTIN for
     * inverted results and IN otherwise, and each result is written as the search value at its
     * position, so results ["A","B"] fill values 0 and 1. Returns true only when the criterion has
     * a values node and at least one value was written.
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
     * Adds a warning targeted at the value component's client id, built from two keys of the rich
     * renderer bundle in the binding's locale. A NullPointerException raised along the way is also
     * caught and logged, so a failed message does not abort the query.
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
            _LOG.warning(mre);
        } catch (NullPointerException ne) {
            _LOG.warning(ne);
        }
    }

    /**
     * When the quick-query attribute passes _isTransientAttribute, the criteria mode is replaced
     * by CRITERIA_MODE_CACHE alone rather than OR-ed with it, so the search filters only rows
     * already in memory.
     */
    private void _changeQueryModeIfNeeded(final ViewCriteria vc, final AttributeCriterion criterion) {
        if (_LOG.isFine()) _LOG.fine("ADFv: _changeQueryModeIfNeeded():: Change query mode to CRITERIA_MODE_CACHE for transient attribute.");
        java.lang.String attrName = criterion.getAttribute().getName();
        if (_isTransientAttribute(vc, attrName)) {
            vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE);
        }
    }

    /**
     * Compares the attribute kind with 3; an attribute name the view object does not define counts
     * as not matching.
     */
    private boolean _isTransientAttribute(ViewCriteria vc, java.lang.String attrName) {
        AttributeDef attrDef = vc.getViewObject().findAttributeDef(attrName);
        if (attrDef != null)
            return (attrDef.getAttributeKind() == 3);

        return false;
    }

    /**
     * Decides whether a criteria executes on its own. For an LOV binding, or when no
     * run-automatically value was stored from the query component, the criteria's autoExecute
     * property decides and must be Boolean TRUE. A stored "searchDependent" also defers to that
     * property, while any other stored value returns true without looking at it.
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

    /**
     * Per-instance caches that release() and _releaseCriteria(…, true) set to null; the lasting
     * state for them lives in the page-flow payload.
     */
    private QueryModel _queryModel;
    private QueryDescriptor _queryDescriptor;
    private QueryDescriptor _quickQueryDescriptor;
    /**
     * Set by the LOV binding. It makes _isVCAutoExecute rely on the criteria's autoExecute
     * property and skips the empty row set execution in _handleAutoExec.
     */
    private boolean _usedInLOV = false;

  private static final ADFLogger _LOG = ADFLogger.createADFLogger(FacesCtrlSearchBinding.class);
    /**
     * Shared by all instances and advanced only under _sLock in _getCounter.
     */
    private static int _sCounter;
  /**
   * Orders descriptors by name with a Collator for the default locale, so names sort by locale
   * rules, for example "apple" before "Banana", where plain String ordering would put "Banana"
   * first.
   */
  private static class QueryDescriptorComparator<T extends QueryDescriptor> 
    implements Comparator<QueryDescriptor>
  {
    private Collator _collator = Collator.getInstance();

    public int compare(QueryDescriptor o1, QueryDescriptor o2) 
    {
      String dispName1 = o1.getName();
      String dispName2 = o2.getName();
      return _collator.compare(dispName1, dispName2);
    }
  }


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

    QueryDescriptorImpl descriptor = 
      (QueryDescriptorImpl) event.getDescriptor();
    if (descriptor == null) 
    {
      _LOG.warning("ADFv: descriptor is null for operation: "+ 
                   event.getOperation());
      return;
    }

    // Dispatches on the operation: SELECT restores the results layout and returns; CREATE and
    // DUPLICATE persist the new search and its layout; DELETE removes the stored search and moves
    // the default; UPDATE and OVERRIDE persist changed criteria. All paths except SELECT and an
    // unchanged system query end by releasing the criteria data.
    ViewCriteria inputVC    = descriptor.getViewCriteria();
    QueryDescriptor qd      = null;
    // This is the model's own list, so the sorts below reorder the user searches wherever that
    // list is shown.
    List<QueryDescriptor> userQueries = 
      ((QueryModelImpl)getQueryModel()).getUserQueries();
    Comparator<QueryDescriptor> c = new QueryDescriptorComparator<>();
    boolean releaseQD       = false;


    // SELECT only swaps in the saved results layout of the chosen criteria and returns before
    // _releaseCriteria, so the descriptors keep their loaded criteria.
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
      Collections.sort(userQueries,c);
      // The new search is looked up by the name hint from the event; it is found only if
      // QueryModelImpl.create registered it under that display name.
      qd = ((QueryModelImpl)getQueryModel()).getQueries().get(qdName);
      if (qd != null)
      {
        inputVC = ((QueryDescriptorImpl)qd).getViewCriteria();
        ViewObject viewObject = JUSearchBindingCustomizer.getViewObject(this);
        String custNameValue = _getCustNameValue(viewObject);
        // Stamping the current customization layer as "name|value" makes the criteria count as
        // mutable for this layer, since the immutable hint compares against that value.
        inputVC.setProperty("vcCustNameValue", custNameValue);
        JUSearchBindingCustomizer.addCriteriaInPDef(this, viewObject, inputVC);
        // The results layout recorded so far is saved in MDS under the new criteria's name, so
        // selecting this search later restores it.
        _createStreamedObject(inputVC, event.getComponent());
        boolean isDefault = ((QueryDescriptorImpl)qd).getDefault();
        // Only a search flagged default is passed to personalizeCriteriaName; for other searches
        // nothing is recorded here.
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
      // QueryModelImpl.delete stores the criteria name under this request key before it removes
      // the view criteria, so the name is still available here.
      String vcName = 
        (String) requestMap.get("oracle.adfinternal._view_criteria_name");
      JUSearchBindingCustomizer.deleteCriteriaInPDef(this, 
                                                     inputVC.getViewObject(), 
                                                     vcName);
      _deleteStreamedObject(vcName, event.getComponent());
      // Deleting the default search hands the default to another listed search, and releaseQD
      // makes the final release drop the cached descriptors and model so they are rebuilt without
      // the deleted search.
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
        // OVERRIDE names the search to overwrite. If it is the current one, its removable flags
        // are reset and its criteria state saved; otherwise the target descriptor and its criteria
        // replace the local variables, so the rest of this branch works on the target. In both
        // cases the current results layout is saved under the target criteria's name.
        String qdName = (String)hints.get("name");
        QueryModelImpl qModel = (QueryModelImpl) getQueryModel();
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
      // A system search is persisted only when update() flagged a change to default or showInList;
      // the flag is cleared here so a later update must set it again. Without the flag the method
      // returns before _releaseCriteria.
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

    // Unlike processQuery, this applies the named criteria as it stands, without making a copy,
    // and marks the query performed before checking the binding container for reported exceptions.
    if (qd != null && qd instanceof QueryDescriptorImpl)
    {
      QueryDescriptorImpl descriptor = (QueryDescriptorImpl) qd;
      String name = descriptor.getViewCriteria().getName();
      ViewCriteria lastExecutedVC = 
        JUSearchBindingCustomizer.getViewCriteria(this, name);
      _addFilterCriteria(descriptor, lastExecutedVC, false);
      JUSearchBindingCustomizer.applyAndExecuteViewCriteria(this, name);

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
    // The scope must match _setQueryPerformed: with tracking set to "Page" the flag is read from
    // view scope, otherwise from page-flow scope, under the qualified name plus "_queryPerformed",
    // for example "EmpSearch_queryPerformed". A missing flag reads as false.
    String queryPerformedScope  = JUSearchBindingCustomizer.isTrackQueryPerformed(this);
    String key = _getQualifiedName() + "_queryPerformed";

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
    // Resets the current criteria's search values, creating the criteria when missing, releases
    // the loaded criteria, and then re-executes or clears the performed flag by the auto-execute
    // rule. internalGet("reset") reaches this as well.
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
    // Only the two view object implementations tested here offer ensureCategoryManager; any other
    // kind, or a null category manager, yields an empty list.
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
     * Name of the wrapped view criteria. Every criteria, hint and filter-cache lookup goes through
     * JUSearchBindingCustomizer with this name, so changing it retargets the whole descriptor.
     */
    private String _vcName = "__ImplicitViewCriteria__";
    private boolean     _isDefault;
    private DCBindingContainer _dc;
    private QueryModel  _qModel;
    /**
     * Holds hints only while _vcName is null; deepCopy replays them onto the new criteria and
     * clears the field.
     */
    private Map         _cachedHints;
    /**
     * Set by the copy constructor and cleared by deepCopy and _release.
     */
    private QueryDescriptor _qdBase;
    /**
     * Cached quick-query criterion; _release clears it so it is looked up again in the rebuilt
     * criterion list.
     */
    private AttributeCriterion _quickQueryCriterion;
    /**
     * Built lazily from the VCTree binding; _release drops it so the next access reloads the
     * criteria.
     */
    private ConjunctionCriterion _conjunctionCriterion;
    /**
     * Read only when the conjunction criterion is created, where it keeps bind variables out of
     * the quick query's criteria.
     */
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
      // This constructor leaves _vcName at its initial implicit criteria name, so the null-name
      // branches of getName, getUIHints and setName do not apply to descriptors built here.
      this._dc = dc;
      this._qModel = queryModel; 
      this._qdBase = qdBase;
      this._isDefault = false;
    }


    /**
     * Adds an item for the named attribute to this descriptor's criteria, then releases with data
     * so the next getConjunctionCriterion rebuilds the VC tree and shows the new item.
     */
    public void addCriterion(String name)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#addCriterion():: " +
                  "add Criterion:" + name);
      JUSearchBindingCustomizer.addCriteriaItem(this._dc, name, 
                                                JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName)); 
      _release(true);
    }


    /**
     * Stores the mode as the criteria's "mode" property, "Advanced" or "Basic" (a null mode leaves
     * it unchanged), notifies the customizer and reloads the criteria, because showOperators
     * decides operator visibility from this property.
     */
    public void changeMode(QueryDescriptor.QueryMode mode)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#changeMode():: " +
                  "Change mode to:" + mode);
      ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName);
      if (mode != null && mode == QueryDescriptor.QueryMode.ADVANCED)
        vc.setProperty("mode", "Advanced");
      else if (mode != null && mode == QueryDescriptor.QueryMode.BASIC)
        vc.setProperty("mode", "Basic");

      JUSearchBindingCustomizer.modeChange(this._dc, _vcName);
      _release(true);
    }


    /**
     * Builds the criterion wrapper on first use. A descriptor created without a binding or model
     * first takes the enclosing binding and its query model, which may create the model.
     */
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
        this._conjunctionCriterion = new AdfConjunctionCriterion(this._dc, 
                                                                 this._qModel, 
                                                                 this._isForQuickQuery);
        return this._conjunctionCriterion;
      }
    }


    /**
     * Finds the quick-query criterion. The attribute name comes from the payload's
     * _quickQueryCriterion; when none is stored, the design-time default quick search attribute is
     * used, or else the first criterion's attribute, and that choice is stored so later
     * descriptors agree. Example: no stored name, no default and first criterion "Ename" stores
     * "Ename". Returns null when there are no criteria or none has that attribute.
     */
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

        if (criteria != null && !criteria.isEmpty())
        {
          String cname;
          Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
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


    /**
     * With a criteria, its displayName property wins over the programmatic name, so criteria
     * "EmpVC" with displayName "Employees" reports "Employees". Only a descriptor with a null
     * _vcName reads the cached name hint.
     */
    public String getName()
    {
      if (this._vcName == null)
        return (String)getUIHints().get("name");
      ViewCriteria vc = 
        JUSearchBindingCustomizer.getViewCriteria(this._dc, _vcName);
      String dispName = 
        (String) vc.getProperty("displayName");
      if (dispName != null)
        return dispName;
      return vc.getName();
    }


    /**
     * Removes the row behind a removable criterion from the VC tree and reloads the criteria with
     * their data; null or non-removable criteria are ignored.
     */
    public void removeCriterion(Criterion criterion)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#removeCriterion():: " +
                  "remove criterion.");
      if (criterion != null && 
          (((AdfAttributeCriterion)criterion).isRemovable()))
      {
        FacesCtrlHierNodeBinding criteriaItemNode = ((AdfAttributeCriterion)criterion)._getBinding();
        criteriaItemNode.getRow().remove();
        _release(true);
      }
    }


    /**
     * Switching the quick-query attribute resets the criteria's values first, then stores the
     * attribute name in the payload so every descriptor of the binding agrees, and caches the
     * matching criterion from the current list.
     */
    public void setCurrentCriterion(AttributeCriterion criterion)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#setCurrentCriterion():: " +
                  "set current criterion.");
      if (criterion == null)
        return;

      ViewCriteria vc = getViewCriteria();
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


    /**
     * Returns a live view over the criteria's properties rather than a copy: each get and put
     * reads or writes the view criteria, so hints survive descriptor rebuilds. Only a descriptor
     * with a null name keeps hints in a private map. entrySet is empty, so iterating the view or
     * asking its size sees no entries.
     */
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

      return new AbstractMap()
      {
        public Object get(Object key)
        {
          ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
          if (key.equals("name"))
          {
            return getName();
          }
          // The mode is read with the binding's locale context; anything other than "Advanced",
          // including an unset property, maps to BASIC.
          if (key.equals("mode"))
          {
            Object mode = 
              vc.getProperty("mode", 
                             FacesCtrlSearchBinding.this.getLocaleContext());
            if (mode == null) 
              return QueryMode.BASIC;
            if (mode.equals("Advanced"))
                return QueryMode.ADVANCED;
            return QueryMode.BASIC;
          }

          // An unset showInList reads as FALSE, so a criteria without the property is hidden from
          // the list.
          if (key.equals("showInList"))
          {
            Object val = vc.getProperty("showInList");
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

          // immutable is derived, not stored: a criteria is mutable only when its vcCustNameValue
          // equals the current customization name/value, so stored "site|s1" against current
          // "site|s1" gives false and against "|" gives true. An unset value means immutable.
          if (key.equals("immutable"))
          {
             String vcCustNameValue = (String)vc.getProperty("vcCustNameValue");
             // if null - immutable
             if (vcCustNameValue == null)
               return Boolean.TRUE;
             return !(vcCustNameValue.equals(_getCustNameValue(JUSearchBindingCustomizer.getViewObject(_dc))));
          }

          // default reflects the descriptor's own field, not a criteria property.
          if (key.equals("default"))
          {
            return getDefault();
          }

          // Any other key falls through to the criteria property of the same name.
          return vc.getProperty((String)key);
        }

        public Object put(Object key, Object value)
        {
          ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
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

            // Setting immutable to FALSE claims the criteria for the current customization layer
            // by storing that layer's name/value; any other value stores nothing.
            if (key.equals("immutable"))
            {
              if (Boolean.FALSE.equals(value))
              {
                String custNameValue = 
                   _getCustNameValue(JUSearchBindingCustomizer.getViewObject(_dc));
                vc.setProperty("vcCustNameValue", custNameValue);
              }
            }

            // default goes through setDefault, which also records the default criteria name in the
            // payload and the flag in the saved-search map.
            if (key.equals("default"))
            {
              setDefault(Boolean.TRUE.equals(value));
            }

            // For a system query, hiding it (showInList FALSE) first makes it mutable for this
            // layer and then stores the flag; showing a system query again is not stored.
            // Non-system queries store any value.
            if (key.equals("showInList"))
            {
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

            // A name is passed on only when it is not null; setName itself ignores blank names.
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
            // Each put returns the key instead of the previous value.
            return key;
          }
        }

        public Set entrySet()
        {
          return Collections.EMPTY_SET;
        }
      };
    }


    /**
     * Blank names are ignored. With a criteria, the name is stored as its display name through the
     * customizer, and the programmatic criteria name stays the same.
     */
    public void setName(String name)
    {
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
    
    /**
     * Retargets the descriptor to another criteria without releasing its cached criteria;
     * getQueryDescriptor releases the descriptor first when the name changes.
     */
    public void setCriteriaName(String vcName)
    {
      this._vcName = vcName;
    }

    public String getCriteriaName()
    {
      return this._vcName;
    }

    /**
     * Turns this descriptor into an independent copy of qdBase. The base criteria is copied under
     * this descriptor's name, stamped with the current customization name/value so it counts as a
     * mutable user search, and adopted as _vcName. Hints read before the switch are replayed onto
     * the new criteria; when the descriptor already had a criteria name, the live hint view has no
     * entries to replay.
     */
    public void deepCopy(QueryDescriptor qdBase)
    {
      if (_LOG.isFine())
        _LOG.fine("ADFv: QueryDescriptorImpl#deepCopy():: copy the base query descriptor.");
      
      ViewCriteria vc = ((QueryDescriptorImpl)qdBase).getViewCriteria();
      ViewObject vo = JUSearchBindingCustomizer.getViewObject(this._dc);
      String name = getName();
      Map cachedHints = getUIHints();
      ViewCriteria newVC = JUSearchBindingCustomizer.createCriteriaCopy(this._dc, name, vc);
      this._vcName = newVC.getName();
      String custNameValue = _getCustNameValue(vo);
      newVC.setProperty("vcCustNameValue", custNameValue);
      // For example a name "Search1" resets the base criteria's values after copying, while
      // "copyOf_Search1" leaves the base criteria as it was.
      if (name.indexOf("copyOf_") == -1)
      {
        vc.resetCriteria();
      }
      Map hints = getUIHints();
      Iterator keys = cachedHints.keySet().iterator();
      while ( keys != null && keys.hasNext())
      {
        Object key = keys.next();
        hints.put(key, cachedHints.get(key));
      }
      // setName stores the display name, and renaming the copy to _vcName keeps its programmatic
      // name equal to the one the customizer returned.
      setName(name);
      newVC.setName(_vcName);
      this._qdBase = null;
      this._cachedHints = null;
    }

    public boolean getDefault()
    {
      return this._isDefault;
    }
        /**
         * Records the flag in three places: this field, the payload's _defaultCriteria (only when
         * setting true; clearing leaves the stored name), and the _queryDescIsDefault entry of
         * this descriptor's saved-search map, which _initializeDescriptors reads when the model is
         * rebuilt.
         */
        public void setDefault(boolean isDefault) {

            _isDefault = isDefault;
            
            // store default vc name in the binding payload.
            if (isDefault && _vcName != null) {
                Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
                payload.put("_defaultCriteria", _vcName);
            }
            
            Map<String, Object> queryMap = (Map<String, Object>)((QueryModelImpl)_qModel)._getQueryMap(this);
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
            return (isSysQuery == null ? true : isSysQuery.booleanValue());
        }

        /**
         * return filter criteria as map.
         */
        public Map<String, Object> getFilterCriteria() {
            ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);

            // create a map passing through to the filter attribute criteria values and put it to the cache
            Map<String, Map<String, Object>> cachedFilterCriteria = _getFilterCriteriaCache();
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

            // The new pass-through map replaces any cached one for this criteria; its get, put and
            // keySet consult the filter criteria, not the seeded entries.
            Map<String, Object> aggregatedFilterCriteria =
                new FilterVCPassThoughMap<String, Object>(this, filterCriteria);
            cachedFilterCriteria.put(vc.getName(), aggregatedFilterCriteria);
        }
        
        /**
         * Filter maps are kept per criteria name in the payload, so they outlive descriptor
         * releases.
         */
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
            // An empty map is returned only when no features were ever stored for any criteria;
            // once another criteria has features, a criteria without its own entry gets null from
            // the lookup.
            if (cachedFilterFeatures != null) {
                Map<String, Set<FilterableQueryDescriptor.FilterFeature>> features = 
                    (Map<String, Set<FilterableQueryDescriptor.FilterFeature>>)((Map)cachedFilterFeatures).get(vc.getName());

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

            // Stored per criteria name in the payload's shared features map, next to entries for
            // other criteria.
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

            // Names are collected first because each removal changes the VC tree and the criterion
            // objects in it.
            List<String> criteriaNames = new ArrayList<String>(criteria.size());
            for (Criterion criterion: criteria) {
                String crtRemoveName = ((AttributeCriterion)criterion).getAttribute().getName();
                criteriaNames.add(crtRemoveName);
            }

            // For each name the criterion list is reloaded from the binding and the first
            // criterion with that attribute name is removed if removable; data is released once at
            // the end so the next read rebuilds the tree.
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
            _release(true);
        }

        private void _removeCriterion(Criterion criterion) {

            if (criterion == null || !((AdfAttributeCriterion)criterion).isRemovable())
                return;
            FacesCtrlHierNodeBinding criteriaItemNode = ((AdfAttributeCriterion)criterion)._getBinding();
            criteriaItemNode.getRow().remove();
        }

        /**
         * Linear search by attribute name: the first match wins, and null input or no match
         * returns null.
         */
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

        /**
         * Must be called before the conjunction criterion is built, because
         * getConjunctionCriterion reads the flag only when it creates that object.
         */
        void setupForQuickQueryUsage() {
            _isForQuickQuery = true;
        }

        public void setQueryModel(QueryModel qm) {
            _qModel = qm;
        }

        /**
         * Builds the filter binding container and its wrapper once per release cycle. When the
         * descriptor's criteria has autoExecute TRUE and no query model exists yet, the filter
         * criteria is executed once per payload lifetime, guarded by the _filterAutoExec marker.
         */
        @Override
        public ConjunctionCriterion getFilterConjunctionCriterion() {
            if (_filterSearchBC == null) {
                if (_dc == null) {
                    _dc = _getSearchBinding();
                }
                // hasQueryPanel is true once the enclosing binding's query model exists; the
                // filter region is created with that knowledge.
                boolean hasQueryPanel = _queryModel != null;
                _filterSearchBC = JUSearchBindingCustomizer.findOrCreateFilterSearchRegion(_dc, hasQueryPanel, true);
                _filterConjunctionCriterion = new AdfFilterConjunctionCriterion(_filterSearchBC);

                // first find out if the implicit or specified view criteria is configured for auto-execute:
                ViewCriteria vc = JUSearchBindingCustomizer.getViewCriteria(_dc, _vcName);
                if (Boolean.TRUE.equals(vc.getProperty("autoExecute"))) {
                    // if autoExecute is true, then auto-execute the view criteria if no query panel
                    if (!hasQueryPanel) {
                        // execute filter view criteria only once
                        Map<String, Object> payload = ((FacesCtrlSearchBinding)_dc)._getPayload();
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

        /**
         * Drops every cached criterion wrapper and the filter objects. With bReleaseData the
         * conjunction criterion also marks the binding so the next load rebuilds the VC tree.
         */
        private void _release(boolean bReleaseData) {
            if (_LOG.isFine())
                _LOG.fine("ADFv: QueryDescriptorImpl#_release():: release all instances.");

            if (_conjunctionCriterion != null) {
                ((AdfConjunctionCriterion)_conjunctionCriterion)._release(bReleaseData);
            }
            _quickQueryCriterion = null;
            _conjunctionCriterion = null;
            _filterSearchBC = null;
            _filterConjunctionCriterion = null;
            _qdBase = null;
        }
        
        /**
         * Collects, once per descriptor, the criteria whose attribute is selectively required
         * (isIndexed); isRequired uses it to treat a single such criterion as required.
         */
        private List<Criterion> _getIndexedCriteria() {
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
        
        /**
         * Returns the layout change filter only when saving results layouts is enabled for this
         * query component; null tells the caller not to record changes.
         */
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
         * Filter binding container and wrapper; _addFilterCriteria reads both, and _release resets
         * both.
         */
        private DCBindingContainer _filterSearchBC;
        private ConjunctionCriterion _filterConjunctionCriterion;
        private List<Criterion> _indexedCriteria;
        /**
         * Set by QueryModelImpl.update when a system query's default or showInList changes, and
         * cleared when processQueryOperation persists that change.
         */
        private boolean _isSystemQueryUpdated;
  }

    /**
     * QueryModelImpl extends QueryModel API class
     * Provides basic functionality for user defined query model
     */
    public class QueryModelImpl extends QueryModel {


        /**
         * Order matters: the one-time actions fill the payload's _allQueries map that
         * _initializeDescriptors reads, so they must run first.
         */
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
            if (name == null || name.trim().isEmpty())
                return null;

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

            // The descriptor starts with the requested name as criteria name; deepCopy then copies
            // the base criteria under that name and switches the descriptor to the copy.
            QueryDescriptorImpl newQD = new QueryDescriptorImpl(_dc, this, name);
            newQD.setName(name);
            newQD.deepCopy(qdBase);
            ViewCriteria newVC = newQD.getViewCriteria();
            
            // Removable flags are reset on the new criteria before it is registered anywhere.
            _resetRemovable(newQD);
            getUserQueries().add(newQD);
            getQueries().put(newQD.getName(), newQD);
            // _addQueryMap records the search in the payload so a rebuilt model lists it again.
            _addQueryMap(newQD);

            boolean isDefault = newQD.getDefault();
            if (isDefault) {
                // ensure that we have a unique default view criteria
                _ensureUniqueDefaultCriteria(newQD);
            }
            // saveState is called last, after the copy, removable flags and hints are in place.
            newVC.saveState();

            return newQD;
        }

        /**
         * Delete a user saved search and its view criteria.
         * @param descriptor
         */
        public void delete(QueryDescriptor descriptor) {
            // Only user searches can be deleted. The criteria name is put into the request map for
            // the DELETE branch of processQueryOperation, then the saved-search map entry and the
            // view criteria are removed, and the descriptor leaves both lists.
            if (!_userQDs.contains(descriptor)) {
                if (_LOG.isFine())
                    _LOG.fine("ADFv: QueryModelImpl#delete():: No User saved search exist for this.");
                return;
            }

            if (_LOG.isFine())
                _LOG.fine("ADFv: QueryModelImpl#delete():: delete existing saved search.");

            QueryDescriptorImpl qd = (QueryDescriptorImpl)descriptor;
            // Captured before removal because getName reads the view criteria, which is gone after
            // removeViewCriteria.
            String qdName = qd.getName();

            ViewCriteria vc = qd.getViewCriteria();
            String vcName = vc.getName();
            // set view_criteria_name
            FacesContext context = FacesContext.getCurrentInstance();
            Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
            requestMap.put("oracle.adfinternal._view_criteria_name", vcName);

            ViewCriteriaManager vcm = (ViewCriteriaManager)JUSearchBindingCustomizer.getViewObject(_dc);
            // The map entry is removed before the criteria for the same reason: _removeQueryMap
            // keys on getName(), which reads the criteria's display name.
            _removeQueryMap(descriptor);
            vcm.removeViewCriteria(vcName);

            _userQDs.remove(descriptor);
            _allQDs.remove(qdName);
        }

        /**
         * Every descriptor keyed by display name; the user and system lists hold the same objects,
         * so a rename must rekey this map, as update does.
         */
        private Map<String, QueryDescriptor> _allQDs = new HashMap<String, QueryDescriptor>(); //query descriptors by name
        private List<QueryDescriptor> _userQDs;
    
    private DCBindingContainer _dc = null;
        private List<QueryDescriptor> _systemQDs;
        private List<Descriptor> _grpAttrs;
        private List<AttributeDescriptor> _attrs;
    
    private boolean _initDescriptors = false;
        
        /**
         * Empty until _initializeAttributeCategories runs, which happens at most once per model.
         */
        private List<GroupAttributeDescriptor> _attribCategories = Collections.emptyList();
        private boolean _attributeCategoriesInitialized = false;
        private Map<java.lang.String, Category>_validCategories = null;

        /**
         * Rebuilt whenever the customizer reports the attribute list changed, otherwise cached;
         * setCurrentDescriptor clears the cache when switching criteria.
         */
        public List<AttributeDescriptor> getAttributes()
        {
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

        /**
         * Lists attributes for the add-fields menu: attributes in a valid labeled category are
         * left out here and appear inside the category groups appended at the end, so A (no
         * category) and B (category "Address") give [A, group Address].
         */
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

      /**
       * Runs once per model; the flag is set before the work, so a failure midway is not retried.
       * Attributes are bucketed by valid category name, then one group is made per valid category
       * in the category map's order, with a null attribute list for a category no searchable
       * attribute uses.
       */
      private void _initializeAttributeCategories()
        {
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
            for (java.lang.String categoryName : categories)
            {    
                List<AttributeDescriptor>list=
                    (List<AttributeDescriptor>)attribCategories.get(categoryName);
                    
                AdfGroupAttributeDescriptor groupAttribute = 
                    new AdfGroupAttributeDescriptor(categoryMap.get(categoryName), list);                                  
                _attribCategories.add(groupAttribute);                    
            }
        }
        
        /**
         * The valid category map is computed once per model and reused by both grouping methods.
         */
        private Map<java.lang.String, Category> _getValidCategories()
        {
            if (_validCategories == null)
            {
               _validCategories =  FacesCtrlSearchBinding.this._initializeValidCategoryMap();      
            }
            
            return _validCategories;
            
        }


        /**
         * Loads descriptors on demand; after the first load the same list objects are returned,
         * and create and delete change them in place.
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
            // _resetQueryPerformed clears the flag in both view and page-flow scope, whatever the
            // tracking setting.
            _resetQueryPerformed();
        }

        /**
         * Switching criteria saves the new criteria's state, unapplies the old one, resets the old
         * criteria's values, clears the performed flag, applies the new one, caches its name as
         * current and drops the attribute cache. Selecting the criteria that is already current
         * does nothing.
         */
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
            if (!vcName.equals(currVCName))
            {
                // switching to another view criteria
                _previousSelectedVCName = currVCName;
                vc.saveState();
                JUSearchBindingCustomizer.unapplyViewCriteria(_dc, currVCName);    
                // This still resolves to the old criteria, because the new name is cached only two
                // steps later.
                _getCurrentViewCriteria(true).resetCriteria();
                ((FacesCtrlSearchBinding)_dc)._resetQueryPerformed();
                JUSearchBindingCustomizer.applyNamedCriteria(_dc, vcName);                             
                ((FacesCtrlSearchBinding)_dc).__cacheCurrentViewCriteriaName(vcName);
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
                if (changedUIHints == null || changedUIHints.isEmpty())
                {
                    return;
                }
                
                Object isDefault = changedUIHints.get("default");
                Object isCurrentDescDefault = descriptor.getUIHints().get("default");
                // A hint counts as unchanged when either side is missing, so changedUIHints
                // without "default" never counts as a default change.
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
                // A rename must rekey both the query map and the payload's saved-search map:
                // entries are removed under the old name, the hints are applied, which sets the
                // new display name, and the entries are added again under getName()'s new value.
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
            boolean isDefault = qd.getDefault();
            if (isDefault)
            {
                // this query is set as the default query so make sure no other 
                // query is defined as default.
                _ensureUniqueDefaultCriteria(descriptor);
            }
            
            vc.saveState();
        }

  
        public Map<java.lang.String, QueryDescriptor> getQueries()
        {
            return _allQDs;
        }
        
        /**
         * Builds one descriptor per entry of the payload's _allQueries map, restores its default
         * flag and sorts it into user searches (immutable hint exactly FALSE) or system searches.
         * The map key is the display name after duplicate renaming, so a descriptor whose criteria
         * reports another name is renamed to the key.
         */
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
                // The immutable hint is computed from vcCustNameValue, so a search counts as a
                // user search only when it was stamped with the current customization layer.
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
                // For example a second search displayed as "Orders" was stored under "Orders_1",
                // so its descriptor is renamed to "Orders_1" to stay reachable through _allQDs.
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
            Map scope = _getTrackingQueryPerformedScope();
            Object autoExecHandled = scope.get(_autoExecTrackingPropName);
            Boolean isInitialQueryOverriddenChecked = _isInitialQueryOverriddenChecked();
            boolean isInitialQueryOverridden = _isInitialQueryOverridden();
            // Once the tracking scope holds _autoExecHandled (view scope for "Page", otherwise
            // page-flow scope), later calls return at once, so a new page flow or view starts
            // fresh.
            if (autoExecHandled != null)
            {
                //No need to execute the search again as the auto execute has been handled.
                return;
            }           
            else
            {
                // When the initial-query override check has not yet been done and the override
                // expression is true, the query is only marked performed instead of being
                // executed.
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
        
        /**
         * Executes the current criteria when _isVCAutoExecute allows it and records it as last
         * executed and performed. Otherwise, unless bound to an LOV, the row set behind the
         * paramIter iterator is executed empty, so no rows appear until the user searches.
         */
        private void _handleAutoExec()
        {
            
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_handleAutoExec():: " +
                             "Auto Execute query.");
            }
            ViewCriteria currVC = FacesCtrlSearchBinding.this._getCurrentViewCriteria(true);
            java.lang.String currVCName = _getCurrentViewCriteriaName();            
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
        
        /**
         * Same scope choice as isQueryPerformed and _setQueryPerformed, so the marker and the
         * performed flag share one lifetime.
         */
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
         * The _oneTimeActions marker in the payload tells whether _performOneTimeActions already
         * ran for this qualified name.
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
            // Runs once per payload lifetime: it applies the current criteria, builds the sorted
            // saved-search map, picks a default, copies the component's run setting, executes or
            // marks the initial query, and captures the results layout.
            if (_areOneTimeActionsPerformed())
            {
                return;
            }
            
            if (_LOG.isFine())
            {
                _LOG.fine("ADFv: QueryModelImpl#_performOneTimeActions():: " +
                             "perform one time actions while creating QueryModel.");
            }
            
            // The current criteria is looked up without creating it, so a missing named criteria
            // leaves defaultVCExists false and triggers the default fallbacks below.
            ViewCriteria currVC = FacesCtrlSearchBinding.this._getCurrentViewCriteria(false);
            java.lang.String currVCName = _getCurrentViewCriteriaName();
            boolean defaultVCExists = currVC != null;            
            // The implicit criteria is cleared, shown in the list and saved before being applied.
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
            // A TreeMap with a collator comparator keeps saved searches sorted by display name, so
            // the fallback loop below meets them in that order.
            Map<java.lang.String, HashMap> allQueries = new TreeMap<java.lang.String, HashMap>(new SavedSearchNameComparator());
            HashMap<java.lang.String,ViewCriteria> vcProgNameMap = new HashMap<java.lang.String,ViewCriteria>();
            ViewCriteria lastVC = null;
            Pattern p = Pattern.compile("(.*)_([0-9])+" );
            for (ViewCriteria vc : vcs)
            {                
                java.lang.String vcProgName = vc.getName();
                vcProgNameMap.put(vcProgName, vc);
                
                // The current criteria's values are reset and saved so the page starts from its
                // clean state.
                if (vcProgName.equals(currVCName))
                {
                    vc.resetCriteria();
                    vc.saveState();
                }
                // The display name, read with the binding's locale, is the map key; without one
                // the programmatic name is used.
                java.lang.String name = (java.lang.String)vc.getProperty("displayName", lCtx);                
                if (name == null)
                {
                    name = vcProgName;
                }
                
                // A criteria whose display or programmatic name is __DefaultViewCriteria__ is
                // never listed.
                if (name.equals("__DefaultViewCriteria__"))
                {
                    //skip the default view criteria
                    continue;
                }     
                HashMap<java.lang.String, Object> qdMap = new HashMap<java.lang.String, Object>();                
                qdMap.put("_queryDescVCName", vcProgName);
                if (defaultVCExists && vc.equals(currVC))
                {
                    qdMap.put("_queryDescIsDefault", Boolean.TRUE); 
                }                
                
                // When no current criteria exists, a criteria stamped with the current
                // customization name/value and shown in the list becomes the default, so the
                // user's own search is preferred; the first such criteria wins because
                // defaultVCExists then blocks the rest.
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
                
                // Duplicate display names get a numeric suffix: a second "Orders" is stored as
                // "Orders_1", and a clash with "Orders_1" gives "Orders_2". Only one step is
                // taken, and the new name is not checked again.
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
                // The loop body runs at most once because every path breaks; when no default was
                // found, the first listed search with showInList true becomes default.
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
               Map<java.lang.String, Object> payload =  ((FacesCtrlSearchBinding)_dc)._getPayload();

                       Map requestMap = 
                           FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
            ComponentReference componentRef = 
                (ComponentReference)requestMap.get("oracle.adfinternal._af_query_componentRef");
            UIComponent query = null;
            // The query component's run-automatically attribute is copied into the payload for
            // _isVCAutoExecute; without a component reference nothing is stored and the criteria's
            // own autoExecute decides.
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
              
            // An overridden initial query is only marked performed; otherwise the auto-execute
            // rules run now.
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
            // With persistence, the unmodified results component is serialized as defaultSO before
            // the saved layout of the current criteria is applied, so later restores start from
            // the original layout. Without persistence, saving layouts is switched off on the
            // component.
            if (query != null)
            {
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
            // The payload markers are written last: _oneTimeActions makes later models skip all of
            // this, and the tracking-scope flag keeps _autoQueryOrExecuteSubsequently from
            // executing again in this scope.
            payload.put("_allQueries", allQueries);
            payload.put("_oneTimeActions", Boolean.TRUE);
            Map scope = _getTrackingQueryPerformedScope();
            scope.put(_autoExecTrackingPropName, Boolean.TRUE);
            _setInitialQueryOverriddenChecked();           
        }
    /**
     * Applies the criteria, makes it current, passes it to personalizeCriteriaName and flushes the
     * MDS session so the choice is stored. An MDS I/O failure cancels pending changes; other
     * failures are only logged.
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
        if (mdsSession != null && mdsSession.hasChanges()) {
          mdsSession.cancelChanges();
        }
      } catch( Exception exc ) {
        if( _LOG.isSevere() )
        _LOG.severe("ADFv: AdfQueryModelImpl#_performOneTimeAction():: Default VC not found, exception while personalizing one more.", exc); 
      }
    }

    /**
     * Releases every descriptor the model holds, passing the data flag through.
     */
    private void _release(boolean bReleaseData) {

      if( _allQDs != null ) {

        for( QueryDescriptor qd : _allQDs.values() ) {
          ((QueryDescriptorImpl)qd)._release(bReleaseData) ;
        }
      }
    }

    /**
     * Writes the saved-search entry keyed by display name; an entry holds just the criteria name
     * and default flag, which is what _initializeDescriptors needs.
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
    
    /**
     * Looked up by the current display name; a descriptor missing from the map gives null, which
     * setDefault tolerates.
     */
    public Map<String, Object> _getQueryMap( QueryDescriptor qd ) {
      Map<String, Object> payload     = ((FacesCtrlSearchBinding)_dc)._getPayload();
      Map<String, HashMap> allQueryMaps =  (Map<String, HashMap>)payload.get("_allQueries");
      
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
    }

     /**
     * AdfSearchBindingComponentChangeFilter tracks attribute changes to the results component of the query
     * and stores them in the binding payload.
     */
    public static final class AdfSearchBindingComponentChangeFilter extends ComponentChangeFilter
    {
        /**
         * References rather than components are held, so the filter can outlive the request and
         * find the components again by reference.
         */
        private AdfSearchBindingComponentChangeFilter(ComponentReference queryComponentRef, ComponentReference resultsComponentRef, String qualifiedName)
        {
            _queryComponentRef = queryComponentRef;
            _resultsComponentRef = resultsComponentRef;
            _qualifiedName = qualifiedName;
        }
        
        /**
         * Records each attribute change in the results component subtree, keyed by the changed
         * component's id scoped to the results component, and keeps only the latest change per
         * attribute: width 100 then 120 on one column leaves only 120. RowKeySet changes are not
         * recorded. Once the query component is gone, the filter removes itself from the target
         * component.
         */
        @Override
        public Result accept(ComponentChange componentChange,
                             UIComponent changeTargetComponent)
        {
            FacesContext context = FacesContext.getCurrentInstance();
            UIComponent queryComponent = _queryComponentRef.getComponent();
            UIComponent resultsComponent = _resultsComponentRef.getComponent();
            
            if (queryComponent!=null)
            {
                if (componentChange instanceof AttributeComponentChange &&
                    !(componentChange instanceof RowKeySetAttributeChange))
                {
                    AttributeComponentChange attrComponentChange =
                      (AttributeComponentChange)componentChange;
                    if (_scopedIdToAttributeChanges == null)
                    {
                        _scopedIdToAttributeChanges = new AttributeComponentChangeMap();
                    }
                    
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
                    
                    // The static payload lookup is used because this nested class is static and
                    // keeps only the qualified payload key.
                    Map<String, Object> payload = _getPayload(_qualifiedName);
                    
                    payload.put("_componentChangeFilter", this);
                    
                    String param = context.getExternalContext().getInitParameter("oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT");
                    // With the SAVE_RESULTS_LAYOUT init parameter unset the change is accepted for
                    // normal change persistence as well; when the parameter is set it is rejected
                    // there and kept only in this filter.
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
            return Result.ACCEPT;
        }
        
        private final ComponentReference _queryComponentRef;
        private final ComponentReference _resultsComponentRef;
        private final String _qualifiedName;
        /**
         * Serialized into MDS by _saveStreamedObjectToMDS, and replaced by
         * _restoreResultsComponent with the changes it loaded.
         */
        private AttributeComponentChangeMap _scopedIdToAttributeChanges;
        
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * A named subclass, so the map read back from MDS can be cast to a known type.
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

        /**
         * The wrapped entries go into the HashMap storage, but the overridden get, put and keySet
         * bypass that storage.
         */
        private FilterVCPassThoughMap(FilterableQueryDescriptor qd, Map<K, V> wrappedMap) {
            this(qd);
            super.putAll(wrappedMap);
        }

        /**
         * The key is an attribute name in the filter criteria; an attribute without a criterion
         * reads as null.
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
         * Writes the value into the matching filter criterion and returns its previous value; a
         * key without a criterion is dropped and null returned.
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

        /**
         * Every filter value is set to null before the HashMap storage is cleared.
         */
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
            super.clear();
        }

        /**
         * Removing clears the filter value instead of deleting anything, returning the old value.
         */
        @Override
        public V remove(Object key) {
            return put((K)key, null);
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

        /**
         * Transient: a deserialized map has no descriptor until getFilterCriteria repoints it.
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

        /**
         * Derives the feature set from match case: CASE_SENSITIVE when the criterion matches case,
         * CASE_INSENSITIVE otherwise, one feature per call.
         */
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
                if (!criterion.getMatchCase()) {
                    features.add(FilterableQueryDescriptor.FilterFeature.CASE_INSENSITIVE);
                } else {
                    features.add(FilterableQueryDescriptor.FilterFeature.CASE_SENSITIVE);
                }
                return (V)features;
            }
            return null;
        }

        /**
         * CASE_INSENSITIVE wins when both features are present; a set with neither leaves match
         * case unchanged.
         */
        @Override
        public V put(K key, V value) {
            ConjunctionCriterion filterConjunctionCriterion = _qd.getFilterConjunctionCriterion();
            AdfFilterAttributeCriterion attributeCriteria =
                (AdfFilterAttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
            if (attributeCriteria != null) {
                AttributeCriterion criterion =
                    (AttributeCriterion)filterConjunctionCriterion.getCriterionMap().get(key);
                Set<FilterableQueryDescriptor.FilterFeature> features = (Set<FilterableQueryDescriptor.FilterFeature>)value;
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
         * Features can be overwritten through put but not cleared or removed.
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
    /**
     * Scope key for the auto-execute marker, set by _getQualifiedName, for example
     * "EmpSearch_autoExecHandled".
     */
    private java.lang.String _autoExecTrackingPropName;  
    private transient java.lang.String _previousSelectedVCName; /* QueryModelImpl ends */

      //Groups the searchable attributes of one category
      public final class AdfGroupAttributeDescriptor extends GroupAttributeDescriptor
      {
        private Category _category;
        private java.lang.String _name;
        private List<AttributeDescriptor> _attributes;
        
        public AdfGroupAttributeDescriptor(Category category, List<AttributeDescriptor> attributes)
        {
            _category = category;
            _name = category.getName();
            _attributes = attributes;
        }
        /**
         * Used by the filter model; its _category is filled in later by _loadAttributeDescriptors
         * when the category is found, and getLabel and getDescription read it.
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

        /**
         * Reads the category's LABEL property; only categories with a label are kept as valid, so
         * grouped categories have one.
         */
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
     * Serializable because it orders the TreeMap stored in the page-flow payload; the Collator is
     * transient and created again on first use after deserialization.
     */
    private static class SavedSearchNameComparator<String> implements Comparator<String>,Serializable
    {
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

    } // End of class QueryModelImpl

  /**
   * Wraps one criteria-item node of the VC tree; operator, values, required flag, case and field
   * order read and write attributes of that node or of the view criteria item behind its row.
   * _index is the list position and key, _rowIndex the criteria row it came from, -1 for bind
   * variables.
   */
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
     * Created lazily; null without a node or a query model.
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
     * Cached for the criterion's lifetime with the operator current at the first call: true only
     * when an LOV exists, that operator needs a list binding and the item allows multiple
     * selection.
     */
    private  boolean isListBindingMS() {
       
      if (_isListBindingMS != null)
        return _isListBindingMS.booleanValue() ;
      
      AdfAttributeDescriptor desc =(AdfAttributeDescriptor) getAttribute();
      _isListBindingMS = desc.isLOVDefined() && desc.isListBindingRequired(getOperator())
              && desc._isMultiSelectEnabled();
       
      return _isListBindingMS.booleanValue() ;
    }

    /**
     * A null operator means the criterion's current operator.
     */
    public AttributeDescriptor.ComponentType getComponentType(AttributeDescriptor.Operator oper ) {
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getComponentType():: return component type based on the operator.");

       
      AdfAttributeDescriptor adfAttrDesc = (AdfAttributeDescriptor)getAttribute();
      AttributeDescriptor.ComponentType cType = null;
      if (adfAttrDesc != null) {
        if (oper == null)
          oper = getOperator();
        
        cType = adfAttrDesc.getComponentType(oper);
      }
      return cType;
    }

    /**
     * Maps the node's Operator string to one of the attribute's supported operators; a string no
     * supported operator has yields null.
     */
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
   
      // Entries are keyed by the operator description in node order, so a later operator with the
      // same description replaces an earlier one.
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

    /**
     * Built once; _setOperator replaces it because the value bindings depend on the operator.
     */
    public List<? extends Object> getValues() {
      if (_criterion == null)
        return null;
      if (_values == null)
        _values = new AdfCriterionValues(_dc,this);
      return _values;
    }
    
    /**
     * Reports the HasTrigger flag of the value at value_index; an index past the values gives
     * false.
     */
    public boolean hasDependentCriterion(int value_index) {
      if (_values == null)
        _values = new AdfCriterionValues(_dc,this);
      if (_values instanceof AdfCriterionValues) {
        return ((AdfCriterionValues)_values).hasDependentCriterion(value_index);
      }
      
      return false;
    }

    /**
     * Only a Boolean TRUE Removable attribute counts; null or any other value is false.
     */
    public boolean isRemovable() {
      if (_criterion == null)
        return false;
      Object removable = _criterion.getAttribute("Removable");
      return removable == Boolean.TRUE;
      
    }

    public void setOperator(AttributeDescriptor.Operator operator) {
      _setOperator( operator, false );
    }

    /**
     * One list model per value slot, so a criterion with two value nodes gets models for indexes 0
     * and 1, except a multi-select list binding, which uses a single model.
     */
    public List<? extends Object> getModelList() {
      if (_LOG.isFine())
        _LOG.fine("ADFv: AdfAttributeCriterion#getModelList():: get model list for criterion :" + _criterion);

      List values = _criterion.getChildren("values");
      
      if (values == null || values.size() == 0)
        return Collections.EMPTY_LIST;

      List models = null;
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
     * Changes the operator and reloads the item's values. Outside quick query, switching from an
     * LOV component type to a non-LOV one clears the attributes the LOV had derived. The values
     * accessor's iterator is cleared and re-executed so its rows match the new operator, and the
     * value wrapper is rebuilt.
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
     * The key is the list position as a string, "0", "1" and so on; getCriterion and
     * _processEncodedSearchResults look criteria up by it.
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
        ViewCriteria vc = ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteria( true );
        
        if (vc == null)
            return false;
        
        Object showOpers = vc.getProperty("displayOperators");
        if (showOpers == null)
            showOpers = "InAdvancedMode";
        
        // Defaults are displayOperators "InAdvancedMode" and mode "Basic", so by default operators
        // show only in advanced mode; "InBasicMode" shows them only in basic mode, and "Always" or
        // "Never" ignore the mode. The binding's current criteria is read, not this criterion's
        // own.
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
     * UpperColumn stores the inverse: matching case writes false, case-insensitive writes true.
     */
    public void setMatchCase(boolean matchCase) {
        if (_criterion != null) 
            _criterion.setAttribute("UpperColumn" , !matchCase);
    }

    /**
     * A missing UpperColumn counts as matching case; without a node the answer is false.
     */
    public boolean getMatchCase() {
        if (_criterion != null)
            return !Boolean.TRUE.equals(_criterion.getAttribute("UpperColumn"));
        return false;
    }

    public void setRequired(AttributeCriterion.RequiredType required) { 
        if (_criterion != null && required != null)
            _criterion.setAttribute("Required", AttributeCriterion.RequiredType.getString(required));
    }

    /**
     * The stored string is mapped back through RequiredType; a missing node or value counts as
     * OPTIONAL.
     */
    public AttributeCriterion.RequiredType getRequired() { 
        if (_criterion != null) {
            Object attrVal = _criterion.getAttribute("Required");
            if (attrVal != null)
                return AttributeCriterion.RequiredType.getRequiredType(attrVal.toString());
        }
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
     * Sets or removes the item's CATEGORY property, then releases all criteria with data so the
     * regrouped items are reloaded.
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

    /**
     * Field order changes sorting, so all criteria are released with data and the next load sorts
     * again.
     */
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

    /**
     * Returned as a string; FieldOrderComparator parses it as a double.
     */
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

  /**
   * Describes one searchable attribute for the query UI. Built from a criteria node, the
   * search-value hints of the node's first values child take precedence; built from an
   * AttributeDef, everything comes from the common descriptor.
   */
  public class AdfAttributeDescriptor extends AttributeDescriptor {

      

    /**
     * _getAttribute resolves the node's row to its view criteria item or variable, so _criterion
     * must be set before the common descriptor is built.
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

    /**
     * A percentage formatter yields a standard number converter in percent mode. Otherwise only a
     * NumberConverter is returned, limited by the attribute's scale and precision: scale 2 and
     * precision 8 allow 2 fraction and 8 integer digits, while scale -1 or precision 0 leaves that
     * limit unset. Any other converter type yields null.
     */
    public Converter getConverter() {
        String convertorType = getFormatter();
        FacesContext context = FacesContext.getCurrentInstance(); 

        if ( convertorType != null && 
             convertorType.equals(DefaultPercentageFormatter.class.getName())) {
             Converter converter = context.getApplication().createConverter("javax.faces.Number");
             NumberConverter numberConverter = (NumberConverter)converter;
             numberConverter.setType("percent");
             return converter;
        }
        
        Converter converter = QueryUtils.getConverter(context, this);
        if ( converter != null && converter instanceof NumberConverter ) {
          NumberConverter number = (NumberConverter)converter;
          //limit the digits by the attribute's scale and precision
          AttributeDef attrDef = _getAttribute();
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
    /**
     * The TimeZoneID hint of the value node, or of the common descriptor without one; null when
     * unset.
     */
    public TimeZone getTimeZone() {
        String timeZoneId = null;
    
        FacesCtrlHierNodeBinding valueNode = __getValueNode();
        if( valueNode != null )
          timeZoneId = valueNode.getHint( 
                                  "SearchValue",null,"TimeZoneID" );
        else
          timeZoneId = _commonDescriptor.getHint("TimeZoneID");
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
     * Only LOV component types get a validator, and only when the operator needs a list binding, a
     * null operator being assumed to; the validator wraps the criterion's LOV binding.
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
            /**
             * False for choice lists and for LOVs that need a list binding and show the attribute
             * itself; true otherwise.
             */
            public boolean hasDefaultConverter(){
                String jboOper = (String) _criterion.getAttribute("Operator"); 
                Operator oper = _fromJboOper(jboOper);
                AttributeDescriptor.ComponentType type = getComponentType(oper);
                if (type!= null){
                    if (type.equals(AttributeDescriptor.ComponentType.selectOneChoice)) {
                          // use case for no default converter list.
                          if(_LOG.isFine()){
                            _LOG.fine("ADFv: AdfAttributeDescriptor#hasDefaultConverter():: return false.");
                          }
                        return false;
                    }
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
            

            /**
             * Default component type from the node's control type hint;
             * QuerySpecificAttributeDescriptor maps 112 to a number spinbox.
             */
            public ComponentType getComponentType()
            {
                 	if(_LOG.isFine()){
                 			  _LOG.fine("ADFv: AdfAttributeDescriptor#getComponentType():: return default component type.");
                	}
                  return _commonDescriptor.getComponentType(_getControlType());
            }
            
            /**
             * Auto-suggest applies only to LOV component types whose value node has an autoSuggest
             * hint other than "none". The config is created once and tied to this criterion's list
             * position in the current query component.
             */
            public AutoSuggestBehaviorConfig getAutoSuggestBehaviorConfig()
            {
                  AttributeDescriptor.ComponentType componentType = getComponentType();
                  if (componentType == AttributeDescriptor.ComponentType.inputComboboxListOfValues ||
                      componentType == AttributeDescriptor.ComponentType.inputListOfValues) {
                      FacesCtrlHierNodeBinding valueNode = __getValueNode();
                      if (valueNode != null) {
                          String value = (String)valueNode.getHint("SearchValue", null, "autoSuggest");
                          if (value != null && !(value.equals("none"))) {
                              if (_autoSuggestConfig == null) {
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
             * With an operator, a node and an LOV, an LOV-capable operator gives a multi-select
             * choice or the default LOV type; other operators fall back to the data-type based
             * type, so a number attribute then gets a number spinbox. Without these, the default
             * type is used.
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
             * The first child of the values accessor carries the search-value hints; null without
             * a node or values.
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
            
           /**
            * Parses the control type hint; -1 without a value node. A missing or non-numeric hint
            * makes Integer.parseInt throw NumberFormatException.
            */
           private int _getControlType()
            {
              int ctype = -1;
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    ctype = Integer.parseInt((String)
                                                  valueNode.getHint(
                                                        "SearchValue",
                                                        null,
                                                        "__ctl_type_skip_opercheck__"));
              }
              return ctype; 
            }
                            
           private String _getLOVName()
            {
              FacesCtrlHierNodeBinding valueNode = __getValueNode();
              
              if (valueNode != null) {
                    return (String) valueNode.getHint("SearchValue",
                                                      null, "LOVNAME");
              }
              
              return _commonDescriptor.getLOVName();
            }

          /**
           * This and the hint getters that follow share one rule: the value node's SearchValue
           * hint when a node exists, otherwise the common descriptor's value.
           */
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
        
          /**
           * DISPLAYWIDTH is parsed as an int, so a missing hint throws rather than falling back.
           */
          public int getLength()
            {
                  FacesCtrlHierNodeBinding valueNode = __getValueNode();
                
              if (valueNode != null) {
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
              return _getInternalModel(0);
            }
        
       

                /**
                 * The node's Attribute value is the attribute name.
                 */
                public String getName(){
                          if (_criterion != null)
                          {
                                  return (String) _criterion.getAttribute("Attribute"); 
                          }
                    return _commonDescriptor.getName();
                }
     
            
          /**
           * Loaded once from the node's operators children; stays null for a descriptor without a
           * node.
           */
          public Set<Operator> getSupportedOperators()
            {
                 	if(_LOG.isFine()){
                 			  _LOG.fine("ADFv: AdfAttributeDescriptor#getSupportedOperators():: return supported operators.");
                	}

              if (_opers == null)
              {
                _loadOperators();
              }
              
              return _opers;
            }
        
            public Class getType(){
                    return _commonDescriptor.getType();
            }

          /**
           * Only a Required value of "SelectivelyRequired" counts as indexed.
           */
          public boolean isIndexed()
            {
              if (_criterion != null) {
                Object required = _criterion.getAttribute("Required");
                if (required != null && required.equals("SelectivelyRequired")) {
                  return true;
                }
              }
              return false;
            }
        
              /**
               * Checked in order: an operator with no operands needs no list; control type 115
               * needs one; with an LOV the operator must be LOV-capable; with no operator the
               * answer is whether an LOV exists.
               */
              boolean isListBindingRequired(Operator operator){
                int ctrlType = _commonDescriptor.getControlType();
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
        
          /**
           * "Required" is required, and a selectively required criterion that is the only one of
           * its kind is required too; a missing attribute means optional, and any other value
           * defers to the common descriptor.
           */
          public boolean isRequired()
            {
              if (_criterion != null) {
                Object val = _criterion.getAttribute("Required");
                if (val == null) {
                  return false;
                }
                if (val.equals("Required")) {
                  return true;
                }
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
                  
           /**
            * Delegates to the LOV binding at this criterion's list position; other binding kinds
            * give an empty list.
            */
           public List<SelectItem> suggestItems(FacesContext context, AutoSuggestUIHints hints)
          {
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
                    
          /**
           * Finds this descriptor in the current RichQuery's criterion list and returns that
           * criterion's key, so the component being processed must be a RichQuery.
           */
          private Object _getIndex()
          {
              RichQuery query = (RichQuery)RequestContext.getCurrentInstance().getCurrentComponent();
              ConjunctionCriterion conjuction = query.getValue().getConjunctionCriterion();
              List<Criterion> criterionList = conjuction.getCriterionList();
              for (Criterion criterion : criterionList) {
                  AdfAttributeCriterion accriterion = (AdfAttributeCriterion) criterion;
                  AdfAttributeDescriptor desc = (AdfAttributeDescriptor) accriterion.getAttribute();
                  if (this.equals(desc)) {
                      return accriterion.getKey();
                  }
              }
              
              return null;
          }
          
          /**
           * Converts the key string to an int, "3" to 3; null gives -1.
           */
          private int _getIndexValue(Object index)
            {
                if(index != null)
                {
                    String value = (String) index;
                    return Integer.valueOf(value);
                }
                
                return -1;
            }

          /**
           * List bindings return their select items, with the no-selection item carrying a value
           * for choice components; LOV bindings return the list-of-values model; anything else
           * gives null.
           */
          private Object _getInternalModel(int index)
            {
              if (_criterion != null && isLOVDefined()) {
                  JUCtrlListBinding lbndg = JUSearchBindingCustomizer.findOrCreateLovBinding(_commonDescriptor.getBindingContainer(), _criterion,index);
                if( lbndg instanceof FacesCtrlListBinding){
                  FacesCtrlListBinding listBinding = (FacesCtrlListBinding)lbndg;
                  String jboOper = (String) _criterion.getAttribute("Operator"); 
                  Operator oper = _fromJboOper(jboOper);
                  ComponentType type = getComponentType(oper);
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

          /**
           * Cardinalities default to 1 and come from the item's comparison operator when the
           * attribute is a ViewCriteriaItem; bind-variable rows keep 1 and 1.
           */
          private void _loadOperators()
            {
              if (_criterion != null) {
                List  operNodes = _criterion.getChildren("operators");
                _opers = new LinkedHashSet<Operator>();
                AttributeDef vciAttr = _getAttribute();
                  if (operNodes != null) {
                    for (Object node : operNodes) {
                      String operName =
                        (String) ((FacesCtrlHierNodeBinding)node).getAttribute("Operator");
                      String operDesc =
                        (String) ((FacesCtrlHierNodeBinding)node).getAttribute("Description");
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

            /**
             * The row's data provider is either the view criteria item itself or, for bind
             * variables, a map whose "variable" entry is the definition.
             */
            private AttributeDef _getAttribute(){
              if (_criterion != null){
                  Row row = _criterion.getRow();
                  if (row instanceof DCDataRow){
                      Object dp = ((DCDataRow) row).getDataProvider();
                      if ( dp instanceof ViewCriteriaItem){
                        return (ViewCriteriaItem) dp;
                      } else if (dp instanceof AbstractMap){
                        return  (AttributeDef)((AbstractMap)dp).get("variable");
                      }
                  }
              }
              return null;
            }




            /**
             * A negative Cardinality attribute means multiple selection; the attribute must be
             * present as an Integer.
             */
            boolean _isMultiSelectEnabled() {
              if (_criterion != null) {
                int cardinality =((Integer)_criterion.getAttribute("Cardinality")).intValue();
                return (cardinality< 0 );
              }
              return false;
            }

            // True when this descriptor is the only selectively required criterion of the query.
            private boolean _isSingleIndexedCriterion()
            {
              // Uses the binding's full query descriptor when it exists, else the quick-query one,
              // and compares by identity, tying the answer to this descriptor instance.
              QueryDescriptorImpl desc =
                (QueryDescriptorImpl) ((FacesCtrlSearchBinding)_commonDescriptor.getBindingContainer())._getDescriptor();
              List<Criterion> indexedCriteria = desc._getIndexedCriteria();
              if (indexedCriteria.size() == 1) {
                Criterion criterion = indexedCriteria.get(0);
                AttributeDescriptor attr = ((AttributeCriterion)criterion).getAttribute();
                if (attr == this) {
                  return true;
                }
              }
              return false;
            }



      /**
       * Operator built from a node's Operator and Description attributes, with cardinalities from
       * the item's comparison operator.
       */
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
             * Another Operator matches on both label and value; a String matches on value alone,
             * so "=" equals the EQUALS operator.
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
            
            /**
             * A multi-select LOV takes one operand; otherwise the minimum cardinality is returned,
             * and a value of 0 makes isListBindingRequired answer false.
             */
            public int getOperandCount()
            {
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
          private Set<Operator> _opers = null;

          private AutoSuggestBehaviorConfig _autoSuggestConfig;
          
          /**
           * List position of this criterion, filled when auto-suggest is first configured.
           */
          private int _index;
  } // End of AdfAttributeDescriptor
  /**
   * Query-panel variant of the common descriptor: control type 112 and the jbo Number type map to
   * a number spinbox, everything else defers to the superclass.
   */
  private static class QuerySpecificAttributeDescriptor 
    extends FacesCommonAttributeDescriptor {
    public QuerySpecificAttributeDescriptor(DCBindingContainer dc,
                                            AttributeDef attrDef) {
      super(dc,attrDef);
    }

    // overridden from FacesCommonAttributeDescriptor
    public AttributeDescriptor.ComponentType getComponentType(int ctype ) {
      if(ctype == 112)
        return AttributeDescriptor.ComponentType.inputNumberSpinbox;
      return super.getComponentType(ctype);
    }

    // overridden from FacesCommonAttributeDescriptor
    public AttributeDescriptor.ComponentType getComponentTypeByDatatype() {
      Class cls = getType();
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

    /**
     * Empty input skips validation. The value is passed to the LOV binding, and only when that
     * reports a change is it checked against the list; an invalid value throws an error message
     * containing the value.
     */
    public void validate(FacesContext context,
                         UIComponent component,
                         Object value) {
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
            throw new ValidatorException(message);
          }
      }
    }
    private FacesCtrlLOVBinding _binding = null;
  }
    /**
     * Starts true so the first criterion load builds the VC tree; release paths with data set it
     * again, and _loadCriterionList clears it after rebuilding.
     */
    private boolean _bReloadData = true;
    private final Comparator _FIELD_ORDER_COMPARATOR = new FieldOrderComparator();

    /**
     * Lists the criteria of the binding's VC tree as AdfAttributeCriterion objects and maps the
     * conjunction of the current criteria.
     */
    public final class AdfConjunctionCriterion extends ConjunctionCriterion {
        public AdfConjunctionCriterion(DCBindingContainer dc,
                                       QueryModel qModel,
                                       boolean forQuickQuery) {
            _dc = dc;
            _qModel = qModel;
            _isForQuickQuery = forQuickQuery;
        }

        /**
         * HIDE maps to null, and any unlisted value to NONE.
         */
        public ConjunctionCriterion.Conjunction getConjunction() {
            JUSearchBindingCustomizer.SearchConjunction conjunction =
                JUSearchBindingCustomizer.getCriteriaConjunction(_dc,
                                                                 ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteriaName());

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.OR)
                return ConjunctionCriterion.Conjunction.OR;

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.AND)
                return ConjunctionCriterion.Conjunction.AND;

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.HIDE)
                return null;

            return ConjunctionCriterion.Conjunction.NONE;
        }


        /**
         * Criteria are sorted by field order only when at least one has one, then renumbered from
         * 0 in sorted order, so keys follow display order.
         */
        public List<Criterion> getCriterionList() {
            if (_criterionList == null) {
                _loadCriterionList();
                if (_criterionList != null) {
                    if (_needsSorting(_criterionList))
                        Collections.sort(_criterionList,
                                         _FIELD_ORDER_COMPARATOR);
                    for (int count = 0; count < _criterionList.size();
                         count++)
                        ((AdfAttributeCriterion)_criterionList.get(count)).setIndex(count);
                }
            }
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: criterion list :" +
                          _criterionList);
            }

            return _criterionList;
        }

        public Object getKey(Criterion criterion) {
            if (criterion == null)
                return null;

            return ((AdfAttributeCriterion)criterion).getKey();
        }

        /**
         * Returns the Criterion, within the list accessible
         * through the <code>getCriterionList()</code> method whose "key" 
         * equals the "key" parameter.
         * 
         * @param key a criterion identifier or null.
         *
         * @return the Criterion identified by the "key"
         * parameter or null if the criterion does not exist (i.e. not in the
         * list).
         */
        public Criterion getCriterion(Object key) {
            // Linear scan by key, so key "2" finds the third criterion after sorting.
            if (key == null)
                return null;

            List<Criterion> criteria = getCriterionList();
            if (criteria == null)
                return null;

            for (Criterion criterion : criteria) {
                if (((AdfAttributeCriterion)criterion).getKey().equals(key))
                    return criterion;
            }

            return null;
        }

        /**
         * Anything but OR, including null, is stored as AND.
         */
        public void setConjunction(ConjunctionCriterion.Conjunction conjunction) {
            JUSearchBindingCustomizer.SearchConjunction conj =
                JUSearchBindingCustomizer.SearchConjunction.AND;
            if (conjunction == ConjunctionCriterion.Conjunction.OR)
                conj = JUSearchBindingCustomizer.SearchConjunction.OR;
            else if (conjunction == ConjunctionCriterion.Conjunction.AND)
                conj = JUSearchBindingCustomizer.SearchConjunction.AND;

            JUSearchBindingCustomizer.setCriteriaConjunction(_dc,
                                                             ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteriaName(),
                                                             conj);
        }

        public void restoreReferences(DCBindingContainer dc, QueryModel qm) {
            _dc = dc;
            _qModel = qm;
        }

        private boolean _needsSorting(List<Criterion> criterionList) {
            for (Criterion criterion : criterionList) {
                if (((AdfAttributeCriterion)criterion).getFieldOrder() != null)
                    return true;
            }
            return false;
        }

        /**
         * Clears the cached criterion list so that the next
         * getCriterionList() loads it again. When bReleaseData is set,
         * that load also rebuilds the VC tree through
         * JUSearchBindingCustomizer.
         */
        private void _release(boolean bReleaseData) {
            if (bReleaseData) {
                ((FacesCtrlSearchBinding)_dc)._bReloadData = true;
            }

            _criterionList = null;
        }


        /**
         * Reads the VC tree: the root's first child is the criteria node, each of its "rows"
         * becomes a criteria row whose items get consecutive indexes, and a full query appends the
         * bind variables with row index -1. Two rows of 2 and 1 items plus one bind variable give
         * indexes 0 to 3 with row indexes 0, 0, 1, -1.
         */
        private void _loadCriterionList() {
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: load criterion list");
            }

            // The tree is rebuilt only after data was released; clearing the flag lets repeated
            // loads reuse it.
            boolean bReloadData = ((FacesCtrlSearchBinding)_dc)._bReloadData;
            if (bReloadData)
                JUSearchBindingCustomizer.rebuildVCTree(_dc);

            ((FacesCtrlSearchBinding)_dc)._bReloadData = false;

            
            FacesCtrlHierBinding hbinding =
                (FacesCtrlHierBinding)((FacesCtrlSearchBinding)_dc).getControlBinding("VCTree");
            FacesCtrlHierNodeBinding rowNode =
                (FacesCtrlHierNodeBinding)hbinding.getRootNodeBinding().getChildren().get(0);
            List vcRowNodes = rowNode.getChildren("rows");
            int itemIndex = 0;
            int rowIndex = 0;
            _criterionList = Collections.emptyList();
            if (vcRowNodes != null && vcRowNodes.size() > 0) {
                _criterionList = new ArrayList<Criterion>();
                for (Object vcRow : vcRowNodes)
                    itemIndex =
                        _loadCriterionList((FacesCtrlHierNodeBinding)vcRow,
                                           itemIndex, rowIndex++, true);

                if (!_isForQuickQuery) {
                    itemIndex =
                            _loadCriterionList(rowNode, itemIndex, -1, false);
                }
            }
        }

       /**
        * Walks one row: a plain item becomes a criterion, and an item with nested criteria
        * recurses into each nested criteria's rows, numbering those rows from 0 again. Returns the
        * next free item index so numbering continues across calls.
        */
       private int _loadCriterionList(FacesCtrlHierNodeBinding criteriaNode, 
                                       int itemIndex, 
                                       int rowIndex,
                                       boolean forItems) {
           List criteriaItems = null;
           
           if( forItems)
               criteriaItems = criteriaNode.getChildren("criteriaItemsForSearch");
           else 
               criteriaItems = criteriaNode.getChildren("viewObjectBindVars");

           if (criteriaItems == null || criteriaItems.size() == 0)
            return itemIndex;
           
            for (Object item : criteriaItems) {
                FacesCtrlHierNodeBinding itemNode = (FacesCtrlHierNodeBinding) item;
                List nestedCriteria = null;
                                             
                if( forItems)
                    nestedCriteria =  itemNode.getChildren("nestedViewCriteria");
                
                if(nestedCriteria == null || nestedCriteria.size() == 0){
                    AdfAttributeCriterion criterion =
                        new AdfAttributeCriterion(_dc, _qModel, itemNode,
                                                  itemIndex++, rowIndex);
                    _criterionList.add(criterion);
                }
                else {
                    rowIndex =0;
                    for (Object nestedCriteriaNode : nestedCriteria) {
                        List nestedVCRowNodes =
                            ((FacesCtrlHierNodeBinding)nestedCriteriaNode).getChildren("rows");
                        if (nestedVCRowNodes != null &&
                            nestedVCRowNodes.size() > 0) {
                            for (Object nestedVCRow : nestedVCRowNodes)
                                itemIndex =
                                        _loadCriterionList((FacesCtrlHierNodeBinding)nestedVCRow,
                                                           itemIndex, rowIndex++, forItems);
                        }
                    }
                }
            }
            return itemIndex;
        }

        private boolean _isForQuickQuery;
        private DCBindingContainer _dc;
        private QueryModel _qModel;
        private List<Criterion> _criterionList;
    }

    /**
     * List view over a criterion's value slots, each backed by a value binding: the node's
     * SearchValue binding, or a list or LOV binding when the attribute needs one for the current
     * operator. A multi-select list binding uses one slot for all values.
     */
    public final class AdfCriterionValues extends AbstractList {
        public AdfCriterionValues(DCBindingContainer dc,
                                  AttributeCriterion criterion) {
            FacesCtrlHierNodeBinding criterionNode = null;
            _dc = dc;
            _criterion = criterion;
            AdfAttributeDescriptor desc =
                (AdfAttributeDescriptor)_criterion.getAttribute();
            _isListBinding =
                    (desc.isLOVDefined() && desc.isListBindingRequired(_criterion.getOperator()));
            criterionNode = ((AdfAttributeCriterion)_criterion)._getBinding();
            _values = Collections.emptyList();
            if (criterionNode != null) {
                List valuesAcc =
                    criterionNode.getChildren("values");
                if (valuesAcc != null && valuesAcc.size() > 0) {
                    if (_isListBinding && ((AdfAttributeDescriptor)_criterion.getAttribute())._isMultiSelectEnabled()) {
                        _values = new ArrayList<JUCtrlValueBinding>(1);
                        _partialTriggers = new boolean[1];
                        FacesCtrlHierNodeBinding valueNode =
                            (FacesCtrlHierNodeBinding)valuesAcc.get(0);
                        _partialTriggers[0] =
                                (Boolean)valueNode.getAttribute("HasTrigger");
                        _values.add(_getListBinding(0));

                    } else {
                        _values =
                                new ArrayList<JUCtrlValueBinding>(valuesAcc.size());
                        _partialTriggers = new boolean[valuesAcc.size()];
                        for (int i = 0; i < valuesAcc.size(); i++) {
                            FacesCtrlHierNodeBinding valueNode =
                                (FacesCtrlHierNodeBinding)valuesAcc.get(i);
                            _partialTriggers[i] =
                                    (Boolean)valueNode.getAttribute("HasTrigger");
                            if (_isListBinding) {
                                _values.add(_getListBinding(i));
                            } else {
                                _values.add((JUCtrlValueBinding)valueNode.getBindings().get("SearchValue"));
                            }
                        }
                    }
                }
            }
        }


        /**
         * For list bindings the binding's iterator is first moved to this criterion's row. Date
         * and time types return the raw attribute value; a choice list at its null-value index
         * returns ""; control type 115 returns selection indexes; a released binding gives null.
         */
        public Object get(int index) {
            if (_criterion == null)
                return null;
            if (_isListBinding) {
                JUCtrlListBinding lb =
                    (JUCtrlListBinding)_values.get(index);
                if (lb == null || lb.isReleased() ||
                    lb.getIteratorBinding() == null) {
                    return null;
                }
                lb.getIteratorBinding().setCurrentRowIndexInRange(((AdfAttributeCriterion)_criterion).getRowIndex());
            }
            AdfAttributeDescriptor desc =
                (AdfAttributeDescriptor)_criterion.getAttribute();
            Class cls = desc.getType();
            if ((cls == oracle.jbo.domain.Date.class) ||
                (cls == oracle.jbo.domain.Timestamp.class) ||
                (cls == oracle.jbo.domain.TimestampLTZ.class) ||
                (cls == oracle.jbo.domain.TimestampTZ.class) ||
                (cls == java.sql.Date.class) || (cls == Time.class) || (cls == java.sql.Timestamp.class)) {
                return _values.get(index).getAttributeValue();
            } else {
                AttributeDescriptor.ComponentType type =
                    _criterion.getComponentType(_criterion.getOperator());
                if (type ==
                    AttributeDescriptor.ComponentType.selectOneChoice &&
                    _isListBinding) {
                    FacesCtrlListBinding listBinding =
                        (FacesCtrlListBinding)_values.get(index);
                    Object inputValue = listBinding.getInputValue();
                    if (inputValue != null &&
                        inputValue instanceof Integer) {
                        // If the returned index from InputValue is the same as null index returned from ListBinding
                        // then return an empty string
                        if (listBinding.getNullValueIndex() ==
                            ((Integer)inputValue).intValue()) {
                            return "";
                        }
                    }
                }
                LocaleContext lctx = _dc.getLocaleContext();
                int ctype =
                    desc.getDefinition().getUIHelper().getControlType(lctx);
                if (ctype == 115) {
                    return ((JUCtrlListBinding)_values.get(index)).getSelectionIndices();
                } else {
                    return _values.get(index).getInputValue();
                }
            }
        }

        /**
         * Mirrors get: control type 115 takes a List of selection indexes; multi-select list
         * bindings take an int[] or an ArrayList of Integers, so [0, 2] selects entries 0 and 2
         * through the customizer; everything else sets the input value.
         */
        public Object set(int index, Object value) {
            if (_criterion == null)
                return null;

            if (_isListBinding) {
                JUCtrlListBinding lb =
                    (JUCtrlListBinding)_values.get(index);
                lb.getIteratorBinding().setCurrentRowIndexInRange(((AdfAttributeCriterion)_criterion).getRowIndex());
                AdfAttributeDescriptor desc =
                    (AdfAttributeDescriptor)_criterion.getAttribute();
                LocaleContext lctx = _dc.getLocaleContext();
                int ctype =
                    desc.getDefinition().getUIHelper().getControlType(lctx);
                if (ctype == 115) {
                    if (value == null || value instanceof List) {
                        lb.setSelectionIndices((List)value);
                    }
                    return value;
                } else {
                    if (((AdfAttributeDescriptor)_criterion.getAttribute())._isMultiSelectEnabled()) {
                        int[] selIndices = null;
                        if (value instanceof int[]) {
                            selIndices = (int[])value;
                        } else {
                            if (value instanceof ArrayList) {
                                selIndices = new int[((ArrayList)value).size()];
                                for (int i = 0; i < selIndices.length;
                                     i++) {
                                    selIndices[i] =
                                            (Integer)((ArrayList)value).get(i);
                                }
                            }
                        }

                        JUSearchBindingCustomizer.setValuesFromListBinding(lb,
                                                                           ((AdfAttributeCriterion)_criterion)._getBinding(),
                                                                           selIndices);
                        return value;
                    }
                }
            }
            _values.get(index).setInputValue(value);
            return value;
        }

        public int size() {
            return _values.size();
        }

        /**
         * An index past the recorded triggers counts as having no dependent criterion.
         */
        public boolean hasDependentCriterion(int index) {
            if (_partialTriggers != null && index < _partialTriggers.length)
                return _partialTriggers[index];
            else
                return false;
        }

        private JUCtrlListBinding _getListBinding(int index) {
            if (_criterion == null)
                return null;
            FacesCtrlHierNodeBinding criterionNode =
                ((AdfAttributeCriterion)_criterion)._getBinding();
            JUCtrlListBinding lb = null;

            lb =
                    JUSearchBindingCustomizer.findOrCreateLovBinding(_dc, criterionNode,
                                                                     index);
            return lb;
        }

        private final DCBindingContainer _dc;
        private final AttributeCriterion _criterion;
        private List<JUCtrlValueBinding> _values;
        private final boolean _isListBinding;
        private boolean[] _partialTriggers;
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * Attribute model for the table filter: a flat list of every descriptor, and a hierarchical
     * list where attributes of a valid category are grouped in first-seen order.
     */
    public class FilterAttributesModel extends AttributesModel{
        public FilterAttributesModel(DCBindingContainer filterBC, List <Criterion> criterionList){
            _filterBC = filterBC;
            _loadAttributeDescriptors(criterionList);
        }
        public java.lang.String getName(){
            return _filterBC.getName();
        }
        public List<BaseAttributeDescriptor> getAttributes(){
            return _flattenedAttributes;
        }
        public List<Descriptor> getHierarchicalAttributes(){
            return _heirAttributes;
        }

        /**
         * Returns null for a group name that has no attributes.
         */
        public List<BaseAttributeDescriptor> getGroupAttributes(java.lang.String groupName){
            AdfGroupAttributeDescriptor group = (AdfGroupAttributeDescriptor)_attribCategories.get(groupName);
            return group == null ? null : (List)group.getAttributes();
        }
        
        /**
         * Categories are then ordered by the view object's category list into _attribCategories,
         * skipping categories without attributes; the group receives its Category there because
         * the name-only constructor leaves it unset.
         */
        private void _loadAttributeDescriptors(List<Criterion> criterionList){
            LocaleContext ctx = _filterBC.getLocaleContext();
            _heirAttributes = new ArrayList<Descriptor>(); 
            _flattenedAttributes = new ArrayList<BaseAttributeDescriptor>();
            
            Map<java.lang.String, AdfGroupAttributeDescriptor> attribStrCategories = new HashMap<java.lang.String, AdfGroupAttributeDescriptor>();
            Map<java.lang.String, Category> validCategories = _getValidCategories();
            List <AttributeDescriptor> list;
            for(Iterator iterator = criterionList.iterator(); iterator.hasNext(); ){
                Criterion crit = (Criterion)iterator.next();
                AdfAttributeDescriptor attrDescriptor = (AdfAttributeDescriptor)((AttributeCriterion)crit).getAttribute();
                java.lang.String sCategory = attrDescriptor._getAttribute().getUIHelper().getCategory(ctx); 
                if((sCategory != null) && (sCategory.length() != 0) && (validCategories.get(sCategory) != null)){
                    list = null;
                    if(!attribStrCategories.containsKey(sCategory)){
                        list = new ArrayList<AttributeDescriptor>();
                        AdfGroupAttributeDescriptor groupAttribute = new AdfGroupAttributeDescriptor(sCategory,list);
                        _heirAttributes.add(groupAttribute);
                        attribStrCategories.put(sCategory, groupAttribute);                
                    } 
                    else{
                        list = ((AdfGroupAttributeDescriptor)attribStrCategories.get(sCategory)).getAttributes();
                    }
                    list.add(attrDescriptor);
                }
                else{
                    _heirAttributes.add(attrDescriptor); 
                }
                _flattenedAttributes.add(attrDescriptor);
            }
            if(!attribStrCategories.isEmpty()){
                _attribCategories = new LinkedHashMap<java.lang.String, GroupAttributeDescriptor>();
                List <Category> orderedCategoryList = _getOrderedCategories();
                for(Category category: orderedCategoryList){
                    java.lang.String sCategory = category.getName();
                    AdfGroupAttributeDescriptor groupAttribute = attribStrCategories.get(sCategory);
                    if (groupAttribute == null)
                        continue;
                    groupAttribute._category = category;
                    _attribCategories.put(sCategory, groupAttribute);              
                }
            }
        }
        private Map<java.lang.String,Category> _getValidCategories(){
              if(_validCategories == null){
                  _validCategories = _initializeValidCategoryMap();
              }
              return _validCategories;
          }
        public List<java.lang.String> getGroupNames(){
            return Arrays.asList(_attribCategories.keySet().toArray(new java.lang.String[0]));
        }
        public Map<java.lang.String,GroupAttributeDescriptor> getAttributeCategories(){
            return _attribCategories;
        }
        public List<BaseAttributeDescriptor> getLinkedViewAttributes(java.lang.String linkedViewAccessorName){
            throw new UnsupportedOperationException();
        }
        
        private DCBindingContainer _filterBC;
        private List<BaseAttributeDescriptor> _flattenedAttributes;
        private List <Descriptor> _heirAttributes;
        private Map <java.lang.String, GroupAttributeDescriptor> _attribCategories = Collections.emptyMap();
        private Map <java.lang.String, Category> _validCategories = null;
    }

    /**
     * Criteria of the filter container's first criteria row, combined with AND, listed in node
     * order and also keyed by attribute name for the pass-through maps.
     */
    public final class AdfFilterConjunctionCriterion extends ConjunctionCriterion {
        public AdfFilterConjunctionCriterion(DCBindingContainer filterBC) {
            _filterBC = filterBC;
        }

        public ConjunctionCriterion.Conjunction getConjunction() {
            return ConjunctionCriterion.Conjunction.AND;
        }


        public List<Criterion> getCriterionList() {
            if (_criterionList == null) {
                _loadCriterionList();
            }
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfFilterConjunctionCriterion#getCriterionList():: criterion list :" +
                          _criterionList);
            }

            return _criterionList;
        }
        
          /**
            * Return a map containing the criterias loaded on this filter.
            * @return a map of criterias
          */
          public Map<java.lang.String, Criterion> getCriterionMap(){
             if (_criterionMap == null) {
                 _loadCriterionList();
             }
             if (_LOG.isFine()) {
                 _LOG.fine("ADFv: AdfFilterConjunctionCriterion#getCriterionList():: criterion list :" +
                           _criterionList);
             }

             return _criterionMap;  
          }

        public Object getKey(Criterion criterion) {
            if (criterion == null)
                return null;

            return ((AdfFilterAttributeCriterion)criterion).getAttribute().getName();
        }

        /**
         * Returns the Criterion, within the list accessible
         * through the <code>getCriterionList()</code> method whose "key" 
         * equals the "key" parameter. Will pull the criterion from the map.
         * 
         * @param key a criterion identifier or null.
         *
         * @return the Criterion identified by the "key"
         * parameter or null if the criterion does not exist (i.e. not in the
         * list).
         *
         * @see #getCriterionList()
         */
        public Criterion getCriterion(Object key) {
            if (key == null)
                return null;
            Map<java.lang.String, Criterion> criterionMap = getCriterionMap();

            if (criterionMap == null)
                return null;

            return criterionMap.get(key.toString());
        }

        public void setConjunction(ConjunctionCriterion.Conjunction conjunction) {
            // A filter always uses the AND conjunction; it is not meant to be set.
            assert(false);
        }


        /**
         * Only the first row's items are read, without expanding nested criteria.
         */
        private void _loadCriterionList() {
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: load criterion list");
            }

            FacesCtrlHierBinding vcTree =
                (FacesCtrlHierBinding)_filterBC.findCtrlBinding("VCTree");
            FacesCtrlHierNodeBinding vcNode =
                (FacesCtrlHierNodeBinding)vcTree.getRootNodeBinding().getChildren().get(0);
            FacesCtrlHierNodeBinding vcRowNode =
                (FacesCtrlHierNodeBinding)vcNode.getChildren("rows").get(0);
            List itemNodes = vcRowNode.getChildren("criteriaItemsForSearch");
            _criterionList = Collections.emptyList();
            _criterionMap = Collections.emptyMap();
            if (itemNodes != null && itemNodes.size() > 0) {
                _criterionList = new ArrayList<Criterion>(itemNodes.size());
                _criterionMap = new HashMap<java.lang.String, Criterion>(itemNodes.size());
                for (Object node : itemNodes) {
                    FacesCtrlHierNodeBinding itemNode =
                        (FacesCtrlHierNodeBinding)node;
                    java.lang.String attrName = (java.lang.String)itemNode.getAttribute("Attribute");
                    AdfFilterAttributeCriterion criterion =
                        new AdfFilterAttributeCriterion(_filterBC, itemNode);
                    _criterionList.add(criterion);
                    _criterionMap.put(attrName, criterion);
                }
            }
        }
        
        /**
         * Built once from the current criterion list and reused afterwards.
         */
        public AttributesModel getAttributesModel ()
        {
            if(_attributeModel  == null)
            {
                _attributeModel = new FilterAttributesModel(_filterBC, getCriterionList());
            }
            return _attributeModel;
        }

        private Map<java.lang.String,Criterion> _criterionMap;
        private List<Criterion> _criterionList;
        private DCBindingContainer _filterBC;
        private AttributesModel _attributeModel;
    }
  
  /**
   * Derived once from the binding's full name by _getQualifiedName; _qualifiedPrefixedName is the
   * payload key.
   */
  private java.lang.String _qualifiedName;
  private java.lang.String _qualifiedPrefixedName;
  // quick query equals operator, for non-string types
  private final AttributeDescriptor.Operator _qqEqOper =
       (new AdfAttributeDescriptor(this, (AttributeDef) null)).
              new AdfOperator(this, "=", "EQUALS", 1, 1);
  /**
   * The fixed quick-query operators are built on descriptors without a node, so they compare by
   * label and value and their operand count is their cardinality of 1.
   */
  private final AttributeDescriptor.Operator _qqLikeOper =
       (new AdfAttributeDescriptor(this, (AttributeDef) null)).
             new AdfOperator(this, "LIKE", "LIKE", 1, 1);
  // quick query startsWith operator, for String type
  private final AttributeDescriptor.Operator _qqStartsWithOper =
      (new AdfAttributeDescriptor(this, (AttributeDef) null)).
          new AdfOperator(this, "STARTSWITH", "STARTSWITH",1, 1);

  /**
   * Filter variant: the operator never changes the component type, spinboxes become text fields,
   * and it is never read-only, has no validator and reports 0 for both lengths.
   */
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
      // Cached after first creation. Only date and combobox LOV types get a converter for the
      // attribute's Java type: date converters get the format pattern and time zone, number
      // converters the pattern with grouping off. Other types return null.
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
          numberConverter.setGroupingUsed(false);
        }
        return _converter;
      }
      return null;
    }
    
    @Override
    public boolean isReadOnly() {
      return false;
    }
    
    /**
     * Overridden to skip validation.
     * @return null
     */
    @Override
    public Validator getValidator() {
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

  /**
   * Filter criterion over one item node of the filter container; its value goes through one
   * binding, the LOV binding when the attribute has an LOV, otherwise the SearchValue binding of
   * the first value node.
   */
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
        
        AdfAttributeDescriptor desc = (AdfAttributeDescriptor)getAttribute();
        // Depends only on whether an LOV exists, since filter criteria have no operator.
        _isListBinding = desc.isLOVDefined();
    }

    /**
     * Get the attribute descriptor for this criterion. 
     * @return the attribute descriptor, or null if there is no criterion.
     */
    @Override
    public AttributeDescriptor getAttribute() {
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
    
    /**
     * True for types that a jbo Date or Timestamp can be assigned to, and for the java.sql and
     * java.util date types.
     */
    private boolean _isAttributeJBODateOrTimeStamp(Class jtype) {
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
        // A choice list at its null-value index yields ""; a date-like value that is not a string
        // is converted to the attribute's domain type.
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
      // Same inverse storage as the query criterion: matching case writes false to UpperColumn.
      if (_criterion != null) {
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
        return !Boolean.TRUE.equals(_criterion.getAttribute("UpperColumn"));
      }
      return false;
    }
    
    /**
     * Sets whether this criterion is required or optional.
     * @param required whether it is required or optional
     */
    public void setRequired(AttributeCriterion.RequiredType required) {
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
      return AttributeCriterion.RequiredType.OPTIONAL;
    }
  }
  /**
   * Exposes the binding to EL by key, such as "queryDescriptor" or "queryModel". Reading "reset"
   * performs a reset and yields null; other keys go to the superclass.
   */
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
    // An EL expression is evaluated and a null result counts as "false"; only a case-insensitive
    // "true", literal or evaluated, overrides the initial query.
    if (overridden != null && DCUtil.isElExpr(overridden) ) {
      Object val = evaluateParameter(overridden, true);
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
    // Page-flow key such as "EmpSearch_initalQueryOverriddenCheckPerformed"; a missing value reads
    // as not checked.
    java.lang.String key = _getQualifiedName() + "_initalQueryOverriddenCheckPerformed";
    Object obj = AdfFacesContext.getCurrentInstance().getPageFlowScope().get(key);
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

  /**
   * Prefers the full query descriptor; the quick-query one is used only when no full descriptor
   * exists.
   */
  private QueryDescriptor _getDescriptor() {
    if (_queryDescriptor != null) {
      return _queryDescriptor;
    }
    if (_quickQueryDescriptor != null) {
      return _quickQueryDescriptor;
    }
    return null;
  }
  
  /**
   * Computed once: everything before "_lovSearch" is cut off, so "DeptLOV_lovSearch" becomes
   * "_lovSearch", while "EmpSearch" stays as it is.
   */
  private java.lang.String _getQualifiedName() {
    if (_qualifiedName == null) {
      _qualifiedName = super.getFullName();
      // strip the prefix in front of "_lovSearch"
      int index = _qualifiedName.indexOf("_lovSearch");
      if ( index >=0)
        _qualifiedName = _qualifiedName.substring(index, _qualifiedName.length());
      _autoExecTrackingPropName = _qualifiedName + "_autoExecHandled";
      // The nested call returns the field already set above; the payload key becomes "_query" plus
      // the name, for example "_queryEmpSearch".
      _qualifiedPrefixedName = "_query" + _getQualifiedName();
    }
    return _qualifiedName;
  }

  /**
   * Returns the binding's state map in page-flow scope, created on first use, so state lasts as
   * long as the page flow and is shared by all binding instances with the same qualified name.
   */
  private Map<java.lang.String, Object> _getPayload() {
    java.lang.String qualName =  (_qualifiedName != null) ? _qualifiedPrefixedName :
                                                      "_query" + _getQualifiedName();
    return _getPayload(qualName);
  }
  
  /**
   * Static so the component change filter, which keeps only the key, can reach the same map.
   */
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
  
  /**
   * Resolves the recorded name to a criteria; null when nothing was executed yet.
   */
  private ViewCriteria _getLastExecutedCriteria() {
    Map<java.lang.String, Object> payload = _getPayload();
    java.lang.String  vcName = (java.lang.String)payload.get("_lastExecutedCriteria");
    if (vcName != null) {
      return JUSearchBindingCustomizer.getViewCriteria(this, vcName);
    }
    return null;
  }
  
  /**
   * A null name leaves the previous record in place.
   */
  private void _cacheLastExecutedCriteria(java.lang.String vcName) {
    if (vcName == null) {
      return;
    }
    Map<java.lang.String, Object> payload = _getPayload();
    payload.put("_lastExecutedCriteria", vcName);
  }
  
  /**
   * Resolution order: the payload's _currentCriteria, else the customizer's criteria parameter,
   * else the implicit criteria. When a cached name differs from the parameter it is applied again,
   * so reading the name can apply criteria.
   */
  private java.lang.String _getCurrentViewCriteriaName() {
    java.lang.String criteriaParamName = JUSearchBindingCustomizer.getCriteriaName(this);
    Map<java.lang.String, Object> payload = _getPayload();
    java.lang.String vcName = (java.lang.String)payload.get("_currentCriteria");
    if (vcName == null) {
      if (criteriaParamName == null || criteriaParamName.length() == 0)
        return "__ImplicitViewCriteria__";
      else
        return criteriaParamName;
    }
    
    // if dynamic query criteria is changed, ensure current criteria is in sync with the 
    // criteria parameter
    if (!vcName.equals(criteriaParamName)) {    
      JUSearchBindingCustomizer.applyNamedCriteria(this, vcName);
    }

    return vcName;
  }

  /**
   * The boolean decides whether a missing criteria is created or null is returned.
   */
  private ViewCriteria _getCurrentViewCriteria(boolean createVCIfNull) {
    java.lang.String criteriaParamName = _getCurrentViewCriteriaName();
    return JUSearchBindingCustomizer.getOrCreateViewCriteria(this, criteriaParamName, createVCIfNull);
  }

  /**
   * Package-private so inner classes and the quick-query setup can make a criteria current.
   */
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

  /**
   * Written only to the scope the tracking setting selects, whereas _resetQueryPerformed clears
   * both.
   */
  private void _setQueryPerformed() {
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance();
    java.lang.String queryPerformedScope = JUSearchBindingCustomizer.isTrackQueryPerformed(this);
    java.lang.String key = _getQualifiedName() + "_queryPerformed";
    if (queryPerformedScope != null && queryPerformedScope.equals("Page"))
      afc.getViewScope().put(key, Boolean.TRUE);
    else
      afc.getPageFlowScope().put(key, Boolean.TRUE);
  }
  
  /**
   * Releases the quick-query descriptor, the query descriptor and the model in that order;
   * bReleaseData also marks the VC tree for rebuild. The second flag drops all three references so
   * they are recreated on next access, with their state kept in the payload.
   */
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
     if (bReleaseData) {
       // mark data for reload
       _bReloadData = true;
     }
     if (flag) {
       _quickQueryDescriptor = null;
       _queryDescriptor = null;
       _queryModel = null;
     }
   }

  /**
   * After resetting values and releasing criteria, the criteria is executed again when
   * auto-execute applies; otherwise the performed flag is cleared so isQueryPerformed reports
   * false.
   */
  private void _resetCriteria(ViewCriteria vc) {
    if (_LOG.isFine()) {
      _LOG.fine("ADFv: _resetCriteria():: reset criteria.");
    }
    if (vc == null) {
      return;
    }
    // we reset search values
    java.lang.String vcName = vc.getName();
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
        // Operator choice: choice lists use "=", LOV components "LIKE", Strings "STARTSWITH", jbo
        // Date "LIKE", everything else "="; the component type is checked first, so a String
        // attribute with an LOV gets LIKE.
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
        JUSearchBindingCustomizer.clearSearchValuesForItem(aCriterion._getBinding());
      } // for criteria
    } // non-null criteria
    ViewCriteria vc = ((QueryDescriptorImpl)_quickQueryDescriptor).getViewCriteria();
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
    // Clearing before copying makes a copy left over from an earlier request match the current
    // criteria exactly.
    qqVC.clear();
    qqVC.copyFrom(vc);
    qqVC.setName(qqVCName);
    qqVC.useBindVarsOnly();
    qqVC.setProperty("displayName", qqVCName);
    // Stored as the string "false", while the autoExecute checks compare the property with Boolean
    // TRUE.
    qqVC.setProperty("autoExecute", "false");
    qqVC.setProperty("isQuickQuery", Boolean.TRUE.toString());
    return qqVC;
  }
  
  /**
   * Gives inner classes the enclosing binding when they were created without one.
   */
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
      if (Boolean.parseBoolean(CoreRenderer.toString(userQDShownInList))) {
        userQueries.add(userQD) ;
      } 
    }
    int size = userQueries.size();
    if (size> 0) {
      boolean defaultQDSet = false;
      java.lang.String updatedQDName = updatedQD.getCriteriaName();
      // When deleting, the first listed user search whose criteria name is not before the deleted
      // one, ignoring case, becomes default: listed "a", "c", "d" with "b" deleted picks "c"; if
      // every name sorts before it, the first listed one is picked.
      if (deleted) {
        // deleting the default criteria
        // set the first user criteria whose name is not before the deleted one as default
        for (QueryDescriptor userQueryDesc : userQueries) {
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
        // When unmarking, the next listed search becomes default, wrapping from the last to the
        // first: unmarking the 2nd of 3 picks the 3rd, the 3rd picks the 1st. One listed search
        // falls back to a system query, and a search not in the listed set (index -1) picks the
        // first.
        if (size == 1) {
          _setSystemQueryOrDTQueryAsDefault(queryModel); 
        }
        else if (index < size - 1 ) {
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
  
  /**
   * Sets the flag, records the personalized criteria name, then clears the flag on every other
   * descriptor.
   */
  private void _setQDDefault(QueryDescriptorImpl qd) {
      qd.setDefault(true);
      JUSearchBindingCustomizer.personalizeCriteriaName(this, qd.getCriteriaName());
      _ensureUniqueDefaultCriteria(qd);
  }
  
  /**
   * Registered before an MDS flush; when the flush fails, the exception is logged and the
   * session's pending changes are cancelled.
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

  /**
   * Physical page path resolved from the first viewId passed to _getCustomizationMOParts and
   * reused by this binding instance afterwards.
   */
  private String _VIEW_PAGE_PATH = null;

  // Marks the first listed system query as default; otherwise falls back to
  // the query for the design-time criteria name.
  private void _setSystemQueryOrDTQueryAsDefault(QueryModelImpl queryModel)
  {
    List<QueryDescriptor> systemQDs = queryModel.getSystemQueries();
    QueryDescriptor qd = null;
    if (systemQDs.size() > 0)
    {
      qd = QueryUtils.getFirstQDShownInList(systemQDs);
      if (qd != null)
      {
        _setQDDefault((QueryDescriptorImpl)qd);
        return;
      }
    }

    FacesCtrlSearchDef def = (FacesCtrlSearchDef)super.getDef();
    String dtCriteriaName = def.getDTCriteriaName();
    Map<String, QueryDescriptor> queries = queryModel.getQueries();
    // Saved searches are keyed by display name, so the design-time criteria is looked up by its
    // programmatic name first and then by its display name.
    qd = queries.get(dtCriteriaName);
    if (qd == null)
    {
      // can't use criteria name -- must be using a displayName to identify
      String dispName = (String)
        JUSearchBindingCustomizer.getViewCriteria(this, dtCriteriaName).
        getProperty("displayName", null);
      qd = queries.get(dispName);
    }
    if (qd != null)
      ((QueryDescriptorImpl)qd).setDefault(true);

    // Pass the design-time criteria name rather than the one currently used by the VC.
    JUSearchBindingCustomizer.personalizeCriteriaName(this, dtCriteriaName);
  }

  //Compare field-order for attribute criterions
  private class FieldOrderComparator implements Comparator
  {
    /**
     * Compares field orders as numbers, so "2" comes before "10" and "1.5" between "1" and "2";
     * criteria without a field order sort after those with one and tie with each other.
     */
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
      else if ((fieldOrder1 == null) && (fieldOrder2 != null))
          return 1;
      else if ((fieldOrder1 != null) && (fieldOrder2 == null))
        return -1;

      return 0;
    }
  }

  /**
   * Method that returns the name of the customization MO part currently applied,
   * as "name|value".
   *
   *@param  vo    The current view object.
   */
  private String _getCustNameValue(ViewObject vo)
  {
   if (vo != null && JUSearchBindingCustomizer.isPersistenceEnabled())
   {
     String docName = 
                     JboNameUtil.getDocumentName(vo.getDefFullName());
     if (docName != null)
     {
       // Get the current MDS session
       ADFContext ctx = ADFContext.getCurrent();
       MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();
       Exception e = null;
       try
       {
         MetadataObject mo = mdsSession.getMetadataObject(docName);
   
         // Read names of customization layers
         List<MOPart> parts = mo.getRequestedParts();
   
         // Parts are scanned from the last, so layers [global, site] give the site layer's
         // "name|value". With persistence off, no document or no customization part, "|" is
         // returned, and lookup failures are logged at info level.
         int partsSize = parts.size();
         // Read the last MO part -- the most relevant layer
         for (int i = partsSize - 1; i >= 0 ; i--)
         {
           MOPart part = parts.get(i);
           if (part.getPartType().equals(MOPart.MOPartType.CUSTOMIZATION))
           {
             CustomizationLayer tip = (CustomizationLayer)part;
             return tip.getName() + "|" + tip.getValue();
           }
         }
       }
       catch (MetadataNotFoundException mnfe)
       {
         e=mnfe;
       }
       catch (ReferenceException re)
       {
         e=re;
       }
   
       if (e != null)
       {
         _LOG.info(
                LogUtils.getMessage("MDS_DOCUMENT_ERROR", new Object[] {e}));
       }
     }
   }
   return "|"; //No customization layers if we get this far -- return empty 
               //customization name/value
  }

  // Quick check whether saving the results layout applies: persistence must
  // be enabled, the configured property must not be false, and save layout
  // must not be set to "never" on this instance.
  private boolean _isSaveResultsTableLayoutEnabled(UIComponent query)
  {
    boolean enabled = JUSearchBindingCustomizer.isPersistenceEnabled();
    if (enabled)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      String param =
        QueryUtils.getConfiguredServicePropertyValue(context,
                                                     "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT",
                                                     Boolean.TRUE,
                                                     null);

      // A configured value that does not parse as true, such as "false", disables saving; an unset
      // value leaves it on, and "never" on the component switches it off too.
      enabled = (param == null) ? true : !Boolean.FALSE.equals(Boolean.valueOf(param));
      if (enabled)
      {
        enabled = !"never".equals(query.getAttributes().get(RichQuery.SAVE_RESULTS_LAYOUT_KEY.getName()));
      }
    }

    return enabled;
  }

  /**
   * Returns the filter cached in the payload, creating it when the query's result component can be
   * resolved, otherwise null. The key given to the filter matches _getPayload's, so the filter
   * writes itself back into the same map.
   */
  public AdfSearchBindingComponentChangeFilter _getComponentChangeFilter(UIComponent query)
  {
    Map<String, Object> payload = _getPayload();
    AdfSearchBindingComponentChangeFilter componentChangeFilter =
      (AdfSearchBindingComponentChangeFilter)payload.get("_componentChangeFilter");
    if (componentChangeFilter == null)
    {
      // Connect the query component with its corresponding result component
      // and cache the filter in the payload.
      String resultCompId = (String)query.getAttributes().get(RichQuery.RESULT_COMPONENT_ID_KEY.getName());
      if (resultCompId != null)
      {
        UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
        if (resultsComp != null)
        {
          String qualifiedName = (_qualifiedName != null) ? _qualifiedPrefixedName :
                                                            "_query" + _getQualifiedName();
  
          componentChangeFilter =
            new AdfSearchBindingComponentChangeFilter(ComponentReference.newUIComponentReference(query),
                                                   ComponentReference.newUIComponentReference(resultsComp),
                                                   qualifiedName);
          payload.put("_componentChangeFilter", componentChangeFilter);
        }
      }
    }

    return componentChangeFilter;
  }

  // Save the results component layout for the given view criteria into MDS.
  private void _createStreamedObject(ViewCriteria vc, UIComponent query)
  {
    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _createStreamedObject():: " +
                      "create a StreamedObject and shove the serialized " +
                      "component into MDS.");
    }

    if ((vc != null) && _isSaveResultsTableLayoutEnabled(query))
    {
      String resultCompId = ((RichQuery)query).getResultComponentId();
      if (resultCompId == null)
        return;

      _saveStreamedObjectToMDS(query, resultCompId, vc.getName());
    }
  }

  // Serialize the default layout of the results component and hold it in
  // the payload.
  private void _createDefaultStreamedObject(UIComponent query)
  {
    if (_LOG.isFine())
      _LOG.fine("ADFv: _createDefaultStreamedObject():: Save the default " +
                      "layout of the results component as a serialized " +
                      "object into memory.");

    if (!JUSearchBindingCustomizer.isPersistenceEnabled())
      return;

    // Grab the resultComponentId property on the query component.  If null,
    // then we are done -- nothing we can do.
    if (query instanceof RichQuery)
    {
      String resultComponentId = ((RichQuery)query).getResultComponentId();
      if (resultComponentId == null)
        return;

      // If we cannot find the results component, then we've nothing
      // to "capture" and we can return.
      UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultComponentId);
      if (resultsComp == null)
        return;

      // serialize the component through the Trinidad API
      Object serializedComp = RequestContext.getCurrentInstance().saveComponent(resultsComp);

      // Kept as defaultSO in the payload; _restoreResultsComponent rebuilds a fresh results
      // component from it before applying another search's layout.
      Map<String, Object> payload = _getPayload();
      payload.put("defaultSO", serializedComp);
    }
  }

  // Retrieves the viewId that should be used for the current prefix.
  private String _getURIPath(FacesContext context, String viewId)
  {
    if (_LOG.isFine())
      _LOG.fine("ADFv: _getURIPath(viewId):: Attempt to retrieve URIPath from FA for viewId = " + viewId);

    String resLayoutImplClassName =
      QueryUtils.getConfiguredServicePropertyValue(context,
                                                   "oracle.adf.view.faces.component.query.resultsLayoutIdentifier",
                                                   Boolean.FALSE,
                                                   null);

    // Without a configured identifier class the viewId is used unchanged. The class is loaded and
    // instantiated on each call; a non-null result is made to start with "/", so "pages/emp"
    // becomes "/pages/emp", and a null result falls back to viewId. Loading failures become
    // FacesException.
    if (resLayoutImplClassName == null)
      return viewId;

    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _getURIPath(viewId):: resLayoutImplClassName " +
                      "from config property service for key oracle.adf.view.faces.component.query.resultsLayoutIdentifierImplClass = " + resLayoutImplClassName);
    }
    String uriPath;
    try
    {
      //Get the class's Class object and new instance.
      Class implClass = Class.forName(resLayoutImplClassName);

      QueryResultsLayoutIdentifier identifier = (QueryResultsLayoutIdentifier)implClass.newInstance();

      uriPath = identifier.getViewId(viewId);
      if (uriPath != null)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getURIPath(viewId):: uriPath found from class = " + resLayoutImplClassName);
          _LOG.fine("ADFv: _getURIPath(viewId):: uriPath = " + uriPath);
        }

        // To keep MDS naming consistent, must start with "/".
        if (!uriPath.startsWith("/"))
          uriPath = "/" + uriPath;

        return uriPath;
      }
      else
      {
        _LOG.warning("ADFv: _getURIPath(viewId):: uriPath ***NOT*** found from class = " + resLayoutImplClassName);
        _LOG.warning("ADFv: _getURIPath(viewId):: continuing with viewId = " + viewId);
        return viewId;
      }
    }
    catch (ClassNotFoundException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
    catch (InstantiationException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
    catch (IllegalAccessException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
  }

  // Delete the saved layout of the results component for the given view
  // criteria from MDS.
  private void _deleteStreamedObject(String viewCriteriaName, UIComponent query)
  {
    if (viewCriteriaName == null || query == null
        || !JUSearchBindingCustomizer.isPersistenceEnabled())
    {
      return;
    }

    if (_LOG.isFine())
      _LOG.fine("ADFv: _deleteStreamedObject():: Delete the streamedObject " +
                      "of the results component.");

    // Get componentid of the results table
    String resultCompId = ((RichQuery)query).getResultComponentId();
    FacesContext context = FacesContext.getCurrentInstance();
    String viewId = this._getURIPath(context, context.getViewRoot().getViewId());
    if (resultCompId != null)
    {
      // Get the current MDS session
      ADFContext ctx = ADFContext.getCurrent();
      MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();
      // Retrieve customization layers - support multi-level persistence definition customization
      List<CustomizationLayer> custMOParts =  this.
          _getCustomizationMOParts(mdsSession, viewId);
      // get Lowest level customization
      CustomizationLayer cust = null;
      if (custMOParts != null && custMOParts.size()>0)
      {
        // The last customization part is used, the same layer _saveStreamedObjectToMDS writes to.
        cust = custMOParts.get(custMOParts.size()-1);
      }
      // Search artifact stored with the following naming pattern:
      // /persdef/query/savedSearches/<ViewId_Without_DOTS>/{<CustName>/<CustValue>/}<vcName>-<queryId>/<resultComponentId>-ComponentAttrChanges
      String soName = this._createUniqueMDSPath(cust,viewCriteriaName, query.getId(), viewId, resultCompId) +
                          "-ComponentAttrChanges";
      _deleteStreamedObjectFromMDS(soName, mdsSession);
    }
  }

  /**
   * The three MDS exceptions caught here are logged as warnings instead of thrown, so deleting a
   * missing document does not stop the caller.
   */
  private void _deleteStreamedObjectFromMDS(String soName, MDSSession mdsSession)
  {
    try
    {
      MOReference moReference = MOReference.create(soName);

      StreamedObject.deleteStreamedObject(mdsSession, moReference);
    }
    catch (UnsupportedUpdateException uue)
    {
      _LOG.warning(uue.getErrorMessage());
    }
    catch (InvalidReferenceException ire)
    {
      _LOG.warning(ire.getErrorMessage());
    }
    catch (InvalidReferenceTypeException irte)
    {
      _LOG.warning(irte.getErrorMessage());
    }
  }

  // Save the StreamedObject into MDS
  private void _saveStreamedObjectToMDS(UIComponent query,
                                        String resultComponentId,
                                        String vcName)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    UIViewRoot viewRoot = context.getViewRoot();

    Map<String, Object> payload = _getPayload();
    AdfSearchBindingComponentChangeFilter componentChangeFilter =
      (AdfSearchBindingComponentChangeFilter)payload.get("_componentChangeFilter");

    // There is nothing to save until the change filter exists for this binding.
    if (componentChangeFilter == null)
      return;

    if (_LOG.isFine())
      _LOG.fine("ADFv: _saveStreamedObjectToMDS():: Create and save the " +
                      "streamedObject of the results component into MDS.");

    InputStream is = null;

    // Get the current MDS session
    ADFContext ctx = ADFContext.getCurrent();
    MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();

    // Serialize the recorded attribute changes
    is = _getInputStreamForJavaObject(componentChangeFilter._scopedIdToAttributeChanges);
    if (is == null)
      return;

      // Retrieve customization layer - support multi-level persistence definition customization
      String viewId = this._getURIPath(context, viewRoot.getViewId());
      List<CustomizationLayer> custMOParts =  this.
          _getCustomizationMOParts(mdsSession, viewId);
      // get Lowest level customization
      CustomizationLayer cust = null;
      if (custMOParts != null && custMOParts.size()>0)
      {
        cust = custMOParts.get(custMOParts.size()-1);
      }
      // search artifact name
      String soName = this._createUniqueMDSPath(cust,vcName, query.getId(), viewId, resultComponentId) +
                          "-ComponentAttrChanges";
    try
    {
      _saveInputStreamToMDSDocument(soName, is,  mdsSession);
      SavedSearchTransResetListener listener =
        new SavedSearchTransResetListener();
      // The reset listener is registered before the flush, so a failed flush cancels the session's
      // changes.
      MDSTransManager.addListener(listener);
      // have MDS transaction flush changes
      MDSTransManager.beginFlushCurrentMDSSess();
      MDSTransManager.endFlushCurrentMDSSess();
    }
    catch (MDSIOException mioe)
    {
      _LOG.warning(mioe.getMessage());

      // discard pending changes
      if(mdsSession != null && mdsSession.hasChanges())
        mdsSession.cancelChanges();
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
  }

  //Return an InputStream for a Java Object.  Serialize object to an
  //in-memory buffer.
  private InputStream _getInputStreamForJavaObject(Object serializableObj)
  {
    ObjectOutputStream oos;

    try
    {
      ByteArrayOutputStream out  = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(out);
      oos.writeObject(serializableObj);
      oos.close();
      byte[] pickled = out.toByteArray( );
      return new ByteArrayInputStream( pickled );
    }
    catch (IOException ioe)
    {
      _LOG.warning(LogUtils.getMessage("ERROR_CREATING_TEMP_FILE",new Object[]{}));
      return null;
    }
  }

  // Save the InputStream into an MDS document.
  private void _saveInputStreamToMDSDocument(String soName,
                                             InputStream is,
                                             MDSSession mdsSession)
    throws ReferenceException, MetadataExistsException, UnsupportedUpdateException
  {
    StreamedObject so = null;
    try
    {
      // Look for an existing streamedObject
      so = StreamedObject.getStreamedObject(mdsSession, soName);
      so.setContents(is);
    }
    catch (MetadataNotFoundException mnfe)
    {
      // Create a new streamedObject
      so = StreamedObject.createStreamedObject(mdsSession, soName, is);
    }
  }

  /**
   * Method that returns the customization layers of the page's
   * metadata object, or null if they cannot be read.
   *
   *@param  mdsSession    The MDS session.
   *@param  viewId        The viewId.
   */
  private List<CustomizationLayer> _getCustomizationMOParts(MDSSession mdsSession,
                                                String viewId)
  {
   if (viewId == null)
       return null; //Return no MO customizations if we don't have
             //a viewId.
   List<CustomizationLayer> custMOParts = new ArrayList<CustomizationLayer>();
   try{
         if(_VIEW_PAGE_PATH == null)
         {
         _VIEW_PAGE_PATH = _getPagePath(viewId);
         }

        // get list of customization parts
        MOReference moRef = mdsSession.getMOReference(_VIEW_PAGE_PATH);
        // Collects customization parts in requested order; a missing reference or document returns
        // null, while an UnsupportedUpdateException is logged and the parts collected so far are
        // returned.
        MetadataObject mo = mdsSession.getMutableMO(moRef);
        List<MOPart> parts = mo.getRequestedParts();

        for (MOPart part : parts)
        {
          if (part.getPartType().equals(MOPart.MOPartType.CUSTOMIZATION))
          {
            custMOParts.add((CustomizationLayer)part);
          }
        }
        return custMOParts;
       }  catch (ReferenceException re) {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getCustomizationMOParts()::  ReferenceException : " +
                                                      re.getErrorMessage());
          _LOG.fine("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
        }
        return null; // Found an exception in getting the MDS reference.
      }
      catch (MetadataNotFoundException mnfe)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getCustomizationMOParts()::  MetadataNofFoundException, check the next layer: " +
                                                      mnfe.getErrorMessage());
          _LOG.fine("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
        }
        return null; // The page's metadata object was not found.
      }
      catch (UnsupportedUpdateException uoe) {
        _LOG.warning(uoe.getErrorMessage());
        _LOG.warning("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
      }
      return custMOParts;
  }

  // Maps a page to a physical uri if required by the environment
  private String _getPagePath(String viewId)
  {
    String pagePath = viewId;

    // Use the controller's root viewport to resolve the page if the
    // controller context is available; otherwise use the page resolver of
    // the RequestContext.
    ControllerContextFwk ctrl = ControllerContextFwk.getInstanceFwk();
    if (ctrl != null)
    {
      // Get the root view port
      ViewPortContextFwk root = ctrl.getCurrentViewPortFwk().getRootViewPort();
      if (root != null)
        pagePath = root.getPhysicalURI(pagePath);
    }
    else
    {
      RequestContext reqContext = RequestContext.getCurrentInstance();
      if (reqContext != null)
        pagePath =
          reqContext.getPageResolver().getPhysicalURI(pagePath);
    }

    return pagePath;
  }

  /**
   * Method that returns unique streamed object name based on
   * customization layers.
   *
   *@param  cust               The customization layer, may be null.
   *@param  vcName             The view criteria name.
   *@param  queryId            The query id.
   *@param  viewId             The viewId of the page.
   *@param  resultComponentId  The id of the results component.
   */
  private String _createUniqueMDSPath(CustomizationLayer  cust,
                                     String vcName,
                                     String queryId,
                                     String viewId,
                                     String resultComponentId)
  {
    // Primary namespace prefix
    StringBuffer soNameBuffer = new StringBuffer("/persdef/query/savedSearches");

    // Example: no layer, viewId "/pages/emp.jspx", criteria "VC1", query id "qry1" and result id
    // ":pc1:t1" give "/persdef/query/savedSearches/pages/emp-jspx/VC1-qry1/pc1-t1"; dots in the
    // view id and colons in ids become dashes.
    if (!viewId.startsWith("/"))
    {
      soNameBuffer.append("/");
    }
    soNameBuffer.append(viewId.replaceAll("\\.","-")).append("/");

    String custUserIdVal;
    if (cust != null)
    {
      // The customization value is URL-encoded so it stays one path segment, "a/b" becoming
      // "a%2Fb"; if encoding fails the raw value stays in use.
      custUserIdVal = cust.getValue();
      try
      {
        // url encode the customization value for use in the path
        custUserIdVal = URLEncoder.encode(cust.getValue(), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
          if (_LOG.isSevere())
          {
              _LOG.severe("ADFv: _createUniqueMDSPath::  Can't encode user-id properly.");
          }
      }
      soNameBuffer.append(cust.getName()).append("/").append(custUserIdVal).append("/");
    }

    soNameBuffer.append(vcName).append("-").append(queryId.
      replaceAll(":", "-")).append("/");

    // resultComponentId can start with a ":", so strip the leading separators.
    String resultId = resultComponentId.replaceAll(":", "-");

    // The result id must not be empty; each leading dash is removed, so "::t1" becomes "--t1" and
    // then "t1".
    while (resultId.charAt(0) == '-')
    {
      resultId = resultId.replaceFirst("-", "");
    }

    soNameBuffer.append(resultId);

    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _createUniqueMDSPath():: Unique MDS path = " +
                      soNameBuffer.toString());
    }

    return soNameBuffer.toString();
  }

  /**
   * Lock for _sCounter, shared by all instances.
   */
  private static Object _sLock = new Object();

  /**
   * Per component class name, the attributes that count as user layout; filled in the static block
   * and consulted only when converting a whole-component document into attribute changes.
   */
  private static final Map<String, List<String>> _mdscustomizableAttributesPerComponent = new HashMap<String, List<String>>();

  /**
   * Replaces the results component of a RichQuery with a pristine copy carrying the saved layout
   * for vc. During initialization the existing component serves as the pristine one; otherwise a
   * fresh component is restored from defaultSO, and if that is missing or fails nothing is
   * replaced. The copy is marked restored, swapped in at the old child index, given post-restore
   * events and partially rendered.
   */
  private void _restoreResultsComponent(ViewCriteria vc, UIComponent query, boolean initilization)
  {
    // if the query component is not an AFRichQuery then we don't support saved search results
    if (query == null || !(query instanceof RichQuery))
    {
      return;
    }
    
    Map<String, Object> payload = _getPayload();
    FacesContext fctx = FacesContext.getCurrentInstance();
    RequestContext rctx = RequestContext.getCurrentInstance();

    String resultCompId = ((RichQuery)query).getResultComponentId();
    
    // Restore the layout of the result component from MDS.
    UIComponent pristineResultsComp = null;
    if ((resultCompId != null) && _isSaveResultsTableLayoutEnabled(query))
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _restoreResultsComponent()::  Restores the layout of the result component from MDS.");
      }
    }
    else
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _restoreResultsComponent()::  Can't restore Results Component.");
      }
      return;
    }

    
    // Find the old results component.
    UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
    if (resultsComp == null)
    {
      _LOG.warning(LogUtils.getMessage("NO_COMPONENT_WITH_ID", new Object[]{resultCompId}));
      return;
    }
    
    // Strip the naming container prefix from the old component's id.
    String componentId = resultCompId;
    // Child ids are compared without naming-container prefixes, so "pc1:t1" is looked up as "t1"
    // among the parent's children.
    int seperatorIndex = componentId.lastIndexOf(NamingContainer.SEPARATOR_CHAR);
    if (seperatorIndex != -1)
    {  
      componentId = componentId.substring(seperatorIndex + 1);
    }
      
    // Restore a new copy (pristine) results component, except during initialization.
    if (!initilization)
    {
      // A search other than the initial one starts from the serialized original layout, so layout
      // from the previous search is not carried over.
      Object defaultStreamedObject =  payload.get("defaultSO");
      
      if (defaultStreamedObject != null)
      {
        try
        {
          pristineResultsComp = rctx.restoreComponent(defaultStreamedObject);
        }
        catch (Exception e)
        {
          _LOG.warning(e.getMessage());
        }
      }
    }
    else
    {
      pristineResultsComp = resultsComp;
    }
    
    // Replace old results component in the tree with the restored one.
    UIComponent resultsCompParent = resultsComp.getParent();
    int childIndex = _idToIndex(resultsCompParent, componentId);
    if (childIndex == -1)
    {
      _LOG.warning(LogUtils.getMessage("COMPONENT_NOT_IN_PARENT", new Object[]{resultCompId}));
      return;
    }
    
    AttributeComponentChangeMap attrChangeMap = _loadOrConvertToAttrChangeMapFromMDS(fctx, rctx, vc, query, pristineResultsComp,  resultCompId);
    
    //  Apply the pristine results component to the views tree.  
    if (pristineResultsComp != null)
    {
      pristineResultsComp.getAttributes().put("_afrQryResultsLayRestored", Boolean.TRUE);
      
      if (attrChangeMap != null)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _restoreResultsComponent()::  restoring attr changes into result comp tree: ");
        }
        try
        {
          _restoreComponentAttrChangesIntoPristineComp(attrChangeMap, pristineResultsComp);
        }
        catch (Exception e)
        {
          _LOG.warning(LogUtils.getMessage(
                         "SAVED_SEARCH_RESULTS_LAYOUT_APPLY_DELTA_FAILED",
                         new Object[]{resultCompId, vc.getName()}));
        }
      }
      resultsCompParent.getChildren().set(childIndex, pristineResultsComp);
      LifecycleImpl.deliverPostRestoreStateEvents(fctx, pristineResultsComp);
  
      // Send a partial rendering
      rctx.addPartialTarget(resultsCompParent);
  
      AdfSearchBindingComponentChangeFilter componentChangeFilter = _getComponentChangeFilter(query);
      // The change filter is reset to exactly the loaded changes, so later changes add to this
      // search's layout.
      componentChangeFilter._scopedIdToAttributeChanges = attrChangeMap;
    }

  }
  
  /**
   * Searches customization layers from the most specific downwards and stops at the first layer
   * with a document. An attribute-changes document is preferred in each layer, else a
   * whole-component document in the same layer. A missing document moves on to the next layer, a
   * reference error stops with null, and no layers means no changes.
   */
  private AttributeComponentChangeMap _loadOrConvertToAttrChangeMapFromMDS(
    FacesContext fctx,
    RequestContext rctx,
    ViewCriteria vc,
    UIComponent query,
    UIComponent pristineResultsComp,
    String resultCompId)
  {
    AttributeComponentChangeMap attrChangeMap = null;
    
    MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getTipMDSSessionAsObject();
    UIViewRoot viewRoot = fctx.getViewRoot();
    String viewId = _getURIPath(fctx, viewRoot.getViewId());
    String soName;
    List<CustomizationLayer> custMOParts = _getCustomizationMOParts(mdsSession, viewId);
    int custPartsLen = 0;
    StreamedObject so = null;
    boolean streamedObjectIsAttrsChange = false;
    boolean soIsTip = false;
    soName = null;
    if (custMOParts != null)
    {
      custPartsLen = custMOParts.size();
    }
    
    for (int i = custPartsLen - 1; i >= 0 && so == null; i--)
    {
      CustomizationLayer cust = custMOParts.get(i);
      soName = _createUniqueMDSPath(cust, vc.getName(), query.getId(), viewId, resultCompId);
      String soNameAttrChanges =  soName + "-ComponentAttrChanges";
  
      try
      {
        MOName moName = (MOName)DocumentName.create(soNameAttrChanges);
        PDocument document = mdsSession.getPersistenceManager().getDocument(mdsSession.getPContext(), moName);
        if (document != null)
        {
          so = StreamedObject.getStreamedObject(mdsSession, soNameAttrChanges);
        }
        
        if (so != null)
        {
          // Found the AttrChange document in MDS
          streamedObjectIsAttrsChange = true;
          if (_LOG.isFine())
          {
            _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  Found the AttrChange document in MDS: " + soNameAttrChanges);
          }
        }
        else
        {
          moName = (MOName)DocumentName.create(soName);
          document = mdsSession.getPersistenceManager().getDocument(mdsSession.getPContext(), moName);
          if (document != null)
          {
            so = StreamedObject.getStreamedObject(mdsSession, soName);
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  Found the component tree document in MDS: " + soName);
            }
            // soIsTip marks a whole-component document found in the most specific layer; only that
            // one is converted in place and deleted.
            soIsTip = (i == custPartsLen - 1);
          }
        }
     }
      catch (MetadataNotFoundException mnfe)
      {
        // No MDS customization.
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  MetadataNofFoundException, check the next layer: " + mnfe.getErrorMessage());
        }
      }
      catch (ReferenceException re)
      {
        _LOG.warning(re.getErrorMessage());
        return attrChangeMap;        
      }
    }
    
    if (so != null)
    {
      if (!streamedObjectIsAttrsChange)
      {
        // It is a component tree document, well, there is more work to do ...
        attrChangeMap = _convertStreamComponentObjectIntoAttrChangeMap(rctx, soName, so, pristineResultsComp, mdsSession, soIsTip);
      }
      else
      {
        // It is a attr changes document, just load the attributes.
       if (_LOG.isFine())
       {
         _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  loading attr changes from MDS: " + soName);
        }

       attrChangeMap =  _loadAttrChangeMapFromStreamedObject(so);
      }
    }

    return attrChangeMap;
  }

  /**
   * Deserializes the saved component tree, restores it through Trinidad and compares it with the
   * pristine component, turning differing customizable attributes into changes keyed by scoped id.
   * For a tip-layer document the changes are saved as a new attribute-changes document, the old
   * one deleted and MDS flushed, so later loads take the attribute-changes path.
   */
  private AttributeComponentChangeMap _convertStreamComponentObjectIntoAttrChangeMap(
    RequestContext rctx, String soName, StreamedObject so, UIComponent pristineResultsComp, MDSSession mdsSession, boolean isTip)
  {
    AttributeComponentChangeMap attrChanges = null;

    InputStream is;
    UIComponent comp = null;
    ObjectInputStream ois = null;
    try
    {
      is = so.getContents();
      ois = new ObjectInputStream(is);

      //Read the component from the Stream
      if (ois != null)
      {
        Object savedComponent = ois.readObject();
        comp = (UIComponent)rctx.restoreComponent(savedComponent);
      }
    }
    catch (MDSIOException e)
    {
      _LOG.warning(LogUtils.getMessage("CANT_READ_OBJECT", new Object[]{})); 
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
    finally
    {
      try
      {
        if (ois != null)
        {
          ois.close();
        }
      }
      catch (Exception e)
      {
        _LOG.warning(e.getMessage());
      }
    }

    if (comp != null)
    {
      attrChanges = new AttributeComponentChangeMap();

      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  converting document: " +  soName);
      }
      
      _convertMDSCustomizableAttributesToAttrChanges(comp, comp, pristineResultsComp, attrChanges);
      _convertSavedComponentChildrenToAttrChanges(comp, comp, pristineResultsComp, attrChanges);
        
      if (isTip)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  deleting tip document: " +  soName);
        }
  
        // If we are here, then we loaded the tip, so delete it.
        try
        {
          // Save the attr changes at the tip, delete the component tree
          // document and flush the MDS session.
          SavedSearchTransResetListener  listener = new SavedSearchTransResetListener();
          
          MDSTransManager.addListener(listener);

          InputStream is2 = _getInputStreamForJavaObject(attrChanges);
          if (is2 != null)
          {
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  saving attr changes at tip: " +  soName +
                        "-ComponentAttrChanges");
            }
            _saveInputStreamToMDSDocument(soName +  "-ComponentAttrChanges", is2 , mdsSession);
          }
          _deleteStreamedObjectFromMDS(soName, mdsSession);
          MDSTransManager.beginFlushCurrentMDSSess();
          MDSTransManager.endFlushCurrentMDSSess();
          MDSTransManager.finalFlushChanges(mdsSession);
        }
        catch (MDSIOException mioe)
        {
          _LOG.warning(mioe.getMessage());
          if (mdsSession != null)
          {
            if (mdsSession.hasChanges())
            {
              mdsSession.cancelChanges();
            }
          }
        }
        catch (Exception e)
        {
          _LOG.warning(e.getMessage());
        }
      }
    }
    
    return attrChanges;
  }

  /**
   * Only attributes listed for the component's exact class are compared, and EL-bound ones are
   * skipped. A value equal to the pristine one, such as width "100" on both, adds nothing, while
   * "150" against "100" records width=150 for that scoped id. Components missing from the pristine
   * tree are skipped.
   */
  @SuppressWarnings("unchecked")
  private void _convertMDSCustomizableAttributesToAttrChanges(UIComponent savedResultComp,
    UIComponent comp, UIComponent pristineResultsComp, AttributeComponentChangeMap attrChangeMap)
  {
    String childClassName = comp.getClass().getName();
    List<String> customizableAttrs = _mdscustomizableAttributesPerComponent.get(childClassName);

    if (customizableAttrs != null)
    {
      Map<String, Object> attrs = comp.getAttributes();
      for (String key : attrs.keySet())
      {
        if (customizableAttrs.contains(key))
        {
          Object value = attrs.get(key);

          if (!(value instanceof ValueExpression) &&
              !(value instanceof ValueBinding))
          {
            String scopedId = ComponentUtils.getScopedIdForComponent(comp, savedResultComp);
            UIComponent targetComp = ComponentUtils.findRelativeComponent(pristineResultsComp, scopedId);

            if (targetComp != null)
            {
              Object targetValue = targetComp.getAttributes().get(key);
              if (!((value == null && targetValue != null) || 
                    (targetValue == null && value != null) || 
                    (value != targetValue && (!value.equals(targetValue)))))
              {
                continue;
              }

              List<AttributeComponentChange> attrChanges = attrChangeMap.get(scopedId);
              if (attrChanges == null)
              {
                attrChanges = new ArrayList<AttributeComponentChange>();
                attrChangeMap.put(scopedId, attrChanges);
              }

              attrChanges.add(new AttributeComponentChange(key, value));
            }
          }
        }
      }
    }
  }

  /**
   * Recurses through facets and children, comparing each against the pristine tree by scoped id
   * from the saved root.
   */
  private void _convertSavedComponentChildrenToAttrChanges(UIComponent savedResultsComp,
    UIComponent comp, UIComponent pristineResultsComp, AttributeComponentChangeMap attrChangeMap)
  {
    Iterator<UIComponent> fChildren = comp.getFacetsAndChildren();
    while (fChildren.hasNext())
    {
      UIComponent child = fChildren.next();

      _convertMDSCustomizableAttributesToAttrChanges(savedResultsComp, child, pristineResultsComp, attrChangeMap);
      _convertSavedComponentChildrenToAttrChanges(savedResultsComp, child, pristineResultsComp, attrChangeMap);
    }
  }

  /**
   * Reads back the map written by _getInputStreamForJavaObject; any read or cast failure is logged
   * and yields null, which leaves the layout unchanged.
   */
  private AttributeComponentChangeMap _loadAttrChangeMapFromStreamedObject(StreamedObject so)
  {
    AttributeComponentChangeMap attrChanges = null;

    ObjectInputStream ois = null;
    try
    {
      InputStream is;
      is = so.getContents();
      ois = new ObjectInputStream(is);

      if (ois != null)
      {
        attrChanges =  (AttributeComponentChangeMap)ois.readObject();
      }
    }
    catch (MDSIOException e)
    {
      _LOG.warning(LogUtils.getMessage("CANT_READ_OBJECT", new Object[]{})); 
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
    finally
    {
      try
      {
        if (ois != null)
        {
          ois.close();
        }
      }
      catch (Exception e)
      {
        _LOG.warning(e.getMessage());
      }
    }

    return attrChanges;
  }
  
  /**
   * Applies each recorded change to the component at its scoped id inside the pristine tree; ids
   * that no longer resolve are skipped.
   */
  private void _restoreComponentAttrChangesIntoPristineComp(
    AttributeComponentChangeMap attrChangeMap, UIComponent pristineComp)
  {
    // Update the Queries component attributes from the map  
    for (String scopedId : attrChangeMap.keySet())
    {
      UIComponent targetComp = ComponentUtils.findRelativeComponent(pristineComp, scopedId);
      if (targetComp != null)
      {
        List<AttributeComponentChange> attrChanges = attrChangeMap.get(scopedId);
        for (AttributeComponentChange attrChange : attrChanges)
        {
          attrChange.changeComponent(targetComp);
        }
      }
    }
  }

  /**
   * Returns the position of the direct child with exactly this id, or -1; a null parent throws
   * IllegalStateException.
   */
  private int _idToIndex(UIComponent parent, String childId)
  {   
    if (parent == null)
    {
      throw new IllegalStateException(LogUtils.getMessage("EXC_PARENT_NULL", new Object[0]));
    }

    final int numChildren = parent.getChildCount();
    
    //
    // optimization - if there are no children, we know
    // that the specified child can't be there. 
    //
    if (numChildren == 0)
    {
      return -1;
    }
    
    List<UIComponent> children = parent.getChildren();
    for (int i = 0; i < numChildren; ++i)
    {
      UIComponent child = children.get(i);

      //
      // see if the child's id matches
      // the id that is specified.
      //       
      if (childId.equals(child.getId()))
      {
        return i;
      }
    }
    
    //
    // we don't have the component in the tree 
    // so return -1
    return -1;
  }

  /**
   * Returns and then increments a counter shared by all instances, under a static lock so
   * concurrent callers get distinct values.
   */
  private int _getCounter()
  {
    synchronized(_sLock)
    {
      return _sCounter++;
    }
  }


  /**
   * Clears the default flag on every descriptor except the given one, compared by identity; the
   * given one's flag is left unchanged.
   */
  private void _ensureUniqueDefaultCriteria(QueryDescriptor selectedQD)
  {
    QueryModelImpl qm = (QueryModelImpl)getQueryModel();
    for (QueryDescriptor qd : qm.getQueries().values())
    {
      // Skip the selected QD
      if (qd == selectedQD)
        continue;

      QueryDescriptorImpl qdImpl = (QueryDescriptorImpl)qd;
      if (qdImpl.getDefault())
      {
          qdImpl.setDefault(false);
      }
    }
  }

  /**
   * True when the binding container's exception list has entries; callers use it to decide whether
   * the query counts as performed.
   */
  private boolean _isExceptionReported()
  {
    ArrayList exceptionList = getBindingContainer().getExceptionsList();
    boolean hasException = false;
    if (exceptionList != null)
    {
      if (exceptionList.size() > 0)
      hasException = true;
    }
    return hasException;
  }
  
  /**
   * Get the view object's attribute categories that have a label.
   *
   * @return map of category name to category, in category order
   */
  @SuppressWarnings("unchecked")
  private Map<String, Category> _initializeValidCategoryMap()
   {
     List<Category> categories = null;
     Object categoryManager = null;
     Map<String, Category> validCategories = null;
     
     // The returned criteria is not used; the call creates the current criteria when missing
     // before the view object is read.
     _getCurrentViewCriteria(true);
     
     ViewObject vo =  JUSearchBindingCustomizer.getViewObject(this);
     
     if(vo instanceof ViewObjectImpl)
       categoryManager = ((ViewObjectImpl)vo).ensureCategoryManager();
     else if (vo instanceof ViewUsageImpl)
       categoryManager = ((ViewUsageImpl)vo).ensureCategoryManager();

     if (categoryManager != null)
         categories =  ((CategoryManager)categoryManager).getOrderedCategories(false,Category.CategoryType.ATTRIBUTE,getLocaleContext());

     // Without a category manager an immutable empty map is returned; otherwise only categories
     // with a LABEL are kept, in the manager's order.
     if ( categories == null)
     {
       return Collections.EMPTY_MAP;
     }
     else
     {
       validCategories = new LinkedHashMap<String, Category>();
       for ( Category category : categories )
       {
         String categoryLabel = (String) category.getProperty("LABEL", getLocaleContext());
         if ( categoryLabel != null )
         validCategories.put(category.getName() ,category);
       }
       return validCategories;
     }
   }

  /**
   * get the corresponding query descriptor based on a view criteria name.
   *
   * @param currVCName The name of the viewCriteria to get the qd for
   * @param queryModelInterface The query model to do the lookup from
   * @return the corresponding query descriptor
   */
  private QueryDescriptor _getCachedQueryDescriptor(String currVCName, QueryModel queryModelInterface)
  {
    QueryDescriptor queryDescriptor = null;

    if (queryModelInterface == null)
      return null;

    QueryModelImpl qm = (QueryModelImpl)queryModelInterface;
    Map<String, QueryDescriptor> qdMap = qm.getQueries();

    // Scans all descriptors and keeps the last match by criteria name in the map's iteration
    // order; a null model gives null.
    for (Map.Entry<String, QueryDescriptor> qdIterator : qdMap.entrySet())
    {
      QueryDescriptor qdIteratorValue = qdIterator.getValue();
      if (((QueryDescriptorImpl)qdIteratorValue).getCriteriaName().equals(currVCName))
      {
        queryDescriptor = qdIteratorValue;
      }
    }
    return queryDescriptor;
  }

  /**
   * Apply the filter view criteria of the specified query descriptor,
   * executing it if requested.
   *
   * @param descriptor The query descriptor to which filter criteria should be applied
   * @param filterVC The view criteria
   * @param execute whether the filter view criteria is also executed
   */
  private void _addFilterCriteria(QueryDescriptorImpl descriptor, ViewCriteria filterVC, boolean execute)
  {
    // Does nothing until the descriptor's filter wrapper exists. Without execute, the filter
    // criteria is applied in append mode, and only if not already applied, so it combines with the
    // criteria executed next; with execute it is applied and executed at once.
    if (descriptor._filterConjunctionCriterion != null)
    {
      // Apply without executing
      if (!execute)
      {
        // Apply the filter VC to the VO
        ViewCriteria vc =
          JUSearchBindingCustomizer.getViewCriteria(descriptor._filterSearchBC,
                                                    "__FilterViewCriteria__");
        ViewObject vo = vc.getViewObject();
        if (!JUSearchBindingCustomizer.isViewCriteriaApplied(vc, vo))
        {
          vo.applyViewCriteria(vc, true);
        } 
      }
      else
      {
        JUSearchBindingCustomizer.applyAndExecuteViewCriteria(descriptor._filterSearchBC,
                                                              "__FilterViewCriteria__");
      }

    }
  }
  
  /**
   * Supplies auto-suggest settings for one criterion from its value node's hints and builds EL
   * expressions that reach back into the query component's value at this criterion's list
   * position.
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
              // The hint is checked as an integer but passed on as its text, so "3" becomes a
              // literal value expression evaluating to 3.
              return _getIntegerValueExpression(value);
            }
        }
      return null;      
    }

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
     * Only the "suggestAndSmartList" autoSuggest hint enables a smart list.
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
     * Builds EL from the query component's value expression by dropping its closing brace and
     * appending the criterion path: "#{bindings.q.queryDescriptor}" with index 2 and property
     * "suggestItems" gives
     * "#{bindings.q.queryDescriptor.conjunctionCriterion.criterionList[2].attribute.suggestItems}".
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
   * One queryResults entry of the tokenized query: the value component's client id, the inverted
   * and token-limit flags, and the string results in order.
   */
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
     * Parses the criterion position from the value component client id: the text after the last
     * colon, past a fixed number of characters, with the last character also dropped when the id
     * lacks ":criterionValue". Any failure, including a null id, returns -1.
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
     * A result is usable only with a client id, at least one value and a parsable index; each
     * failing check is logged as a warning.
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


  private Pattern _andPattern;
  private Pattern _orPattern;

  private Pattern _operPattern;

  private Pattern _compOperPattern;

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
  /**
   * Payload key names; the methods above write the same strings as literals, so renaming a key
   * means changing both places.
   */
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
  private static final String _SAVE_RESULTS_LAYOUT_PARAM = "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT";
  private static final String _QUERY_RESULTS_LAYOUT_IDENTIFIER_KEY = "oracle.adf.view.faces.component.query.resultsLayoutIdentifier";
  private static final String _QUERY_RESULTS_COMPONENT_RESTORED_FLAG = "_afrQryResultsLayRestored";
  /**
   * Fills the customizable-attribute table once per class load; keys are full class names compared
   * with getClass().getName(), so subclasses of the listed components do not match.
   */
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
}
