package oracle.adfinternal.view.rich.remote.responses;

/**
 * The answer to a request whose remote session has expired.
 */
public class SessionInvalidResponse extends ResponseBase
{
  public SessionInvalidResponse()
  {
    // No instance and no task results: the task result map is empty, not null.
    super(null, null);
  }

  public Status getResultStatus()
  {
    return Status.SESSION_INVALID;
  }

  public Type getResultType()
  {
    return Type.EMPTY;
  }

  public Object getResult()
  {
    return null;
  }

  private static final long serialVersionUID = 1L;
}
