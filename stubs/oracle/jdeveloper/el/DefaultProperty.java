// Stands in for the IDE's expression-language property with a fixed name and icon.
package oracle.jdeveloper.el;

import javax.swing.Icon;

public class DefaultProperty extends Property
{
  private final String _name;
  private final Icon _icon;

  public DefaultProperty(String name, Icon icon)
  {
    _name = name;
    _icon = icon;
  }

  public String getShortLabel()
  {
    return _name;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public String toString()
  {
    return _name;
  }
}
