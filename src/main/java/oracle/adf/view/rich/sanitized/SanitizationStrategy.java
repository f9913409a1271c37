package oracle.adf.view.rich.sanitized;

/**
 * The sanitization strategy: turns markup from an untrusted source into markup safe to write
 * into the page. An application names its own strategy class under the configuration property
 * oracle.adf.view.rich.sanitized.SANITIZATION_STRATEGY.
 */
public abstract class SanitizationStrategy
{
  /**
   * @return the safe markup, or null to write nothing
   */
  public abstract String sanitize(SanitizationContext context, String value);
}
