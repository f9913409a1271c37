package oracle.jbo.mom;

/**
 * Compares arrays of values of two definitions.
 */
public class DifferBase
{
}
