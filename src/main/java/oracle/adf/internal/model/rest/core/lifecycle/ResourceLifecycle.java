/*
 * Runs the phases of one REST request against the ADF binding layer, with every phase reading and
 * writing the same ResourceLifecycleContext and its current ExecutionContext. initContext
 * configures the thread's ADFContext. prepareModel builds and initialises the Operation, stores it
 * on the execution context and checks its precondition. applyInputValues, validateInputValues,
 * checkSecurity, processUpdateModel, finishOperation, commit and rollback all read that stored
 * Operation, so prepareModel has to run before them. Errors and warnings taken from binding
 * containers go either to the execution context or to the lifecycle context. prepareResponse and
 * generateResponse then turn them, or the operation's content, into the payload, with separate
 * paths for single and batch mode.
 */
package oracle.adf.internal.model.rest.core.lifecycle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.el.ExpressionFactory;

import oracle.adf.internal.model.rest.core.binding.RESTErrorHandler;
import oracle.adf.internal.model.rest.core.binding.RESTErrorHandler.RESTExceptionTuple;
import oracle.adf.internal.model.rest.core.binding.inputhandler.ResourceInputHandlerImpl;
import oracle.adf.internal.model.rest.core.binding.util.BatchProcessingUtil;
import oracle.adf.internal.model.rest.core.common.Condition;
import oracle.adf.internal.model.rest.core.common.Operation;
import oracle.adf.internal.model.rest.core.common.OperationFactory;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.RESTUtil;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider.Mode;
import oracle.adf.internal.model.rest.core.common.ResourceEntityType;
import oracle.adf.internal.model.rest.core.common.ResourceType;
import oracle.adf.internal.model.rest.core.common.ResponseHandler;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.common.parameter.MetadataModeParam;
import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.domain.BatchPart;
import oracle.adf.internal.model.rest.core.domain.EffectiveDateUtil;
import oracle.adf.internal.model.rest.core.domain.Link;
import oracle.adf.internal.model.rest.core.domain.Path;
import oracle.adf.internal.model.rest.core.domain.Resource;
import oracle.adf.internal.model.rest.core.domain.ResourceTree;
import oracle.adf.internal.model.rest.core.exception.CannotGenerateContentException;
import oracle.adf.internal.model.rest.core.exception.NotAuthorizedException;
import oracle.adf.internal.model.rest.core.exception.OperationNotFoundException;
import oracle.adf.internal.model.rest.core.exception.PreconditionFailedException;
import oracle.adf.internal.model.rest.core.exception.ResourceNotFoundException;
import oracle.adf.internal.model.rest.core.helper.ResourceDescribeHelper;
import oracle.adf.internal.model.rest.core.operation.OperationInfo;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;
import oracle.adf.internal.model.rest.core.topology.DefaultTreePath;
import oracle.adf.internal.model.rest.core.topology.ResourceTreePath;
import oracle.adf.internal.model.rest.core.topology.TreePath;
import oracle.adf.model.BindingContext;
import oracle.adf.model.MetadataContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.caching.Cache;
import oracle.adf.model.caching.CacheFactory;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adfinternal.model.logging.contextual.logger.ContextualLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.uicli.binding.JUCtrlInputValueHandler;

/**
 * System support class to set up the rest operation lifecycle phases
 *
 */
class ResourceLifecycle {
  /**
   * One shared handler instance, returned by getDefaultInputHandler whenever no usable custom
   * class is configured.
   */
  private static final ResourceInputHandlerImpl DEFAULT_INPUT_HANDLER =
    new ResourceInputHandlerImpl();
  /**
   * Created once and installed into the ADFContext of every request by initContext.
   */
  private static final ExpressionFactory EXPRESSION_FACTORY =
    ExpressionFactory.newInstance();

  /**
   * Marks the current ADFContext as a non-Faces service request, installs the shared expression
   * factory and the request locale, and then copies the lifecycle's framework version into the
   * response handler.
   */
  void initContext(ResourceLifecycleContext lifecycleContext) {

    final FunctionalLogger logger =
      ResourceLoggerManager.getDiagnosticLogger();
    logger.beginActivity(Level.FINER, "Configuring ADFContext");
    final ADFContext adfContext = ADFContext.findCurrent();
    // The Faces flag is only switched off when an environment exists; without one this step is
    // skipped and the other settings still apply.
    if (adfContext.hasEnvironment()) {
      adfContext.getEnvironment().setFacesEnvironment(false);

    }

    adfContext.setExpressionFactory(EXPRESSION_FACTORY);
    adfContext.setLocale(lifecycleContext.getLocale());
    adfContext.setIsInServiceRequest(true);
    logger.endCurrentActivity();
    lifecycleContext.getResponseHandler().
                     setFrameworkVersion(lifecycleContext.getFrameworkVersion());
  }

