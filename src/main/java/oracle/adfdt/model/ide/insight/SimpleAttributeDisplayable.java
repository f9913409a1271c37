package oracle.adfdt.model.ide.insight;

import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.el.DefaultProperty;

/**
 * Insight property with a name and a Java type, such as a UI hint of an attribute.
 */
public class SimpleAttributeDisplayable extends DefaultProperty
{
  public SimpleAttributeDisplayable(String name, String type)
  {
    super(name, OracleIcons.getIcon("beanattribute.png"));
    _type = type;
  }

  /**
   * Returns the Java type name exactly as passed to the constructor; it may be null.
   */
  public String getType()
  {
    return _type;
  }

  private final String _type;
}
