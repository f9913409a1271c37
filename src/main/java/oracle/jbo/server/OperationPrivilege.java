package oracle.jbo.server;

/**
 * Whether an operation on rows is allowed.
 */
public enum OperationPrivilege
{
  /**
   * Only two outcomes; there is no partial grant.
   */
  AUTHORIZED, NOT_AUTHORIZED
}
