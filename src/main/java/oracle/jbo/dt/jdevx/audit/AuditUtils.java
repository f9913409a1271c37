package oracle.jbo.dt.jdevx.audit;

import java.net.URL;

import oracle.jdeveloper.audit.analyzer.AuditContext;

/**
 * Helpers of the business-components audit rules.
 */
public class AuditUtils
{
  private AuditUtils()
  {
  }

  /** The URL of the file being audited. */
  public static URL getURL(AuditContext context)
  {
    // Null when the context has no model.
    return context.getModel() != null ? context.getModel().getURL() : null;
  }
}
