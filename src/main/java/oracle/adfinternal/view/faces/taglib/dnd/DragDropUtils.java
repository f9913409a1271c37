package oracle.adfinternal.view.faces.taglib.dnd;

import java.util.Set;

import oracle.adf.view.rich.dnd.DnDAction;

/**
 * Helpers: drag drop utils.
 */
public final class DragDropUtils
{
  private DragDropUtils()
  {
  }

  /**
   * The client's constant of a drag and drop action (by its name).
   */
  public static String clientValueOfDnDAction(String action)
  {
    // For example, "copy" gives "AdfDnDContext.ACTION_COPY". A null action throws a
    // NullPointerException.
    return "AdfDnDContext.ACTION_" + action.toUpperCase();
  }

  /**
   * The client's value of a set of actions: their constants or-ed together.
   */
  public static String clientValueOfDnDActionSet(Set<DnDAction> actions)
  {
    // A null or empty set maps to the NONE constant rather than an empty string.
    if ((actions == null) || actions.isEmpty())
      return clientValueOfDnDAction(DnDAction.NONE.name());
    StringBuilder value = new StringBuilder();
    for (DnDAction action : actions)
    {
      if (value.length() > 0)
        value.append('|');
      // Constants are joined with '|' in the set's iteration order, for example ACTION_A|ACTION_B.
      value.append(clientValueOfDnDAction(action.name()));
    }
    return value.toString();
  }
}
