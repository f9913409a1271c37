/*
 * Tests of the rich collection components, which either fetch /faces/rich.xhtml from a server
 * started once, or build components in FacesServer.run and render or process them there. Checks
 * match substrings of the markup, or of a string the lambda returns. The tree tests chain partial
 * requests: the view state of each answer is taken by regex and posted with the next event, in the
 * session whose cookie array is passed to open and to every post. The last tree test discloses two
 * departments on a built tree, then decodes and validates posted stamp values to count disclosed
 * keys and messages.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.data.RichCarousel;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.component.rich.output.RichPanelCollection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Collection components (table, tree, iterator, train, carousel) rendered through the rich render kit.
 */
class CollectionRenderersTest
{
  /**
   * One server start serves every test of the class.
   */
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void tableInAPanelCollectionOnThePageRendersItsHeaderAndRows() throws Exception
  {
    // One-element array for the response status; this test reads only the html.
    int[] status = new int[1];
    String html = FacesServer.get("/faces/rich.xhtml", status);
    // The header cell's id nests column c1 in table t1 in panel collection pc1.
    assertTrue(html.contains("<th id=\"pc1:t1:c1\"") && html.contains(">Name</th>"), html);
    assertTrue(html.contains("gamma") && html.contains("delta"), html);
    // the panel collection around it builds its View menu with a Columns item from the columns
    assertTrue(html.contains("id=\"pc1:_vw\"") && html.contains("id=\"pc1:_clmns\""), html);
    // its menus show the skin's texts of their keys (af_panelCollection.*), not ???key???
    assertTrue(html.contains(">Columns<") && html.contains(">Sort<") && !html.contains("???af_"), html);
  }

  @Test
  void aViewMenuFacetWithNothingRenderedStaysOnThePanelCollectionAfterItRenders() throws Exception
  {
    // With no posted parameters, the lambda builds a panel collection around a one-row table on
    // the run's context.
    String kept = FacesServer.run(null, context ->
    {
      RichPanelCollection panel = new RichPanelCollection();
      panel.setId("pc2");
      RichTable table = new RichTable();
      table.setId("t2");
      table.setValue(Arrays.asList("gamma"));
      table.setVar("row");
      RichColumn column = new RichColumn();
      column.setId("c2");
      table.getChildren().add(column);
      panel.getChildren().add(table);
      RichCommandMenuItem item = new RichCommandMenuItem();
      item.setId("cmi1");
      item.setText("Refresh");
      // The facet holds only this unrendered item, so the View menu facet has nothing to render.
      item.setRendered(false);
      panel.getFacets().put("viewMenu", item);
      Render.render(context, panel);
      // "true" only when the very same item object is still the facet after rendering, so
      // rendering neither removed nor replaced it.
      return String.valueOf(panel.getFacet("viewMenu") == item);
    });
    assertEquals("true", kept);
  }

  @Test
  void treeOnThePageRendersTheDepartmentsAsItsRootNodes() throws Exception
  {
    String html = FacesServer.get("/faces/rich.xhtml", new int[1]);
    // Root row 0 is Administration; its label sits in tr1:0:ol1.
    assertTrue(html.contains("id=\"tr1:0:ol1\" class=\"xq\"><label>Administration</label>"), html);
    assertTrue(html.contains("<label>Marketing</label>") && html.contains("<label>Purchasing</label>"), html);
  }

  @Test
  void aPostedExpandOfADepartmentShowsItsEmployeesAndOfASecondOneTheEmployeesOfBoth() throws Exception
  {
    String[] cookie = new String[1];
    FacesServer.open("/faces/rich.xhtml", new int[1], cookie);
    // the page holds no form: a first partial request gives its view state, a collapse renders the
    // rows' keys, then Marketing (row key 1) and Administration (0) are expanded
    String answer = FacesServer.post("/faces/rich.xhtml", "", cookie, new int[1], "Tr-PPR-Message", "true");
    answer = _postExpand(cookie, answer, "\"\"", "false");
    // Expanding Marketing (key "1") shows Hartstein and Fay, but not Whalen, whose department is
    // still collapsed.
    answer = _postExpand(cookie, answer, "\"1\"", "true");
    assertTrue(answer.contains("<label>Marketing</label>") && answer.contains("<label>Hartstein</label>") &&
               answer.contains("<label>Fay</label>") && !answer.contains("<label>Whalen</label>"), answer);
    // Expanding Administration adds Whalen while Marketing stays expanded.
    answer = _postExpand(cookie, answer, "\"0\"", "true");
    assertTrue(answer.contains("<label>Whalen</label>") && answer.contains("<label>Hartstein</label>") &&
               answer.contains("<label>Fay</label>"), answer);
    // Collapsing Marketing drops its employees and keeps Whalen.
    answer = _postExpand(cookie, answer, "\"1\"", "false");
    assertTrue(answer.contains("<label>Whalen</label>") && !answer.contains("<label>Hartstein</label>") &&
               !answer.contains("<label>Fay</label>"), answer);
    // Marketing expanded whole again, then Administration collapsed by its icon: the fetch deleting
    // its rows counts Whalen
    answer = _postExpand(cookie, answer, "\"1\"", "true");
    // Same view state regex as _postExpand: the text of the CDATA up to its first ']'.
    Matcher state = Pattern.compile("ViewState:1\"><!\\[CDATA\\[([^\\]]*)").matcher(answer);
    assertTrue(state.find(), answer);
    // Fields as in _postExpand, but event fetch on tr1 with id 1 and a DELTAS map that sets tr1's
    // disclosedRowKeys.
    answer = FacesServer.post("/faces/rich.xhtml", "", cookie, new int[1], "Tr-PPR-Message", "true",
                              "javax.faces.ViewState", state.group(1), "source", "tr1", "event", "fetch", "subtype", "6",
                              "id", "1", "oracle.adf.view.rich.DELTAS", "{tr1={disclosedRowKeys=0=0}}");
    assertTrue(answer.contains("<table totalRemoved=\"1\""), answer);
  }

