package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the return popup events of a rich component.
 */
public interface ReturnPopupListener extends FacesListener
{
  /**
   * Called by ReturnPopupEvent.processListener with the value the popup returned.
   */
  void processReturn(ReturnPopupEvent event);
}
