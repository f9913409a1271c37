package oracle.jbo.mom;

/**
 * A scope of loaded definitions (shared, site or session): its cache of definition objects by name.
 */
public abstract class DefinitionContext
{
}
