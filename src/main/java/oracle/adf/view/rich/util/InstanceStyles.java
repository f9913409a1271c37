package oracle.adf.view.rich.util;

/**
 * The instance styles.
 */
public abstract class InstanceStyles
{
}
