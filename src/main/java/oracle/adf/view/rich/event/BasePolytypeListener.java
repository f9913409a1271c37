package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the base polytype events of a rich component.
 */
public interface BasePolytypeListener extends FacesListener
{
}
