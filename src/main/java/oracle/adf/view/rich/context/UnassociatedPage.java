package oracle.adf.view.rich.context;

/**
 * A page not yet associated with a browser window.
 */
public abstract class UnassociatedPage extends Page
{
}
