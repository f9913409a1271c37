// Stand-in for the rich client's event posted from the browser: its type, parameters and the
// component it is for.
package oracle.adf.view.rich.render;

import java.util.Collections;
import java.util.Map;

import javax.faces.component.UIComponent;

public class ClientEvent
{
  public ClientEvent(String type, Map<String, Object> parameters)
  {
    this(null, type, parameters);
  }

  public ClientEvent(UIComponent component, String type, Map<String, Object> parameters)
  {
    _component = component;
    _type = type;
    _parameters = (parameters == null) ? Collections.<String, Object>emptyMap() : parameters;
  }

  public UIComponent getComponent()
  {
    return _component;
  }

  public String getType()
  {
    return _type;
  }

  public Map<String, Object> getParameters()
  {
    return _parameters;
  }

  private final UIComponent _component;
  private final String _type;
  private final Map<String, Object> _parameters;
}
