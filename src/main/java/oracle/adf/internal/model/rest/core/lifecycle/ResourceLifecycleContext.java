/*
 * Turns the items of a REST request into ExecutionContext objects one at a time, and holds the
 * request-wide state they share: the root binding container, one data control frame transaction,
 * an optional MDS session lock, and the lifecycle and per-context errors. The object is its own
 * Iterator and Iterable. The first next() begins the transaction and creates the root binding
 * container. In BATCH mode, next() also removes the base path and version segment from each part's
 * path, resolving or checking the version through AdfmConfig. commit() or rollback() ends the
 * transaction and releases any MDS lock.
 */
package oracle.adf.internal.model.rest.core.lifecycle;

import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.internal.model.rest.core.binding.RESTErrorHandler;
import oracle.adf.internal.model.rest.core.binding.util.BatchProcessingUtil;
import oracle.adf.internal.model.rest.core.common.ContentGenerationInfo;
import oracle.adf.internal.model.rest.core.common.EntityContentMapping;
import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceContextItem;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;
import oracle.adf.internal.model.rest.core.common.ResourceEntityType;
import oracle.adf.internal.model.rest.core.common.ResponseHandler;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.domain.ResourceTransactionStateListener;
import oracle.adf.internal.model.rest.core.payload.ParserFactory;
import oracle.adf.internal.model.rest.core.payload.PayloadFactory;
import oracle.adf.internal.model.rest.core.payload.PayloadType;
import oracle.adf.internal.model.rest.core.payload.UnableParsePayloadException;
import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControlFrame;
import oracle.adf.model.MetadataContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.model.dcframe.TransactionProperties;
import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.MDSLockedSessionOperations;
import oracle.adf.share.platform.AdfServerPlatformUtil;
import oracle.adfinternal.model.logging.contextual.logger.ContextualLogger;
import oracle.jbo.JboException;
import oracle.jbo.common.UUID;
import oracle.jbo.uicli.mom.JUMetaObjectManager;
import oracle.jbo.version.VersionDef;
import oracle.jbo.version.VersionException;
import oracle.jbo.version.VersionResolver;

/**
 * Iterates over the execution contexts of a REST request.
 *
 */
final class ResourceLifecycleContext implements Iterator<ExecutionContext>, Iterable<ExecutionContext> {

    /**
     * Group 1 captures the first path segment after a slash, ending at the next slash or the end
     * of the string; for example "/v2/emps" gives "v2".
     */
    private final static Pattern versionPattern = Pattern.compile("\\/([^\\/]+)(\\/|$)");

    // DEBUG support - Start
    private boolean inScriptDebugMode = false;
    
    private String scriptDebugToken = null;
    // DEBUG support - End
    
    public Iterator<ExecutionContext> iterator() {
        // Returns this object rather than a fresh iterator, so iteration state is shared: a second
        // for-each loop resumes after the items already consumed instead of starting over.
        return this;
    }

    public void remove() {
        // Items come from the provider's forward-only iterator, so they cannot be removed.
        throw new UnsupportedOperationException("remove");
    }

    private void setupNext(ExecutionContext context) {
        // Records every context that next() returns, in order; getIteratedExecutionContexts
        // exposes this list read-only.
        iteratedExecutionContexts.add(context);
    }


    ContentGenerationInfo getContentGenerationInfo(String httpMethodName) {
        // Delegates by HTTP method name; unlike the ResourceEntityType overload, this one applies
        // no BATCH-mode override.
        return responseHandler.getContentGenerationInfo(httpMethodName);
    }

    private void beginTransaction() throws Exception {
        // setupBindingContainer can run on more than one next() call, so this guard keeps the
        // frame transaction and MDS lock to a single begin per request.
        if (transactionStarted) {
            return;
        }

        // The MDS session lock is taken only when MDS is present and a sandbox is in use;
        // otherwise mdsOperations stays null, which commit() and rollback() test before releasing
        // it.
        if (AdfServerPlatformUtil.isMDSAvailable()) {
            if (MetadataContext.isUsingSandbox()) {
                mdsOperations = MetadataContext.lockPrepareSession();
            }
        }
        // Begins on whichever frame is current; in the rpx case that is the frame that
        // setupBindingContainer has just made current.
        BindingContext.getCurrent().dataControlFrame().beginTransaction(new TransactionProperties());
        // Set only after the begin succeeds, so if the begin throws, commit() stays a no-op.
        transactionStarted = true;
    }

