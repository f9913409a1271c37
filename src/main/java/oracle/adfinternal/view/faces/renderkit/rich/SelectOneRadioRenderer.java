package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The one radio renderer: the simple one radio renderer's labeled field.
 */
public class SelectOneRadioRenderer extends SimpleSelectOneRadioRenderer
{
  public SelectOneRadioRenderer()
  {
    // Binds to the RichSelectOneRadio type. The other constructor takes any bean type.
    this(RichSelectOneRadio.TYPE);
  }

  public SelectOneRadioRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
