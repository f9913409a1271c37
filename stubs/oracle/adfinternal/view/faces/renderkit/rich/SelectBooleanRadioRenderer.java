// Stand-in for the rich render kit's boolean radio renderer: the boolean select base renderer's
// field as a radio button under the boolean radio's style names.
package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class SelectBooleanRadioRenderer extends SimpleSelectBooleanRenderer
{
  public SelectBooleanRadioRenderer()
  {
    this(RichSelectBooleanRadio.TYPE);
  }

  public SelectBooleanRadioRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /** A checked radio posts its value; an unchecked one posts nothing, which reads as false. */
  @Override
  public Object getSubmittedValue(FacesContext context, UIComponent component)
  {
    return Boolean.valueOf(super.getSubmittedValue(context, component) != null);
  }

  @Override
  protected Object getValueAttr(RenderingContext rc)
  {
    return "t";
  }

  @Override
  protected Object getType()
  {
    return "radio";
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|selectBooleanRadio";
  }

  @Override
  protected String getContentInputStyleClass()
  {
    return "af|selectBooleanRadio::content-input";
  }

  @Override
  protected String getNativeInputStyleClass()
  {
    return "af|selectBooleanRadio::native-input";
  }

  @Override
  protected String getItemTextStyleClass()
  {
    return "af|selectBooleanRadio::item-text";
  }

  @Override
  protected String getVirtualSelectStyleClass()
  {
    return "af|selectBooleanRadio::virtual-radio";
  }

  /** The native radio tells its own state; no aria attributes are added. */
  @Override
  protected void renderWaiAriaAttributes(FacesContext context, RenderingContext rc,
                                         UIComponent component, ClientComponent client,
                                         FacesBean bean, Boolean checked)
  {
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichSelectBooleanRadio";
  }
}
