package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The one choice renderer: the simple one choice renderer's labeled field.
 */
public class SelectOneChoiceRenderer extends SimpleSelectOneChoiceRenderer
{
  public SelectOneChoiceRenderer()
  {
    // Binds to the RichSelectOneChoice type. A subclass may pass another bean type instead.
    this(RichSelectOneChoice.TYPE);
  }

  public SelectOneChoiceRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
