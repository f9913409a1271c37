package oracle.adf.internal.model.rest.core.common;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import oracle.adf.internal.model.rest.core.binding.RESTErrorHandler;
import oracle.adf.internal.model.rest.core.common.logger.ResourceLoggerManager;
import oracle.adf.internal.model.rest.core.exception.PreconditionFailedException;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.DMLConstraintException;
import oracle.jbo.JboException;
import oracle.jbo.JboSecurityException;
import oracle.jbo.JboWarning;
import oracle.jbo.ListBindingMismatchException;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.RowNotFoundException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.StringManager;

/**
 * Represents some context and an Exception.
 * The context provides what operation the exception is related to.
 * The context itself can be either an operation id,
 * or represent the system as a whole.
 */
public class RESTError implements Comparable<RESTError> {
  public static final String NO_ID = "";
  public static final String TITLE_ATTR = "title";
  public static final String STATUS_ATTR = "status";
  public static final String DETAIL_ATTR = "detail";
  public static final String ERROR_CODE_ATTR = "o:errorCode";
  public static final String ERROR_PATH_ATTR = "o:errorPath";
  public static final String ERROR_DETAILS_ATTR = "o:errorDetails";
  public static final String WARNINGS_ATTR = "warnings";

  private final Context context;
  private final JboException exception;
  private final String consolidatedMessage;
  private final String errorPath;
  private static final String FAILED = StringManager.getString("oracle.jbo.CSMessageBundle", "01192", null, null);

  /**
   * Error is a fatal error if is not a PreconditionFailedException in not modified case.
   * Only fatal errors have to be logged and processed
   *
   * @param error the error.
   * @return true if the error is fatal.
   */
  public static boolean isFatalError(Exception error) {
    // Only a not-modified precondition failure is non-fatal; every other exception, including
    // other precondition failures, counts as fatal.
    return !(error instanceof PreconditionFailedException) || !((PreconditionFailedException)error).isNotModified();
  }

  /**
   * Returns true if the representation of the current resource is required because of the expected
   * data were not found or have been modified in the DB.
   * This is true for PreconditionFailedException:Mismatch case, RowInconsistentException and
   * RowNotFoundException with error code 25057 only.
   *
   * @param e the error.
   * @return true if the representation is required
   */
  public static boolean isResourceRepresentationRequired(Exception e) {
    return isMatchPreconditionFailed(e) || isInconsistencyException(e);
  }

  public boolean isResourceRepresentationRequired() {
    return isMatchPreconditionFailed(exception) || isInconsistencyException(exception);
  }

  private static boolean isMatchPreconditionFailed(Exception e) {
    return (e instanceof PreconditionFailedException) &&
           !((PreconditionFailedException)e).isNotModified();
  }

  public static boolean isInconsistencyException(Exception e) {
    // A RowNotFoundException counts only with error code 25057; any RowInconsistentException
    // counts regardless of code.
    return e instanceof RowInconsistentException || (e instanceof RowNotFoundException &&
                                                     "25057".equals(
      ((RowNotFoundException)e).getErrorCode()));
  }

  public boolean isInconsistencyException() {
    return isInconsistencyException(exception);
  }

  public static boolean isClientException(Throwable ex) {
    return (ex instanceof JboException) && isJboClientException((JboException)ex);
  }

  /**
   * Checks whether an exception was reported by the client.
   * <p>
   * An exception is deemed to be reported by the client if:
   * </p>
   * <ul>
   * <li>The current error handler treats it as a client error.</li>
   * <li>, or it is one of the exception types treated as client errors in REST.</li>
   * <li>, or the exception property 'SYSTEM_ERROR' is marked to be <code>false</code>.</li>
   * <li>, or it is being marked via {@link #markAsClientException} API.</li>
   * <li>, or all of its peer exceptions are reported by the client.</li>
   * </ul>
   *
   * @param jboEx the exception.
   * @return {@code true} if the specified exception was reported by the client; {@code false} otherwise
   */
  static boolean isJboClientException(JboException jboEx) {
    BindingContext currentBC = BindingContext.getCurrent();
    // A missing binding context passes a null handler, so the type list and the SYSTEM_ERROR
    // property still decide.
    boolean jboClientException = DCUtil.isClientError(currentBC != null ? currentBC.getErrorHandler() : null, jboEx) ||
                                 isJboClientExceptionInREST(jboEx) ||
                                 Boolean.FALSE.equals(jboEx.getProperty("SYSTEM_ERROR"));

    // Peers are checked only when the exception itself is not a client error; a wrapper is then a
    // client error only if all its peers are.
    if (!jboClientException && jboEx.hasPeerExceptions()) {
      return checkPeersClientException(jboEx);
    }
    return jboClientException;
  }

  /**
   * Marks an exception to be reported by the client.
   * <p>
   * Note: the client is REST client.
   * </p>
   *
   * @param ex the exception.
   */
  public static void markAsClientException(ResourceException ex) {
    markAsJboClientException(ex);
  }

