package oracle.adf.view.rich.model;

/**
 * The select item separator.
 */
public abstract class SelectItemSeparator
{
}
