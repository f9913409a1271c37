package oracle.adf.view.rich.remote;

/**
 * The remote application.
 */
public abstract class RemoteApplication
{
}
