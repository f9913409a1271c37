package oracle.adf.view.rich.model;

/**
 * The region model.
 */
public abstract class RegionModel
{
}
