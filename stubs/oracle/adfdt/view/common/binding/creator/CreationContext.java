// Stands in for the IDE binding creation's context: the page the bindings are created for.
package oracle.adfdt.view.common.binding.creator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.binding.meta.NamedDefinition;

public class CreationContext
{
  private final String _page;
  private final Map<Widget, Collection<String>> _widgets = new LinkedHashMap<Widget, Collection<String>>();

  public CreationContext(String page)
  {
    _page = page;
  }

  public String getPage()
  {
    return _page;
  }

  /** Offers the widget where a binding is created in all of the contexts, such as "table" and "jsf". */
  public void addWidget(Widget widget, Collection<String> inclusionContexts)
  {
    _widgets.put(widget, inclusionContexts);
  }

  /** The widgets offered in every one of the inclusion contexts, in the order they were added. */
  public Collection<Widget> getAvailableWidgets(Object dataControl, NamedDefinition definition,
                                                Collection<String> inclusionContexts)
  {
    List<Widget> widgets = new ArrayList<Widget>();
    for (Map.Entry<Widget, Collection<String>> e : _widgets.entrySet())
      if (e.getValue().containsAll(inclusionContexts))
        widgets.add(e.getKey());
    return widgets;
  }
}
