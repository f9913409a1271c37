package oracle.adf.view.rich.context;

/**
 * Maps the URIs the application hands out.
 */
public abstract class UriManager
{
}
