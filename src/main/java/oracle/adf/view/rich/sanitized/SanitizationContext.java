package oracle.adf.view.rich.sanitized;

/**
 * The sanitization context.
 */
public class SanitizationContext
{
}
