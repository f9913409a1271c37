package oracle.adf.view.rich.context;

/**
 * The URI manager that leaves URIs as they are.
 */
public class UriManagerBase extends UriManager
{
}
