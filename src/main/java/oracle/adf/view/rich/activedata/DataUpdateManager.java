package oracle.adf.view.rich.activedata;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.model.ActiveDataModel;

/**
 * Delivers active data updates to the components of a page.
 */
public abstract class DataUpdateManager
{
  /**
   * Registers a component whose active data model's changes go to the page: pushed through the
   * encoder, or, with none, by partial page rendering.
   */
  public abstract void registerComponent(FacesContext context, UIComponent component,
                                         ActiveDataModel model, ActiveDataEncoder encoder);
}
