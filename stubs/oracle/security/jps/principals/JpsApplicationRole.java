// Stand-in for the platform security's application role principal: a role defined by one
// application (its application id) and held by a subject.
package oracle.security.jps.principals;

import java.io.Serializable;
import java.security.Principal;

public class JpsApplicationRole implements Principal, Serializable
{
  private final String appID;
  private final String name;

  /**
   * @param appID the application that defines the role; null for the roles every application
   *   knows (authenticated-role, anonymous-role)
   */
  public JpsApplicationRole(String appID, String name)
  {
    this.appID = appID;
    this.name = name;
  }

  public String getAppID()
  {
    return appID;
  }

  public String getName()
  {
    return name;
  }
}
