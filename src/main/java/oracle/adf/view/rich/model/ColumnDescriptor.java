package oracle.adf.view.rich.model;

/**
 * Describes a column of a table model: the attribute its cells show.
 */
public abstract class ColumnDescriptor extends AttributeDescriptor
{
}
