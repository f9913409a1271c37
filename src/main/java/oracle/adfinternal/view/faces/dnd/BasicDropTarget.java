package oracle.adfinternal.view.faces.dnd;

import java.util.Set;

import javax.el.MethodExpression;

import oracle.adf.view.rich.datatransfer.DataFlavor;
import oracle.adf.view.rich.dnd.DnDAction;

/**
 * A drop target: the method a drop calls, the actions and the flavors of data it accepts.
 */
public class BasicDropTarget
{
  public BasicDropTarget(MethodExpression dropListener, Set<DnDAction> actions,
                         Set<DataFlavor<?>> flavors)
  {
    // The sets are kept as passed, not copied; later changes the caller makes to them show through
    // the getters.
    _dropListener = dropListener;
    _actions = actions;
    _flavors = flavors;
  }

  public MethodExpression getDropListener()
  {
    return _dropListener;
  }

  public Set<DnDAction> getAllowedActions()
  {
    return _actions;
  }

  public Set<DataFlavor<?>> getAllowedFlavors()
  {
    return _flavors;
  }

  private final MethodExpression _dropListener;
  private final Set<DnDAction> _actions;
  private final Set<DataFlavor<?>> _flavors;
}
