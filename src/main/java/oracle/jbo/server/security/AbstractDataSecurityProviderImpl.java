package oracle.jbo.server.security;

import oracle.jbo.DataSecurityProvider;
import oracle.jbo.StructureDef;

/**
 * A data security provider: conditions on rows that a user may act on.
 */
public abstract class AbstractDataSecurityProviderImpl implements DataSecurityProvider
{
  /**
   * @return the condition (a where clause) on the rows the current user may act on with the
   *         privilege; null when there is none
   * @see DataSecurityProvider#checkPrivilege
   */
  public abstract String getUserActionAllowedCondition(String objectName, String privilege, Object instance,
                                                       StructureDef def);

  public String getPrivilegeFilterWhereClause(String privilege, StructureDef def, String alias)
  {
    // The alias goes in as the object name, with no row instance, so the condition covers every
    // row under that alias. Null when the provider has none.
    return getUserActionAllowedCondition(alias, privilege, null, def);
  }
}
