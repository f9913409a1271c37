package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the query events of a rich component.
 */
public interface QueryListener extends FacesListener
{
  /**
   * Called by QueryEvent.processListener with the event to run.
   */
  void processQuery(QueryEvent event);
}
