package oracle.jbo.server.security;

/**
 * Helpers for data security permissions.
 */
public class XSPermissionHelper
{

  /**
   * The SQL expression giving the access control list id of a row of the entity (alias): the
   * column the permission's "aclIdColumn" property names, qualified by the alias; null when the
   * permission names none.
   */
  public static String generateACLIdExpression(String alias,
      oracle.adf.share.security.binding.BindingPermissionDef permDef)
  {
    // A null definition and a definition without the "aclIdColumn" property both give null, so
    // callers must handle a missing expression.
    String column = (permDef != null) ? permDef.getPermissionProperties().get("aclIdColumn") : null;
    // Example: alias "D" with column "ACL_ID" gives "D.ACL_ID".
    return (column != null) ? alias + "." + column : null;
  }
}
