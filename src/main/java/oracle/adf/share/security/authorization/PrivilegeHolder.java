package oracle.adf.share.security.authorization;

/**
 * The answer of a data security check: the privilege that was checked and whether the user holds
 * it.
 */
public class PrivilegeHolder
{
  /**
   * Fixed at construction; a holder never changes its answer for the privilege it was built with.
   */
  private final String mPrivilege;

  private final boolean mPermission;

  public PrivilegeHolder(String privilege, boolean permission)
  {
    mPrivilege = privilege;
    mPermission = permission;
  }

  public boolean hasPermission()
  {
    return mPermission;
  }
}
