package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The boolean checkbox renderer: the simple boolean checkbox renderer's labeled field.
 */
public class SelectBooleanCheckboxRenderer extends SimpleSelectBooleanCheckboxRenderer
{
  public SelectBooleanCheckboxRenderer()
  {
    // The no-argument form binds to the RichSelectBooleanCheckbox type. Subclasses pass their own
    // bean type through the other constructor.
    this(RichSelectBooleanCheckbox.TYPE);
  }

  public SelectBooleanCheckboxRenderer(FacesBean.Type type)
  {
    super(type);
  }
}
