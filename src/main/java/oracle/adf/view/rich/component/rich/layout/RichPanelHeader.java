/*
 * Defines a header panel whose settings are PropertyKeys on its own FacesBean type, derived from
 * UIXPanel's type. They are read through ComponentUtils resolvers over getProperty and written
 * with setProperty. Besides the shared style, visibility and client keys, it stores text, an icon,
 * a content style, help identifiers, a message type, a type string and two integers, headerLevel
 * and size. The integer keys default to -1, messageType to "none" and type to "default", and each
 * matching getter repeats that value as its fallback. The static block at the end locks the type
 * for the panel family and the header renderer.
 */
package oracle.adf.view.rich.component.rich.layout;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich panel header component.
 */
public class RichPanelHeader extends UIXPanel
{
  /**
   * Bean type layered on UIXPanel.TYPE; every key below is registered on it before the static
   * block locks it.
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
  static public final PropertyKey CONTENT_STYLE_KEY = TYPE.registerKey(
    "contentStyle", String.class);
  /**
   * Default is -1, given as an Integer to match the key's class; getHeaderLevel uses -1 as its
   * fallback too.
   */
  static public final PropertyKey HEADER_LEVEL_KEY = TYPE.registerKey(
    "headerLevel", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  static public final PropertyKey HELP_TYPE_KEY = TYPE.registerKey(
    "helpType", String.class);
  static public final PropertyKey ICON_KEY = TYPE.registerKey(
    "icon", String.class);
  static public final PropertyKey MESSAGE_TYPE_KEY = TYPE.registerKey(
    "messageType", String.class, "none");
  /**
   * Like headerLevel, size defaults to -1, and getSize falls back to the same value.
   */
  static public final PropertyKey SIZE_KEY = TYPE.registerKey(
    "size", Integer.class, Integer.valueOf(-1));
  static public final PropertyKey TEXT_KEY = TYPE.registerKey(
    "text", String.class);
  static public final PropertyKey TYPE_KEY = TYPE.registerKey(
    "type", String.class, "default");

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichPanelHeader";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.PanelHeader";

  public RichPanelHeader()
  {
    // Delegates with the header renderer type; the protected constructor lets a subclass
    // substitute another.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichPanelHeader(String rendererType)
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
    // A null value reads as true, matching VISIBLE_KEY's registered default.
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

  public final String getContentStyle()
  {
    // Kept apart from inlineStyle under its own key; it is null when unset.
    return ComponentUtils.resolveString(getProperty(CONTENT_STYLE_KEY));
  }

  public final void setContentStyle(String contentStyle)
  {
    setProperty(CONTENT_STYLE_KEY, (contentStyle));
  }

  public final int getHeaderLevel()
  {
    // Example: with nothing stored, resolveInteger gets null and returns -1; after
    // setHeaderLevel(2), it returns 2.
    return ComponentUtils.resolveInteger(getProperty(HEADER_LEVEL_KEY), -1);
  }

  public final void setHeaderLevel(int headerLevel)
  {
    // Boxes with Integer.valueOf so the stored value has the key's Integer class.
    setProperty(HEADER_LEVEL_KEY, Integer.valueOf(headerLevel));
  }

  public final String getHelpTopicId()
  {
    // No default is registered for either help key, so both getters return null until a value is
    // set.
    return ComponentUtils.resolveString(getProperty(HELP_TOPIC_ID_KEY));
  }

  public final void setHelpTopicId(String helpTopicId)
  {
    setProperty(HELP_TOPIC_ID_KEY, (helpTopicId));
  }

  public final String getHelpType()
  {
    return ComponentUtils.resolveString(getProperty(HELP_TYPE_KEY));
  }

  public final void setHelpType(String helpType)
  {
    setProperty(HELP_TYPE_KEY, (helpType));
  }

  public final String getIcon()
  {
    return ComponentUtils.resolveString(getProperty(ICON_KEY));
  }

  public final void setIcon(String icon)
  {
    setProperty(ICON_KEY, (icon));
  }

  public final String getMessageType()
  {
    // With nothing stored, this returns the fallback "none", the same literal registered on
    // MESSAGE_TYPE_KEY.
    return ComponentUtils.resolveString(getProperty(MESSAGE_TYPE_KEY), "none");
  }

  public final void setMessageType(String messageType)
  {
    setProperty(MESSAGE_TYPE_KEY, (messageType));
  }

  public final int getSize()
  {
    // Returns -1 for an unset size, and the same for an explicit setSize(-1), so callers cannot
    // tell the two apart.
    return ComponentUtils.resolveInteger(getProperty(SIZE_KEY), -1);
  }

  public final void setSize(int size)
  {
    setProperty(SIZE_KEY, Integer.valueOf(size));
  }

  public final String getText()
  {
    return ComponentUtils.resolveString(getProperty(TEXT_KEY));
  }

  public final void setText(String text)
  {
    setProperty(TEXT_KEY, (text));
  }

  public final String getType()
  {
    // Reads TYPE_KEY, a property key holding a string, not the bean type TYPE that getBeanType
    // returns; it falls back to "default".
    return ComponentUtils.resolveString(getProperty(TYPE_KEY), "default");
  }

  public final void setType(String type)
  {
    setProperty(TYPE_KEY, (type));
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Returns the TYPE built above, so the bean for this component carries every key registered in
    // this class.
    return TYPE;
  }

  static
  {
    // Because static initializers run in textual order, all keys are registered before TYPE is
    // locked and registered for the panel family and the header renderer.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
