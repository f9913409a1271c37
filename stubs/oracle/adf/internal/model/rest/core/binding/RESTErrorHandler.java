// Stand-in for the REST engine's error handler of the binding layer: collects the exceptions
// reported on binding containers while a request runs, and hands them over as errors and
// warnings.
package oracle.adf.internal.model.rest.core.binding;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.JboException;
import oracle.jbo.JboWarning;

public final class RESTErrorHandler
{
  private static final String PROCESSED = "__REST_ERROR_PROCESSED__";
  private static final Map<DCBindingContainer, List<Exception>> REPORTED =
    new WeakHashMap<DCBindingContainer, List<Exception>>();

  /**
   * The exceptions of a binding container, split into errors and warnings.
   */
  public static final class RESTExceptionTuple
  {
    private final List<Exception> exceptions;
    private final boolean withWarnings;

    private RESTExceptionTuple(List<Exception> exceptions, boolean withWarnings)
    {
      this.exceptions = exceptions;
      this.withWarnings = withWarnings;
    }

    public List<RESTError> getRESTErrors(RESTError.Context context)
    {
      List<RESTError> errors = new ArrayList<RESTError>();
      for (Exception e : exceptions)
      {
        if (!(e instanceof JboWarning))
          errors.add(new RESTError(context, e));
      }
      return errors;
    }

    public List<RESTError> getRESTWarnings(RESTError.Context context)
    {
      List<RESTError> warnings = new ArrayList<RESTError>();
      for (Exception e : exceptions)
      {
        if (withWarnings && e instanceof JboWarning)
          warnings.add(new RESTError(context, e));
      }
      return warnings;
    }
  }

  private RESTErrorHandler()
  {
  }

  /**
   * Takes the exceptions reported on the container and on its root container.
   */
  public static RESTExceptionTuple getExceptionsAndWarnings(DCBindingContainer container,
                                                            DCBindingContainer rootContainer,
                                                            boolean generateWarnings)
  {
    List<Exception> exceptions = new LinkedList<Exception>();
    synchronized (REPORTED)
    {
      List<Exception> reported = REPORTED.remove(container);
      if (reported != null)
        exceptions.addAll(reported);
      if (rootContainer != null && rootContainer != container)
      {
        reported = REPORTED.remove(rootContainer);
        if (reported != null)
          exceptions.addAll(reported);
      }
    }
    return new RESTExceptionTuple(exceptions, generateWarnings);
  }

  public static void reportExceptionUsingCurrentErrorHandler(DCBindingContainer container, Exception e)
  {
    synchronized (REPORTED)
    {
      List<Exception> reported = REPORTED.get(container);
      if (reported == null)
      {
        reported = new LinkedList<Exception>();
        REPORTED.put(container, reported);
      }
      reported.add(e);
    }
  }

  public static boolean isProcessed(JboException e)
  {
    return Boolean.TRUE.equals(e.getProperty(PROCESSED));
  }

  public static void markAsProcessed(JboException e)
  {
    e.setProperty(PROCESSED, Boolean.TRUE);
  }
}
