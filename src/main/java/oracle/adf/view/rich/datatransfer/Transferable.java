package oracle.adf.view.rich.datatransfer;

/**
 * The transferable.
 */
public abstract class Transferable
{
}
