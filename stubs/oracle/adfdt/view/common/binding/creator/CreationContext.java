// Stands in for the IDE binding creation's context: the page the bindings are created for.
package oracle.adfdt.view.common.binding.creator;

public class CreationContext
{
  private final String _page;

  public CreationContext(String page)
  {
    _page = page;
  }

  public String getPage()
  {
    return _page;
  }
}
