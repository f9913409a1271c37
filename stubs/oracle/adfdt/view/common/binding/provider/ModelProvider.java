// Stands in for the IDE binding creation's model provider: what a dropped binding offers the page.
package oracle.adfdt.view.common.binding.provider;

public abstract class ModelProvider
{
  private final String _bindingName;

  protected ModelProvider(String bindingName)
  {
    _bindingName = bindingName;
  }

  /** The name of the binding in the page definition. */
  public String getBindingName()
  {
    return _bindingName;
  }
}
