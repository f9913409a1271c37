package oracle.adf.view.rich.context;

/**
 * Manages the application contexts of the request.
 */
public abstract class ApplicationContextManager
{
}