  /**
   * Builds the Operation for the current execution context. It initialises the processing context
   * for the operation type, checks every request parameter against the resolved resource type, and
   * creates and initialises the operation. It then stores the operation, runs its precondition and
   * collects binding-container errors and warnings into the execution context.
   */
  void prepareModel(ResourceLifecycleContext lifecycleContext) throws Exception {

    final FunctionalLogger logger =
      ResourceLoggerManager.getDiagnosticLogger();
    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    final OperationType operationType =
      executionContext.getOperationType();
    ResourceProcessingContext resourceContext =
      executionContext.getResourceProcessingContext();
    Map<ResourceParameter.Type, ResourceParameter> resourceParameterMap =
      resourceContext.getResourceParameterMap();

    logger.beginActivity(Level.FINER, "Configuring the binding layer", null);
    // Sets a default input handler for the BindingContext if there isn't one.
    BindingContext bindingContext = BindingContext.getCurrent();
    // An existing input handler is kept, and nothing is set when there is no current
    // BindingContext.
    if (bindingContext != null &&
        bindingContext.getDefaultInputHandlerInstance() == null) {
      bindingContext.setDefaultInputHandlerInstance(getDefaultInputHandler());
    }
    
    // Puts the operation type string into request scope so that code running later in the same
    // request can read it.
    ADFContext.getCurrent().getRequestScope().
                            put("__RAMP_OPERATION_TYPE", operationType.toString());
    // Must run before getResourceType below, which reads the initialised processing context.
    resourceContext.init(operationType);
    logger.endCurrentActivity();

    final ResourceType resourceType =
      resourceContext.getResourceType(operationType);
    // An empty parameter map skips this check entirely; otherwise each parameter is checked
    // against the resource type before any operation is built.
    for (ResourceParameter parameter: resourceParameterMap.values()) {
      parameter.checkResourceTypeSupport(resourceType);
    }
    Operation operation = createOperation(resourceContext, operationType);
    
    // Operation code logs through the operation-provider logger, so it is set just for the call
    // and removed afterwards.
    ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
    operation.init(resourceContext, new LifecycleOperationConfigBuilder(lifecycleContext));
    ResourceLoggerManager.removeCurrentLogger();
    // Stored before the precondition check, so a PreconditionFailedException still leaves the
    // operation available to later phases such as response generation.
    executionContext.setOperation(operation);

    processPrecondition(resourceContext, operation);

    DCBindingContainer bindingContainer =
      resourceContext.getBindingContainer();
    // Warnings are allowed into the payload only when the lifecycle already holds a fatal error;
    // the flag is read by configureExecutionErrorsAndWarnings through the processing context.
    resourceContext.setGenerateWarningsInPayloadFlag(lifecycleContext.hasFatalError());
    configureExecutionErrorsAndWarnings(resourceContext.getId(),
                                        executionContext, bindingContainer);
  }

  /**
   * Delegates the precondition to the operation. On PreconditionFailedException it gives the
   * context a DefaultTreePath for the current resource and rethrows, so the response can still
   * describe that resource. The CONFIG activity is begun and ended under the same isConfig check,
   * so the two calls stay paired.
   */
  private void processPrecondition(ResourceProcessingContext resourceContext,
                                   Operation operation) throws Exception {
    final FunctionalLogger logger =
      ResourceLoggerManager.getDiagnosticLogger();
    if (logger.isConfig()) {
      logger.beginActivity(Level.CONFIG, "Processing operation precondition", null);
    }

    try {
      ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
      operation.processPrecondition(resourceContext);
      ResourceLoggerManager.removeCurrentLogger();
      if (logger.isConfig()) {
        logger.addContextData(
          Collections.singletonMap("Precondition succeeded?", "true"));
      }
    } catch(PreconditionFailedException ex) {

      // The logger removal in the try block is skipped when the precondition throws, so it is
      // repeated here.
      ResourceLoggerManager.removeCurrentLogger();
      final ResourceTree resourceTree =
        resourceContext.getResourceTree();
      // Without a tree or a current resource the tree path is left unchanged.
      if (resourceTree != null && resourceTree.getCurrentResource() != null) {

        DefaultTreePath defaultTreePath =
          new DefaultTreePath(resourceTree, resourceContext.getResourceParameterMap());
        resourceContext.setTreePath(defaultTreePath);

      }

      if (logger.isConfig()) {
        logger.addContextData(
          Collections.singletonMap("Precondition succeeded?", "false"));
      }
      // Rethrown after the tree path is set; the finally block still closes the logging activity.
      throw ex;
    } finally {
      if (logger.isConfig()) {
        logger.endCurrentActivity();
      }
    }
  }

  /**
   * Looks up the operation in OperationFactory by resource type and operation type. A null result
   * becomes OperationNotFoundException, and an operation that depends on a resource becomes
   * ResourceNotFoundException when no resource tree is available.
   */
  private Operation createOperation(ResourceProcessingContext context,
                                    OperationType operationType) {
    final FunctionalLogger logger =
      ResourceLoggerManager.getDiagnosticLogger();
    final ResourceType resourceType =
      context.getResourceType(operationType);
    logger.beginActivity(Level.FINER, "Creating operation", null);
    final Operation operation =
      OperationFactory.createOperation(resourceType, operationType);

    if (operation == null) {
      throw new OperationNotFoundException(resourceType.toString(), operationType.toString());
    }

    if (!context.isResourceTreeAvailable() &&
        operation.isDependentOnResource()) {
      logger.fine("This operation requires a resource tree.");
      throw new ResourceNotFoundException();
    }
    // Only at FINER is the operation's security name added to the activity data.
    if (logger.isFiner()) {
      logger.addContextData(
        Collections.singletonMap("Operation", operation.getSecurityName()));
    }
    logger.endCurrentActivity();

    return operation;
  }

  /**
   * Runs the input-value phase of the operation stored by prepareModel, using the same processing
   * context.
   */
  void applyInputValues(ResourceLifecycleContext lifecycleContext) throws Exception {
    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();

    //applyInputValues may execute OperationBinding.
    ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
    executionContext.getOperation().
                     applyInputValues(executionContext.
                                      getResourceProcessingContext());
    ResourceLoggerManager.removeCurrentLogger();
  }

