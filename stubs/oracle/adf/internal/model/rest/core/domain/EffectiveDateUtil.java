// Stand-in for the REST engine's effective-date support: the tree path of an effective-dated
// operation is rebuilt from the tree once the operation has run.
package oracle.adf.internal.model.rest.core.domain;

import java.util.Collections;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.topology.DefaultTreePath;
import oracle.adf.internal.model.rest.core.topology.TreePath;

public final class EffectiveDateUtil
{
  private EffectiveDateUtil()
  {
  }

  public static TreePath rebuildTreePath(ResourceTree resourceTree, TreePath treePath,
                                         Map<String, Object> effectiveDateRangeProperties,
                                         boolean rangeValidationEnabled)
  {
    if (resourceTree == null || resourceTree.getCurrentResource() == null)
      return treePath;
    return new DefaultTreePath(resourceTree, Collections.<ResourceParameter.Type, ResourceParameter>emptyMap());
  }
}