    void commit() {
        // Nothing was begun, for example when next() was never called, so there is nothing to
        // commit or release.
        if (!transactionStarted) {
            return;
        }
        // Register a transaction listener for effective dated operations other than deletion,
        // or when the tree path requires a refresh.
        if (mode == ResourceContextProvider.Mode.SINGLE) {
            // Uses the context returned by the most recent next() call, so in SINGLE mode the
            // listener is tied to the request's only item.
            ResourceProcessingContext context = currentExecutionContext.getResourceProcessingContext();
            // For example, an effective-dated update qualifies, while an effective-dated deletion
            // qualifies only when its tree path needs a refresh.
            if ((context.isEffectiveDateRangeOperation() && !OperationType.DELETION.equals(currentExecutionContext.getOperationType())) ||
                   (context.getTreePath() != null && context.getTreePath().isRefreshRequired())) {
                // The listener is added to the application module's transaction before the commit,
                // so the commit below can notify it.
                context.getBindingContainer().getDataControl().getApplicationModule().getTransaction().addTransactionStateListener(new ResourceTransactionStateListener(context));
            }
        }
        try {
            BindingContext.getCurrent().dataControlFrame().commit();
        } catch (Exception e) {
            // Commit failures are reported through the current REST error handler against the root
            // binding container and are not rethrown, so callers see them only as recorded errors.
            RESTErrorHandler.reportExceptionUsingCurrentErrorHandler(rootBindingContainer, e);
        } finally {
            // The MDS lock is released whether or not the commit succeeded; errors from the
            // release are also reported rather than thrown.
            try {
                if (mdsOperations != null) {
                    MetadataContext.releaseFlushSession(mdsOperations);
                }
            } catch (Exception e) {
                RESTErrorHandler.reportExceptionUsingCurrentErrorHandler(rootBindingContainer, e);
            }
        }
    }

    /**
     * Unlike commit(), this does not check transactionStarted. The MDS session lock is released
     * even when the rollback throws.
     */
    void rollback() {
        try {
            // Any exception from the rollback propagates to the caller, unlike commit(), which
            // reports its errors.
            BindingContext.getCurrent().dataControlFrame().rollback();
        } finally {
            try {
                if (mdsOperations != null) {
                    MetadataContext.releaseFlushSession(mdsOperations);
                }
            } catch (Exception e) {
                RESTErrorHandler.reportExceptionUsingCurrentErrorHandler(rootBindingContainer, e);
            }
        }
    }

    String getMetadataProperties() {
        return contextInfo.getMetadataContext();
    }

    /**
     * Reads the mode, payload type and content mapping from the provider once. A wrong framework
     * version is recorded both in lifecycleErrors and as lifecycleError, so hasFatalError and
     * getAllErrors see it before any item runs.
     */
    ResourceLifecycleContext(ResourceContextProvider resourceContextProvider,
                             ResourceLifecycleContextInfo contextInfo,
                             ResponseHandler responseHandler) {
        
        this.contextInfo = contextInfo;
        this.responseHandler = responseHandler;
        entityContentMapping = resourceContextProvider.getEntityContentMapping();
        mode = resourceContextProvider.getMode();
        VersionDef versionDef = contextInfo.getVersionDef();
        // True only when contextInfo already carries a VersionDef; next() may later turn it on for
        // batch parts.
        versionSuppliedinURL = (versionDef != null);
        payloadType = resourceContextProvider.getPayloadType();
        if (contextInfo.hasIncorrectFrameworkVersion()) {
            RESTError lifecycleError = 
                new RESTError(RESTError.createSystemErrorContext(), 
                              new FrameworkVersionException(resourceContextProvider.getFrameworkVersion()));
            lifecycleErrors.add(lifecycleError);
            this.lifecycleError = lifecycleError;
        }

        PayloadFactory.ParserFactoryConfig parserConfig = 
            createParserFactoryConfig(payloadType, resourceContextProvider.getInputStream(), 
                                      contextInfo.getFrameworkVersion());
        // Without a payload type or an input stream, no parser factory exists, and the item
        // iterator below is created with null.
        parserFactory = parserConfig == null ? null : PayloadFactory.createParserFactory(parserConfig);
        resourceContextItemIterator = resourceContextProvider.createResourceContextItemIterator(parserFactory);
        // Keeps the response handler's content decisions consistent with SINGLE or BATCH
        // processing.
        this.responseHandler.setMode(mode);
    }


