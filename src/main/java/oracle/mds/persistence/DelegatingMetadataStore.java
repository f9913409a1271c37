/*
 * Forwards feature checks, the multitenant flag and document reads to a wrapped store; subclasses
 * override only what they change.
 */
package oracle.mds.persistence;

import java.io.InputStream;

import oracle.mds.naming.DocumentName;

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

  @Override
  public InputStream readDocument(DocumentName name)
  {
    // Hands back the wrapped store's stream unchanged, including null when that store does not
    // hold the document.
    return mDelegatee.readDocument(name);
  }

  private final MetadataStore mDelegatee;
}
