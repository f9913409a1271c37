package oracle.adf.view.rich.activedata;

/**
 * Encodes a component's changed attributes for an active data update.
 */
public abstract class ActiveComponentEncoder
{
}
