package oracle.jbo.mom;

/**
 * Compares the children of two definitions.
 */
public class DifferChildren
{
}