    private static PayloadFactory.ParserFactoryConfig createParserFactoryConfig(PayloadType payloadType, 
                                                                               InputStream in, 
                                                                               FrameworkVersion frameworkVersion) {
        // Returns null when either the payload type or the stream is missing, for example for a
        // request without a body.
        return (payloadType == null || in == null ? 
                null : 
                PayloadFactory.createParserFactoryConfig(payloadType, in, frameworkVersion));
    }

    private PayloadFactory.ParserFactoryConfig createParserFactoryConfig(InputStream in) {
        // Used for each batch part: it has the request's payload type and framework version, but
        // the part's own stream.
        return createParserFactoryConfig(payloadType, in, contextInfo.getFrameworkVersion());
    }


    ResourceContextProvider.Mode getMode() {
        return mode;
    }

    Locale getLocale() {
        return contextInfo.getLocale();
    }

    String getPath() {
        return contextInfo.getBasePath();
    }

    ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    ExecutionContext getCurrentExecutionContext() {
        return currentExecutionContext;
    }


    ContentGenerationInfo getContentGenerationInfo(ResourceEntityType responseEntityType) {
        // In BATCH mode, any entity type means a payload that is forced to XML, and a null type
        // means no payload; in SINGLE mode the response handler decides.
        if (mode == ResourceContextProvider.Mode.BATCH) {
            if (responseEntityType == null) {
                return new ContentGenerationInfo(false /* include payload */, false /* force XML payload */);
            }
            return new ContentGenerationInfo(true /* include payload */, true /* force XML payload */);
        }
        return responseHandler.getContentGenerationInfo(responseEntityType);
    }

    /**
     * Scans every error of every registered context and returns true at the first fatal one.
     */
    private boolean hasFatalExecutionContextErrors() {
        for (ExecutionContext executionContext : executionContextsWithError) {
            for (RESTError error : executionContext.getAllErrors()) {
                if (RESTError.isFatalError(error.getException())) {
                    return true;
                }
            }
        }
        return false;
    }


    void registerExecutionContextError(ExecutionContext executionContext) {
        // Adds without checking for duplicates, so a context registered twice has its errors
        // listed twice in getExecutionContextErrors.
        executionContextsWithError.add(executionContext);
    }

    List<RESTError> getExecutionContextErrors() {
        if (executionContextsWithError.isEmpty()) {
            // The immutable empty list lets getAllErrors detect the empty case and avoid adding to
            // it.
            return Collections.emptyList();
        }
        // A fresh mutable list, so getAllErrors can append the lifecycle error to it.
        List<RESTError> errors = new LinkedList<RESTError>();
        for (ExecutionContext executionContext : executionContextsWithError) {
            errors.addAll(executionContext.getAllErrors());
        }
        return errors;
    }

    List<ExecutionContext> getExecutionContextsWithError() {
        // Returns the live list, not a copy.
        return executionContextsWithError;
    }


    public boolean hasNext() {
        // Depends only on the provider's items; recorded errors do not stop iteration.
        return resourceContextItemIterator.hasNext();
    }

