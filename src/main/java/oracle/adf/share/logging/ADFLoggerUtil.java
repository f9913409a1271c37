package oracle.adf.share.logging;

/**
 * The framework's diagnostic loggers: one for diagnostics in general, one under it for security
 * checks.
 */
public final class ADFLoggerUtil
{
  public static ADFLogger getADFDiagnosticsLogger()
  {
    return _DIAGNOSTICS;
  }

  public static ADFLogger getADFDiagnosticsSecurityLogger()
  {
    return _DIAGNOSTICS_SECURITY;
  }

  private ADFLoggerUtil()
  {
  }

  /**
   * The security logger's name lies under this one, so it inherits the level set here unless given
   * its own.
   */
  private static final ADFLogger _DIAGNOSTICS =
    ADFLogger.createADFLogger("oracle.adf.diagnostics");
  private static final ADFLogger _DIAGNOSTICS_SECURITY =
    ADFLogger.createADFLogger("oracle.adf.diagnostics.security");
}
