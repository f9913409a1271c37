package oracle.jbo.common;

import java.util.Locale;

/**
 * A message of the framework (an exception or a warning) that is made from a code and
 * parameters and formatted for a locale.
 */
public interface JboMessage
{
  /**
   * The values getSeverity returns; stored or compared severities rely on these fixed codes, so
   * they must not be renumbered.
   */
  public static final int SEVERITY_ERROR = 0;
  public static final int SEVERITY_WARNING = 1;
  public static final int SEVERITY_INFORMATIONAL = 2;
  public static final int SEVERITY_CONFIRMATION = 3;
  public static final int SEVERITY_RECOVERABLE_ERROR = 4;

  public String getProductCode();

  public String getErrorCode();

  public Object[] getErrorParameters();

  public Object[] getDetails();

  public String getLocalizedMessage(Locale locale);

  public int getSeverity();
}
