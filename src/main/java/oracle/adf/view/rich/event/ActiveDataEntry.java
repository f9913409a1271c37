package oracle.adf.view.rich.event;

/**
 * The active data entry.
 */
public abstract class ActiveDataEntry
{
}
