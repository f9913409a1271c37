package oracle.adf.view.rich.model;

import java.util.Set;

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
    /**
     * The label under which AttributeCriterion.getOperators keys the operator.
     */
    public abstract String getLabel();

    /** The value that names the operator to the model. */
    public abstract Object getValue();

    /** How many operands the operator takes. */
    public abstract int getOperandCount();
  }

  /** The operators criteria on the attribute can use. */
  public abstract Set<Operator> getSupportedOperators();

  /** Whether the attribute is indexed (searches on it are fast). */
  public boolean isIndexed()
  {
    // False unless a subclass says otherwise.
    return false;
  }

  /** How the attribute suggests values as they are typed; none by default. */
  public AutoSuggestBehaviorConfig getAutoSuggestBehaviorConfig()
  {
    // Null, so there is no model-given auto-suggest unless a subclass gives one.
    return null;
  }

  /**
   * The components an attribute can be edited with.
   */
  public enum ComponentType
  {
    /**
     * The names are lower camel case. Renaming a constant changes the string that name() and
     * valueOf use.
     */
    inputColor,
    inputComboboxListOfValues,
    inputDate,
    inputListOfValues,
    inputNumberSpinbox,
    inputText,
    selectBooleanCheckbox,
    selectBooleanRadio,
    selectManyCheckbox,
    selectManyChoice,
    selectManyListbox,
    selectOneChoice,
    selectOneListbox,
    selectOneRadio
  }
}
