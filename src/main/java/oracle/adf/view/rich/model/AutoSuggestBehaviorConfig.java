package oracle.adf.view.rich.model;

import javax.el.Expression;
import javax.el.MethodExpression;
import javax.el.ValueExpression;

/**
 * The settings of an auto-suggest behavior given by the model instead of a tag.
 */
public interface AutoSuggestBehaviorConfig
{
  public ValueExpression getMinChars();

  public ValueExpression getMaxSuggestedItems();

  public MethodExpression getSuggestItems();

  public Expression getSmartList();
}
