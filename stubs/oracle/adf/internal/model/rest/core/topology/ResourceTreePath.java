// Stand-in for the REST engine's path to one resource of a tree path.
package oracle.adf.internal.model.rest.core.topology;

import oracle.adf.internal.model.rest.core.domain.Resource;

public final class ResourceTreePath
{
  private final Resource resource;

  public ResourceTreePath(Resource resource)
  {
    this.resource = resource;
  }

  public Resource getResource()
  {
    return resource;
  }
}
