/*
 * Defines a stretch-layout panel that keeps its sizing attributes (top and bottom height, start
 * width, dimensionsFrom) and its common attributes in a FacesBean. Each getter reads its
 * PropertyKey with getProperty and ComponentUtils, and each setter writes the same key. The facet
 * methods place child components in the facet map under the names center and end. The static block
 * locks the bean type and registers it for the panel family and the stretch-layout renderer.
 */
package oracle.adf.view.rich.component.rich.layout;

import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich panel stretch layout component.
 */
public class RichPanelStretchLayout extends UIXPanel
{
  /**
   * Derives from the UIXPanel bean type, so parent keys remain registered together with the layout
   * keys added here.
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
  /**
   * The sizes are held as strings with no default, so an unset height or width reads as null and
   * no number or unit is parsed in this class.
   */
  static public final PropertyKey BOTTOM_HEIGHT_KEY = TYPE.registerKey("bottomHeight", String.class);
  static public final PropertyKey TOP_HEIGHT_KEY = TYPE.registerKey("topHeight", String.class);
  static public final PropertyKey START_WIDTH_KEY = TYPE.registerKey("startWidth", String.class);
  static public final PropertyKey DIMENSIONS_FROM_KEY = TYPE.registerKey("dimensionsFrom", String.class);

  public static final String COMPONENT_FAMILY =
    "org.apache.myfaces.trinidad.Panel";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichPanelStretchLayout";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.PanelStretchLayout";

  public RichPanelStretchLayout()
  {
    // Uses the default stretch-layout renderer type; subclasses can choose another through the
    // protected constructor.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichPanelStretchLayout(String rendererType)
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

  public String getBottomHeight()
  {
    // Returns the stored text as given; a length string is passed on without parsing.
    return ComponentUtils.resolveString(getProperty(BOTTOM_HEIGHT_KEY));
  }

  public void setBottomHeight(String bottomHeight)
  {
    setProperty(BOTTOM_HEIGHT_KEY, bottomHeight);
  }

  public String getTopHeight()
  {
    return ComponentUtils.resolveString(getProperty(TOP_HEIGHT_KEY));
  }

  public void setTopHeight(String topHeight)
  {
    setProperty(TOP_HEIGHT_KEY, topHeight);
  }

  public String getStartWidth()
  {
    return ComponentUtils.resolveString(getProperty(START_WIDTH_KEY));
  }

  public void setStartWidth(String startWidth)
  {
    setProperty(START_WIDTH_KEY, startWidth);
  }

  public String getDimensionsFrom()
  {
    // Returns null when unset, since DIMENSIONS_FROM_KEY registers no default.
    return ComponentUtils.resolveString(getProperty(DIMENSIONS_FROM_KEY));
  }

  public void setDimensionsFrom(String dimensionsFrom)
  {
    setProperty(DIMENSIONS_FROM_KEY, dimensionsFrom);
  }

  public void setCenter(UIComponent center)
  {
    // Puts the child under the facet name center, replacing any earlier center facet; the JSF
    // facet map also sets this component as the child's parent.
    getFacets().put("center", center);
  }


  public final void setEnd(UIComponent endFacet)
  {
    // Uses the same facet name that getEnd reads, so a component set here is the one getEnd
    // returns.
    getFacets().put("end", endFacet);
  }

  public final UIComponent getEnd()
  {
    // Returns null when no end facet has been added.
    return getFacet("end");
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
    // Locks the type only after every key field above has initialized, because static initializers
    // run in textual order.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
