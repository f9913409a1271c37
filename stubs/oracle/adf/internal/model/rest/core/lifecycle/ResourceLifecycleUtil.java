// Stand-in for the REST engine's lifecycle runner: runs the phases of ResourceLifecycle over the
// resource requests of one REST request, then writes the response; and writes error payloads.
package oracle.adf.internal.model.rest.core.lifecycle;

import java.io.IOException;
import java.util.List;

import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;
import oracle.adf.internal.model.rest.core.common.ResponseHandler;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;

public final class ResourceLifecycleUtil
{
  private ResourceLifecycleUtil()
  {
  }

  /**
   * Runs the lifecycle: the context, then for each resource request its model, security, input,
   * update and response preparation; the transaction is committed when no request failed and
   * rolled back otherwise; then the response is prepared and written. A failing request records
   * its error and stops its own phases; a failure outside the requests becomes the lifecycle
   * error.
   */
  public static void execute(ResourceContextProvider provider, ResourceLifecycleContextInfo info,
                             ResponseHandler responseHandler)
  {
    ResourceLifecycle lifecycle = new ResourceLifecycle();
    ResourceLifecycleContextInfo.setCurrent(info);
    try
    {
      ResourceLifecycleContext lifecycleContext;
      try
      {
        lifecycleContext = new ResourceLifecycleContext(provider, info, responseHandler);
      }
      catch (Exception e)
      {
        RESTError.logError(e);
        responseHandler.setError(new RESTError(RESTError.createSystemErrorContext(), e));
        responseHandler.setup();
        RESTError.generateError(responseHandler);
        return;
      }
      try
      {
        lifecycle.initContext(lifecycleContext);
        for (ExecutionContext executionContext : lifecycleContext)
        {
          runPhases(lifecycle, lifecycleContext, executionContext);
        }
        if (lifecycleContext.hasErrors())
          lifecycle.rollback(lifecycleContext);
        else
          lifecycle.commit(lifecycleContext);
      }
      catch (Exception e)
      {
        RESTError.logError(e);
        lifecycleContext.setLifecycleError(e);
        lifecycle.rollback(lifecycleContext);
      }
      lifecycle.prepareResponse(lifecycleContext);
      lifecycle.generateResponse(lifecycleContext);
    }
    catch (Exception e)
    {
      ResourceLoggerManager.getDiagnosticLogger().severe("Unexpected error while writing the response", e);
    }
    finally
    {
      ResourceLifecycleContextInfo.setCurrent(null);
    }
  }

  private static void runPhases(ResourceLifecycle lifecycle, ResourceLifecycleContext lifecycleContext,
                                ExecutionContext executionContext)
  {
    try
    {
      lifecycle.checkMetadataContext(lifecycleContext);
      lifecycle.prepareModel(lifecycleContext);
      lifecycle.checkSecurity(lifecycleContext);
      lifecycle.applyInputValues(lifecycleContext);
      lifecycle.validateInputValues(lifecycleContext);
      lifecycle.processUpdateModel(lifecycleContext);
      if (!executionContext.hasError())
        lifecycle.finishOperation(lifecycleContext);
    }
    catch (Exception e)
    {
      RESTError.logError(e);
      executionContext.addError(
        new RESTError(RESTError.createExecutionErrorContext(executionContext.getResourceProcessingContext().getId()), e));
      // a phase that failed may have left its provider's logger current
      ResourceLoggerManager.removeCurrentLogger();
    }
    if (executionContext.hasError())
      lifecycleContext.registerExecutionContextError(executionContext);
  }

  /**
   * Writes the error of the response as a problem detail: its title and status, and an item for
   * each error of the lifecycle and of the resource requests.
   */
  public static void generateExceptionDetailPayload(ResponseHandler responseHandler,
                                                    List<ExecutionContext> executionContextsWithError,
                                                    List<RESTError> lifecycleErrors, ResourceContextProvider.Mode mode)
    throws IOException
  {
    PayloadGenerator gen = responseHandler.getPayloadGenerator();
    RESTError error = responseHandler.getError();
    gen.startPayload();
    gen.write(RESTError.TITLE_ATTR, error != null ? error.getConsolidatedMessage() : null);
    gen.write(RESTError.STATUS_ATTR, String.valueOf(responseHandler.getStatusCode()));
    gen.startArray(RESTError.ERROR_DETAILS_ATTR);
    for (RESTError lifecycleError : lifecycleErrors)
      lifecycleError.generateErrorPayload(gen, null);
    for (ExecutionContext executionContext : executionContextsWithError)
    {
      String path = mode == ResourceContextProvider.Mode.BATCH ?
                    "parts/" + executionContext.getResourceProcessingContext().getId() : null;
      for (RESTError executionError : executionContext.getAllErrors())
        executionError.generateErrorPayload(gen, path);
    }
    gen.end();
  }

  /**
   * Adds the lifecycle's warnings to a batch response.
   */
  public static void generateLifecycleWarningsInBatchResponse(List<RESTError> warnings, PayloadGenerator gen)
  {
    if (warnings.isEmpty())
      return;
    gen.startArray(RESTError.WARNINGS_ATTR);
    for (RESTError warning : warnings)
      warning.generateErrorPayload(gen, null, true);
    gen.end();
  }
}
