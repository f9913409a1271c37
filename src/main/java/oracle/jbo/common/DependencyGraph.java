package oracle.jbo.common;

/**
 * A directed graph of named nodes, ordered so that each node comes after the nodes it depends on.
 */
public class DependencyGraph
{
}
