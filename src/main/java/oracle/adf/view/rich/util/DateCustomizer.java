package oracle.adf.view.rich.util;

/**
 * The date customizer.
 */
public abstract class DateCustomizer
{
}
