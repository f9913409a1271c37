package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer of the boolean checkbox: a native checkbox that posts "t" when checked and nothing
 * when not.
 */
public class SimpleSelectBooleanCheckboxRenderer extends SimpleSelectBooleanRenderer
{
  public SimpleSelectBooleanCheckboxRenderer()
  {
    super(RichSelectBooleanCheckbox.TYPE);
  }

  protected SimpleSelectBooleanCheckboxRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Renders the skin icon of a checkbox state in a span of the given style class.
   */
  public static void renderCheckboxIcon(
    FacesContext     context,
    RenderingContext rc,
    String           iconKey,
    String           styleClass,
    boolean          embedded,
    boolean          selected,
    String           shortDesc) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", null);
    renderStyleClass(context, rc, styleClass);
    Icon icon = rc.getIcon(iconKey);
    // A missing or null icon still leaves the styled span, empty.
    if ((icon != null) && !icon.isNull())
      OutputUtils.renderIcon(context, rc, icon, shortDesc, null, embedded);
    rw.endElement("span");
  }

  /**
   * A checked box posts its value; an unchecked one posts nothing, which reads as false.
   */
  @Override
  public Object getSubmittedValue(FacesContext context, UIComponent component)
  {
    // Any non-null value counts as checked. Only an absent value reads as false, and the result is
    // never null.
    return Boolean.valueOf(super.getSubmittedValue(context, component) != null);
  }

  @Override
  protected Object getValueAttr(RenderingContext rc)
  {
    // The value a checked box posts. getSubmittedValue only tests whether a value is present, so
    // this text is never compared.
    return "t";
  }

  @Override
  protected Object getType()
  {
    return "checkbox";
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|selectBooleanCheckbox";
  }

  @Override
  protected String getContentInputStyleClass()
  {
    return "af|selectBooleanCheckbox::content-input";
  }

  @Override
  protected String getNativeInputStyleClass()
  {
    return "af|selectBooleanCheckbox::native-input";
  }

  @Override
  protected String getItemTextStyleClass()
  {
    return "af|selectBooleanCheckbox::item-text";
  }

  @Override
  protected String getVirtualSelectStyleClass()
  {
    return "af|selectBooleanCheckbox::virtual-checkbox";
  }

  /**
   * The native checkbox tells its own state; no aria attributes are added.
   */
  @Override
  protected void renderWaiAriaAttributes(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    Boolean          checked) throws IOException
  {
  }

  @Override
  protected String getClientConstructor()
  {
    // The name of the client-side constructor used for this component.
    return "AdfRichSelectBooleanCheckbox";
  }
}
