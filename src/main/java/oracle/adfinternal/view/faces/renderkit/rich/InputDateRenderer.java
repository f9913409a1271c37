package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichInputDate;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The input date renderer: the simple input date renderer's labeled field.
 */
public class InputDateRenderer extends SimpleInputDateRenderer
{
  public InputDateRenderer()
  {
    // By default the renderer is bound to RichInputDate's type. The other constructor lets a
    // subclass pass its own.
    this(RichInputDate.TYPE);
  }

  public InputDateRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
