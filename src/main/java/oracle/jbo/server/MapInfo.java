package oracle.jbo.server;

/**
 * Maps an attribute index to the index of its source.
 */
public class MapInfo
{
}
