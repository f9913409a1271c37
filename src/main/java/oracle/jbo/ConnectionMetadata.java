package oracle.jbo;

/**
 * Says how to connect to a database.
 */
public interface ConnectionMetadata
{
}
