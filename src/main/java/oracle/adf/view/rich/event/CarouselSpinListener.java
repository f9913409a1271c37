package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the carousel spin events of a rich component.
 */
public interface CarouselSpinListener extends FacesListener
{
}