    public ExecutionContext next() {

        // When no items remain, this returns null instead of throwing NoSuchElementException.
        if (hasNext()) {

            ResourceContextItem resourceContextItem;
            ParserFactory itemParserFactory;
            // This local starts from contextInfo and may be changed while a batch path is
            // resolved; that local value, not contextInfo's, goes into the
            // ResourceProcessingContext.
            VersionDef versionDef = contextInfo.getVersionDef();
            if (mode == ResourceContextProvider.Mode.BATCH) {
                ResourceContextItem currentResourceCtxItem = resourceContextItemIterator.next();
                // Built from the part's own stream, so each batch part gets its own parser
                // factory.
                PayloadFactory.ParserFactoryConfig parserConfig = 
                    createParserFactoryConfig(currentResourceCtxItem.getInputStream());
                String currentResourcePath = null;
                String resourcePath = currentResourceCtxItem.getResourcePath();

                if (resourcePath != null) {
                    //path containing the base path
                    if (resourcePath.contains(contextInfo.getBasePath())) {
                        String currentPath = resourcePath.substring(contextInfo.getBasePath().length());
                        // For example, "/latest/emps" becomes "/emps" below.
                        if (currentPath.startsWith("/latest")) {
                            //default to latest version
                            if (!versionSuppliedinURL && versionDef == null) {
                                versionDef = AdfmConfig.getVersionConfig().getLatestVersion();
                                contextInfo.setVersionDef(versionDef);
                            } else {
                                if (!AdfmConfig.getVersionConfig().getLatestVersion().getDisplayName().equals(versionDef.getDisplayName())) {
                                    throw new UnableParsePayloadException("27522");
                                }
                            }
                            currentResourcePath = currentPath.substring("/latest".length());
                        } else if (partPathsWithoutVersion) {
                            // After a part without a version segment, part paths are kept whole.
                            currentResourcePath = currentPath;
                        } else if (versionSuppliedinURL) {
                            // The URL fixed the version, so a leading segment must match its
                            // display name; then "/" plus that name is cut off, turning "/v2/emps"
                            // with version v2 into "/emps".
                            Matcher versionStringMatcher = versionPattern.matcher(currentPath);
                            if (versionStringMatcher.find()) {
                                String version = versionStringMatcher.group(1);
                                if (!version.equals(versionDef.getDisplayName())) {
                                    throw new UnableParsePayloadException("27522");
                                }
                            }
                            currentResourcePath = currentPath.substring(("/" + versionDef.getDisplayName()).length());
                        } else {
                            // No version came from the URL; the first segment either names a
                            // version or, when an earlier part already fixed versionDef, must
                            // match it.
                            Matcher versionStringMatcher = versionPattern.matcher(currentPath);
                            if (versionStringMatcher.find()) {
                                String version = versionStringMatcher.group(1);
                                if (versionSuppliedinURL || versionDef != null) {
                                    if (!version.equals(versionDef.getDisplayName())) {
                                        throw new UnableParsePayloadException("27522");
                                    }
                                } else {
                                    try {
                                        // A failed lookup means the segment is not a version. The
                                        // latest version is used, and both flags are set so this
                                        // path and later part paths are kept whole.
                                        versionDef = AdfmConfig.getVersionConfig().findVersionByDisplayName(version);
                                    } catch (VersionException vex) {
                                        versionDef = AdfmConfig.getVersionConfig().getLatestVersion();
                                        versionSuppliedinURL = true;
                                        partPathsWithoutVersion = true;
                                    }
                                    contextInfo.setVersionDef(versionDef);
                                }
                            }
                            // For example, "/emps/1" with no such version keeps "/emps/1" under
                            // the latest version, while "/v2/emps" with v2 found becomes "/emps".
                            currentResourcePath = versionSuppliedinURL ? currentPath :
                                    currentPath.substring(("/" + versionDef.getDisplayName()).length());

                        }

                    } else {
                        // A relative part path must start with "/"; otherwise the part id is
                        // logged and the part cannot be parsed.
                        if (!resourcePath.startsWith("/")) {
                            ResourceLoggerManager.getDiagnosticLogger().fine("Error, a relative path in batch must start with '/'. " 
                                                                             + "Part id: " + currentResourceCtxItem.getId());
                            throw new UnableParsePayloadException();
                        }
                        //relative path without basepath
                        String version = null;
                        // Only when the URL fixed no version is the first segment examined;
                        // otherwise the relative path is used unchanged.
                        if (!versionSuppliedinURL) {
                            Matcher versionStringMatcher = versionPattern.matcher(resourcePath);
                            if (versionStringMatcher.find()) {
                                version = versionStringMatcher.group(1);
                                // The first part that names a version fixes it for the request
                                // through contextInfo.
                                if (versionDef == null) {
                                    VersionDef tempVersion = null;
                                    try {
                                        tempVersion = AdfmConfig.getVersionConfig().findVersionByDisplayName(version);
                                    } catch (VersionException vex) {
                                        tempVersion = AdfmConfig.getVersionConfig().getLatestVersion();
                                        versionSuppliedinURL = true;
                                        partPathsWithoutVersion = true;
                                        // Clearing version keeps the path from being stripped
                                        // below, since the segment was not a version.
                                        version = null;
                                    } 
                                    versionDef = tempVersion;
                                    contextInfo.setVersionDef(versionDef);
                                } else {
                                    // A part may use its version's display name or "latest" when
                                    // the known version is the latest; any other segment is
                                    // rejected.
                                    if (!version.equals(versionDef.getDisplayName()) &&
                                        ! ("latest".equals(version) && AdfmConfig.getVersionConfig().getLatestVersion().getDisplayName().equals(versionDef.getDisplayName()))) {
                                        throw new UnableParsePayloadException("27522");
                                    }
                                }
                            }
                        }
                        String currentPath = resourcePath;
                        currentResourcePath = currentPath;
                        // For example, "/v2/emps" becomes "/emps", and "/latest/emps" becomes
                        // "/emps" when v2 is the latest.
                        if (!versionSuppliedinURL && version != null)
                            currentResourcePath = 
                                    currentPath.substring(("/" + version).length());
                    }
                }

                // Rebuilds the part with the normalized path, copying its other fields from the
                // original item.
                resourceContextItem =
                        new ResourceContextItem(currentResourceCtxItem.getId(), currentResourceCtxItem.getOperationType(),
                                                currentResourceCtxItem.getEffectiveDateRangeProperties(),
                                                currentResourcePath,
                                                currentResourceCtxItem.getParameterMap(),
                                                currentResourceCtxItem.getInputStream(),
                                                currentResourceCtxItem.getProperties(),
                                                currentResourceCtxItem.getPrecondition(), null);
                itemParserFactory = parserConfig == null ? null : PayloadFactory.createParserFactory(parserConfig);
            } else {
                // A single request shares the parser factory built in the constructor.
                itemParserFactory = parserFactory;
                resourceContextItem = resourceContextItemIterator.next();
            }
            final OperationType operationType = resourceContextItem.getOperationType();
            Map<ResourceParameter.Type, ResourceParameter> resourceParameterMap;
            // Query parameters are interpreted according to the framework version and the item's
            // operation type.
            resourceParameterMap = ResourceParameter.createResourceParameterMap(contextInfo.getFrameworkVersion(), resourceContextItem.getParameterMap(), operationType);
            // The counter increases on every call in both modes, so the index is the zero-based
            // position of the item in the request.
            ResourceProcessingContext resourceBindingContext =
                new ResourceProcessingContext(resourceContextItem, 
                                              versionDef,  
                                              contextInfo.getBasePath(),
                                              contextInfo.getFrameworkVersion(), 
                                              itemParserFactory, 
                                              entityContentMapping, 
                                              resourceParameterMap, 
                                              batchPartIndexCounter++,
                                              mode);


            // pre-parse the resource and setup the binding container
            setupBindingContainer(resourceBindingContext);
            // Batch contexts get the root container only after setupBindingContainer has created
            // it on the first call.
            if (mode == ResourceContextProvider.Mode.BATCH) {
                resourceBindingContext.setRootBindingContainer(rootBindingContainer);
            }
            // Replaced on each call; commit() reads it for the transaction listener.
            currentExecutionContext = new ExecutionContext(resourceBindingContext, operationType);
            setupNext(currentExecutionContext);
            return currentExecutionContext;
        } else {
            return null;
        }

    }


