// Stands in for the IDE's provider of the data-binding actions in a page's context menu.
package oracle.adfdtinternal.view.rich.binding.action;

import java.util.Arrays;
import java.util.List;

public class ADFContextualActionProvider
{
  /** The names of the actions offered on a page's components. */
  public List<String> getActionNames()
  {
    return Arrays.asList("Bind to Control", "Rebind to Another Control", "Go to Page Definition");
  }
}
