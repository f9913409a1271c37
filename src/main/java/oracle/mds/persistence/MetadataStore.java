package oracle.mds.persistence;

import java.io.InputStream;

import oracle.mds.naming.DocumentName;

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
    // Stores are single-tenant by default; multitenant stores override this.
    return false;
  }

  /**
   * @return the document's content, or null when the store does not hold it
   */
  public InputStream readDocument(DocumentName name)
  {
    // By default a store holds no documents, so callers must handle null.
    return null;
  }
}
