package oracle.adf.view.rich.component.rich.layout;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorHolder;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Toolbox panel component.
 */
public class RichToolbox extends UIXPanel
  implements ClientBehaviorHolder
{
  public RichToolbox()
  {
    // This renderer type must match the one passed to lockAndRegister in the static block.
    super("oracle.adf.rich.Toolbox");
  }
  /**
   * Returns the CSS inline style.
   * @return the value of the inlineStyle property
   */
  public final String getInlineStyle()
  {
    // An unset property resolves to null.
    return ComponentUtils.resolveString(
      getProperty(INLINE_STYLE_KEY));
  }

  /**
   * Sets the CSS inline style.
   * @param inlineStyle new value for the inlineStyle property
   */
  public final void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, inlineStyle);
  }


  /**
   * Returns the style class to use during rendering.
   * @return the value of the styleClass property
   */
  public final String getStyleClass()
  {
    return ComponentUtils.resolveString(
      getProperty(STYLE_CLASS_KEY));
  }

  /**
   * Sets the style class to use during rendering.
   * @param styleClass new value for the styleClass property
   */
  public final void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, styleClass);
  }


  /**
   * Returns a short text description of the component.
   * @return the value of the shortDesc property
   */
  public final String getShortDesc()
  {
    return ComponentUtils.resolveString(
      getProperty(SHORT_DESC_KEY));
  }

  /**
   * Sets a short text description of the component.
   * @param shortDesc new value for the shortDesc property
   */
  public final void setShortDesc(String shortDesc)
  {
    setProperty(SHORT_DESC_KEY, shortDesc);
  }


  /**
   * Returns the unsecure flags of the component.
   * @return the value of the unsecure property
   */
  public final Set<String> getUnsecure()
  {
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  /**
   * Sets the unsecure flags of the component.
   * @param unsecure new value for the unsecure property
   */
  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, unsecure);
  }


  /**
   * Returns the visibility of the component.
   * @return the calculated value of the visible attribute
   */
  public final boolean isVisible()
  {
    // Returns true when the property is unset, matching the registered default of VISIBLE_KEY.
    return ComponentUtils.resolveBoolean(
      getProperty(VISIBLE_KEY), true);
  }

  /**
   * Sets the visibility of the component.
   * @param visible new value for the visible property
   */
  public final void setVisible(boolean visible)
  {
    setProperty(VISIBLE_KEY, 
                visible?Boolean.TRUE:Boolean.FALSE);
  }


  /**
   * Returns the customizationId property of the component.
   * @return the value of the customizationId property
   * @deprecated
   */
  @Deprecated
  public final String getCustomizationId()
  {
    return ComponentUtils.resolveString(
      getProperty(CUSTOMIZATION_ID_KEY));
  }

  /**
   * Sets the customizationId property of the component.
   * @param customizationId new value for the customizationId property
   * @deprecated
   */
  @Deprecated
  public final void setCustomizationId(String customizationId)
  {
    setProperty(CUSTOMIZATION_ID_KEY, customizationId);
  }


  /**
   * Whether component is a client component
   * @return the value of the clientComponent property
   */
  public final boolean isClientComponent()
  {
    // Returns false when the property is unset, matching the registered default of
    // CLIENT_COMPONENT_KEY.
    return ComponentUtils.resolveBoolean(
      getProperty(CLIENT_COMPONENT_KEY), false);
  }

  /**
   * Sets whether component is a client component
   * @param clientComponent new value for the clientComponent property
   */
  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, 
                clientComponent?Boolean.TRUE:Boolean.FALSE);
  }


  /**
   * Client attribute name-values to set on the rendered component.
   * @return the value of the clientAttributes property
   */
  public final Set getClientAttributes()
  {
    return (Set)getProperty(CLIENT_ATTRIBUTES_KEY);
  }

  /**
   * Sets client attribute name-values to set on the rendered component.
   * @param clientAttributes new value for the clientAttributes property
   */
  public final void setClientAttributes(Set clientAttributes)
  {
    setProperty(CLIENT_ATTRIBUTES_KEY, clientAttributes);
  }


  /**
   * Partial trigger id attribute.
   * @return the value of the partialTriggers property
   */
  public final String[] getPartialTriggers()
  {
    return (String[])getProperty(PARTIAL_TRIGGERS_KEY);
  }

  /**
   * Sets partial trigger id attribute.
   * @param partialTriggers new value for the partialTriggers property
   */
  public final void setPartialTriggers(String[] partialTriggers)
  {
    setProperty(PARTIAL_TRIGGERS_KEY, partialTriggers);
  }


  /**
   * Client listener set.
   * @return the value of the clientListeners property
   */
  public final ClientListenerSet getClientListeners()
  {
    return (ClientListenerSet)getProperty(CLIENT_LISTENERS_KEY);
  }

  /**
   * Sets client listener set.
   * @param clientListeners new value for the clientListeners property
   */
  public final void setClientListeners(ClientListenerSet clientListeners)
  {
    setProperty(CLIENT_LISTENERS_KEY, clientListeners);
  }


  /**
   * Returns the name of the default type of client behavior for this component.
   * @return the value of the defaultEventName attribute
   */
  public String getDefaultEventName() 
  {
    // The default event must be one of _EVENT_NAMES; "propertyChange" is the last entry.
    return "propertyChange";
  }
    
  /**
   * Returns names of the types of client behaviors supported by this component.
   *             
   * @return the names of the types of client behaviors supported by this component.
   */
  public Collection<String> getEventNames() 
  {
    return _EVENT_NAMES;
  }
    
  /**
   * Returns the ClientBehavior instances, organized by event name.
   * 
   * @return a <code>Map</code> of 0 or more entries
   */
  @Override
  public Map<String,List<ClientBehavior>> getClientBehaviors() {
    return super.getClientBehaviors(); 
  }
    
  /**
   * Adds a <code>ClientBehavior</code> instance to the set of behaviors associated with 
   * the specified <code>eventName</code>.
   * @param eventName name of the event
   * @param behavior the ClientBehavior instance
   */
  @Override
  public void addClientBehavior(String eventName, ClientBehavior behavior) {
    // This delegates unchanged. UIComponentBase ignores an event name that getEventNames does not
    // list, so the behavior is silently not added.
    super.addClientBehavior(eventName, behavior); 
  }
    
  
  /**
   * Returns the component family.
   * @return The component family
   */
  public String getFamily()
  {
    // The family is the shared Trinidad panel family. The renderer is looked up by this family
    // together with the renderer type.
    return COMPONENT_FAMILY;
  }

  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  protected RichToolbox(String rendererType)
  {
    super(rendererType);
  }

  /**
   * Deriving from UIXPanel.TYPE keeps every inherited panel key valid for this component.
   */
  public static final FacesBean.Type TYPE = 
    new FacesBean.Type(UIXPanel.TYPE);

  public static final PropertyKey INLINE_STYLE_KEY =
    TYPE.registerKey("inlineStyle", 
                     String.class);
  public static final PropertyKey STYLE_CLASS_KEY =
    TYPE.registerKey("styleClass", 
                     String.class);
  public static final PropertyKey SHORT_DESC_KEY =
    TYPE.registerKey("shortDesc", 
                     String.class);
  public static final PropertyKey UNSECURE_KEY =
    TYPE.registerKey("unsecure", 
                     Set.class, null, 0,
                     PropertyKey.Mutable.RARELY);  
  /**
   * This default must match the fallback passed to resolveBoolean in isVisible.
   */
  public static final PropertyKey VISIBLE_KEY =
    TYPE.registerKey("visible", 
                     Boolean.class,
                     Boolean.TRUE);
  /**
   * @deprecated
   */
  @Deprecated
  public static final PropertyKey CUSTOMIZATION_ID_KEY =
    TYPE.registerKey("customizationId", 
                     String.class);
  public static final PropertyKey CLIENT_COMPONENT_KEY =
    TYPE.registerKey("clientComponent", 
                     Boolean.class,
                     Boolean.FALSE);
  public static final PropertyKey CLIENT_ATTRIBUTES_KEY =
    TYPE.registerKey("clientAttributes", 
                     Set.class,
                     1);
  public static final PropertyKey PARTIAL_TRIGGERS_KEY =
    TYPE.registerKey("partialTriggers", 
                     String[].class, null, 0,
                     PropertyKey.Mutable.RARELY);
  public static final PropertyKey CLIENT_LISTENERS_KEY =
    TYPE.registerKey("clientListeners", 
                     ClientListenerSet.class, null, 1,
                     PropertyKey.Mutable.RARELY);

  static
  {
    // Every key initializer above runs before this block, so all keys are registered before the
    // type is locked. COMPONENT_FAMILY is a compile-time constant, so it can be used here even
    // though it is declared below.
    TYPE.lockAndRegister(RichToolbox.COMPONENT_FAMILY, "oracle.adf.rich.Toolbox");
  }
  static public final String COMPONENT_FAMILY = "org.apache.myfaces.trinidad.Panel";
  static public final String COMPONENT_TYPE = "oracle.adf.RichToolbox";

  /**
   * The list cannot be modified, so the same instance can be returned to every caller of
   * getEventNames.
   */
  private static final Collection<String> _EVENT_NAMES = 
        Collections.unmodifiableCollection(Arrays.asList(new String[] {
                                                             "click",
                                                             "contextMenu",
                                                             "dblClick",
                                                             "mouseDown",
                                                             "mouseUp",
                                                             "mouseMove",
                                                             "mouseOver",
                                                             "mouseOut",
                                                             "propertyChange"
                                                          }));
}
