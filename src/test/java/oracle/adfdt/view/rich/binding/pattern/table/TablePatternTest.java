/*
 * Drives the table binding pattern through creating and binding table markup for the collection
 * EmpView1, whose attributes are Ename and Sal. The pattern object is the first instance the IDE
 * host registers as binding-pattern, so the host is started in the constructor for every test
 * instance. createAndBind follows the two steps in order: create yields a fragment whose first
 * child is the table, the table is placed in a page, and bind then receives the options produced
 * by createOptions. The tests cover a new table, the dataTable variant chosen by the jsf property
 * under repeated binding, and rebinding existing markup while preserving it.
 */
package oracle.adfdt.view.rich.binding.pattern.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.IdeHost;

import org.junit.jupiter.api.Test;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class TablePatternTest
{
  /**
   * The namespace that the generated table and its columns are expected to carry.
   */
  private static final String AF = "http://xmlns.oracle.com/adf/faces/rich";

  private final ADFDesignTimeContext dt = new ADFDesignTimeContext();
  private final CreationContext cc = new CreationContext("emp.jspx");
  /**
   * The provider supplies the attribute definitions that become the columns, Ename and then Sal,
   * in this order.
   */
  private final ADFTableModelProvider provider =
    new ADFTableModelProvider("EmpView1", null, Arrays.asList(def("Ename"), def("Sal")));
  private final TablePattern pattern;

  /** The pattern the IDE made for the manifest's binding-pattern of tables. */
  TablePatternTest() throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    // The cast holds only while the table pattern is the first registered binding-pattern
    // instance.
    pattern = (TablePattern) IdeHost.getInstances("binding-pattern").get(0);
  }

  /**
   * Only the name reaches the assertions. The full name is the name prefixed with EmpView., and
   * every property lookup returns null.
   */
  private static NamedDefinition def(final String name)
  {
    return new NamedDefinition()
    {
      public String getName()
      {
        return name;
      }

      public String getFullName()
      {
        return "EmpView." + name;
      }

      public Object getProperty(String property)
      {
        return null;
      }
    };
  }

  private static Document parse(String xml) throws Exception
  {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness lets getNamespaceURI and getLocalName report values for the prefixed af
    // elements in the parsed markup.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Collects element children only, in document order. Text and other node kinds are skipped.
   */
  private static List<Element> children(Element e)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element)
        list.add((Element) n);
    return list;
  }

  private Element createAndBind(Map<String, String> properties) throws Exception
  {
    Document page = parse("<page/>");
    CreatorParams<TableOptions> cp = new CreatorParams<TableOptions>(dt, cc, provider, page, properties, null);
    Element table = (Element) pattern.create(cp).getFragment().getFirstChild();
    // The created table is attached under the page's root before bind runs, so it sits in the same
    // document it is bound in.
    page.getDocumentElement().appendChild(table);
    // Building the options from the same creator parameters ties the bind step to the choices made
    // when the table was created.
    pattern.bind(new BinderParams<TableOptions>(dt, cc, provider, Collections.singletonList(table), properties,
                                                pattern.createOptions(cp)));
    return table;
  }

  @Test
  void newTableGetsItsBindingAndAColumnPerAttribute() throws Exception
  {
    Element table = createAndBind(Collections.<String, String>emptyMap());
    assertEquals(AF, table.getNamespaceURI());
    assertEquals("#{bindings.EmpView1.collectionModel}", table.getAttribute("value"));
    assertEquals("row", table.getAttribute("var"));
    assertEquals("#{bindings.EmpView1.rangeSize}", table.getAttribute("fetchSize"));
    // With empty properties the table gets rowBandingInterval 0 and no rowSelection attribute at
    // all.
    assertEquals("0", table.getAttribute("rowBandingInterval"));
    assertFalse(table.hasAttribute("rowSelection"));
    List<Element> columns = children(table);
    assertEquals(2, columns.size());
    // Each header reads the attribute's label hint from the binding: Sal gives
    // #{bindings.EmpView1.hints.Sal.label}. No sortProperty is written.
    assertEquals("#{bindings.EmpView1.hints.Sal.label}", columns.get(1).getAttribute("headerText"));
    assertFalse(columns.get(1).hasAttribute("sortProperty"));
    Element cell = children(columns.get(1)).get(0);
    // Each new column holds an outputText bound through the row variable, so Sal becomes
    // #{row.Sal}.
    assertEquals("outputText", cell.getLocalName());
    assertEquals("#{row.Sal}", cell.getAttribute("value"));
  }

  @Test
  void jsfTableGetsOneCurrencyColumnFirstAlsoWhenBoundAgain() throws Exception
  {
    Map<String, String> jsf = Collections.singletonMap("jsf", "");
    Element table = createAndBind(jsf);
    // With the jsf property the pattern produces a dataTable whose first attribute follows the
    // binding's rangeStart.
    assertEquals("dataTable", table.getLocalName());
    assertEquals("#{bindings.EmpView1.rangeStart}", table.getAttribute("first"));

    Map<String, String> again = Map.of("jsf", "", "table:assumeRebindToOriginalSource", "");
    // Binding again with null options and the rebind flag leaves three columns: the currency
    // column first, then Ename and Sal.
    pattern.bind(new BinderParams<TableOptions>(dt, cc, provider, Collections.singletonList(table), again, null));
    List<Element> columns = children(table);
    assertEquals(3, columns.size());
    // The currency cell shows * for the current row and an empty string for every other row.
    assertEquals("#{bindings.EmpView1.collectionModel.rowCurrent ? '*' : ''}",
                 children(columns.get(0)).get(0).getAttribute("value"));
    Element header = children(columns.get(1)).get(0);
    // In this variant each attribute column holds a facet first, for the header, and the value
    // component after it.
    assertEquals("facet", header.getLocalName());
    assertEquals("#{row.Ename}", children(columns.get(1)).get(1).getAttribute("value"));

    // a column of static text after the currency column is kept
    Element note = (Element) columns.get(0).cloneNode(true);
    children(note).get(0).setAttribute("value", "note");
    table.appendChild(note);
    pattern.bind(new BinderParams<TableOptions>(dt, cc, provider, Collections.singletonList(table), again, null));
    assertEquals(4, children(table).size());
  }

  @Test
  void reboundTableKeepsItsColumnsComponentsAndSettings() throws Exception
  {
    cc.addWidget(new Widget(new CreatorInfo(AF, "inputText", Collections.<String, String>emptyMap())),
                 Collections.singleton("table"));
    Document page = parse("<af:table xmlns:af='" + AF + "' rowSelection='single' emptyText='Nothing'>"
      + "<af:column headerText='Name' sortable='true' width='120'><af:inputText value='#{row.bindings.Ename.inputValue}'/></af:column>"
      + "<af:column headerText='Flag' sortable='true'><af:outputText value='static'/></af:column>"
      + "<af:iterator var='a'><af:column><af:dynamicComponent readOnly='true'/></af:column></af:iterator>"
      + "</af:table>");
    Element table = page.getDocumentElement();
    List<Element> before = children(table);
    Element input = children(before.get(0)).get(0);

    Map<String, String> rebind = Collections.singletonMap("table:assumeRebindToOriginalSource", "");
    BinderParams<TableOptions> bp =
      new BinderParams<TableOptions>(dt, cc, provider, Collections.singletonList(table), rebind, null);
    // The options are read from the existing markup, and rowSelection='single' becomes
    // Selection.SINGLE.
    TableOptions options = pattern.generateOptions(bp);
    assertEquals(TableOptions.Selection.SINGLE, options.getSelection());
    assertFalse(options.isSorted());   // the iterator's column is not sortable
    pattern.bind(bp);

    // Rebinding keeps the same column elements in the same order and the same inputText node,
    // along with width, sortable and emptyText. It sets value to the collection model and adds no
    // selectedRowKeys, although selection is single.
    assertEquals(before, children(table));
    assertSame(input, children(before.get(0)).get(0));
    assertEquals("120", before.get(0).getAttribute("width"));
    assertEquals("true", before.get(0).getAttribute("sortable"));
    assertEquals("Nothing", table.getAttribute("emptyText"));
    assertEquals("#{bindings.EmpView1.collectionModel}", table.getAttribute("value"));
    assertFalse(table.hasAttribute("selectedRowKeys"));
  }
}
