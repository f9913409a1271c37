package oracle.mds.multitenancy;

/**
 * Identifies the tenant (service) metadata belongs to; GLOBAL is shared by all tenants.
 */
public final class ServiceId
{
  public ServiceId(String id)
  {
    // The id must not be null, as equals and hashCode use it. Any ServiceId built from "GLOBAL"
    // equals GLOBAL.
    mId = id;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ServiceId && mId.equals(((ServiceId)o).mId);
  }

  @Override
  public int hashCode()
  {
    return mId.hashCode();
  }

  @Override
  public String toString()
  {
    return mId;
  }

  public static final ServiceId GLOBAL = new ServiceId("GLOBAL");

  private final String mId;
}
