package oracle.adfinternal.view.faces.util;

/**
 * The reportable impl: an error of the model thrown to the view, reported to the user with its
 * message.
 */
public class ReportableImpl extends RuntimeException
{
  public ReportableImpl(Throwable cause, boolean warning)
  {
    super(cause.getMessage(), cause);
    _warning = warning;
  }

  public boolean isWarning()
  {
    return _warning;
  }

  private final boolean _warning;
  private static final long serialVersionUID = 1L;
}
