/*
 * Defines a list view component on top of UIXListView. It adds empty text, fetch size, group
 * disclosure, immediate and selection settings to the usual style, visibility and client
 * properties. Every value lives in a FacesBean under a key registered on TYPE. The typed accessors
 * convert between bean values and Java types, and their fallbacks match the keys' defaults.
 * getBeanType supplies TYPE to the base class. The static block locks TYPE and registers it under
 * the family and default renderer type declared here.
 */
package oracle.adf.view.rich.component.rich.data;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXListView;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich list view component.
 */
public class RichListView extends UIXListView implements org.apache.myfaces.trinidad.model.RowKeyIndex
{
  /**
   * TYPE inherits the keys of UIXListView.TYPE. The eleven keys below are added to it before the
   * static block locks it.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXListView.TYPE);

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

  static public final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey(
    "emptyText", String.class);
  /**
   * The default of 25 is repeated as the fallback in getFetchSize, so both agree on what an unset
   * fetch size means.
   */
  static public final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey(
    "fetchSize", Integer.class, Integer.valueOf(25));
  /**
   * The default "noDisclosure" is repeated in getGroupDisclosurePolicy, so an unset policy always
   * reads as that string.
   */
  static public final PropertyKey GROUP_DISCLOSURE_POLICY_KEY = TYPE.registerKey(
    "groupDisclosurePolicy", String.class, "noDisclosure");
  static public final PropertyKey IMMEDIATE_KEY = TYPE.registerKey(
    "immediate", Boolean.class, Boolean.FALSE);
  /**
   * Selection defaults to the string "none", not null. getSelection passes the same fallback.
   */
  static public final PropertyKey SELECTION_KEY = TYPE.registerKey(
    "selection", String.class, "none");

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.ListView";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichListView";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.ListView";

  public RichListView()
  {
    // This constructor uses DEFAULT_RENDERER_TYPE, while subclasses can reach the protected
    // constructor with their own renderer type.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichListView(String rendererType)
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
    // If visible was never set, the key's TRUE default is returned. resolveBoolean's true fallback
    // covers a null result.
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

  public final String getEmptyText()
  {
    return ComponentUtils.resolveString(getProperty(EMPTY_TEXT_KEY));
  }

  public final void setEmptyText(String emptyText)
  {
    setProperty(EMPTY_TEXT_KEY, (emptyText));
  }

  public final int getFetchSize()
  {
    // resolveInteger turns a stored Number into an int and uses 25 when the value is null. For
    // example, after setFetchSize(40) this returns 40, and on a fresh component it returns 25.
    return ComponentUtils.resolveInteger(getProperty(FETCH_SIZE_KEY), 25);
  }

  public final void setFetchSize(int fetchSize)
  {
    // The int is boxed explicitly with Integer.valueOf before it is stored, matching the Integer
    // type the key was registered with.
    setProperty(FETCH_SIZE_KEY, Integer.valueOf(fetchSize));
  }

  public final String getGroupDisclosurePolicy()
  {
    // If no policy is stored, the result is "noDisclosure", from the key default or, failing that,
    // from this fallback.
    return ComponentUtils.resolveString(getProperty(GROUP_DISCLOSURE_POLICY_KEY), "noDisclosure");
  }

  public final void setGroupDisclosurePolicy(String groupDisclosurePolicy)
  {
    setProperty(GROUP_DISCLOSURE_POLICY_KEY, (groupDisclosurePolicy));
  }

  public final boolean isImmediate()
  {
    // Immediate defaults to false, so only an explicit setImmediate(true) or a true value makes
    // this return true.
    return ComponentUtils.resolveBoolean(getProperty(IMMEDIATE_KEY), false);
  }

  public final void setImmediate(boolean immediate)
  {
    setProperty(IMMEDIATE_KEY, immediate ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getSelection()
  {
    // This returns "none" when no selection mode was set.
    return ComponentUtils.resolveString(getProperty(SELECTION_KEY), "none");
  }

  public final void setSelection(String selection)
  {
    setProperty(SELECTION_KEY, (selection));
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
    // Locking after all key fields are initialized keeps the thirteen keys of this class on TYPE.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
