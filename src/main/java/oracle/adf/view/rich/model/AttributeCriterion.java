package oracle.adf.view.rich.model;

import java.util.List;
import java.util.Map;

/**
 * A condition on one attribute of a query.
 */
public abstract class AttributeCriterion extends Criterion
{
  /**
   * Whether a value must be given for the criterion: always, never, or when no other selectively
   * required criterion has one.
   */
  public enum RequiredType
  {
    REQUIRED,
    OPTIONAL,
    SELECTIVELY_REQUIRED;

    /** The name a definition writes the type with ("Required", "Optional", "SelectivelyRequired"). */
    public static String getString(RequiredType type)
    {
      // A null type throws NullPointerException, as switching on a null enum does. Every type not
      // named below, OPTIONAL included, gives "Optional".
      switch (type)
      {
        case REQUIRED:
          return "Required";
        case SELECTIVELY_REQUIRED:
          return "SelectivelyRequired";
        default:
          return "Optional";
      }
    }

    /** The type a definition's name stands for; an unknown name is optional. */
    public static RequiredType getRequiredType(String name)
    {
      // Names match exactly and with case. A null or unknown name, such as "required", gives
      // OPTIONAL.
      for (RequiredType type : values())
        if (getString(type).equals(name))
          return type;
      return OPTIONAL;
    }
  }

  /** The attribute the criterion is on. */
  public abstract AttributeDescriptor getAttribute();

  /** The operator chosen for the criterion. */
  public abstract AttributeDescriptor.Operator getOperator();

  public abstract void setOperator(AttributeDescriptor.Operator operator);

  /** The operators the criterion offers, by their labels. */
  public abstract Map<String, AttributeDescriptor.Operator> getOperators();

  /** The operand values of the criterion, one for each operand of its operator. */
  public abstract List<? extends Object> getValues();

  /** The component that edits the criterion's values under an operator. */
  public AttributeDescriptor.ComponentType getComponentType(AttributeDescriptor.Operator operator)
  {
    // By default the operator is ignored: every operator uses the attribute's component type.
    return getAttribute().getComponentType();
  }

  /** Whether other criteria depend on the value at the index (the field then submits itself). */
  public boolean hasDependentCriterion(int index)
  {
    return false;
  }

  /** Whether the user may remove the criterion from the query. */
  public abstract boolean isRemovable();

  public boolean getMatchCase()
  {
    return false;
  }

  public void setMatchCase(boolean matchCase)
  {
    // Throws unless overridden. In that case getMatchCase stays false.
    throw new UnsupportedOperationException();
  }

  public RequiredType getRequired()
  {
    // Derived from the attribute alone, so SELECTIVELY_REQUIRED is never returned here. Only a
    // subclass can give it.
    return getAttribute().isRequired() ? RequiredType.REQUIRED : RequiredType.OPTIONAL;
  }

  public void setRequired(RequiredType required)
  {
    // Throws unless overridden, so a model that doesn't override it keeps the required type fixed.
    throw new UnsupportedOperationException();
  }

  /** The name of the group of attributes the criterion was added with, if any. */
  public String getGroupName()
  {
    // Null: no group unless a subclass keeps one.
    return null;
  }

  public void setGroupName(String groupName)
  {
    throw new UnsupportedOperationException();
  }

  /** The position of the criterion among the query's fields; models that keep none throw. */
  public String getFieldOrder()
  {
    throw new UnsupportedOperationException();
  }

  public void setFieldOrder(String fieldOrder)
  {
    // Setting a field order throws unless a subclass keeps one.
    throw new UnsupportedOperationException();
  }
}
