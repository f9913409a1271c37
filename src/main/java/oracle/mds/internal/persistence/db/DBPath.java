package oracle.mds.internal.persistence.db;

import oracle.mds.multitenancy.ServiceId;

/**
 * A row of the repository's path table: a package or document with its full path, type
 * ("PACKAGE" or "DOCUMENT"), owning tenant, last update time and high change number. A path
 * whose high change number is not set (null, or 0 as read from a NULL column) is the tip.
 */
public final class DBPath
{
  private DBPath(Builder b)
  {
    mFullPath = b.mFullPath;
    mType = b.mType;
    // A high change number of 0 is what a NULL column reads as, so it is kept as null to mark the
    // tip.
    mHighCN = b.mHighCN == 0 ? null : Long.valueOf(b.mHighCN);
    // The tenant is always GLOBAL; the builder has no way to set it.
    mTenantId = ServiceId.GLOBAL;
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public String getFullPath()
  {
    return mFullPath;
  }

  /**
   * @return the last segment of the full path
   */
  public String getName()
  {
    // With no slash, lastIndexOf gives -1 and the whole path is returned. A trailing slash gives
    // an empty name.
    return mFullPath.substring(mFullPath.lastIndexOf('/') + 1);
  }

  public String getType()
  {
    return mType;
  }

  /**
   * @return the high change number, null for the tip
   */
  public Long getHighCN()
  {
    return mHighCN;
  }

  public ServiceId getTenantId()
  {
    return mTenantId;
  }

  /**
   * @return the time of the last update, 0 when not read
   */
  public long getLastUpdateTime()
  {
    return 0;
  }

  public static final class Builder
  {
    public Builder withFullPath(String fullPath)
    {
      mFullPath = fullPath;
      return this;
    }

    public Builder withType(String type)
    {
      mType = type;
      return this;
    }

    public Builder withHighCN(long highCN)
    {
      mHighCN = highCN;
      return this;
    }

    public DBPath build()
    {
      return new DBPath(this);
    }

    private String mFullPath;
    private String mType;
    /**
     * Defaults to 0, so a builder without withHighCN makes a tip path.
     */
    private long mHighCN;
  }

  private final String mFullPath;
  private final String mType;
  private final Long mHighCN;
  private final ServiceId mTenantId;
}
