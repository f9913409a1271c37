package oracle.adf.view.rich.dnd;

import java.util.Set;

/**
 * The source of a drag: the actions it allows.
 */
public abstract class DragSource
{
  /**
   * The actions a drop may perform on data from this source.
   */
  public abstract Set<DnDAction> getAllowedActions();
}
