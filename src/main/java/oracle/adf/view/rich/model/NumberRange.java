package oracle.adf.view.rich.model;

/**
 * The number range.
 */
public class NumberRange
{
}
