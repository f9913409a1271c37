/*
 * Defines the dialog component's properties as keys on one bean type derived from the panel type,
 * with typed accessors that convert between stored objects and Java values. Booleans and integers
 * are stored as Boolean and Integer objects and resolved back with a fallback. As a result, an
 * unset content size reads as 0, and an unset modal or close icon flag reads as true. Dialog
 * listeners are kept in the component's faces listener list. The static block at the end locks the
 * type and registers it under the panel family and the dialog renderer type.
 */
package oracle.adf.view.rich.component.rich;

import java.util.Set;

import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DialogListener;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich dialog component.
 */
public class RichDialog extends UIXPanel
{
  /**
   * Shared by all dialogs; deriving from UIXPanel.TYPE keeps the panel's own keys on the same bean
   * alongside the ones registered below.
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
  static public final PropertyKey TITLE_KEY = TYPE.registerKey(
    "title", String.class);
  /**
   * Dialogs are modal unless modal is set to false, and isModal falls back to the same true when
   * the value resolves to null.
   */
  static public final PropertyKey MODAL_KEY = TYPE.registerKey(
    "modal", Boolean.class, Boolean.TRUE);
  /**
   * The default okCancel is repeated as the fallback in getType, so getType returns okCancel both
   * when no type is set and when the stored value resolves to null.
   */
  static public final PropertyKey TYPE_KEY = TYPE.registerKey(
    "type", String.class, "okCancel");
  static public final PropertyKey CLOSE_ICON_VISIBLE_KEY = TYPE.registerKey(
    "closeIconVisible", Boolean.class, Boolean.TRUE);
  /**
   * Content height and width have no key default; their getters report 0 when unset, so 0 cannot
   * be told apart from an explicit setContentHeight(0).
   */
  static public final PropertyKey CONTENT_HEIGHT_KEY = TYPE.registerKey(
    "contentHeight", Integer.class);
  static public final PropertyKey CONTENT_WIDTH_KEY = TYPE.registerKey(
    "contentWidth", Integer.class);
  static public final PropertyKey RESIZE_KEY = TYPE.registerKey(
    "resize", String.class);
  static public final PropertyKey STRETCH_CHILDREN_KEY = TYPE.registerKey(
    "stretchChildren", String.class);
  static public final PropertyKey TITLE_ICON_SOURCE_KEY = TYPE.registerKey(
    "titleIconSource", String.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichDialog";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Dialog";

  public RichDialog()
  {
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichDialog(String rendererType)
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

  public final String getTitle()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_KEY));
  }

  public final void setTitle(String title)
  {
    setProperty(TITLE_KEY, (title));
  }

  public final boolean isModal()
  {
    return ComponentUtils.resolveBoolean(getProperty(MODAL_KEY), true);
  }

  public final void setModal(boolean modal)
  {
    setProperty(MODAL_KEY, modal ? Boolean.TRUE : Boolean.FALSE);
  }

  public final String getType()
  {
    return ComponentUtils.resolveString(getProperty(TYPE_KEY), "okCancel");
  }

  public final void setType(String type)
  {
    setProperty(TYPE_KEY, (type));
  }

  /**
   * Dialog listeners go into the component's general faces listener list, the same store the base
   * class uses for its other listeners, and leave it through removeDialogListener.
   */
  public final void addDialogListener(DialogListener listener)
  {
    addFacesListener(listener);
  }

  public final void removeDialogListener(DialogListener listener)
  {
    removeFacesListener(listener);
  }

  /**
   * Worked example: after setContentHeight(300) the bean holds Integer 300 and this returns 300;
   * on a new dialog nothing is stored, so resolveInteger returns the fallback 0.
   */
  public final int getContentHeight()
  {
    return ComponentUtils.resolveInteger(getProperty(CONTENT_HEIGHT_KEY), 0);
  }

  public final void setContentHeight(int contentHeight)
  {
    setProperty(CONTENT_HEIGHT_KEY, Integer.valueOf(contentHeight));
  }

  public final int getContentWidth()
  {
    return ComponentUtils.resolveInteger(getProperty(CONTENT_WIDTH_KEY), 0);
  }

  public final void setContentWidth(int contentWidth)
  {
    setProperty(CONTENT_WIDTH_KEY, Integer.valueOf(contentWidth));
  }

  public final String getResize()
  {
    return ComponentUtils.resolveString(getProperty(RESIZE_KEY));
  }

  public final void setResize(String resize)
  {
    setProperty(RESIZE_KEY, (resize));
  }

  public final String getStretchChildren()
  {
    return ComponentUtils.resolveString(getProperty(STRETCH_CHILDREN_KEY));
  }

  public final void setStretchChildren(String stretchChildren)
  {
    setProperty(STRETCH_CHILDREN_KEY, (stretchChildren));
  }

  public final String getTitleIconSource()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_ICON_SOURCE_KEY));
  }

  public final void setTitleIconSource(String titleIconSource)
  {
    setProperty(TITLE_ICON_SOURCE_KEY, (titleIconSource));
  }

  /**
   * Dialogs report the generic panel family, so the renderer is looked up under that family
   * together with the dialog's renderer type.
   */
  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  /**
   * Ties property storage to the keys declared above; the bean created for the component is built
   * from this type.
   */
  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /**
   * Follows the same pattern as isModal: the key default and the fallback are both true, so the
   * close icon shows unless it is turned off.
   */
  public final boolean isCloseIconVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(CLOSE_ICON_VISIBLE_KEY), true);
  }

  public final void setCloseIconVisible(boolean closeIconVisible)
  {
    setProperty(CLOSE_ICON_VISIBLE_KEY, closeIconVisible ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Only a setter is declared for clientComponent; its value is read back by name, through
   * getProperty with CLIENT_COMPONENT_KEY or the attribute map.
   */
  public final void setClientComponent(boolean clientComponent)
  {
    setProperty(CLIENT_COMPONENT_KEY, clientComponent ? Boolean.TRUE : Boolean.FALSE);
  }

  /**
   * Runs after all key fields above because static initializers run in textual order; registerKey
   * calls made after the lock are not accepted by the locked type.
   */
  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
