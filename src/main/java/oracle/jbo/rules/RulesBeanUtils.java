package oracle.jbo.rules;

import java.util.List;

import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.xml.DefElement;

/**
 * Reads validation rules and triggers from definition XML.
 */
public class RulesBeanUtils
{
  /** Adds to vals the validators that are children of the element. */
  public static void loadValidators(Object mgr, DefElement elem, List vals, Object factory)
  {
    // Without a trigger, each validator gets a null trigger type.
    loadTriggers(mgr, elem, vals, factory, null);
  }

  /**
   * Adds to vals the validators that are children of the element (an expression rule,
   * "ExpressionValidationBean", or a method rule, "MethodValidationBean"), each with the trigger.
   */
  public static void loadTriggers(Object mgr, DefElement elem, List vals, Object factory, Enum trigger)
  {
    // Validators are appended to vals in the order of the children; what vals already holds is
    // kept.
    for (Object o : elem.getChildrenList())
    {
      DefElement child = (DefElement) o;
      AbstractValidator val;
      if ("ExpressionValidationBean".equals(child.getNodeName()))
      {
        JboExpressionValidator exprVal = new JboExpressionValidator();
        // The expression is read from the child's "TransientExpression" and owned by this rule.
        exprVal.setExpressionDef(ExpressionDef.load(exprVal, child, "TransientExpression",
                                                    OwnerType.ValidationRule));
        val = exprVal;
      }
      else if ("MethodValidationBean".equals(child.getNodeName()))
      {
        // Only the method name is kept here; the method is found later, when setObjectMethod binds
        // it to a row class.
        val = new JboMethodValidator(child.getAttribute("MethodName"));
      }
      else
      {
        // Children of any other name are skipped and add nothing.
        continue;
      }
      val.setName(child.getAttribute("Name"));
      val.setTriggerType(trigger);
      vals.add(val);
    }
  }
}
