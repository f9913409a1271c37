package oracle.adf.view.rich.activedata;

/**
 * The active data encoder.
 */
public abstract class ActiveDataEncoder
{
}
