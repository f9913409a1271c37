// Stands in for the IDE binding creation's parameters of a pattern's bind: the creation parameters and the page
// elements to bind.
package oracle.adfdt.view.common.binding.creator.v2;

import java.util.Collection;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.provider.ModelProvider;

import org.w3c.dom.Element;

public class BinderParams<T> extends CreatorParams<T>
{
  private final Collection<Element> _bindRoots;

  public BinderParams(ADFDesignTimeContext dtContext, CreationContext creationContext, ModelProvider modelProvider,
                      Collection<Element> bindRoots, Map properties, T options)
  {
    super(dtContext, creationContext, modelProvider, bindRoots.iterator().next().getOwnerDocument(), properties,
          options);
    _bindRoots = bindRoots;
  }

  public Collection<Element> getBindRoots()
  {
    return _bindRoots;
  }
}
