// Stand-in for the REST engine's tree path: the resources an operation walked, with the errors
// found on them.
package oracle.adf.internal.model.rest.core.topology;

import java.util.List;

import oracle.adf.internal.model.rest.core.common.RESTError;

public interface TreePath
{
  List<RESTError> getErrors();

  boolean hasErrors();

  List<ResourceTreePath> getResourcePaths();

  /**
   * @return whether the resources must be read again after the transaction commits
   */
  boolean isRefreshRequired();
}
