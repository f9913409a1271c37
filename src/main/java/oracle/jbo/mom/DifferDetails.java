package oracle.jbo.mom;

/**
 * The differences of one definition from another.
 */
public class DifferDetails
{
}
