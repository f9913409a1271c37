package oracle.adf.view.rich.model;

/**
 * The criterion.
 */
public abstract class Criterion
{
}
