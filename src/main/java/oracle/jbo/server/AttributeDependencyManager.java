package oracle.jbo.server;

/**
 * Keeps the dependencies between the attributes of a row definition: an attribute's value depends on others.
 */
public interface AttributeDependencyManager
{
}
