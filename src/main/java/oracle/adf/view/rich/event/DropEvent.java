/*
 * Carries the component a drag started on and the Transferable holding the dropped data.
 * isAppropriateListener returns false, so broadcasting reaches no listener.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.rich.datatransfer.Transferable;

/**
 * The drop event of a rich component.
 */
public class DropEvent extends FacesEvent
{
  public DropEvent(UIComponent source)
  {
    // With only a source, the drag component and transferable are null, so both getters may return
    // null.
    this(source, null, null);
  }

  public DropEvent(UIComponent source, UIComponent dragComponent, Transferable transferable)
  {
    super(source);
    _dragComponent = dragComponent;
    _transferable = transferable;
  }

  /** The component the drag started on. */
  public UIComponent getDragComponent()
  {
    return _dragComponent;
  }

  /** The data dropped. */
  public Transferable getTransferable()
  {
    return _transferable;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final UIComponent _dragComponent;
  private final Transferable _transferable;
  private static final long serialVersionUID = 1L;
}
