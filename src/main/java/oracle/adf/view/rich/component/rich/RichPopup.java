/*
 * Declares a popup component whose settings are FacesBean properties with registered defaults, and
 * which server code can open. show turns a PopupHints map into a client script call and queues it
 * with the render kit's ExtendedRenderKitService. Two static helpers share a flag in the
 * FacesContext attribute map, keyed by the popup's client id. markFetchRequest sets the flag and
 * isFetchRequest reads it, so the mark is only seen if it was made earlier in the same request.
 * Two private transient keys hold state that is not saved with the view. The static block at the
 * end locks the bean type once every key is registered.
 */
package oracle.adf.view.rich.component.rich;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.component.ContextCallback;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.PopupCanceledListener;
import oracle.adf.view.rich.render.TransitionInfo;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.Service;

/**
 * The rich popup component.
 */
public class RichPopup extends UIXPanel
{
  /**
   * Derived from the panel type, so inherited keys stay usable. All keys below must be registered
   * before the final static block locks the type.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXPanel.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey(
    "contentDelivery", String.class, "lazy");

  static public final PropertyKey ANIMATE_KEY = TYPE.registerKey(
    "animate", String.class, "default");
  static public final PropertyKey AUTO_CANCEL_KEY = TYPE.registerKey(
    "autoCancel", String.class, "enabled");
  static public final PropertyKey AUTO_DISMISSAL_TIMEOUT_KEY = TYPE.registerKey(
    "autoDismissalTimeout", String.class);
  static public final PropertyKey CHILD_CREATION_KEY = TYPE.registerKey(
    "childCreation", String.class, "immediate");
  static public final PropertyKey EVENT_CONTEXT_KEY = TYPE.registerKey(
    "eventContext", String.class, "self");
  static public final PropertyKey LAUNCHER_VAR_KEY = TYPE.registerKey(
    "launcherVar", String.class);
  static public final PropertyKey POPUP_CANCELED_LISTENER_KEY = TYPE.registerKey(
    "popupCanceledListener", MethodExpression.class);
  static public final PropertyKey RESET_EDITABLE_VALUES_KEY = TYPE.registerKey(
    "resetEditableValues", String.class, "disabled");
  /**
   * CAP_LIST makes this a list key: it holds any number of TransitionInfo entries rather than a
   * single value.
   */
  static public final PropertyKey TRANSITIONS_KEY = TYPE.registerKey(
    "transitions", TransitionInfo.class, PropertyKey.CAP_LIST);
  /**
   * CAP_TRANSIENT keeps these flags out of saved component state, so after a view is restored they
   * read as their default FALSE until they are set again.
   */
  static private final PropertyKey _RESETTING_KEY = TYPE.registerKey(
    "_resetting", Boolean.class, Boolean.FALSE, PropertyKey.CAP_TRANSIENT);
  static private final PropertyKey _FIRST_DEFERRED_FETCH_REQUEST_KEY = TYPE.registerKey(
    "_firstDeferredFetchRequest", Boolean.class, Boolean.FALSE, PropertyKey.CAP_TRANSIENT);

  public static final String COMPONENT_FAMILY =
    "oracle.adf.Popup";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichPopup";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Popup";

