package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichInputText;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The input text renderer: the simple input text renderer's labeled field.
 */
public class InputTextRenderer extends SimpleInputTextRenderer
{
  public InputTextRenderer()
  {
    // By default the renderer is bound to RichInputText's type. The other constructor lets a
    // subclass pass its own.
    this(RichInputText.TYPE);
  }

  public InputTextRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
