package oracle.jbo.common;

import oracle.adf.share.logging.ADFLogger;

/**
 * Helpers for expressions: the identifiers that name an expression in messages, logs and class
 * names, and the logging of expression paths that name nothing.
 */
public class ExprDefUtils
{
  private static final ADFLogger sLogger = ADFLogger.createADFLogger(ExprDefUtils.class);

  /**
   * The identifier of an expression: the model (owner) name followed by the names of the
   * attribute and rule it belongs to, where given, joined by dots ("Emp.Sal.RangeRule").
   */
  public static String getExprIdentifier(String model, String attrName, String ruleName, OwnerType ownerType)
  {
    // A null model starts empty, so there is no leading dot: (null, "Sal", null) gives "Sal".
    StringBuilder sb = new StringBuilder(model != null ? model : "");
    for (String part : new String[] { attrName, ruleName })
    {
      if (part != null)
      {
        if (sb.length() > 0)
        {
          sb.append('.');
        }
        sb.append(part);
      }
    }
    return sb.toString();
  }

  /** Logs that no expression of the owner type is found at the path. */
  public static void logInvalidExprPath(OwnerType ownerType, String path)
  {
    sLogger.warning("No " + ownerType + " expression at " + path);
  }
}
