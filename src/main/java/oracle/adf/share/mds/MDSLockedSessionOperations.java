package oracle.adf.share.mds;

/**
 * The operations on a metadata session that was locked for a request, to be released when the
 * request is done.
 */
public interface MDSLockedSessionOperations
{
}
