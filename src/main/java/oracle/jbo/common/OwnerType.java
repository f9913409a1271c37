package oracle.jbo.common;

/**
 * What an expression belongs to, so that its source and errors can be told apart.
 */
public enum OwnerType
{
  /**
   * Each constant names one kind of owner; Unknown comes first, with ordinal 0.
   */
  Unknown, Trigger, RecalcExpression, MessageParameterValues, Expression, BoundParameter,
  ValidationRule, Property, Variable, DefaultValue, Class, CompOper, OnCondition
}
