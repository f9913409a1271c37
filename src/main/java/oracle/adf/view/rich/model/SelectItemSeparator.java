package oracle.adf.view.rich.model;

import javax.faces.model.SelectItem;

/**
 * The select item separator.
 */
public abstract class SelectItemSeparator extends SelectItem
{
}
