package oracle.adfdtinternal.view.rich.binding.binder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.unified.binding.provider.api.ColumnModelProvider;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers of the binders: finding which attribute a page element shows.
 */
public class BinderUtils
{
  /** What a column shows: the attribute's definition and the element bound to it. */
  public static class FoundColumnInformation
  {
    private final NamedDefinition _definition;
    private final Element _element;

    /**
     * Built only within this package.
     */
    FoundColumnInformation(NamedDefinition definition, Element element)
    {
      _definition = definition;
      _element = element;
    }

    public NamedDefinition getDefinition()
    {
      return _definition;
    }

    public Element getElement()
    {
      return _element;
    }
  }

  /**
   * The expressions a table cell binds an attribute with, for the row variable: "#{row.X}" and
   * "#{row.bindings.X.inputValue}"; group 1 is the attribute name.
   */
  public static Collection<Pattern> generateBindingPatternsForTable(String var)
  {
    List<Pattern> patterns = new ArrayList<Pattern>();
    // With var "row", "#{row.bindings.Name.inputValue}" gives "Name"; the second pattern cannot
    // match it, as \w excludes dots. The variable is quoted, so it is taken literally.
    patterns.add(Pattern.compile("#\\{" + Pattern.quote(var) + "\\.bindings\\.(\\w+)\\.inputValue\\}"));
    patterns.add(Pattern.compile("#\\{" + Pattern.quote(var) + "\\.(\\w+)\\}"));
    return patterns;
  }

  /**
   * The first element inside the column with an attribute bound to one of the column models'
   * attributes, or null.
   */
  public static FoundColumnInformation getBoundColumnChild(Element column, Collection<Pattern> patterns,
                                                           Collection<? extends ColumnModelProvider> models)
  {
    // Every descendant element in document order, not the column itself.
    NodeList elements = column.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < elements.getLength(); i++)
    {
      Element e = (Element)elements.item(i);
      NamedNodeMap attrs = e.getAttributes();
      for (int j = 0; j < attrs.getLength(); j++)
      {
        String value = ((Attr)attrs.item(j)).getValue();
        for (Pattern p : patterns)
        {
          Matcher m = p.matcher(value);
          // matches needs the whole attribute value to be the expression; any text around it
          // fails.
          if (!m.matches())
            continue;
          // The name must be equal, case included; the first element and first model found win.
          for (ColumnModelProvider model : models)
            if (model.getDefinition().getName().equals(m.group(1)))
              return new FoundColumnInformation(model.getDefinition(), e);
        }
      }
    }
    return null;
  }

  /** Where the widgets of a table's cells are offered: in tables, of the page's kind of components. */
  public static Collection<String> buildTableInclusionContexts(Map properties)
  {
    List<String> contexts = new ArrayList<String>();
    contexts.add("table");
    // jsf is preferred when both are set; with neither, only "table" is returned.
    if (ADFBindingUtils.hasProperty(properties, "jsf"))
      contexts.add("jsf");
    else if (ADFBindingUtils.hasProperty(properties, "tr"))
      contexts.add("tr");
    return contexts;
  }

  /** The element's facet child of that name, or null. */
  public static Element getFacet(Element parent, String name)
  {
    // Direct children only; a facet without a name matches "" since a missing attribute reads as
    // "".
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE && "facet".equals(n.getLocalName()) &&
          name.equals(((Element)n).getAttribute("name")))
        return (Element)n;
    return null;
  }
}
