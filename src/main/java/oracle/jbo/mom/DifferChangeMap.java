package oracle.jbo.mom;

/**
 * The changes found between two definitions, by name.
 */
public class DifferChangeMap
{
}
