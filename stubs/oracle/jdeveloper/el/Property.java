// Stands in for the IDE's expression-language property: a name offered by EL completion, its type and the
// names offered after it.
package oracle.jdeveloper.el;

import java.util.Collections;
import java.util.List;

import oracle.ide.model.Displayable;

public abstract class Property implements Displayable
{
  /** The Java type of the property's value, or null when not known. */
  public String getType()
  {
    return null;
  }

  /** The type of the elements when the value is a collection, or null. */
  public String getComponentType()
  {
    return null;
  }

  /** Properties offered after "name." beyond those of the type. */
  public List getComponentTypeExtraProperties()
  {
    return Collections.emptyList();
  }
}
