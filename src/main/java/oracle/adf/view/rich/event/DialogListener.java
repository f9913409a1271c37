package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the dialog events of a rich component.
 */
public interface DialogListener extends FacesListener
{
  /**
   * Called for each dialog event broadcast to this listener. getOutcome may be null.
   */
  public void processDialog(DialogEvent event);
}