  /**
   * Runs the validation phase of the stored operation in the same way as applyInputValues.
   */
  void validateInputValues(ResourceLifecycleContext lifecycleContext) throws Exception {
    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();

    //validateInputValues may execute OperationBinding.
    ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
    executionContext.getOperation().
                     validateInputValues(executionContext.
                                         getResourceProcessingContext());
    ResourceLoggerManager.removeCurrentLogger();
  }

  /**
   * The processing context decides whether the stored operation may run. A refusal throws
   * NotAuthorizedException carrying the operation's security name; success only writes a config
   * log entry.
   */
  void checkSecurity(ResourceLifecycleContext lifecycleContext) throws Exception {
    final FunctionalLogger logger =
      ResourceLoggerManager.getDiagnosticLogger();

    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    final Operation operation =
      executionContext.getOperation();
    final ResourceProcessingContext processingContext =
      executionContext.getResourceProcessingContext();

    if (!processingContext.canExecuteOperation(operation)) {
      throw new NotAuthorizedException("Not authorized. Operation: " + operation.getSecurityName());
    }

    logger.config("User authorized");
  }

  /**
   * Executes the stored operation and copies any tree-path errors into the execution context's
   * validation errors. It validates the binding container when the outcome allows it, then
   * recomputes the warnings flag and collects the container's errors and warnings into the
   * execution context.
   */
  void processUpdateModel(ResourceLifecycleContext lifecycleContext) throws Exception {

    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    final ResourceProcessingContext context =
      executionContext.getResourceProcessingContext();
    final Operation operation =
      executionContext.getOperation();

    // Updating the model may execute OperationBinding
    ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
    // Set before execute so the operation sees whether warnings may go into the payload.
    context.setGenerateWarningsInPayloadFlag(lifecycleContext.hasFatalError());
    operation.execute(context);
    // The tree path is read after execute because the operation may set or replace it.
    TreePath treePath = context.getTreePath();
    if (treePath != null) {
      executionContext.setValidationErrors(treePath.getErrors());
    }
    
    // Validates if there were no previous errors or if entity validation
    // is deferred.
    final DCBindingContainer bindingContainer =
      context.getBindingContainer();
    final ResourceTree resourceTree =
      context.getResourceTree();

    // Validation runs when a tree path exists with no errors and the lifecycle has no errors, or
    // whenever the resource tree defers entity validation. For example, a tree path with errors
    // and no deferral skips validation, while a null tree path with deferral enabled still
    // validates.
    if (((treePath != null && !treePath.hasErrors())
          && !lifecycleContext.hasErrors()) ||
        (resourceTree != null && resourceTree.isEntityValidationDeferred())) {
      bindingContainer.validate();
    }
    
    // Recomputed after execution: true when the tree path carries errors or the lifecycle holds a
    // fatal error.
    context.setGenerateWarningsInPayloadFlag((treePath != null && treePath.hasErrors()) ||
                                             lifecycleContext.hasFatalError());
    configureExecutionErrorsAndWarnings(context.getId(),
                                        executionContext,
                                        bindingContainer);

    ResourceLoggerManager.removeCurrentLogger();
  }

  /**
   * Converts the binding container's exceptions into RESTErrors labelled with the processing
   * context id. A null container adds nothing. Errors set a consolidated error on the execution
   * context, and each error is also added individually; warnings are added one by one.
   */
  private void configureExecutionErrorsAndWarnings(String id,
                                                   ExecutionContext executionContext,
                                                   DCBindingContainer bindingContainer) {

    ResourceProcessingContext processingContext =
      executionContext.getResourceProcessingContext();

    if (bindingContainer == null) {
      return;
    }
    RESTError.Context context =
      RESTError.createExecutionErrorContext(id);

    final RESTExceptionTuple tuple =
      RESTErrorHandler.getExceptionsAndWarnings(bindingContainer,
                                                processingContext.getRootBindingContainer(),
                                                processingContext.isGeneratingWarningsInPayload());
    // Errors
    List<RESTError> errors = tuple.getRESTErrors(context);
    if (!errors.isEmpty()) {
      // The consolidated error is set first and the individual errors follow, so the execution
      // context holds both the summary and every separate entry.
      executionContext.setError(RESTError.createConsolidatedError(errors, false));

      for (RESTError error: errors) {
        executionContext.addError(error);
      }

    }

    // Warnings
    List<RESTError> warnings = tuple.getRESTWarnings(context);
    if (!warnings.isEmpty()) {
      for (RESTError warning: warnings) {
        executionContext.addWarning(warning);
      }
    }
  }

