// Stands in for the XML editor framework's context of an XML file: its URL and model.
package oracle.bali.xml.model;

import java.net.URL;

public class XmlContext
{
  private final XmlModel _model;

  public XmlContext(XmlModel model)
  {
    _model = model;
  }

  public URL getURL()
  {
    return _model.getURL();
  }

  public XmlModel getModel()
  {
    return _model;
  }
}
