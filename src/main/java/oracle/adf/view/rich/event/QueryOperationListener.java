package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the query operation events of a rich component.
 */
public interface QueryOperationListener extends FacesListener
{
  /**
   * Called by QueryOperationEvent.processListener for each operation event.
   */
  void processQueryOperation(QueryOperationEvent event);
}
