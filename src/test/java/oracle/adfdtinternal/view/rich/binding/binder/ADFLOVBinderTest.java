/*
 * Checks that the list-of-values binder, taken as the first "binder" instance the IDE host
 * provides, rewrites a parsed af:inputListOfValues element in place. It sets the element's id,
 * value, popup title, autoSubmit and model attributes, and replaces its children with a validator
 * and a converter. A namespace-aware DOM parse supplies the element. A helper flattens the
 * element's children into a "tag[expression]" string for comparison. One bind covers a numeric
 * attribute under the default bindings prefix, and a second covers a date attribute under a row
 * base expression passed as a parameter.
 */
package oracle.adfdtinternal.view.rich.binding.binder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.Binder;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdtinternal.view.rich.binding.provider.ADFBaseLOVModelProvider;
import oracle.ide.IdeHost;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ADFLOVBinderTest
{
  /**
   * Returns the first child of the root element, which is the component inside jsp:root. The test
   * markup has no whitespace between tags, so that child is an element; text there would make the
   * cast fail.
   */
  private static Element page(String xml) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
      .getDocumentElement().getFirstChild();
  }

  /**
   * Writes each child element as its tag name, followed by its binding and pattern attributes in
   * brackets when present, separated by spaces. For example, a validator child becomes
   * "f:validator[#{bindings.DeptId.validator}]". Every child is cast to Element, so the binder
   * must leave no text nodes.
   */
  private static String children(Element e)
  {
    StringBuilder sb = new StringBuilder();
    for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      Element c = (Element) n;
      sb.append(c.getTagName()).append(c.hasAttribute("binding") ? "[" + c.getAttribute("binding") + "]" : "")
        .append(c.hasAttribute("pattern") ? "[" + c.getAttribute("pattern") + "]" : "").append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void bindsAListOfValuesToItsBindingWithValidatorAndConverter() throws Exception
  {
    // The host must be started before getInstances can return the registered binder.
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Binder binder = (Binder) IdeHost.getInstances("binder").get(0);
    String doc = "<jsp:root xmlns:jsp='http://java.sun.com/JSP/Page' xmlns:af='http://xmlns.oracle.com/adf/faces/rich'"
      + " xmlns:f='http://java.sun.com/jsf/core'><af:inputListOfValues><af:old/></af:inputListOfValues></jsp:root>";

    Element lov = page(doc);
    binder.bind(new ADFDesignTimeContext(), new CreationContext("emp.jspx"),
      new ADFBaseLOVModelProvider("DeptId", "java.lang.Integer", true), lov, lov, null);
    // The id is the attribute name with its first letter lowered: DeptId gives deptId.
    assertEquals("deptId", lov.getAttribute("id"));
    assertEquals("#{bindings.DeptId.inputValue}", lov.getAttribute("value"));
    assertEquals("Search and Select: #{bindings.DeptId.hints.label}", lov.getAttribute("popupTitle"));
    // The third provider argument is true here. The second bind passes false, and there autoSubmit
    // is absent, so DOM getAttribute gives "".
    assertEquals("true", lov.getAttribute("autoSubmit"));
    // The expected list holds only the two new children, so the original af:old child is gone.
    // java.lang.Integer leads to af:convertNumber; the second bind's java.sql.Date leads to
    // af:convertDateTime.
    assertEquals("f:validator[#{bindings.DeptId.validator}] af:convertNumber[#{bindings.DeptId.format}]", children(lov));

    Element row = page(doc);
    binder.bind(new ADFDesignTimeContext(), new CreationContext("emp.jspx"),
      new ADFBaseLOVModelProvider("HireDate", "java.sql.Date", false), row, row,
      Collections.singletonMap("primitive:baseExpression", "row.bindings.HireDate"));
    assertEquals("#{row.bindings.HireDate.listOfValuesModel}", row.getAttribute("model"));
    assertEquals("", row.getAttribute("autoSubmit"));
    assertEquals("f:validator[#{row.bindings.HireDate.validator}] af:convertDateTime[#{row.bindings.HireDate.format}]",
      children(row));
  }
}
