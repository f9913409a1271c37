package oracle.adfinternal.view.faces.renderkit.rich;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The base of the input renderers that render a labeled field of a value (texts, dates, lists
 * of values, selects): those the dynamic component hands its component to, by type.
 */
public abstract class LabeledInputRenderer extends ValueRenderer
{
  protected LabeledInputRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * This is redeclared abstract, so every concrete labeled input renderer must name its own client
   * constructor.
   */
  @Override
  protected abstract String getClientConstructor();
}
