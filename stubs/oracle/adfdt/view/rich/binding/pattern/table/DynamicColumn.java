// Stands in for the IDE's table pattern dynamic columns: an iterator over the attributes whose column shows each
// with a dynamic component.
package oracle.adfdt.view.rich.binding.pattern.table;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DynamicColumn extends Column
{
  /** The options of the iterator's dynamic component. */
  public static class ComponentOptions
  {
    private final Element _component;

    ComponentOptions(Element component)
    {
      _component = component;
    }

    public boolean isReadOnly()
    {
      return "true".equals(_component.getAttributeNS(null, "readOnly"));
    }
  }

  public static class Options
  {
    private final ComponentOptions _component;

    Options(Element component)
    {
      _component = new ComponentOptions(component);
    }

    public ComponentOptions getDynamicComponentOptions()
    {
      return _component;
    }
  }

  private Element _itor;

  DynamicColumn(Element itor)
  {
    super(null, null, null, null, null, true);
    _itor = itor;
  }

  public static DynamicColumn create(ADFDesignTimeContext dtContext, ADFTableModelProvider tableProvider,
                                     Element table, Element itor)
  {
    return new DynamicColumn(itor);
  }

  /** The dynamic component of an iterator element whose column shows one, else null. */
  static Element __getDynamicComponentInsideIterator(Node node)
  {
    Element column = _iteratorColumn(node);
    return column == null ? null : _child(column, "dynamicComponent");
  }

  static Element _iteratorColumn(Node node)
  {
    return node instanceof Element && "iterator".equals(node.getLocalName()) ? _child((Element)node, "column") : null;
  }

  static Element _child(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && localName.equals(n.getLocalName()))
        return (Element)n;
    return null;
  }

  void __setItorComponent(Element itor, boolean immediateMutation)
  {
    _itor = itor;
  }

  Element __getItorComponent()
  {
    return _itor;
  }

  public Options getOptions()
  {
    return new Options(__getColumnElement());
  }

  /** The iterator goes back into the table as it was. */
  @Override
  void __commit(BinderParams<TableOptions> params, ADFTableModelProvider tableProvider, Element parent,
                TableOptions options, boolean tableContainsDynamicColumn)
  {
    parent.appendChild(_itor);
  }
}