  /**
   * Converts the binding container's exceptions into system-level errors on the lifecycle context.
   * Each new error is added, then the existing lifecycle error is appended to the list and the
   * whole list is consolidated into the new lifecycle error. For example, new errors E1 and E2
   * with an existing error L give a consolidated error built from E1, E2 and L. A null container
   * adds nothing.
   */
  private void configureSystemErrorsAndWarnings(ResourceLifecycleContext lifecycleContext,
                                                boolean canGenerateWarningsInPayload,
                                                DCBindingContainer bindingContainer,
                                                DCBindingContainer rootBindingContainer) {

    if (bindingContainer == null) {
      return;
    }

    RESTError.Context context =
      RESTError.createSystemErrorContext();

    final RESTExceptionTuple tuple =
      RESTErrorHandler.getExceptionsAndWarnings(bindingContainer, rootBindingContainer,
                                                canGenerateWarningsInPayload);
    // Errors
    List<RESTError> errors = tuple.getRESTErrors(context);
    if (!errors.isEmpty()) {

      for (RESTError error: errors) {
        lifecycleContext.addLifecycleError(error);
      }

      RESTError currentLifecycleError =
        lifecycleContext.getLifecycleError();
      if (currentLifecycleError != null) {
        // The previous lifecycle error is kept by extending the tuple's list in place before
        // consolidation, so it is not lost when the lifecycle error is replaced.
        errors.add(currentLifecycleError);
      }
      RESTError consolidatedError =
        RESTError.createConsolidatedError(errors, false);
      lifecycleContext.setLifecycleError(consolidatedError);
      
    }

    // Warnings
    List<RESTError> warnings = tuple.getRESTWarnings(context);
    if (!warnings.isEmpty()) {
      for (RESTError warning: warnings) {
        lifecycleContext.addLifecycleWarning(warning);
      }
    }
  }

  /**
   * Commits in batch mode, or in single mode when the stored operation needs a commit. The finally
   * block collects system errors and warnings even when the commit throws, taking them from the
   * lifecycle's root container in batch mode or from the processing context's container otherwise.
   * Batch mode then releases the root data control.
   */
  void commit(ResourceLifecycleContext lifecycleContext) {
    // Commits the transaction in batch mode or if the current operation requires it.

    ExecutionContext executionContext =
    lifecycleContext.getCurrentExecutionContext();
    Operation operation = executionContext.getOperation();
    try {
      if ((lifecycleContext.getMode() == Mode.BATCH) ||
          (operation != null && operation.isCommitNeeded())) {
        lifecycleContext.commit();
      }
    } finally {
      final ResourceProcessingContext context =
        executionContext.getResourceProcessingContext();
      final DCBindingContainer bindingContainer;
      if (lifecycleContext.getMode() == Mode.BATCH) {
        bindingContainer = lifecycleContext.getRootBindingContainer();
      } else {
        bindingContainer = context.getBindingContainer();
      }
      // Warnings may go into the payload only when there is no fatal error and the processing
      // context's framework version allows warnings.
      configureSystemErrorsAndWarnings(lifecycleContext,
                                       !lifecycleContext.hasFatalError() &&
                                       RESTUtil.canGenerateWarnings(context.getFrameworkVersion()),
                                       bindingContainer,
                                       context.getRootBindingContainer());

      if (lifecycleContext.getMode() == Mode.BATCH) {
        BatchProcessingUtil.releaseRootDCForBatch();
      }
    }
  }

  /**
   * Configures the response handler before any payload is written. In single mode it applies the
   * operation's link, properties, path, content type and state identifier; batch mode only sets
   * the batch content type, and any other mode throws JboException. Errors are then attached:
   * batch mode uses one consolidated error if one is built, and single mode uses a lone error as
   * is or consolidates two or more.
   */
  void prepareResponse(ResourceLifecycleContext lifecycleContext) throws Exception {
    ResponseHandler responseHandler =
      lifecycleContext.getResponseHandler();

    Mode mode = lifecycleContext.getMode();
    switch (mode) {
      case SINGLE:
        final ExecutionContext currentExecutionContext =
          lifecycleContext.getCurrentExecutionContext();
        final Operation operation =
          currentExecutionContext != null ?
            currentExecutionContext.getOperation() : null;
        if (operation != null) {
          prepareResponseHandlerForSingleMode(operation,
                                              currentExecutionContext.
                                              getResourceProcessingContext(),
                                              responseHandler);
        }
        break;
      case BATCH:
        responseHandler.setContentType(ResourceEntityType.BATCH);
        break;
      default:
        throw new JboException("Execution mode not recognized. Mode: " + mode);
    }
    // Adds errors
    List<RESTError> allErrors = lifecycleContext.getAllErrors();
    // An empty error list leaves the handler's error unset, which lets generateResponse produce
    // normal content.
    if (!allErrors.isEmpty()) {
      if (mode == Mode.BATCH) {
        final RESTError consolidatedError =
          RESTError.createConsolidatedError(allErrors, true);
        if (consolidatedError != null) {
          responseHandler.setError(consolidatedError);
        }
      } else {
        responseHandler.setError(allErrors.size() > 1 ?
                                 RESTError.createConsolidatedError(allErrors, false) :
                                 allErrors.get(0));
      }
    }

    // Called only after the content type and error are set, so setup sees the final configuration.
    responseHandler.setup();
  }

  /**
   * Description operations get the change indicator from ResourceDescribeHelper. Other operations
   * use the current resource's change indicator only when a resource tree and a current resource
   * exist. Any exception is logged as severe and swallowed, so a missing identifier never stops
   * the response.
   */
  void configureStateIdentifierForSingleMode(ResourceProcessingContext processingContext,
                                             ResponseHandler responseHandler,
                                             OperationType operation) {
    final FunctionalLogger logger = ResourceLoggerManager.getDiagnosticLogger();
    try {
      if (operation.isDescriptionOperation()) {
        responseHandler.setStateIdentifier(ResourceDescribeHelper.getChangeIndicator(false));
      } else {
        if (processingContext.isResourceTreeAvailable()) {
          Resource currentResource =
            processingContext.getResourceTree().getCurrentResource();
          if (currentResource != null) {
            responseHandler.setStateIdentifier(currentResource.getChangeIndicator());
          }
        }
      }
    } catch (Exception ex) {
      logger.severe("Error while setting the state identifier in the ResponseHandler", ex);
    }
  }

