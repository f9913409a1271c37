package oracle.adf.view.rich.model;

/**
 * The column descriptor.
 */
public abstract class ColumnDescriptor
{
}
