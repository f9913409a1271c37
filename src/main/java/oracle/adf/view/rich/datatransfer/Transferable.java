package oracle.adf.view.rich.datatransfer;

/**
 * The data of a drag, in the flavors its source offers.
 */
public abstract class Transferable
{
  /** The data in the flavor, or null when the drag does not carry it. */
  public abstract <T> T getData(DataFlavor<T> flavor);

  /** The data of the class, whatever its discriminant. */
  public abstract <T> T getData(Class<T> representationClass);
}