  @Test
  void theDisclosedTokensAndThePostedStampsOfTwoDepartmentsExpandedWholeTakeEachOfTheirRows() throws Exception
  {
    // each of the six shown rows' required field posted empty
    String tokens = FacesServer.run("tr1:0:it1=&tr1:1:it1=&tr1:2:it1=&tr1:3:it1=&tr1:4:it1=&tr1:5:it1=", context ->
    {
      // The tree's rows come from #{departmentTree}, and each row is stamped with a required input
      // it1.
      RichTree tree = new RichTree();
      tree.setId("tr1");
      tree.setValueExpression("value", _expression(context, "#{departmentTree}"));
      RichInputText stamp = new RichInputText();
      stamp.setId("it1");
      stamp.setRequired(true);
      tree.getFacets().put("nodeStamp", stamp);
      context.getViewRoot().getChildren().add(tree);
      // For Marketing (1), then Administration (0): setRowIndex makes the department current and
      // addAll discloses it and everything below it.
      for (int department : new int[] { 1, 0 })
      {
        tree.setRowIndex(department);
        tree.getDisclosedRowKeys().addAll();
      }
      // A null row key resets currency before the disclosed keys are read back.
      tree.setRowKey(null);
      // 5 = two departments plus Whalen, Hartstein and Fay.
      String disclosed = String.valueOf(TreeRendererUtils.buildDisclosedRowKeyMap(tree).size());
      // Set to 6, the number of rows whose it1 value is posted.
      tree.getAttributes().put("_afrVblRws", 6);
      // Decoding takes each empty value; validation then adds a message for each required field
      // left empty, 6 in all.
      tree.processDecodes(context);
      tree.processValidators(context);
      // Both counts in one string, such as "5 6".
      return disclosed + " " + context.getMessageList().size();
    });
    // Administration with Whalen, Marketing with Hartstein and Fay; a message for each shown row
    assertEquals("5 6", tokens);
  }

  /** The tree's expand (or collapse) event posted in a partial request with the view state of the answer before. */
  private static String _postExpand(String[] cookie, String answer, String rowKey, String expanded) throws Exception
  {
    // Fails the test when the previous answer carries no view state.
    Matcher state = Pattern.compile("ViewState:1\"><!\\[CDATA\\[([^\\]]*)").matcher(answer);
    assertTrue(state.find(), answer);
    // Row keys are posted as JSON strings, such as "\"1\"", and expanded as "true" or "false".
    return FacesServer.post("/faces/rich.xhtml", "", cookie, new int[1], "Tr-PPR-Message", "true",
                            "javax.faces.ViewState", state.group(1), "source", "tr1", "event", "treeExpandAll",
                            "rowKey", rowKey, "expanded", expanded);
  }

  @Test
  void iteratorOnThePageStampsItsChildrenForEachRow() throws Exception
  {
    String html = FacesServer.get("/faces/rich.xhtml", new int[1]);
    // The iterator stamps alpha and beta, each followed by a space, just before the pc1 div.
    assertTrue(html.contains("</div>alpha beta <div id=\"pc1\""), html);
  }

  @Test
  void trainOnThePageRendersAStopPerNodeOfItsMenuModel() throws Exception
  {
    String html = FacesServer.get("/faces/rich.xhtml", new int[1]);
    // Each stop's aria-label gives its state: the current stop, then one not visited.
    assertTrue(html.contains("aria-label=\"Shipping: current\" href=\"#\">Shipping</a>"), html);
    assertTrue(html.contains("aria-label=\"Payment: not visited\" href=\"#\">Payment</a>"), html);
  }

  @Test
  void carouselRendersItsItems() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichCarousel carousel = new RichCarousel();
      carousel.setId("car1");
      carousel.setValue(Arrays.asList("Rome", "Kyoto"));
      carousel.setVar("item");
      carousel.getAttributes().put("contentDelivery", "immediate");
      RichOutputLabel stamp = new RichOutputLabel();
      // #{item} resolves through the carousel's var to each value in turn, Rome, then Kyoto.
      stamp.setValueExpression("value", _expression(context, "#{item}"));
      carousel.getFacets().put("nodeStamp", stamp);
      return Render.render(context, carousel);
    });
    assertTrue(html.contains("id=\"car1\""), html);
    assertTrue(html.contains("Rome") && html.contains("Kyoto"), html);
  }

  private static javax.el.ValueExpression _expression(FacesContext context, String el)
  {
    // An Object-typed value expression built by the application's expression factory in the
    // context's EL context.
    return context.getApplication().getExpressionFactory()
      .createValueExpression(context.getELContext(), el, Object.class);
  }
}
