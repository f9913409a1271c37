package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the popup canceled events of a rich component.
 */
public interface PopupCanceledListener extends FacesListener
{
}
