package oracle.adf.view.rich.model;

import javax.el.Expression;
import javax.el.MethodExpression;
import javax.el.ValueExpression;

/**
 * The settings of an auto-suggest behavior given by the model instead of a tag.
 */
public abstract class AutoSuggestBehaviorConfig
{
  /**
   * Each setting is an expression, as the corresponding tag attribute would be.
   */
  public abstract ValueExpression getMinChars();

  public abstract ValueExpression getMaxSuggestedItems();

  public abstract MethodExpression getSuggestItems();

  public abstract Expression getSmartList();
}
