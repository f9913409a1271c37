package oracle.mds.persistence;

/**
 * The persistence context of a metadata session: what the session reads from and writes to the
 * stores through.
 */
public interface PContext
{
}
