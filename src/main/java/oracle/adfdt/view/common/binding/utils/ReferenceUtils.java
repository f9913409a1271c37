/*
 * Resolves a page element's value expression to the binding with that id in the page definition,
 * wrapping a tree binding as a hierarchy and any other as a generic element object.
 */
package oracle.adfdt.view.common.binding.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.BaseADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.BindingReference;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Finds the page definition binding a page element refers to through its value expression.
 */
public class ReferenceUtils
{
  /**
   * Must match the whole value, so "#{bindings.dept.inputValue}" gives group 1 "dept", while a
   * value not starting with "#{bindings." fails.
   */
  private static final Pattern BINDINGS = Pattern.compile("#\\{bindings\\.(\\w+)\\b.*");

  /**
   * The binding of the page's page definition that the element's "value" names
   * ("#{bindings.X...}"), or null when there is none.
   */
  public static BindingReference getBindingReference(ADFDesignTimeContext dtContext, Element element)
  {
    Matcher m = BINDINGS.matcher(element.getAttributeNS(null, "value"));
    // A missing value attribute reads as the empty string, which fails the match.
    if (!m.matches() || !(dtContext instanceof BaseADFDesignTimeContext))
      return null;
    PageDefinition pageDef = ((BaseADFDesignTimeContext)dtContext).findPageDefinition();
    if (pageDef == null)
      return null;
    // "*" takes bindings containers in any namespace; only their direct child elements are
    // compared by id, and the first one matching wins.
    NodeList bindings = pageDef.getDocument().getElementsByTagNameNS("*", "bindings");
    for (int i = 0; i < bindings.getLength(); i++)
    {
      NodeList children = ((Element)bindings.item(i)).getChildNodes();
      for (int j = 0; j < children.getLength(); j++)
      {
        if (!(children.item(j) instanceof Element))
          continue;
        Element binding = (Element)children.item(j);
        if (!m.group(1).equals(binding.getAttribute("id")))
          continue;
        if ("tree".equals(binding.getLocalName()))
          return new BindingReference(new CtrlHier(binding));
        // Other kinds are read into a generic object with their namespace and name.
        BaseElementObject object = new BaseElementObject(binding.getNamespaceURI(), binding.getLocalName());
        object.initializeFromElement(null, binding);
        return new BindingReference(object);
      }
    }
    return null;
  }
}
