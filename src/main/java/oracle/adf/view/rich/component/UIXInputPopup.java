package oracle.adf.view.rich.component;

import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

import oracle.adf.view.rich.event.LaunchPopupEvent;
import oracle.adf.view.rich.event.ReturnPopupListener;
import oracle.adf.view.rich.model.ListOfValuesModel;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.util.RequestStateMap;

/**
 * Base class of the input components that pick their value in a popup (the lists of values):
 * the list of values model and the listeners of the values returned from the popup.
 */
public abstract class UIXInputPopup extends UIXEditableValue
{
  /**
   * It builds on UIXEditableValue.TYPE, so the editable value keys are inherited. Every key must
   * be registered before the static block below locks the type; registering after the lock fails.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXEditableValue.TYPE);

  static public final PropertyKey MODEL_KEY = TYPE.registerKey("model", ListOfValuesModel.class);
  static public final PropertyKey RETURN_POPUP_DATA_VALUE_KEY =
    TYPE.registerKey("returnPopupDataValue", Object.class);
  /** The client id of the list of values whose search dialog shows, while it shows. */
  static public final PropertyKey POPUP_SHOWN_KEY = TYPE.registerKey("_shown", String.class);

  protected UIXInputPopup(String rendererType)
  {
    super(rendererType);
  }

  public final ListOfValuesModel getModel()
  {
    return (ListOfValuesModel)getProperty(MODEL_KEY);
  }

  public final void setModel(ListOfValuesModel model)
  {
    setProperty(MODEL_KEY, model);
  }

  /** The value the popup returned (the row chosen), until it is handed to the model. */
  public final Object getReturnPopupDataValue()
  {
    return getProperty(RETURN_POPUP_DATA_VALUE_KEY);
  }

  public final void setReturnPopupDataValue(Object value)
  {
    setProperty(RETURN_POPUP_DATA_VALUE_KEY, value);
  }

  public final void addReturnPopupListener(ReturnPopupListener listener)
  {
    addFacesListener(listener);
  }

  public final ReturnPopupListener[] getReturnPopupListeners()
  {
    // getFacesListeners returns an array of the class it is given, so the cast holds.
    return (ReturnPopupListener[])getFacesListeners(ReturnPopupListener.class);
  }

  /**
   * After its listeners, a launch event that still launches its popup is kept for the rendering
   * of this request (in its request state), under the client id and "_launchEvent".
   */
  @Override
  public void broadcast(FacesEvent event)
  {
    // The listeners run first, so one that turns off the launch keeps the event from being stored.
    super.broadcast(event);
    if ((event instanceof LaunchPopupEvent) && ((LaunchPopupEvent)event).isLaunchPopup())
    {
      FacesContext context = getFacesContext();
      // For example, a client id of "f:lov" stores the event under "f:lov_launchEvent".
      RequestStateMap.getInstance(context.getExternalContext())
                     .put(getClientId(context) + "_launchEvent", event);
    }
  }

  static
  {
    // This must come after all the registerKey calls; static initializers run in textual order.
    TYPE.lock();
  }
}
