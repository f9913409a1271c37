package oracle.jbo;

import oracle.adf.share.security.authorization.PrivilegeHolder;

/**
 * Checks data privileges.
 */
public interface DataSecurityProvider
{
  /**
   * Checks whether the current user holds the privilege on the object, or on one instance of it.
   *
   * @param objectName the secured object's name, null for the definition's own
   * @param privilege the privilege, such as an operation's name
   * @param instance the secured instance, null for the object as a whole
   * @param def the definition being secured
   * @return the privilege with whether it is granted
   */
  public PrivilegeHolder checkPrivilege(String objectName, String privilege, Object instance, StructureDef def);

  /**
   * The where clause that keeps the rows of the entity usage (its alias in the query) that the
   * current user holds the privilege on; null or empty when there is no such condition.
   */
  public String getPrivilegeFilterWhereClause(String privilege, StructureDef def, String alias);
}
