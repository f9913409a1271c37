// Stands in for the IDE binding creation's result of a pattern's create: the elements to insert in the page.
package oracle.adfdt.view.common.binding.creator.v2;

import org.w3c.dom.DocumentFragment;

public class CreatorResult
{
  private final DocumentFragment _fragment;

  public CreatorResult(DocumentFragment fragment)
  {
    _fragment = fragment;
  }

  public DocumentFragment getFragment()
  {
    return _fragment;
  }
}
