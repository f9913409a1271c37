package oracle.mds.persistence;

/**
 * Capabilities a metadata store may have.
 */
public enum MetadataStoreFeature
{
  /**
   * A store without WRITABLE is read-only as far as hasFeature reports.
   */
  WRITABLE
}
