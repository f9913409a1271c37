package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The many choice renderer the render kit creates (for the RichSelectManyChoice type).
 */
public class SelectManyChoiceRenderer extends SimpleSelectManyChoiceRenderer
{
  public SelectManyChoiceRenderer()
  {
    // Binds to the RichSelectManyChoice type. A subclass may pass another bean type instead.
    this(RichSelectManyChoice.TYPE);
  }

  public SelectManyChoiceRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
