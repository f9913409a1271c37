package oracle.adf.view.rich.model;

/**
 * The table model.
 */
public abstract class TableModel
{
}
