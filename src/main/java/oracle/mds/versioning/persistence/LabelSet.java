package oracle.mds.versioning.persistence;

/**
 * The labels a version of a document carries; the tip (latest) version counts as one of them.
 */
public interface LabelSet
{
  /**
   * @return true when the set covers the tip version
   */
  boolean includesTip();

  /**
   * @return true when the set holds the label
   */
  boolean includesLabel(String label);
}
