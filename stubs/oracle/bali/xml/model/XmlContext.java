// Stands in for the XML editor framework's context of an XML file: its URL and model.
package oracle.bali.xml.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XmlContext
{
  private final XmlModel _model;
  private final List<Object> _actionProviders = new ArrayList<Object>();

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

  /** The model of the source text (the same model here). */
  public AbstractModel getSourceModel()
  {
    return _model;
  }

  /** Adds a provider of the context-menu actions of every node of the file. */
  public void registerGlobalContextualActionProvider(Object provider)
  {
    _actionProviders.add(provider);
  }

  public List<Object> getGlobalContextualActionProviders()
  {
    return new ArrayList<Object>(_actionProviders);
  }
}
