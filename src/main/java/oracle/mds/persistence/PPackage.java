package oracle.mds.persistence;

/**
 * A package of a metadata store.
 */
public interface PPackage
{
}
