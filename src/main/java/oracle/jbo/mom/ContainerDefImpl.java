package oracle.jbo.mom;

/**
 * A package of definitions: the definition objects it contains by name.
 */
public class ContainerDefImpl extends PersDefBase
{
}
