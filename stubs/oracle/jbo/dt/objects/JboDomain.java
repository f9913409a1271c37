// Stand-in for the design-time domain object (a named value type in its own XML file).
package oracle.jbo.dt.objects;

public class JboDomain extends JboBaseObject
{
  public String getXMLElementTag()
  {
    return "Domain";
  }

  /** A domain's class is named as the domain. */
  public String getFullClassName()
  {
    return getFullName();
  }
}