    List<ExecutionContext> getIteratedExecutionContexts() {
        // A read-only view of the live list, so it shows contexts added after this call.
        return Collections.unmodifiableList(iteratedExecutionContexts);
    }

    FrameworkVersion getFrameworkVersion() {
        return contextInfo.getFrameworkVersion();
    }


    void refreshBindingsIfNeeded(ResourceProcessingContext resourceContext) {
        // Does nothing without MDS or a current binding context.
        if (!AdfServerPlatformUtil.isMDSAvailable()) {
            return;
        }
        BindingContext bctx = BindingContext.getCurrent();
        if (bctx != null) {
            DCBindingContainer bindings = resourceContext.getBindingContainer();
            if (bindings != null) {
                boolean commentout = true;
                if (!commentout) {
                    bctx.refreshAfterMetadataChanges(bindings);
                }
                bindings = resourceContext.getBindingContainer();
                // Publishes the container under "bindings" in request scope before refreshing it,
                // so EL evaluated during the refresh can resolve it.
                setBindingELVariable(bindings);
                bindings.refresh(1);
            }
        }

    }

    /**
     * Returns the previous "bindings" value, or null after logging when the ADF context has no
     * request scope.
     */
    private static RegionBinding setBindingELVariable(RegionBinding bindings) {
        Map requestScope;
        try {
            requestScope = ADFContext.findCurrent().getRequestScope();
        } catch (UnsupportedOperationException ex) {
            ContextualLogger logger = ResourceLoggerManager.getCurrentLogger();
            logger.severe("Cannot set bindings");
            return null;
        }
        return setBindingELVariable(requestScope, bindings);
    }

