// Stands in for the IDE's design-time object of a data control configuration file (a .dcx): its name and the
// library it was created from.
package oracle.adfdt.model.objects;

import java.net.URL;

public class Configuration
{
  private final String _fullName;
  private final URL _createdFrom;
  private Object _nodeObject;

  /** createdFrom: the library (jar) the configuration came from, or null for one of a project. */
  public Configuration(String fullName, URL createdFrom)
  {
    _fullName = fullName;
    _createdFrom = createdFrom;
  }

  /** The dotted name, such as "model.DataControls". */
  public String getFullName()
  {
    return _fullName;
  }

  public URL getCreatedFrom()
  {
    return _createdFrom;
  }

  public Object getNodeObjectAsObject()
  {
    return _nodeObject;
  }

  public void setNodeObject(Object nodeObject)
  {
    _nodeObject = nodeObject;
  }
}
