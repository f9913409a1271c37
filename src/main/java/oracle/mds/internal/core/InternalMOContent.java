package oracle.mds.internal.core;

/**
 * Marks content implementations of the metadata layer itself.
 */
public interface InternalMOContent
{
}
