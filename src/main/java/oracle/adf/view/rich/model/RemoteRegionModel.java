package oracle.adf.view.rich.model;

/**
 * The model of a region whose content comes from a remote application.
 */
public abstract class RemoteRegionModel
{
}
