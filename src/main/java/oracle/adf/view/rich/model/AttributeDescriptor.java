package oracle.adf.view.rich.model;

/**
 * Describes an attribute of a query or a form: its type and the component it is edited with.
 */
public abstract class AttributeDescriptor extends BaseAttributeDescriptor
{
  /**
   * An operator a criterion on the attribute can use.
   */
  public abstract static class Operator
  {
  }

  /**
   * The components an attribute can be edited with.
   */
  public enum ComponentType
  {
    inputColor,
    inputComboboxListOfValues,
    inputDate,
    inputListOfValues,
    inputNumberSpinbox,
    inputText,
    selectBooleanCheckbox,
    selectManyChoice,
    selectManyListbox,
    selectOneChoice,
    selectOneListbox,
    selectOneRadio
  }
}
