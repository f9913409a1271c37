package oracle.mds.type;

/**
 * Knows the types (schemas) of the metadata documents.
 */
public interface TypeManager
{
}
