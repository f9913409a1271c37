package oracle.adf.view.rich.datatransfer;

/**
 * The data flavor.
 */
public abstract class DataFlavor
{
}
