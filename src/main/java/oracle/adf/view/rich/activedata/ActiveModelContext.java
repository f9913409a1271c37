package oracle.adf.view.rich.activedata;

/**
 * The active model context.
 */
public abstract class ActiveModelContext
{
}
