/*
 * Carries how a dialog was closed. It is the only event here that reaches listeners: any
 * DialogListener receives it through processDialog.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * The dialog event of a rich component.
 */
public class DialogEvent extends FacesEvent
{
  /** How the user closed the dialog. */
  public enum Outcome
  {
    ok, yes, no, cancel
  }

  public DialogEvent(UIComponent source)
  {
    // The outcome stays null, so getOutcome can return null.
    this(source, null);
  }

  public DialogEvent(UIComponent source, Outcome outcome)
  {
    super(source);
    _outcome = outcome;
  }

  public Outcome getOutcome()
  {
    return _outcome;
  }

  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return listener instanceof DialogListener;
  }

  @Override
  public void processListener(FacesListener listener)
  {
    ((DialogListener) listener).processDialog(this);
  }

  private final Outcome _outcome;
  private static final long serialVersionUID = 1L;
}
