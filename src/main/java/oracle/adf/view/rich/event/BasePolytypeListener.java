package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

/**
 * Listens to the base polytype events of a rich component.
 */
public interface BasePolytypeListener extends FacesListener
{
  /**
   * The events a polytype listener can be made for.
   */
  public enum EventType
  {
    /**
     * Declared order fixes the ordinals: ACTION is 0, POPUP_CANCELED is 1.
     */
    ACTION,
    POPUP_CANCELED
  }
}
