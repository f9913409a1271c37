package oracle.jbo.mom;

/**
 * A definition context whose definitions can be checked for changes and replaced.
 */
public class DefinitionContextAgeable extends DefinitionContext
{
}
