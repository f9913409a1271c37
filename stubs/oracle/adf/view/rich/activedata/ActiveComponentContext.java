// Stand-in for the active data service's per-request context: whether the component being rendered
// may receive pushed (active) data.
package oracle.adf.view.rich.activedata;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public final class ActiveComponentContext
{
  public static ActiveComponentContext getActiveComponentContext()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    if (context == null)
      return new ActiveComponentContext();

    ActiveComponentContext active = (ActiveComponentContext)
      context.getAttributes().get(_KEY);
    if (active == null)
    {
      active = new ActiveComponentContext();
      context.getAttributes().put(_KEY, active);
    }
    return active;
  }

  /**
   * Only components bound to an active data model may have active data; with no active data
   * model started in this request, none has.
   */
  public boolean mayHaveActiveData()
  {
    return _activeModels > 0 && _suppressed == 0;
  }

  /**
   * While a component renders others as its own parts, none of them may have active data of its
   * own; suppressions nest.
   */
  public void startSupressingActiveComponents()
  {
    startSupressingActiveComponents(true);
  }

  /**
   * Starts a part of the rendering that suppresses active components when suppress is true;
   * each start is ended by stopSupressingActiveComponents.
   */
  public void startSupressingActiveComponents(boolean suppress)
  {
    _suppressing.push(suppress);
    if (suppress)
      _suppressed++;
  }

  public void stopSupressingActiveComponents()
  {
    if (_suppressing.pop())
      _suppressed--;
  }

  /**
   * Starts the reading of a component attribute whose value may come from active data; reads
   * nest, each ended by endActiveAttribute with the same name.
   */
  public void startActiveAttribute(String name)
  {
    _activeAttributes.push(name);
  }

  public void endActiveAttribute(String name)
  {
    if (!name.equals(_activeAttributes.peek()))
      throw new IllegalStateException("Active attribute " + name + " ended out of order");
    _activeAttributes.pop();
  }

  /**
   * The component being encoded now, taken from the faces context's current component stack.
   */
  public UIComponent peekComponent()
  {
    FacesContext context = FacesContext.getCurrentInstance();
    return (context == null) ? null : UIComponent.getCurrentComponent(context);
  }

  private final Deque<Boolean> _suppressing = new ArrayDeque<Boolean>();

  private final Deque<String> _activeAttributes = new ArrayDeque<String>();

  private int _activeModels;
  private int _suppressed;

  private static final String _KEY = ActiveComponentContext.class.getName();
}
