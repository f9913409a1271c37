package oracle.mds.persistence;

/**
 * The persistence manager: maps the repository's namespaces to the metadata stores holding them.
 */
public interface PManager
{
}
