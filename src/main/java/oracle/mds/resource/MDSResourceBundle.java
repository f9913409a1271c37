/*
 * Gives the bundle base names as a fixed set of typed constants. Because the constructor is
 * private, only the static instances below exist. Each MDSResourceKey holds one, and its lookup
 * passes getBundleName to ResourceBundle.getBundle. Equality is plain identity, since equals is
 * not overridden.
 */
package oracle.mds.resource;

import java.io.Serializable;

/**
 * Names the resource bundles that hold the texts of the MDS message keys. Each constant carries
 * the base name handed to ResourceBundle.getBundle.
 */
public final class MDSResourceBundle
  implements Serializable
{
  /**
   * Being private keeps the set of bundles to the constants declared here.
   */
  private MDSResourceBundle(String bundleName)
  {
    mBundleName = bundleName;
  }

  /**
   * @return the base name of the resource bundle
   */
  public String getBundleName()
  {
    return mBundleName;
  }

  @Override
  public String toString()
  {
    // Prints the same base name as getBundleName, so a key's bundle shows by its loadable name in
    // logs and messages.
    return mBundleName;
  }

  /**
   * Resolves to MDSErrors in this package. The other constants name classes under the internal
   * resource package, and a missing one makes MDSResourceKey fall back to the bare key.
   */
  public static final MDSResourceBundle MDS_ERRORS =
    new MDSResourceBundle("oracle.mds.resource.MDSErrors");

  public static final MDSResourceBundle MDS_CORE_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSCoreErrors");

  public static final MDSResourceBundle MDS_PERSISTENCE_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSPersistenceErrors");

  public static final MDSResourceBundle MDS_TRANSFER_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSTransferErrors");

  public static final MDSResourceBundle MDS_CONFIG_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSConfigErrors");

  public static final MDSResourceBundle MDS_LIFECYCLE_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSLifecycleErrors");

  public static final MDSResourceBundle MDS_AUDIT_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSAuditErrors");

  public static final MDSResourceBundle MDS_AUTO_MERGE_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSAutoMergeErrors");

  public static final MDSResourceBundle CONTENT_AUTO_MERGE_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.ContentAutoMergeErrors");

  public static final MDSResourceBundle MDS_QUERY_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSQueryErrors");

  public static final MDSResourceBundle MDS_SANDBOX_ERRORS =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSSandboxErrors");

  /** Texts of the MDSMessageKey keys (performance and log messages). */
  public static final MDSResourceBundle MDS_MESSAGES =
    new MDSResourceBundle("oracle.mds.internal.resource.MDSMessages");

  /**
   * Final and set only by the constructor, so each constant always answers the same name.
   */
  private final String mBundleName;

  /**
   * Fixed so that serialized keys, which hold these constants, stay readable across compatible
   * changes to the class.
   */
  private static final long serialVersionUID = 1L;
}
