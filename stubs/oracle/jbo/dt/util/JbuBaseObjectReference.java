// Stand-in for the design time's reference to an object of a package: the object's name, and the
// object once it is loaded.
package oracle.jbo.dt.util;

import oracle.jbo.dt.objects.JboNamedObject;

public class JbuBaseObjectReference
{
  protected String mName;
  protected JboNamedObject mObject;

  public JbuBaseObjectReference(String name, JboNamedObject object)
  {
    mName = name;
    mObject = object;
  }

  public String getName()
  {
    return mObject != null ? mObject.getName() : mName;
  }

  public JboNamedObject getObject()
  {
    return mObject;
  }
}