  public RichPopup()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichPopup(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public final void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, (inlineStyle));
  }

  public final String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public final void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, (styleClass));
  }

  public final String getShortDesc()
  {
    return ComponentUtils.resolveString(getProperty(SHORT_DESC_KEY));
  }

  public final void setShortDesc(String shortDesc)
  {
    setProperty(SHORT_DESC_KEY, (shortDesc));
  }

  public final Set<String> getUnsecure()
  {
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    setProperty(VISIBLE_KEY, visible ? Boolean.TRUE : Boolean.FALSE);
  }

  public final ClientListenerSet getClientListeners()
  {
    return ((ClientListenerSet)getProperty(CLIENT_LISTENERS_KEY));
  }

  public final void setClientListeners(ClientListenerSet clientListeners)
  {
    setProperty(CLIENT_LISTENERS_KEY, (clientListeners));
  }

  public final String[] getPartialTriggers()
  {
    return (String[])getProperty(PARTIAL_TRIGGERS_KEY);
  }

  public final void setPartialTriggers(String[] partialTriggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, (partialTriggers));
  }


  public final String getContentDelivery()
  {
    // An unset property reads as "lazy" from the key default. The same fallback in resolveString
    // also covers a property that resolves to null, such as an EL expression yielding null.
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY), "lazy");
  }

  public final void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, (contentDelivery));
  }

  /**
   * A callback run on a popup through invokeOnComponent, so that containers can set up the
   * context (a row, for example) the popup is shown in.
   */
  public interface PopupContextCallback extends ContextCallback
  {
  }

  public final boolean isClientComponent()
  {
    // The key default is FALSE, so an unset property reads as false.
    return ComponentUtils.resolveBoolean(getProperty(CLIENT_COMPONENT_KEY), false);
  }

  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
  }

  public final PopupCanceledListener[] getPopupCanceledListeners()
  {
    // Returns the listeners of this type added to the component. The cast relies on
    // getFacesListeners building the array with that listener class as its element type.
    return (PopupCanceledListener[]) getFacesListeners(PopupCanceledListener.class);
  }

  /**
   * Marks the popup as fetched in this request; the mark stays for the rest of the request.
   */
  public static void markFetchRequest(FacesContext context, RichPopup popup)
  {
    // The key joins a fixed class-name prefix with the client id. For example, client id f1:p1
    // gives oracle.adf.view.rich.component.rich.RichPopup.FETCH:f1:p1, so different client ids get
    // different keys. Marking the same popup twice just stores TRUE again.
    context.getAttributes().put(_FETCH_KEY + popup.getClientId(context), Boolean.TRUE);
  }

  /**
   * Whether the popup of the client id was marked as fetched in this request.
   */
  public static boolean isFetchRequest(FacesContext context, FacesBean bean, String clientId)
  {
    // True only if markFetchRequest stored TRUE under this client id during the current request.
    // An absent entry is null, and null gives false.
    return Boolean.TRUE.equals(context.getAttributes().get(_FETCH_KEY + clientId));
  }

  private static final String _FETCH_KEY = RichPopup.class.getName() + ".FETCH:";

  /**
   * Shows the popup on the client, placed as the hints say.
   */
  public void show(PopupHints hints)
  {
    // Needs a current FacesContext, so show must be called while a request is being processed.
    FacesContext context = FacesContext.getCurrentInstance();
    StringBuilder script = new StringBuilder("AdfPage.PAGE.findComponentByAbsoluteId('");
    script.append(getClientId(context)).append("').show({");
    // first keeps commas between entries only. With align and alignId set, the object becomes
    // {"align":"after_start","alignId":"b1"}.
    boolean first = true;
    // EnumMap iterates in HintTypes declaration order, so align always comes before alignId and
    // launchId, whatever order add was called in. Each value is appended through toString: an
    // AlignTypes gives its lowercase name, and a null value gives the text null.
    for (Map.Entry<PopupHints.HintTypes, Object> hint : hints.getHints().entrySet())
    {
      if (!first)
        script.append(',');
      first = false;
      script.append('"').append(hint.getKey().getHintName()).append("\":\"")
            .append(hint.getValue()).append('"');
    }
    // With client id f1:p1 and no hints, the finished script is
    // AdfPage.PAGE.findComponentByAbsoluteId('f1:p1').show({});
    script.append("});");
    ExtendedRenderKitService service =
      Service.getService(context.getRenderKit(), ExtendedRenderKitService.class);
    // Without an ExtendedRenderKitService the script is dropped and nothing is shown. Otherwise it
    // is queued for the client with the current response.
    if (service != null)
      service.addScript(context, script.toString());
  }

  /**
   * Where and how a popup shows: alignment to a component, the component that launched it.
   */
  public static class PopupHints implements Serializable
  {
    public enum HintTypes
    {
      HINT_ALIGN("align"),
      HINT_ALIGN_ID("alignId"),
      HINT_LAUNCH_ID("launchId");

      HintTypes(String hintName)
      {
        _hintName = hintName;
      }

      public String getHintName()
      {
        return _hintName;
      }

      private final String _hintName;
    }

    public enum AlignTypes
    {
      ALIGN_AFTER_START,
      ALIGN_AFTER_END,
      ALIGN_BEFORE_START,
      ALIGN_BEFORE_END,
      ALIGN_END_AFTER,
      ALIGN_END_BEFORE,
      ALIGN_START_AFTER,
      ALIGN_START_BEFORE,
      ALIGN_OVERLAP;

      @Override
      public String toString()
      {
        // Strips the six-character ALIGN_ prefix and lowercases the rest, so ALIGN_AFTER_START
        // becomes after_start and ALIGN_OVERLAP becomes overlap. show writes this text into the
        // script.
        return name().substring("ALIGN_".length()).toLowerCase();
      }
    }

    public PopupHints add(HintTypes type, Object value)
    {
      // Adding the same hint type again replaces its value. Returning this lets calls be chained,
      // as in new PopupHints().add(HINT_ALIGN, AlignTypes.ALIGN_AFTER_START).add(HINT_ALIGN_ID,
      // "b1").
      _hints.put(type, value);
      return this;
    }

    public Map<HintTypes, Object> getHints()
    {
      // Returns the live map, not a copy, so changes made through it alter these hints.
      return _hints;
    }

    /**
     * EnumMap holds at most one entry per hint type. Serializing a PopupHints also needs every
     * stored value to be serializable.
     */
    private final Map<HintTypes, Object> _hints = new EnumMap<HintTypes, Object>(HintTypes.class);
    private static final long serialVersionUID = 1L;
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Runs after every registerKey above. It freezes the key set and registers the type under the
    // popup family and the default renderer type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
