package oracle.adf.view.rich.model;

/**
 * The remote region error listener.
 */
public abstract class RemoteRegionErrorListener
{
}
