package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectManyCheckbox;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The many checkbox renderer the render kit creates (for the RichSelectManyCheckbox type) and the dynamic component
 * delegates to.
 */
public class SelectManyCheckboxRenderer extends SimpleSelectManyCheckboxRenderer
{
  public SelectManyCheckboxRenderer()
  {
    // Binds to the RichSelectManyCheckbox type. The type constructor lets a subclass supply
    // another bean type.
    this(RichSelectManyCheckbox.TYPE);
  }

  public SelectManyCheckboxRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
