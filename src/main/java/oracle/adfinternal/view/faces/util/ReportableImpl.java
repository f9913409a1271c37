package oracle.adfinternal.view.faces.util;

/**
 * An error to report to the user: it carries the error that caused it, and whether the error was
 * reported already.
 */
public class ReportableImpl extends RuntimeException
{
  public ReportableImpl(Throwable cause, boolean reported)
  {
    // The cause's message becomes this one's. A null cause gives a null message and no cause.
    super(cause == null ? null : cause.getMessage(), cause);
    _reported = reported;
  }

  public boolean isReported()
  {
    return _reported;
  }

  private final boolean _reported;

  private static final long serialVersionUID = 1L;
}
