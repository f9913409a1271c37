// Stand-in for the rich render kit's input combobox list of values renderer: the input list of
// values stand-in under the combobox's style names.
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;

import org.apache.myfaces.trinidad.bean.FacesBean;

public class InputComboboxListOfValuesRenderer extends InputListOfValuesRenderer
{
  public InputComboboxListOfValuesRenderer()
  {
    this(RichInputComboboxListOfValues.TYPE);
  }

  public InputComboboxListOfValuesRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichInputComboboxListOfValues";
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|inputComboboxListOfValues";
  }
}