    private static RegionBinding setBindingELVariable(Map requestMap,
                                                     RegionBinding bindings) {
        // Map.put returns the value it replaced, and that value is cast to RegionBinding.
        return (RegionBinding)requestMap.put("bindings", bindings);
    }

    /**
     * Replaces all earlier lifecycle errors with this one and makes it the current lifecycle
     * error.
     */
    void setLifecycleError(Exception lifecycleException) {
        RESTError lifecycleError = new RESTError(RESTError.createSystemErrorContext(), lifecycleException);
        if (!lifecycleErrors.isEmpty()) {
            //clear all existing errors with new error
            lifecycleErrors.clear();
        }
        lifecycleErrors.add(lifecycleError);
        
        this.lifecycleError = lifecycleError;
    }

    /**
     * Unlike the Exception overload, this one sets only the current lifecycle error and leaves
     * lifecycleErrors unchanged, so the two can differ.
     */
    void setLifecycleError(RESTError restError) {
        lifecycleError = restError;
    }
    
    /**
     * Adds to the list only; getLifecycleError and hasFatalError are unaffected.
     */
    void addLifecycleError(RESTError restError) {
        lifecycleErrors.add(restError);
    }
    
    void addLifecycleWarning(RESTError restError) {
        lifecycleWarnings.add(restError);
    }

    RESTError getLifecycleError() {
        return lifecycleError;
    }

    boolean hasFatalError() {
        // When a lifecycle error exists, it alone decides: a non-fatal lifecycle error hides fatal
        // execution-context errors.
        return lifecycleError != null ? RESTError.isFatalError(lifecycleError.getException()) :
                        hasFatalExecutionContextErrors();
    }

    List<RESTError> getAllErrors() {
        // The result lists execution-context errors first and the lifecycle error last;
        // lifecycleErrors and warnings are not included.
        List<RESTError> errors = getExecutionContextErrors();
        if (lifecycleError != null) {
            if (errors.isEmpty()) {
                // The empty list from getExecutionContextErrors is immutable, so a new singleton
                // is returned instead of adding to it.
                return Collections.singletonList(lifecycleError);
            } else {
                errors.add(lifecycleError);
            }
        }
        return errors;
    }
    
    List<RESTError> getLifecycleErrors() {
        // Returns the live list, not a copy.
        return lifecycleErrors;
    }
    
    List<RESTError> getLifecycleWarnings() {
        return lifecycleWarnings;
    }


    VersionDef getVersionDef() {
        return contextInfo.getVersionDef();
    }


    /**
     * Ends the request on the container first and then on its data control before releasing the
     * data control; does nothing if the context has no container.
     */
    static void releaseDataControl(ResourceProcessingContext processingContext) {
        final DCBindingContainer container = processingContext.getBindingContainer();
        if (container != null) {
            final DCDataControl dc = container.getDataControl();
            container.endRequest();
            if (dc != null) {
                dc.endRequest(null);
                dc.release();
            }
        }
    }

