package oracle.adfdt.model.ide.insight;

import java.util.Map;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.ide.Context;

/**
 * Changes the insight properties of a binding. Extensions name their filters in the binding
 * properties filter hook.
 */
public interface BindingPropertiesFilter
{
  /** Whether the filter applies in this context. */
  boolean applyBindingPropertiesFilter(Context context);

  /** The properties to offer, by name, given those found so far. */
  Map filterPropertiesMap(ControlBinding binding, Map properties);
}