  /**
   * Chooses between an error payload and normal content. An error is written when there is one and
   * either the mode is not single or the error needs no resource representation. For example, in
   * single mode an error that requires a representation goes to generateExecutionContextResponse
   * instead. The error payload is detailed when the handler allows exception details, and generic
   * otherwise.
   */
  void generateResponse(ResourceLifecycleContext lifecycleContext) throws Exception {
    ResponseHandler responseHandler = lifecycleContext.getResponseHandler();
    Mode mode = lifecycleContext.getMode();

    RESTError error = responseHandler.getError();
    ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
    try {
      if (error != null &&
          (mode != Mode.SINGLE ||
           !error.isResourceRepresentationRequired())) {
        if (responseHandler.isExceptionDetailPayloadAllowed()) {
           generateExceptionDetailPayload(responseHandler, lifecycleContext);
        } else {
          RESTError.generateError(responseHandler);
        }
      } else {
        generateExecutionContextResponse(lifecycleContext);
      }
    } finally {
      // The payload generator is closed when one exists, otherwise the raw output stream, so only
      // one of them is closed; finish and the logger removal run even when generation throws.
      if (responseHandler.getPayloadGenerator() != null) {
        responseHandler.getPayloadGenerator().close();
      } else if (responseHandler.getOutputStream() != null) {
        responseHandler.getOutputStream().close();
      }
      responseHandler.finish();
      ResourceLoggerManager.removeCurrentLogger();
    }
  }

  /**
   * Writes the normal content. In single mode it picks the operation with defineOperation and
   * either serves a cached describe response or generates one with the merged warnings. In batch
   * mode it writes one part per iterated execution context, restoring and releasing that part's
   * tree and effective date around its content, and ends with the lifecycle warnings.
   */
  private void generateExecutionContextResponse(ResourceLifecycleContext lifecycleContext) throws Exception {
    final ResponseHandler responseHandler =
      lifecycleContext.getResponseHandler();
    final PayloadGenerator payloadGenerator =
      responseHandler.getPayloadGenerator();
    final OutputStream outputStream = responseHandler.getOutputStream();
    ExecutionContext executionContext;
    ResourceProcessingContext processingContext;
    Operation operation;

    switch (lifecycleContext.getMode()) {
      case SINGLE:
        executionContext = lifecycleContext.getCurrentExecutionContext();
        processingContext = executionContext.getResourceProcessingContext();
        // Bindings are refreshed before defineOperation, which can initialise a new operation
        // against them.
        lifecycleContext.refreshBindingsIfNeeded(processingContext);
        operation = defineOperation(lifecycleContext, executionContext);
        if (operation != null) {
          // The describe cache is considered only for description operations while the
          // RESTDescribeCache cache is enabled.
          if (CacheFactory.isCacheEnabled("RESTDescribeCache") &&
              operation.getOperationType().isDescriptionOperation()) {
            ADFSessionOptions so =
              (ADFSessionOptions) ADFContext.getCurrent().getCurrentADFSessionOptions();
            // Without session options there is no label, and without a label the cache is never
            // used.
            String mdsLabel = so != null ? so.getLabel() : null;
            boolean isMinimalDescribe = false;
            Map<ResourceParameter.Type, ResourceParameter> paramsMap = 
              processingContext.getResourceParameterMap();
            MetadataModeParam metadataModeParam =
              (MetadataModeParam)paramsMap.get(ResourceParameter.Type.METADATA_MODE);
            if (metadataModeParam != null) {
              // Minimal describe applies only when a metadata-mode parameter is present and not
              // verbose, so isMinimalDescribe true implies the parameter is non-null.
              isMinimalDescribe = !metadataModeParam.isShowingVerboseMetadata();
            }
            // if cache is enabled or the path should be used as the describe cache key
            // check if minimal describe is used or not
            String resourcePath = processingContext.getResourcePathAsString();
            // Caching needs a label together with either minimal describe or a non-empty resource
            // path. For example, a verbose describe with an empty path falls through to normal
            // generation even when a label exists.
            if (mdsLabel != null && (isMinimalDescribe || (resourcePath.length() > 0))) {
              Cache descCache =
                CacheFactory.getInstance().
                  getCache("RESTDescribeCache");
              if (descCache != null) {
                // caching is enabled and a cache-id (version label) exists, resource path
                // is specified --> we can take the describe response from the cache
                generateDescribeResponseWithCaching(lifecycleContext, operation,
                                                    descCache, isMinimalDescribe,
                                                    metadataModeParam, mdsLabel, resourcePath);
                // Leaves the switch, because the cached path has already written the whole
                // response.
                break;
              }
            }
          }
          // combine execution context specific warnings with warnings
          // that occurred during operation execution
          List<RESTError> warnings = new LinkedList<RESTError>();
          warnings.addAll(executionContext.getWarnings());
          warnings.addAll(lifecycleContext.getLifecycleWarnings());
          processingContext.setWarnings(warnings);
          operation.generateResponse(processingContext, payloadGenerator, outputStream);
        }
        break;
      case BATCH:
        // Payload and batch are opened once, before any part is written.
        payloadGenerator.startPayload();
        payloadGenerator.startBatch();
        for (ExecutionContext iteratedExecutionContext:
             lifecycleContext.getIteratedExecutionContexts()) {
          
          processingContext = iteratedExecutionContext.getResourceProcessingContext();
          final OperationType operationType = iteratedExecutionContext.getOperationType();
          // A part's effective date is placed on the thread-wide lifecycle info only for that part
          // and cleared after it, and only when it was set.
          Object effectiveDate = processingContext.getEffectiveDate();
          if (effectiveDate != null) {
            ResourceLifecycleContextInfo.getCurrent().setEffectiveDate(effectiveDate); 
          }
          //Restore the binding with the correct instance of the resource
          processingContext.restoreTree(operationType);

          Condition condition = processingContext.getCondition();
          Map<String, Object> effdateRangeProp = processingContext.getEffectiveDateRangeProperties();
          // The part header, with id, type, absolute path, condition and effective-date range
          // properties, is written before the operation is chosen.
          payloadGenerator.createPart(new BatchPart(processingContext.getId(),
                                                    operationType,
                                                    processingContext.getAbsoluteResourcePath(),
                                                    condition, effdateRangeProp));
          operation = defineOperation(lifecycleContext, iteratedExecutionContext);
          // The precondition result is reported only for parts with a condition. It is false when
          // any of the part's errors wraps a PreconditionFailedException, and true otherwise.
          if (condition != null) {
            boolean preconditionSucceeded = true;
            for (RESTError error: iteratedExecutionContext.getAllErrors()) {
              if (error.getException() instanceof PreconditionFailedException) {
                preconditionSucceeded = false;
                break;
              }
            }
            payloadGenerator.addPartPreconditionSucceeded(preconditionSucceeded);
          }
          ResourceTree resourceTree = processingContext.getResourceTree();
          // Calculating all the openedRows impacted after create, update or upsert
          if (processingContext.isEffectiveDateRangeOperation() &&
            (OperationType.CREATION.equals(operationType) ||
             OperationType.UPDATE.equals(operationType) ||
             OperationType.UPSERT.equals(operationType))) {
            
            TreePath treePath =
              EffectiveDateUtil.rebuildTreePath(resourceTree, processingContext.getTreePath(),
                                                processingContext.getEffectiveDateRangeProperties(),
                                                resourceTree.getServiceConfiguration().
                                                             isDateEffectiveRangeValidationEnabled());
                                                             
            processingContext.setTreePath(treePath);
            Resource currentResource = treePath != null ? 
                ((ResourceTreePath) treePath.getResourcePaths().get(0)).getResource()
                : null;
            resourceTree.setCurrentResource(currentResource);
          }
          payloadGenerator.startPartPayload();
          // Content is generated only when there is an operation, a tree and a current resource;
          // any other part gets an empty resource.
          if (operation != null && resourceTree != null &&
              resourceTree.getCurrentResource() != null) {
            List<RESTError> warnings = iteratedExecutionContext.getWarnings();
            processingContext.setWarnings(warnings);
            operation.generateResponse(processingContext, payloadGenerator, outputStream);
          }
          else {
            payloadGenerator.createEmptyResource();
          }
          payloadGenerator.finalizePart();
          //Always release the effective date and the binding containers
          ResourceLifecycleContext.releaseDataControl(processingContext);
          processingContext.releaseTree();
          if (effectiveDate != null) ResourceLifecycleContextInfo.getCurrent().setEffectiveDate(null);
        }
        payloadGenerator.endBatch();
        // Lifecycle-level warnings are written after the batch is closed, outside any part.
        ResourceLifecycleUtil.generateLifecycleWarningsInBatchResponse(lifecycleContext.getLifecycleWarnings(),
                                                                       payloadGenerator);
    
        break;
      default:
        throw new RuntimeException("Execution mode not recognized. Mode: " + lifecycleContext.getMode());
    }
  }

