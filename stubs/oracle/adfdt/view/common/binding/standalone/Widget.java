// Stands in for the IDE binding creation's widget: a component offered for an attribute, made by its creator.
package oracle.adfdt.view.common.binding.standalone;

import oracle.adfdt.view.common.binding.creator.CreatorInfo;

public class Widget
{
  private final CreatorInfo _creator;

  public Widget(CreatorInfo creator)
  {
    _creator = creator;
  }

  public CreatorInfo getCreator()
  {
    return _creator;
  }
}
