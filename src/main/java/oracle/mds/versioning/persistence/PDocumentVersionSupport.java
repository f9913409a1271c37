package oracle.mds.versioning.persistence;

/**
 * The version information of a document read from a versioned store.
 */
public interface PDocumentVersionSupport
{
  /**
   * @return the labels of the version read
   */
  LabelSet getLabelSet();
}
