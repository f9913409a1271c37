package oracle.jbo.mom;

/**
 * Provides the shared, static definitions.
 */
public class JboStaticValueProvider
{
}