    private void setupBindingContainer(ResourceProcessingContext resourceBindingContext) {
        // pre-parse the resource and setup the binding container
        if (rootBindingContainer == null) {
            try {
                // An rpx project gets its own data control frame before the transaction begins
                final String lClientCpxName = JUMetaObjectManager.getClientCpxName();
                // An application whose client cpx name ends with ".rpx" gets a new, uniquely named
                // data control frame, made current before its transaction begins.
                final boolean lRpxFound = lClientCpxName != null && lClientCpxName.endsWith(".rpx");
                if (lRpxFound) {
                    DataControlFrame frame = BindingContext.getCurrent().createDataControlFrame(UUID.generateUUID().toString(), null, null, null);
                    BindingContext.getCurrent().setCurrentFrameInternal(frame);
                    beginTransaction();
                }
                if (mode == ResourceContextProvider.Mode.SINGLE) {
                    List<String> resourcePathList = resourceBindingContext.getResourcePathList();
                    // The second element of the path list is the resource name resolved against
                    // the request version; with one element or none, no root container is set.
                    if (resourcePathList.size() > 1) {
                        String resName = resourcePathList.get(1);
                        rootBindingContainer = VersionResolver.resolveVersionedResource(contextInfo.getVersionDef(), resName);
                    }
                }
                // For other applications, the transaction begins after the SINGLE-mode root
                // container has been resolved.
                if (!lRpxFound) {
                    beginTransaction();
                }

                if (mode == ResourceContextProvider.Mode.BATCH) {
                    // The batch root container is created after the transaction has begun.
                    rootBindingContainer = BatchProcessingUtil.createRootDCForBatch(resourceBindingContext, contextInfo.getVersionDef());
                }
            } catch (JboException jboe) {
                // A JboException passes through unchanged; any other exception is wrapped in one,
                // so callers handle a single exception type.
                throw jboe;
            } catch (Exception e) {
                throw new JboException(e);
            }
        }


    }

    public DCBindingContainer getRootBindingContainer() {
        // Null until the first next() call, and in SINGLE mode it stays null when the path list
        // has fewer than two elements.
        return rootBindingContainer;
    }

    public void setInScriptDebugMode(boolean inScriptDebugMode) {
        this.inScriptDebugMode = inScriptDebugMode;
    }

    public boolean isInScriptDebugMode() {
        return inScriptDebugMode;
    }
    
    public void setScriptDebugToken(String scriptDebugToken) {
        this.scriptDebugToken = scriptDebugToken;
    }

    public String getScriptDebugToken() {
        return scriptDebugToken;
    }
    

    private final List<ExecutionContext> iteratedExecutionContexts;

    private final ResourceContextProvider.Mode mode;
    private final PayloadType payloadType;
    private final Iterator<ResourceContextItem> resourceContextItemIterator;
    private final ResourceLifecycleContextInfo contextInfo;
    private final ParserFactory parserFactory;
    private final EntityContentMapping entityContentMapping;
    private final ResponseHandler responseHandler;
    /**
     * This field is not final, because a batch path with an unknown version segment sets it to
     * true during iteration.
     */
    private boolean versionSuppliedinURL;
    /** Set when a batch part's path has no version segment; later part paths are kept whole. */
    private boolean partPathsWithoutVersion;

    /**
     * Filled through registerExecutionContextError and read by the error and fatal-error queries.
     */
    private List<ExecutionContext> executionContextsWithError;
    private DCBindingContainer rootBindingContainer;
    /**
     * Non-null only while an MDS sandbox lock is held.
     */
    private MDSLockedSessionOperations mdsOperations;
    private boolean transactionStarted;
    /**
     * The single error that hasFatalError checks first; it can differ from the lifecycleErrors
     * list.
     */
    private RESTError lifecycleError;
    private List<RESTError> lifecycleErrors = new LinkedList<RESTError>();
    private List<RESTError> lifecycleWarnings = new LinkedList<RESTError>();
    private int batchPartIndexCounter = 0;

    private ExecutionContext currentExecutionContext;

    {
        // The instance initializer runs before the constructor body, so both lists exist before
        // iteration starts.
        iteratedExecutionContexts = new LinkedList<ExecutionContext>();
        executionContextsWithError = new LinkedList<ExecutionContext>();
    }


    boolean hasErrors() {
        // Counts only execution-context errors; lifecycle errors and warnings do not make this
        // true.
        return !executionContextsWithError.isEmpty();
    }
}
