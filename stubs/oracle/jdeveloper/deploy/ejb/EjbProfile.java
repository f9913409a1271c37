// Stands in for the IDE's EJB-module profile of a project.
package oracle.jdeveloper.deploy.ejb;

import oracle.ide.model.DataContainer;
import oracle.jdeveloper.deploy.Profile;

public class EjbProfile extends Profile
{
  public EjbProfile(String name, DataContainer container)
  {
    super(name, container);
  }
}
