package oracle.adfdt.model.ide.insight;

import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.el.DefaultProperty;

/**
 * Insight property for one attribute of a binding, offered under "bindings".
 */
public class BindingsAttrDisplayable extends DefaultProperty
{
  public BindingsAttrDisplayable(String attrName)
  {
    // Uses the same bean-attribute icon as the other attribute insight properties.
    super(attrName, OracleIcons.getIcon("beanattribute.png"));
  }
}
