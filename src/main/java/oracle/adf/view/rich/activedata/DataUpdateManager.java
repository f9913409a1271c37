package oracle.adf.view.rich.activedata;

import java.util.Collection;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.event.ActiveDataEvent;
import oracle.adf.view.rich.model.ActiveDataModel;

/**
 * Delivers active data updates to the components of a page.
 */
public abstract class DataUpdateManager
{
  /**
   * Registers a component whose model pushes its changes; the encoder writes them for the client.
   */
  public abstract void registerComponent(FacesContext context, UIComponent component,
                                         ActiveDataModel model, ActiveDataEncoder encoder);

  /**
   * Registers a component whose model's changes are kept until the component's next partial
   * page rendering.
   */
  public abstract void registerComponentForPPRAndCacheEvents(FacesContext context,
                                                             UIComponent component,
                                                             ActiveDataModel model);

  /**
   * Returns the encoder a component was registered with, or null.
   */
  public abstract ActiveDataEncoder getActiveDataEncoder(String clientId);

  /**
   * The events kept for the component; the caller removes each one it handles.
   */
  public abstract Iterator<ActiveDataEvent> getEventCache(String clientId);

  /**
   * Registers the disclosed subtrees (row keys) of a tree whose changes are delivered.
   */
  public abstract void registerSubtrees(FacesContext context, UIComponent component,
                                        Collection<Object> rowKeys);

  /**
   * The counterpart of registerSubtrees. It takes the component's client id instead of the
   * component.
   */
  public abstract void unregisterSubtrees(FacesContext context, String clientId,
                                          Collection<Object> rowKeys);

  /**
   * Stops (true) or resumes (false) the delivery of a component's changes.
   */
  public abstract void suspendComponent(FacesContext context, UIComponent component,
                                        boolean suspend);
}
