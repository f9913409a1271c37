// Stand-in for the REST engine's tree path to the current resource of a tree.
package oracle.adf.internal.model.rest.core.topology;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.domain.ResourceTree;

public class DefaultTreePath implements TreePath
{
  private final List<ResourceTreePath> resourcePaths;
  private final List<RESTError> errors = new LinkedList<RESTError>();

  public DefaultTreePath(ResourceTree resourceTree, Map<ResourceParameter.Type, ResourceParameter> parameters)
  {
    resourcePaths = Collections.singletonList(new ResourceTreePath(resourceTree.getCurrentResource()));
  }

  public List<RESTError> getErrors()
  {
    return errors;
  }

  public boolean hasErrors()
  {
    return !errors.isEmpty();
  }

  public List<ResourceTreePath> getResourcePaths()
  {
    return resourcePaths;
  }

  public boolean isRefreshRequired()
  {
    return false;
  }
}
