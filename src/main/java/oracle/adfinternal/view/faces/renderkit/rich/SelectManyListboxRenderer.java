package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectManyListbox;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The many listbox renderer the render kit creates (for the RichSelectManyListbox type) and the dynamic component
 * delegates to.
 */
public class SelectManyListboxRenderer extends SimpleSelectManyListboxRenderer
{
  public SelectManyListboxRenderer()
  {
    // Binds to the RichSelectManyListbox type. The type constructor takes another bean type.
    this(RichSelectManyListbox.TYPE);
  }

  public SelectManyListboxRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
