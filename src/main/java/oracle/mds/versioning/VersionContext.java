package oracle.mds.versioning;

/**
 * Which versions of the documents a persistence context reads: the tip, a label, or a sandbox.
 */
public interface VersionContext
{
}
