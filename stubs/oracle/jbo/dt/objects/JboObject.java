// Stand-in for the design-time base of entity, view, module and link objects: their attributes
// and the files beside their XML definition.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

public class JboObject extends JboBaseObject
{
  private ArrayList mAttributes = new ArrayList();

  public JboObject()
  {
  }

  /**
   * The object's own attributes (JboAttribute), in definition order.
   */
  public ArrayList getAttributesList()
  {
    return mAttributes;
  }

  public JboAttribute findAttributeByName(String attrName)
  {
    ArrayList list = getAttributesList();
    for (int i = 0; i < list.size(); i++)
    {
      JboAttribute attr = (JboAttribute) list.get(i);
      if (attr.getName() != null && attr.getName().equals(attrName))
        return attr;
    }
    return null;
  }

  public JboNamedObject findContainedObjectByName(String subName)
  {
    return findAttributeByName(subName);
  }

  /**
   * Row-level Groovy expressions are kept in the object's Groovy file.
   */
  public URL getGroovyRowFileURL()
  {
    return getGroovyFileURL();
  }
}
