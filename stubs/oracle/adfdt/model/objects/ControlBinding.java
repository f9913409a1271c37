// Stands in for the IDE's design-time object of a page definition's control binding.
package oracle.adfdt.model.objects;

public class ControlBinding extends BaseElementObject
{
  public ControlBinding(String namespace, String tag)
  {
    super(namespace, tag);
  }
}
