package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the reset events of a rich component.
 */
public interface ResetListener extends FacesListener
{
}
