package oracle.jbo.mom;

/**
 * A plain definition context.
 */
public class DefinitionContextStandard extends DefinitionContext
{
}
