// Stands in for the IDE's design-time object of a page definition's control binding.
package oracle.adfdt.model.objects;

public class ControlBinding extends BaseElementObject
{
  private PageDefinition _container;

  public ControlBinding(String namespace, String tag)
  {
    super(namespace, tag);
  }

  /** The page definition the binding belongs to. */
  public PageDefinition getBindingContainer()
  {
    return _container;
  }

  public void setBindingContainer(PageDefinition container)
  {
    _container = container;
  }
}
