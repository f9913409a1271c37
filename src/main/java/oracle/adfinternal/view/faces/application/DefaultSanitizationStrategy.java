package oracle.adfinternal.view.faces.application;

/**
 * The default sanitization strategy.
 */
public class DefaultSanitizationStrategy
{
}
