/*
 * Defines the region component as a Trinidad FacesBean type that extends the base region type with
 * styling, visibility, client-side and header/disclosure keys, plus typed accessors that read and
 * write those keys through getProperty and setProperty. getRegionModel returns the model that
 * supplies the region's content. When no model is available it falls back to a cached empty model
 * whose view id is null. The menu helpers put a transient menu bar into the "menu" facet and give
 * that facet one transient menu, and processRegion runs a Callable and hands back its result. The
 * static block at the end locks and registers the type once every key above exists.
 */
package oracle.adf.view.rich.component.rich.fragment;

import java.util.Set;
import java.util.concurrent.Callable;

import javax.el.ValueExpression;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.model.RegionModel;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import oracle.adf.view.rich.component.fragment.UIXRegion;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The rich region component.
 */
public class RichRegion extends UIXRegion
{
  /**
   * Built on the base region type, so keys registered there also resolve through this bean, and
   * the keys below are added on top of them.
   */
  static public final FacesBean.Type TYPE = new FacesBean.Type(
    UIXRegion.TYPE);

  static public final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey(
    "inlineStyle", String.class);
  static public final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey(
    "styleClass", String.class);
  static public final PropertyKey SHORT_DESC_KEY = TYPE.registerKey(
    "shortDesc", String.class);
  static public final PropertyKey UNSECURE_KEY = TYPE.registerKey(
    "unsecure",Set.class,null,0,PropertyKey.Mutable.RARELY);
  /**
   * The registered default TRUE matches the fallback that isVisible passes to resolveBoolean, so
   * an unset value reads as visible.
   */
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

  static public final PropertyKey TEXT_KEY = TYPE.registerKey("text", String.class);
  static public final PropertyKey DISCLOSED_KEY = TYPE.registerKey(
    "disclosed", Boolean.class, Boolean.TRUE);
  static public final PropertyKey IMMEDIATE_KEY = TYPE.registerKey(
    "immediate", Boolean.class, Boolean.FALSE);
  /**
   * When no header setting is given, the registered default "never" applies.
   */
  static public final PropertyKey SHOW_HEADER_KEY = TYPE.registerKey(
    "showHeader", String.class, "never");
  static public final PropertyKey SHOW_DISCLOSURE_KEY = TYPE.registerKey(
    "showDisclosure", Boolean.class, Boolean.TRUE);
  static public final PropertyKey UNCOMMITTED_DATA_WARNING_KEY = TYPE.registerKey(
    "uncommittedDataWarning", String.class);

  public static final String COMPONENT_FAMILY =
    "oracle.adf.Region";

  public static final String COMPONENT_TYPE =
    "oracle.adf.RichRegion";

  public static final String DEFAULT_RENDERER_TYPE =
    "oracle.adf.rich.Region";

  public RichRegion()
  {
    // Delegates to the protected constructor, so a subclass can supply a different renderer type
    // while this constructor uses the default one.
    this(DEFAULT_RENDERER_TYPE);
  }

  protected RichRegion(String rendererType)
  {
    super(rendererType);
  }

  public final String getInlineStyle()
  {
    // resolveString turns whatever the bean holds into a String and gives null when the property
    // is unset.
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
    // This is an unchecked cast, and nothing here checks the element type of the set.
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
    // Stores one of the shared Boolean constants instead of allocating a new wrapper.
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

  /**
   * The model that gives the region its content; without one (no value, or a value expression
   * that gave null), an empty model that shows no view, with a warning.
   */
  public RegionModel getRegionModel()
  {
    // getValue is inherited from the base region; a non-null model is returned at once and nothing
    // is logged.
    RegionModel model = getValue();
    if (model != null)
      return model;
    // A value expression that exists but evaluated to null gets a different warning, one that
    // names the expression text, from the warning for a region with no value at all.
    ValueExpression expression = getValueExpression("value");
    if (expression != null)
      _LOG.warning("EXC_REGION_MODEL_NOT_AVAILABLE",
                   new Object[] { expression.getExpressionString(), getId() });
    else
      _LOG.warning("EXC_REGION_ATTRIBUTE_VALUE_NOT_AVAILABLE", getId());
    // The empty model is built lazily and reused on later calls. Because the field is transient,
    // it is null again after deserialization, and this check rebuilds it. The warning above is
    // still logged on every call that reaches this point.
    if (_emptyModel == null)
      _emptyModel = new EmptyRegionModel();
    return _emptyModel;
  }

  public final String getText()
  {
    return ComponentUtils.resolveString(getProperty(TEXT_KEY));
  }

  public final void setText(String text)
  {
    setProperty(TEXT_KEY, text);
  }

  /**
   * Adds the "menu" facet the region's header shows its actions in.
   */
  public void createMenuFacet()
  {
    RichMenuBar menuBar = new RichMenuBar();
    // A transient component is left out of saved component state, so the menu bar has to be
    // created again when the tree is rebuilt.
    menuBar.setTransient(true);
    // Map.put replaces any component already stored under the "menu" facet key.
    getFacets().put("menu", menuBar);
  }

  /**
   * Gives the menu facet, when still empty, the menu of the region's actions (the region
   * renderer labels it).
   */
  public void createMenuFacetChildren(FacesContext context, UIComponent menuFacet)
  {
    // This guard stops repeated calls from adding a second menu; a facet that already has any
    // child is left as it is.
    if (menuFacet.getChildCount() == 0)
    {
      RichMenu menu = new RichMenu();
      menu.setTransient(true);
      menuFacet.getChildren().add(menu);
    }
  }

  /**
   * Runs the work in the context of this region and returns its result.
   */
  public <T> T processRegion(FacesContext context, Callable<T> work) throws Exception
  {
    // Any exception thrown by the work propagates unchanged to the caller.
    return work.call();
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    // Returning TYPE makes getProperty and setProperty resolve against this class's registered
    // keys.
    return TYPE;
  }

  /**
   * Fallback model whose getViewId returns null, so no view id is available from it.
   */
  private static final class EmptyRegionModel extends RegionModel
  {
    @Override
    public String getViewId(FacesContext context)
    {
      return null;
    }
  }

  /**
   * Holds this instance's empty fallback model and is excluded from serialization.
   */
  private transient RegionModel _emptyModel;
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(RichRegion.class);

  static
  {
    // Static initialisers run in text order, so every key and _LOG above are set up before the
    // type is locked and registered under this family and renderer type.
    TYPE.lockAndRegister(COMPONENT_FAMILY, DEFAULT_RENDERER_TYPE);
  }
}
