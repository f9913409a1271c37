// Stands in for the IDE binding creation's reference from a page element to the page definition binding it uses.
package oracle.adfdt.view.common.binding.creator;

import oracle.adfdt.model.objects.BaseElementObject;

public class BindingReference
{
  private final BaseElementObject _binding;

  public BindingReference(BaseElementObject binding)
  {
    _binding = binding;
  }

  public BaseElementObject getBinding()
  {
    return _binding;
  }
}
