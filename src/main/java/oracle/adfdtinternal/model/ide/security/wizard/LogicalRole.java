package oracle.adfdtinternal.model.ide.security.wizard;

/**
 * A role of the web application, as the security wizard lists it (a security-role of web.xml).
 */
public class LogicalRole
{
  private final String _name;

  /**
   * No equals is defined, so two roles of one name differ.
   */
  public LogicalRole(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }
}
