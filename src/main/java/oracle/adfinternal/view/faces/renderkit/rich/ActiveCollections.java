package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.ActiveDataEncoder;
import oracle.adf.view.rich.activedata.DataUpdateManager;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.model.ActiveDataModel;

import org.apache.myfaces.trinidad.model.CollectionModel;

/**
 * Helpers for collection components bound to active data: the component's active data model and
 * the encoder it is registered with.
 */
public final class ActiveCollections
{
  private ActiveCollections()
  {
  }

  /**
   * The active data model of a collection component: its value, or the data the collection model
   * of its value wraps, when that is an active data model; else null.
   */
  public static ActiveDataModel getActiveDataModel(UIComponent component)
  {
    Object value = component.getAttributes().get("value");
    // A value that is itself an active data model wins over the collection model check. Any other
    // value, null included, gives null.
    if (value instanceof ActiveDataModel)
      return (ActiveDataModel) value;
    if (value instanceof CollectionModel)
    {
      Object data = ((CollectionModel) value).getWrappedData();
      if (data instanceof ActiveDataModel)
        return (ActiveDataModel) data;
    }
    return null;
  }

  /**
   * The encoder the component is registered with for active data, or null.
   */
  public static ActiveDataEncoder getRegisteredActiveDataEncoder(FacesContext context,
                                                                 UIComponent component)
  {
    AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
    // With no ADF Faces context or no data update manager nothing can be registered, so the answer
    // is null rather than a failure.
    DataUpdateManager manager = (adfContext == null) ? null : adfContext.getDataUpdateManager();
    if (manager == null)
      return null;
    // Encoders are looked up by the component's client id in this context.
    return manager.getActiveDataEncoder(component.getClientId(context));
  }
}