  /**
   * Serves a describe response from the cache or fills the cache. The key joins operation type,
   * label, locale, client version and framework version with colons. A verbose describe then adds
   * the slash-free path and the user name, and a minimal describe adds the first original
   * metadata-mode value. On a hit the stored bytes are written; on a miss the response is
   * generated through a caching stream and its gzipped bytes are stored.
   */
  private void generateDescribeResponseWithCaching(ResourceLifecycleContext lifecycleContext,
                                                   Operation operation, Cache descCache,
                                                   boolean isMinimalDescribe,
                                                   MetadataModeParam metadataModeParam,
                                                   String mdsLabel, String resourcePath)
                                                   throws Exception {
    ResponseHandler responseHandler = lifecycleContext.getResponseHandler();
    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    ResourceProcessingContext processingContext =
      executionContext.getResourceProcessingContext();

    PayloadGenerator payloadGenerator =
        responseHandler.getPayloadGenerator();
    // the version label needs to be part of the key since different versions may
    // have the same security profile...
    String userName = ADFContext.getCurrent().
                                      getSecurityContext().getUserName();
    String locale_name = lifecycleContext.getLocale().toString();
    String clientVersion = lifecycleContext.getVersionDef().getDisplayName();
    String frameworkVersion = lifecycleContext.getFrameworkVersion().name();
    // Slashes are removed before the path joins the key, so a path such as emps/1 contributes
    // emps1.
    resourcePath = resourcePath.replace("/", "");
    StringBuilder keyBuilder = new StringBuilder();
    // add the operation, the version-label, the locale,
    // REST framework version and the client version to each cache key
    keyBuilder.append(operation.getOperationType().toString());
    keyBuilder.append(":");
    keyBuilder.append(mdsLabel);
    keyBuilder.append(":");
    keyBuilder.append(locale_name);
    keyBuilder.append(":");
    keyBuilder.append(clientVersion);
    keyBuilder.append(":");
    keyBuilder.append(frameworkVersion);
    
    // User and path enter the key only for verbose describes; minimal describes share an entry per
    // label, locale, versions and metadata-mode value.
    if (!isMinimalDescribe) {
      // if minimal describe is not used, append also the resource-path and
      // the id of the user who requested to describe
      keyBuilder.append(":");
      keyBuilder.append(resourcePath);
      keyBuilder.append(":");
      keyBuilder.append(userName);
    } else {
      keyBuilder.append(":");
      // Safe to dereference here because isMinimalDescribe is true only when the caller found a
      // metadata-mode parameter.
      keyBuilder.append(metadataModeParam.
                          getOriginalParameterValues()[0]);
    }
    String cacheKey = keyBuilder.toString();
    Object cachedResponse = null;
    if ((cachedResponse = descCache.get(cacheKey)) != null) {
      // the response is not null, write it to the output stream!
      responseHandler.writeCachedResponse((byte[])cachedResponse);
    } else {
      // this version has not been cached yet. generate the response and
      // insert it into the cache such that it can be reused
      responseHandler.setResponseCachingAllowed(true);

      // enable the caching stream in the ResponseHandler to do actual caching
      responseHandler.setup();
      // Re-read because setup can replace the payload generator fetched at the start of this
      // method.
      payloadGenerator = responseHandler.getPayloadGenerator();
      operation.generateResponse(processingContext, payloadGenerator,
                                 responseHandler.getOutputStream());
      // Closed before the cached bytes are read, so the generator has finished its output.
      payloadGenerator.close();
      byte[] gZippedResponse = responseHandler.getCachedResponseAsGzip();
      descCache.put(cacheKey, gZippedResponse);
    }
  }

