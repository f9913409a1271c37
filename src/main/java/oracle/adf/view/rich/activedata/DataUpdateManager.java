package oracle.adf.view.rich.activedata;

/**
 * Delivers active data updates to the components of a page.
 */
public abstract class DataUpdateManager
{
}
