// Stands in for the XML editor framework's context of a reference lookup: the XML file it is made in.
package oracle.bali.xml.model.dependency;

import oracle.bali.xml.model.XmlContext;

public class DependencyContext
{
  private final XmlContext _xmlContext;

  public DependencyContext(XmlContext xmlContext)
  {
    _xmlContext = xmlContext;
  }

  public XmlContext getXmlContext()
  {
    return _xmlContext;
  }
}