  /**
   * Chooses the operation whose content is written. Exactly one error that needs a resource
   * representation yields a new precondition-failed representation operation. Exactly one
   * PreconditionFailedException yields null, so no body is written. In every other case the
   * original operation is used if it has content; for example, two errors fall into this last
   * case.
   */
  private Operation defineOperation(ResourceLifecycleContext lifecycleContext,
                                    ExecutionContext executionContext)
                                    throws Exception {
    final ResourceProcessingContext processingContext =
      executionContext.getResourceProcessingContext();
    final Operation originalOperation =
      executionContext.getOperation();
    final Operation operation;
    final List<RESTError> allErrors =
      executionContext.getAllErrors();
    // Determines content generation logic
    if (allErrors.size() == 1 &&
        allErrors.get(0).isResourceRepresentationRequired()) {
      operation =
        createPreconditionFailedOperation(lifecycleContext,
                                          processingContext);
    } else if (allErrors.size() == 1 &&
               (allErrors.get(0).getException() instanceof PreconditionFailedException)) {
      operation = null;
    } else {
      operation = originalOperation != null &&
                  originalOperation.hasContentToGenerate() ?
                  originalOperation : null;
    }

    return operation;
  }

  /**
   * Builds an item representation operation over the same processing context. If init throws
   * CannotGenerateContentException it logs at FINEST and returns null, so no content is generated;
   * otherwise it prepares the response and returns the operation.
   */
  private Operation createPreconditionFailedOperation(ResourceLifecycleContext lifecycleContext,
                                                      ResourceProcessingContext processingContext)
                                                      throws Exception {
    Operation operation =
      OperationFactory.createOperation(ResourceType.RESOURCE_ITEM, OperationType.REPRESENTATION);

    try {
      operation.init(processingContext, new LifecycleOperationConfigBuilder(lifecycleContext));
    } catch(CannotGenerateContentException ex) {
      ResourceLoggerManager.getCurrentLogger().
                            log(Level.FINEST, ex);
      return null;
    }
    operation.prepareResponse(processingContext);
    return operation;
  }

  /**
   * Reads the adf.rest.defaultinputhandler custom property as a class name. The class is loaded
   * and instantiated only if it implements JUCtrlInputValueHandler. A class that does not
   * implement it, or any failure while loading or instantiating, is logged at FINE. In each of
   * those cases, and when the property is absent, the shared default handler is returned.
   */
  private static JUCtrlInputValueHandler getDefaultInputHandler() {
    ContextualLogger logger = ResourceLoggerManager.getCurrentLogger();
    Object o = null;
    String defaultInputHandlerProperty =
    (String)AdfmConfig.getCustomProperty("adf.rest.defaultinputhandler");
    if (defaultInputHandlerProperty != null) {
      try {
        Class inputHandler =
          JBOClass.forName(defaultInputHandlerProperty);
        if (JUCtrlInputValueHandler.class.isAssignableFrom(inputHandler)) {
          o = (JUCtrlInputValueHandler)inputHandler.newInstance();
        }
        else {
          logger.log(Level.FINE,
                     "Error while setting the default BindingContext input handler. The informed class does not implement " +
                      JUCtrlInputValueHandler.class.getName() +
                      ". Class name: " + defaultInputHandlerProperty);
        }
      } catch (Exception e) {
        logger.log(Level.FINE,
                   "Error while creating the default input handler. Provided class name: " +
                   defaultInputHandlerProperty, e);
      }
    }
    if (o == null)
      o = DEFAULT_INPUT_HANDLER;
    return (JUCtrlInputValueHandler)o;
  }

