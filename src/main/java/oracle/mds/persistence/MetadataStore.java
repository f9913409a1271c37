package oracle.mds.persistence;

/**
 * A store holding metadata documents, such as a database repository.
 */
public abstract class MetadataStore
{
  public abstract boolean hasFeature(MetadataStoreFeature feature);

  /**
   * @return true when the store keeps each tenant's data apart
   */
  public boolean isMultitenant()
  {
    return false;
  }
}
