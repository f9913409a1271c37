package oracle.mds.persistence;

/**
 * A store that passes its work on to another store.
 */
public abstract class DelegatingMetadataStore
  extends MetadataStore
{
  protected DelegatingMetadataStore(MetadataStore delegatee)
  {
    mDelegatee = delegatee;
  }

  public MetadataStore getDelegatee()
  {
    return mDelegatee;
  }

  @Override
  public boolean hasFeature(MetadataStoreFeature feature)
  {
    return mDelegatee.hasFeature(feature);
  }

  @Override
  public boolean isMultitenant()
  {
    return mDelegatee.isMultitenant();
  }

  private final MetadataStore mDelegatee;
}