  /**
   * Skipped when RESTUtil says so. Otherwise session options are built from the lifecycle's
   * metadata properties, and the MDS session is verified only when options are produced.
   */
  void checkMetadataContext(ResourceLifecycleContext context) {
    if (RESTUtil.skipMetadataContextCheck())
      return;
    ADFSessionOptions so =
      MetadataContext.createADFSessionOptions(context.getMetadataProperties());
    if (so != null) {
      so.verifyCurrentMDSSession();
    }
  }

  /**
   * Rolls back in batch mode, or when the stored operation needs a commit, and tolerates a missing
   * execution context. The finally block collects system errors from the processing context's
   * containers in single mode. In batch mode, or without an execution context, it uses the
   * lifecycle's root container with no separate root, then releases the batch root data control.
   */
  void rollback(ResourceLifecycleContext lifecycleContext) {
    // Rollback the transaction in batch mode or if the current operation requires it.

    final ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    final Operation operation =
      executionContext != null ? executionContext.getOperation() : null;
    try {
      if ((lifecycleContext.getMode() == Mode.BATCH) ||
          (operation != null && operation.isCommitNeeded())) {
        lifecycleContext.rollback();
      }
    } finally {
      final DCBindingContainer bindingContainer;
      final DCBindingContainer rootBindingContainer;
      if (lifecycleContext.getMode() != Mode.BATCH &&
          executionContext != null) {
        final ResourceProcessingContext context =
          executionContext.getResourceProcessingContext();
        bindingContainer = context.getBindingContainer();
        rootBindingContainer = context.getRootBindingContainer();
      } else {
        bindingContainer = lifecycleContext.getRootBindingContainer();
        rootBindingContainer = null;
      }
      configureSystemErrorsAndWarnings(lifecycleContext,
                                       !lifecycleContext.hasFatalError() &&
                                       RESTUtil.canGenerateWarnings(ResourceLifecycleContextInfo.
                                                                    getCurrent().
                                                                    getFrameworkVersion()),
                                       bindingContainer,
                                       rootBindingContainer);
      if (lifecycleContext.getMode() == Mode.BATCH) {
        BatchProcessingUtil.releaseRootDCForBatch();
      }
    }
  }

  /**
   * Copies the operation's response settings into the handler: a link when the operation generates
   * one and one exists, properties when present, the resource href when a path exists and is
   * wanted, and the creating-resource flag. It then sets the content type when allowed and finally
   * the state identifier.
   */
  private void prepareResponseHandlerForSingleMode(final Operation operation,
                                                   final ResourceProcessingContext processingContext,
                                                   final ResponseHandler responseHandler) {

    OperationInfo operationInfo = operation.getOperationInfo();
    final OperationType opType = operation.getOperationType();
    boolean generatingLink = operationInfo.isGeneratingLink();
    Map<String, String> properties = operationInfo.getProperties();
    final Path resourcePath =
      processingContext.getResourcePathForPreparingResponseHandler(opType);
    boolean generatingResourcePath = resourcePath != null && operationInfo.isGeneratingResourcePath();
    boolean creatingResource = operationInfo.isCreatingResource();
    ResourceEntityType responseEntityType = operationInfo.getResourceEntityType();
    TreePath treePath = processingContext.getTreePath();

    if (generatingLink) {
      Link currentResourceLink =
        processingContext.getCurrentResourceLink(opType);
      if (currentResourceLink != null) {
        responseHandler.setLink(currentResourceLink.toString());
      }
    }

    if (properties != null) {
      responseHandler.setProperties(properties);
    }
    if (generatingResourcePath) {
      responseHandler.setResourcePath(resourcePath.createHref());
    }
    responseHandler.setCreatingResource(creatingResource);

    // The content type is set when there is no resource tree, when a tree path exists, or for
    // execution operations; otherwise the handler keeps its current type.
    if (!processingContext.isResourceTreeAvailable() ||
        treePath != null ||
        OperationType.EXECUTION == opType) {
      if (responseEntityType != null) {
        responseHandler.setContentType(responseEntityType);
      }
    } 
    configureStateIdentifierForSingleMode(processingContext,
                                          responseHandler,
                                          operation.getOperationType());
  }

  /**
   * Lets the stored operation prepare its response only when an operation exists and the execution
   * context has no error.
   */
  void finishOperation(ResourceLifecycleContext lifecycleContext) {
    ExecutionContext executionContext =
      lifecycleContext.getCurrentExecutionContext();
    Operation operation = executionContext.getOperation();
    ResourceProcessingContext processingContext = executionContext.getResourceProcessingContext();
    if (operation != null && !executionContext.hasError()) {
      ResourceLoggerManager.setCurrentLogger(ResourceLoggerManager.OPERATION_PROVIDER);
      operation.prepareResponse(processingContext);
      ResourceLoggerManager.removeCurrentLogger();
    }
  }

  /**
   * Passes the execution contexts that have errors, the lifecycle errors and the mode to
   * ResourceLifecycleUtil, which writes the detailed error payload.
   */
  private static void generateExceptionDetailPayload(
    ResponseHandler responseHandler, ResourceLifecycleContext lifecycleContext)
    throws IOException {

    List<ExecutionContext> execContextsWithError =
      lifecycleContext.getExecutionContextsWithError();
    List<RESTError> lifecycleErrors = lifecycleContext.getLifecycleErrors();
    ResourceLifecycleUtil.generateExceptionDetailPayload(responseHandler,
                                                         execContextsWithError,
                                                         lifecycleErrors,
                                                         lifecycleContext.getMode());
  }

}
