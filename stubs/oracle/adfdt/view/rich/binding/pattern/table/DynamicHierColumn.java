// Stands in for the IDE's table pattern hierarchical dynamic columns: an iterator over attribute groups whose
// column holds an iterator over each group's attributes, shown with a dynamic component.
package oracle.adfdt.view.rich.binding.pattern.table;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DynamicHierColumn extends DynamicColumn
{
  public static class Options extends DynamicColumn.Options
  {
    private final ComponentOptions _hier;

    Options(Element component)
    {
      super(component);
      _hier = new ComponentOptions(component);
    }

    public ComponentOptions getHierOptions()
    {
      return _hier;
    }
  }

  DynamicHierColumn(Element itor)
  {
    super(itor);
  }

  public static DynamicHierColumn create(ADFDesignTimeContext dtContext, ADFTableModelProvider tableProvider,
                                         Element table, Element itor)
  {
    return new DynamicHierColumn(itor);
  }

  /** The dynamic component of the inner iterator of an iterator element's column, else null. */
  static Element __getDynamicHierComponentInsideItor(Node node)
  {
    Element column = _iteratorColumn(node);
    Element inner = column == null ? null : _child(column, "iterator");
    return inner == null ? null : __getDynamicComponentInsideIterator(inner);
  }

  @Override
  public Options getOptions()
  {
    return new Options(__getColumnElement());
  }
}