  private static void markAsJboClientException(JboException ex) {
    // Sets the hide-details hint and clears SYSTEM_ERROR, so later isJboClientException calls
    // return true for this exception.
    ex.setProperty("_%HIDEDETAILEXCEPTIONSHINT%_", Boolean.TRUE);
    ex.setProperty("SYSTEM_ERROR", Boolean.FALSE);
  }

  public static final class Context {
    public enum Type {
      /**
       * Execution operation has been sent in the batch request
       */
      EXECUTION_ITEM,
      /**
       * RESTError is related to the system as a whole.
       */
      SYSTEM
    }

    private final String id;
    private final Type type;

    private Context(String id, Type type) {
      this.id = id;
      this.type = type;
    }

    public String getId() {
      return id;
    }

    public Type getType() {
      return type;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if ((o == null) || (getClass() != o.getClass())) return false;

      Context context = (Context)o;

      // Ids compare as null-safe, so two contexts with null ids and the same type are equal.
      if (id != null ? !id.equals(context.id) : context.id != null) return false;
      if (type != context.type) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = id != null ? id.hashCode() : 0;
      result = 31 * result + (type != null ? type.hashCode() : 0);
      return result;
    }
  }

  public RESTError(Context context, Exception exception) {
    // An exception already processed keeps its own message; otherwise processErrors builds one,
    // which may also set the hide-details hint.
    this(context, exception, 
         (exception instanceof JboException && RESTErrorHandler.isProcessed((JboException)exception)) ?
                exception.getMessage() :
                processErrors(exception));
  }

  private RESTError(Context context, Exception exception, String consolidatedMessage) {
    this.context = context;
    this.exception = convertToJboException(exception);
    this.consolidatedMessage = consolidatedMessage;

    String tempErrorPath = null;
    // A warning may carry its own error path, which generateErrorPayload appends to the caller's
    // path.
    if (exception instanceof JboWarning) {
      Object errorPathFromProperty = ((JboWarning)exception).getProperty("__ErrorPathForRESTExceptionPayload__");
      if (errorPathFromProperty != null) {
        tempErrorPath = (String)errorPathFromProperty;
      }
    }
    this.errorPath = tempErrorPath;
    // Marking here makes a later RESTError built from this exception reuse its message instead of
    // processing it again.
    RESTErrorHandler.markAsProcessed(this.exception);
  }

  public Context getContext() {
    return context;
  }

  public JboException getException() {
    return exception;
  }

  public static Context createExecutionErrorContext(String id) {
    return new Context(id, Context.Type.EXECUTION_ITEM);
  }

  public static Context createSystemErrorContext() {
    return new Context(NO_ID, Context.Type.SYSTEM);
  }

  public static RESTError createConsolidatedError(List<RESTError> errors, boolean processingOnlyFatalErrors) {
    if (errors == null || errors.isEmpty()) {
      return null; //no errors
    }

    // Sorts a copy by context id so errors from the same operation stay together and the caller's
    // list is not reordered.
    final List<RESTError> sortedErrors = new LinkedList<RESTError>(errors);
    Collections.sort(sortedErrors);

    StringBuilder errorMessageBuilder = new StringBuilder();
    Context previousErrorContext = null;
    // Starts true and turns false at the first non-client error; it is never reset to true.
    boolean clientCausedError = true;

    for (RESTError error : sortedErrors) {
      if (processingOnlyFatalErrors && !isFatalError(error.getException())) {
        continue;
      }

      if (errorMessageBuilder.length() > 0) {
        errorMessageBuilder.append(RESTUtil.LINE_SEPARATOR);
      }

      Context currentContext = error.getContext();
      // The "<id> <failed>:" prefix is written only when the context changes, and never for the
      // system context's empty id or for "Single Execution".
      if (!currentContext.equals(previousErrorContext)) {
        String currentContextId = currentContext.getId();
        if (currentContextId != null && currentContextId.length() > 0 && !"Single Execution".equals(currentContextId)) {
          errorMessageBuilder.append(currentContextId).append(" ").append(FAILED).append(": ");
        }
      }

      errorMessageBuilder.append(error.getConsolidatedMessage());
      if (clientCausedError) { //if all of the errors are user errors, then the consolidated error will be set as user error to
        //prevent logging of unnecessary stack traces.
        clientCausedError = isClientException(error.getException());
      }
      previousErrorContext = currentContext;
    }

    String consolidatedErrorMessage = errorMessageBuilder.length() > 0 ? errorMessageBuilder.toString() : null;
    if (consolidatedErrorMessage == null) {
      // When only non-fatal errors were given with processingOnlyFatalErrors set, nothing was
      // appended, so no error is returned.
      return null; //could happen if all of the errors are warnings only
    }

    JboException consolidatedException;
    if (clientCausedError) {
      // A ValidationException is used only when every included error came from the client, so
      // server stack traces are not logged for user mistakes.
      consolidatedException = new ValidationException(consolidatedErrorMessage);
    } else {
      consolidatedException = new JboException(consolidatedErrorMessage);
    }
    for (RESTError error : sortedErrors) {
      // All sorted errors are attached as peers, including non-fatal ones that were left out of
      // the message.
      consolidatedException.addToExceptions(error.getException());
    }
    if (clientCausedError) {
      markAsJboClientException(consolidatedException);
    }

    return new RESTError(createSystemErrorContext(), consolidatedException, consolidatedErrorMessage);
  }

