package oracle.adf.view.rich.sanitized;

/**
 * The sanitization strategy.
 */
public abstract class SanitizationStrategy
{
}
