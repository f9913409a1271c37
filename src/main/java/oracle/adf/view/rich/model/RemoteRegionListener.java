package oracle.adf.view.rich.model;

/**
 * The remote region listener.
 */
public abstract class RemoteRegionListener
{
}
