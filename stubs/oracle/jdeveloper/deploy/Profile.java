// Stands in for the IDE's deployment profile: what to deploy (a project or workspace) under a name.
package oracle.jdeveloper.deploy;

import oracle.ide.model.DataContainer;

public abstract class Profile
{
  private final String _name;
  private final DataContainer _container;

  protected Profile(String name, DataContainer container)
  {
    _name = name;
    _container = container;
  }

  public String getName()
  {
    return _name;
  }

  /** The project or workspace the profile deploys. */
  public DataContainer getDataContainer()
  {
    return _container;
  }
}
