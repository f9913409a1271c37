/*
 * Defines a panel component that keeps its attributes in a Trinidad FacesBean instead of Java
 * fields. Each attribute is a PropertyKey registered on a bean type derived from UIXPanel's. Each
 * typed getter reads its key through getProperty and converts the value with ComponentUtils, and
 * each setter stores under the same key. The static block locks the bean type once every key is
 * registered and ties it to the panel family and this renderer type; getBeanType hands that type
 * to the base class so every instance uses it.
 */
package oracle.adf.view.rich.component.rich.layout;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich panel label and message component.
 */
public class RichPanelLabelAndMessage extends UIXPanel
{
  /**
   * Extends the UIXPanel bean type, so keys registered by the parent stay available beside the
   * ones added here.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXPanel.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  /**
   * Registered with no default, a capability value of 0 and Mutable.RARELY; because the default is
   * null, getUnsecure returns null until a set is stored.
   */
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey VISIBLE_KEY = TYPE.registerKey(
    "visible", Boolean.class, Boolean.TRUE);
  static public final PropertyKey CLIENT_COMPONENT_KEY = TYPE.registerKey(
    "clientComponent", Boolean.class, Boolean.FALSE);
  /**
   * Unlike the trigger and listener keys, this registration passes only a capability value of 1,
   * with no default and no mutability hint.
   */
  static public final PropertyKey CLIENT_ATTRIBUTES_KEY = TYPE.registerKey(
    "clientAttributes",Set.class, 1);
  static public final PropertyKey PARTIAL_TRIGGERS_KEY = TYPE.registerKey(
    "partialTriggers",String[].class,null,0,PropertyKey.Mutable.RARELY);
  static public final PropertyKey CLIENT_LISTENERS_KEY = TYPE.registerKey(
    "clientListeners",ClientListenerSet.class,null,1,PropertyKey.Mutable.RARELY);
  /**
   * The for, label and labelStyle keys register no default, so their getters return null until a
   * value is set.
   */
  static public final PropertyKey FOR_KEY = TYPE.registerKey("for", String.class);
  static public final PropertyKey LABEL_KEY = TYPE.registerKey("label", String.class);
  static public final PropertyKey LABEL_STYLE_KEY = TYPE.registerKey("labelStyle", String.class);

  static public final PropertyKey ACCESS_KEY_KEY = TYPE.registerKey(
    "accessKey", Character.class);
  /**
   * The Boolean keys below default to FALSE, which matches the false fallback their getters pass
   * to resolveBoolean, so both paths agree on an unset value.
   */
  static public final PropertyKey CHANGED_KEY = TYPE.registerKey(
    "changed", Boolean.class, Boolean.FALSE);
  static public final PropertyKey CHANGED_DESC_KEY = TYPE.registerKey(
    "changedDesc", String.class);
  static public final PropertyKey HELP_TOPIC_ID_KEY = TYPE.registerKey(
    "helpTopicId", String.class);
  static public final PropertyKey REQUIRED_KEY = TYPE.registerKey(
    "required", Boolean.class, Boolean.FALSE);
  static public final PropertyKey SHOW_REQUIRED_KEY = TYPE.registerKey(
    "showRequired", Boolean.class, Boolean.FALSE);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichPanelLabelAndMessage";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.PanelLabelAndMessage";

  public RichPanelLabelAndMessage()
  {
    // Delegates to the protected constructor, so subclasses can supply another renderer type while
    // this one uses the default.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichPanelLabelAndMessage(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // resolveString turns a stored value into its string form and leaves null as null, so an unset
    // style reads as null.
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
    // The cast is unchecked; an element that is not a String fails only when it is read as one.
    return (Set<String>)getProperty(UNSECURE_KEY);
  }

  public final void setUnsecure(Set<String> unsecure)
  {
    setProperty(UNSECURE_KEY, (unsecure));
  }

  public final boolean isVisible()
  {
    // Falls back to true, the same value VISIBLE_KEY registers as its default, so an unset visible
    // attribute reads as visible.
    return ComponentUtils.resolveBoolean(getProperty(VISIBLE_KEY), true);
  }

  public final void setVisible(boolean visible)
  {
    // Stores the shared Boolean constants rather than boxing a new instance on each call.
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

  public String getFor()
  {
    return ComponentUtils.resolveString(getProperty(FOR_KEY));
  }

  public void setFor(String forId)
  {
    setProperty(FOR_KEY, forId);
  }

  public String getLabel()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_KEY));
  }

  public void setLabel(String label)
  {
    setProperty(LABEL_KEY, label);
  }

  public String getLabelStyle()
  {
    return ComponentUtils.resolveString(getProperty(LABEL_STYLE_KEY));
  }

  public void setLabelStyle(String labelStyle)
  {
    setProperty(LABEL_STYLE_KEY, labelStyle);
  }


  public final char getAccessKey()
  {
    // The stored value is cast to Character first; if nothing is set, resolveCharacter supplies
    // its own fallback character.
    return ComponentUtils.resolveCharacter((Character)getProperty(ACCESS_KEY_KEY));
  }

  public final void setAccessKey(char accessKey)
  {
    setProperty(ACCESS_KEY_KEY, Character.valueOf(accessKey));
  }

  public final boolean isChanged()
  {
    return ComponentUtils.resolveBoolean(getProperty(CHANGED_KEY), false);
  }

  public final void setChanged(boolean changed)
  {
    setProperty(CHANGED_KEY, changed ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getChangedDesc()
  {
    return ComponentUtils.resolveString(getProperty(CHANGED_DESC_KEY));
  }

  public final void setChangedDesc(String changedDesc)
  {
    setProperty(CHANGED_DESC_KEY, (changedDesc));
  }

  public final String getHelpTopicId()
  {
    return ComponentUtils.resolveString(getProperty(HELP_TOPIC_ID_KEY));
  }

  public final void setHelpTopicId(String helpTopicId)
  {
    setProperty(HELP_TOPIC_ID_KEY, (helpTopicId));
  }

  public final boolean isRequired()
  {
    return ComponentUtils.resolveBoolean(getProperty(REQUIRED_KEY), false);
  }

  public final void setRequired(boolean required)
  {
    setProperty(REQUIRED_KEY, required ? Boolean.TRUE : Boolean.FALSE);
  }

  public final boolean isShowRequired()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_REQUIRED_KEY), false);
  }

  public final void setShowRequired(boolean showRequired)
  {
    setProperty(SHOW_REQUIRED_KEY, showRequired ? Boolean.TRUE : Boolean.FALSE);
  }

  @Override
  public String getFamily()
  {
    // Returns the shared panel family rather than one specific to this class, so renderer lookup
    // pairs this family with the renderer type.
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  static
  {
    // Static initializers run in textual order, so every key above is registered before the type
    // is locked; a key declared below this block would meet an already locked type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
