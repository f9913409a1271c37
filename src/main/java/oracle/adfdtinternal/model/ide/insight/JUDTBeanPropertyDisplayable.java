/*
 * Insight item built from a bean property descriptor.
 */
package oracle.adfdtinternal.model.ide.insight;

import java.beans.PropertyDescriptor;

import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.el.DefaultProperty;

/**
 * Insight property for a bean property of a binding's class.
 */
public class JUDTBeanPropertyDisplayable extends DefaultProperty
{
  public JUDTBeanPropertyDisplayable(PropertyDescriptor descriptor)
  {
    super(descriptor.getName(), OracleIcons.getIcon("beanattribute.png"));
    _descriptor = descriptor;
  }

  /**
   * Primitives and arrays give Class names such as "int" or "[I"; an indexed property without
   * plain access has no type, so null.
   */
  public String getType()
  {
    Class type = _descriptor.getPropertyType();
    return type == null ? null : type.getName();
  }

  private final PropertyDescriptor _descriptor;
}
