package oracle.jbo;

/**
 * One attribute that another depends on.
 */
public interface AttributeDependency
{
}
