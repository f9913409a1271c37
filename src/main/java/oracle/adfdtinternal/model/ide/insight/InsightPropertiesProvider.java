package oracle.adfdtinternal.model.ide.insight;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.ide.Context;
import oracle.ide.model.Displayable;

/**
 * Gives the insight properties of a kind of binding element. Extensions name providers for the
 * binding elements they define.
 */
public interface InsightPropertiesProvider
{
  /** Called before getElProperties with the page definition's context and the binding. */
  void initProvider(Context context, ControlBinding binding);

  /**
   * Reads what initProvider set, so one provider instance serves one binding at a time.
   */
  Displayable[] getElProperties();
}