  private static String processErrors(Throwable error) {
    if (error instanceof JboException) {
      JboException jboEx = (JboException)error;
      if (isJboClientExceptionInREST(jboEx)) {
        jboEx.setProperty("_%HIDEDETAILEXCEPTIONSHINT%_", Boolean.TRUE);
      }
    }

    return new ErrorMessageHandler(error).getConsolidatedMessage();
  }

  @Override
  public int compareTo(RESTError o) {
    // Orders by context id only; the type is ignored, and a null id would throw here.
    return context.getId().compareTo(o.context.getId());
  }

  public String getConsolidatedMessage() {
    return consolidatedMessage;
  }

  private static final Set<Class> JBO_CLIENT_EXCEPTIONS_IN_REST =
    Collections.unmodifiableSet(new HashSet<Class>(Arrays.asList(DMLConstraintException.class,
                                                                 ListBindingMismatchException.class,
                                                                 JboSecurityException.class)));

  private static boolean checkPeersClientException(JboException wrapperException) {
    boolean peersAreClientException = true;
    for (Throwable peerException : wrapperException.getExceptions()) {
      if (!isClientException(peerException)) {
        if (peerException instanceof JboException) {
          JboException peerJboException = (JboException)peerException;
          if (peerJboException.hasPeerExceptions()) {
            // A nested wrapper counts as a client error only when all its own peers do; a
            // non-JboException peer never does.
            peersAreClientException = checkPeersClientException(peerJboException);
          } else {
            // Stops at the first peer that is not a client error.
            peersAreClientException = false;
          }
        } else {
          peersAreClientException = false;
        }
      }

      if (!peersAreClientException) {
        break;
      }
    }
    return peersAreClientException;
  }

  private static boolean isJboClientExceptionInREST(JboException jboEx) {
    for (Class cl : JBO_CLIENT_EXCEPTIONS_IN_REST) {
      if (cl.isInstance(jboEx)) {
        return true;
      }
    }
    return false;
  }

  public static void generateError(ResponseHandler responseHandler) {
    FunctionalLogger logger = ResourceLoggerManager.getDiagnosticLogger();
    try {
      RESTError error = responseHandler.getError();
      String consolidatedMessage = (error != null) ? error.getConsolidatedMessage() : null;

      // Writes the message only when the handler allows a body; finish runs in every case, even
      // after a write failure, which is only logged.
      if (responseHandler.isErrorBodyAllowed() && (consolidatedMessage != null)) {
        OutputStream out = responseHandler.getOutputStream();
        // getBytes uses the platform default charset.
        out.write(consolidatedMessage.getBytes());
      }
    } catch (Exception f) {
      logger.severe("Unexpected error while writing the error message", f);

    } finally {
      responseHandler.finish();
    }
  }

  public static void logError(Exception ex) {
    // Client errors log at FINE and server errors at SEVERE, so user mistakes do not fill the log
    // with stack traces.
    boolean clientException = isClientException(ex);
    ResourceLoggerManager.getDiagnosticLogger()
                         .log(clientException ? Level.FINE : Level.SEVERE,
                              "Error caused by the " + (clientException ? "client" : "server") ,ex);
    
  }

  private static JboException convertToJboException(Exception ex){
    final JboException jboEx;
    if (ex instanceof JboException) {
      jboEx = (JboException)ex;
    } else {
      jboEx = new JboException(ex);
      // A wrapped exception that isn't a JboException is never a client error by type, so this
      // marking happens only if isClientException says otherwise.
      if (isClientException(ex)) {
        markAsJboClientException(jboEx);
      }
    }
    return jboEx;
  }
  
  public void generateErrorPayload(PayloadGenerator gen, String errorPath, boolean isWarning) {
    boolean canAppendAttrNameToPath = (this.errorPath != null);
    
    String finalErrorPath;
    // Without a caller path the warning's own path is used as is, and it may be null.
    if (errorPath == null) {
      finalErrorPath = this.errorPath;
    } else {
      StringBuilder errorPathBuilder = new StringBuilder(errorPath);
      
      // For warnings "/payload" is always added; for errors it is added only before an appended
      // attribute path. Example: "items/0" with own path "/Name" becomes "items/0/payload/Name".
      if (isWarning) {
        errorPathBuilder.append('/').append("payload");
      }

      if (canAppendAttrNameToPath) {
        if (!isWarning) {
          errorPathBuilder.append('/').append("payload");
        }
        errorPathBuilder.append(this.errorPath);
      }
      
      finalErrorPath = errorPathBuilder.toString();
    }

    new ErrorMessageHandler(exception, gen, finalErrorPath, canAppendAttrNameToPath);
  }

  public void generateErrorPayload(PayloadGenerator gen, String errorPath) {
    generateErrorPayload(gen, errorPath, false);
  }
}
