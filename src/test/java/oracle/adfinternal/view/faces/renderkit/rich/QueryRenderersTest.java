/*
 * Renders and decodes the query panel, quick query and list of values inside a running faces
 * server, over the in-memory models of QueryModels. Components are bound by EL expressions to
 * descriptors and models put in the request map, as a page binds them. Client events are simulated
 * by storing a map under a request attribute, keyed first by component id and then by event type,
 * before processDecodes runs. Each test drives only the JSF phases it needs and returns a string
 * to compare. One test instead opens and posts a real search page.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor.ComponentType;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.ClientEvent;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.CollectionModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The query panel over a query model, rendered and decoded through the rich render kit.
 */
class QueryRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  /**
   * The Employees query with one ename criterion valued KING and two one-operand operators, = and
   * <>. The = operator is current because it is passed first.
   */
  private static QueryModels.Desc _descriptor()
  {
    return new QueryModels.Desc("Employees",
      new QueryModels.Crit(new QueryModels.Attr("ename", ComponentType.inputText), "KING",
                           new QueryModels.Op("=", 1), new QueryModels.Op("<>", 1)));
  }

  /**
   * Needs a current FacesContext, so it is called only inside a run lambda. Each call stores the
   * descriptor as qd and a new Model as qm, replacing earlier ones.
   */
  private static RichQuery _query(QueryModels.Desc descriptor)
  {
    // the panel builds its fields over expressions of the query's value, as a page binds it
    FacesContext context = FacesContext.getCurrentInstance();
    context.getExternalContext().getRequestMap().put("qd", descriptor);
    context.getExternalContext().getRequestMap().put("qm", new QueryModels.Model(descriptor));
    ExpressionFactory ef = context.getApplication().getExpressionFactory();
    RichQuery query = new RichQuery();
    query.setId("q1");
    query.setValueExpression("value", ef.createValueExpression(context.getELContext(), "#{qd}", Object.class));
    query.setValueExpression("model", ef.createValueExpression(context.getELContext(), "#{qm}", Object.class));
    query.setHeaderText("Search");
    query.setDisclosed(true);
    return query;
  }

  @Test
  void theQueryPanelRendersItsCriteriaFromTheModel() throws Exception
  {
    // The criterion's label is the upper-cased attribute name ENAME, and its value is KING.
    String html = FacesServer.run(null, context -> Render.render(context, _query(_descriptor())));
    assertTrue(html.contains("ENAME"), html);
    assertTrue(html.contains("KING"), html);
  }

  @Test
  void aSearchDecodesIntoAQueryEvent() throws Exception
  {
    String result = FacesServer.run(null, context ->
    {
      QueryModels.Desc descriptor = _descriptor();
      RichQuery query = _query(descriptor);
      StringBuilder heard = new StringBuilder();
      // heard collects the descriptor name of each QueryEvent the listener receives.
      query.addQueryListener(event -> heard.append(((QueryEvent)event).getDescriptor().getName()));
      context.getViewRoot().getChildren().add(query);
      // Maps the component id q1 to its events by type. Here there is one query event with no
      // parameters.
      context.getExternalContext().getRequestMap().put(
        "oracle.adfinternal.view.faces.event.rich.ClientEvents",
        Collections.singletonMap("q1", Collections.singletonMap(
          "query", new ClientEvent("query", Collections.<String, Object>emptyMap()))));
      context.getViewRoot().processDecodes(context);
      // the search runs after the model took the posted criteria
      String heardAtDecode = heard.toString();
      // The query event is delivered only in this phase. Nothing is heard at decode, so the result
      // is an empty string, a bar, then Employees.
      context.getViewRoot().processApplication(context);
      return heardAtDecode + "|" + heard;
    });
    assertEquals("|Employees", result);
  }

  @Test
  void aSearchPostedOnTheSearchPageReachesTheQueryModel() throws Exception
  {
    // One-element arrays that open and post fill with the response status and the session cookie.
    // The cookie carries the session from the open to the post.
    int[] status = new int[1];
    String[] cookie = new String[1];
    String page = FacesServer.open("/faces/flow/search.xhtml", status, cookie);
    assertTrue(page.contains("<li>Accounting</li>"), page);
    // Name and value pairs. source and event name the component and its client event, f:oper0 sets
    // the operator to <, and f:val00 sets the value to 30.
    page = FacesServer.post("/faces/flow/search.xhtml", page, cookie, status,
                            "source", "f:q1", "event", "query", "f:oper0", "<", "f:val00", "30");
    assertEquals(200, status[0], page);
    // The posted operator comes back selected and the value filled in. The row check below strips
    // all whitespace first, so the list's layout does not matter and the tag reads ulid.
    assertTrue(page.contains("<option value=\"<\" selected>Less than</option>") && page.contains("value=\"30\""), page);
    // the binding's query listener ran the criteria (Deptno < 30): the rows narrow to those below 30
    assertTrue(page.replaceAll("\\s+", "").contains("<ulid=\"depts\"><li>Sales</li><li>Research</li></ul>"), page);
  }

  @Test
  void queryOperationsDecodeIntoTheModelAndTheDescriptor() throws Exception
  {
    String result = FacesServer.run(null, context ->
    {
      RichQuery query = _query(_descriptor());
      context.getViewRoot().getChildren().add(query);
      // The ADD_FIELDS value. Its selectedText sal becomes the attribute name of the added
      // criterion, as the result shows.
      Map<String, Object> addFields = new HashMap<>();
      addFields.put("selectedText", "sal");
      addFields.put("sourceId", "q1:fldItem1");
      StringBuilder done = new StringBuilder();
      // RESET is decoded first, then ADD_FIELDS. Each pass replaces the client events attribute
      // with a single queryOperation event.
      for (Object[] operation : new Object[][] { { "RESET", null }, { "ADD_FIELDS", addFields } })
      {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("operation", operation[0]);
        parameters.put("value", operation[1]);
        context.getExternalContext().getRequestMap().put(
          "oracle.adfinternal.view.faces.event.rich.ClientEvents",
          Collections.singletonMap("q1", Collections.singletonMap("queryOperation",
                                                                 new ClientEvent("queryOperation", parameters))));
        context.getViewRoot().processDecodes(context);
      }
      List<Criterion> criteria = query.getValue().getConjunctionCriterion().getCriterionList();
      // getValue and getModel resolve through #{qd} and #{qm} to the objects _query stored. The
      // expected result is the reset record Employees, two criteria, and sal at index 1.
      return ((QueryModels.Model)query.getModel()).reset + " " + criteria.size() + " "
             + ((AttributeCriterion)criteria.get(1)).getAttribute().getName();
    });
    // a reset resets the query on the model; a field added becomes a criterion of the query
    assertEquals("Employees 2 sal", result);
  }

  @Test
  void movingUpTheFirstFieldOfTheGroupBelowTheDefaultOneKeepsItInTheReorderTree() throws Exception
  {
    String result = FacesServer.run(null, context ->
    {
      QueryModels.Crit sal = new QueryModels.Crit(new QueryModels.Attr("sal", ComponentType.inputText), "10");
      // sal joins group pay, while ename has no group name.
      sal.setGroupName("pay");
      QueryModels.Desc descriptor = new QueryModels.Desc("Employees",
        new QueryModels.Crit(new QueryModels.Attr("ename", ComponentType.inputText), "KING"), sal);
      // Advanced mode, plus the group pay added to the model below, gives the reorder dialog two
      // groups.
      descriptor.changeMode(QueryDescriptor.QueryMode.ADVANCED);
      RichQuery query = _query(descriptor);
      ((QueryModels.Model)query.getModel()).groups.add(new QueryModels.Group("pay"));
      context.getViewRoot().getChildren().add(query);
      Map<String, Object> parameters = new HashMap<>();
      // REORDER_OPEN arrives as a queryInternal event and opens the popup held in facet P_RE.
      parameters.put("operation", "REORDER_OPEN");
      context.getExternalContext().getRequestMap().put(
        "oracle.adfinternal.view.faces.event.rich.ClientEvents",
        Collections.singletonMap("q1", Collections.singletonMap("queryInternal",
                                                               new ClientEvent("queryInternal", parameters))));
      context.getViewRoot().processDecodes(context);
      // the dialog of the popup opened renders its tree over the reorder model of the groups
      UIComponent dialog = query.getFacet("P_RE").getChildren().get(0);
      // Encoding needs a response writer. The output goes to a StringWriter that is never read,
      // because only the components and model the encoding builds matter.
      context.setResponseWriter(context.getRenderKit().createResponseWriter(new StringWriter(), "text/html", "UTF-8"));
      // The rendering context is released in finally, so it is dropped even if encoding throws.
      RenderingContext rc = new RichAdfRenderingContext();
      try
      {
        dialog.encodeAll(context);
      }
      finally
      {
        rc.release();
      }
      // sal, the first field of the group below the default one, selected and moved up
      RichTree tree = (RichTree)dialog.getFacet("T_RE").getFacet("center").getChildren().get(0);
      // The row key is the path from the group node root_pay to its node leaf_1.
      tree.getSelectedRowKeys().add(Arrays.asList("root_pay", "leaf_1"));
      // parameters is changed in place and the client events entry is not replaced, so the second
      // decode runs with the same event object now holding REORDER_BUTTON and UP.
      parameters.put("operation", "REORDER_BUTTON");
      parameters.put("value", "UP");
      context.getViewRoot().processDecodes(context);
      // The reorder model is read from page flow scope under a key ending in the query's id q1.
      QueryRenderer.QueryReorderTreeModel model = (QueryRenderer.QueryReorderTreeModel)
        AdfFacesContext.getCurrentInstance().getPageFlowScope().get("_afrInternalQuerySearchFieldTreeModelq1");
      StringBuilder sizes = new StringBuilder();
      // The collection model wraps the list of group nodes. Each group adds its child count, so
      // two groups of one field each give 1 1.
      for (QueryRenderer.Node group : (List<QueryRenderer.Node>)((CollectionModel)model.getWrappedData()).getWrappedData())
        sizes.append(group.getChildren().size()).append(' ');
      return sizes.toString().trim();
    });
    // no field moves into the default group: sal stays in its own
    assertEquals("1 1", result);
  }

  @Test
  void anUnknownOperatorPostedIsRejected() throws Exception
  {
    // LIKE is not the label of either operator, and SCOTT is posted as the value.
    String result = FacesServer.run("oper0=LIKE&val00=SCOTT", context ->
    {
      QueryModels.Desc descriptor = _descriptor();
      RichQuery query = _query(descriptor);
      Render.render(context, query); // builds the criterion's fields
      // processUpdates is not called, so only decoding and validation act on the posted values.
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      QueryModels.Crit criterion = (QueryModels.Crit)descriptor.getCurrentCriterion();
      // Returns the current operator's value and the number of messages queued for client id
      // oper0.
      return criterion.getOperator().getValue() + " " + context.getMessageList("oper0").size();
    });
    // the operator field tells the value is not one of its operators; the criterion keeps its own
    assertEquals("= 1", result);
  }

  @Test
  void anOperatorChangedOnACriterionWithoutAComponentTypeIsTaken() throws Exception
  {
    // %3C%3E is the URL-encoded <>, the second operator, and it is posted with the value KING.
    String result = FacesServer.run("oper0=%3C%3E&val00=KING", context ->
    {
      // The attribute's component type is null.
      QueryModels.Desc descriptor = new QueryModels.Desc("Employees",
        new QueryModels.Crit(new QueryModels.Attr("ename", null), "KING",
                             new QueryModels.Op("=", 1), new QueryModels.Op("<>", 1)));
      Render.render(context, _query(descriptor));
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      // The update phase writes the decoded values into the model, and that moves the current
      // operator to <>.
      context.getViewRoot().processUpdates(context);
      return String.valueOf(descriptor.getCurrentCriterion().getOperator().getValue());
    });
    // no component type means the value field is chosen by the attribute's type
    assertEquals("<>", result);
  }

  @Test
  void aListOfValuesRendersItsFieldAndDecodesTheValueSubmitted() throws Exception
  {
    // The first run renders a list of values holding KING. The second run posts SCOTT to a new
    // component and reads it back after validation.
    String html = FacesServer.run(null, context ->
    {
      RichInputListOfValues lov = new RichInputListOfValues();
      lov.setId("lov1");
      lov.setLabel("Manager");
      lov.setValue("KING");
      return Render.render(context, lov);
    });
    assertTrue(html.contains("name=\"lov1\"") && html.contains("value=\"KING\""), html);
    // The launch icon has its own id under the component, lov1::lovIconId.
    assertTrue(html.contains("id=\"lov1::lovIconId\""), html);
    String result = FacesServer.run("lov1=SCOTT", context ->
    {
      RichInputListOfValues lov = new RichInputListOfValues();
      lov.setId("lov1");
      context.getViewRoot().getChildren().add(lov);
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      return String.valueOf(lov.getValue());
    });
    assertEquals("SCOTT", result);
  }

  @Test
  void launchingAListOfValuesOpensItsSearchDialogWithTheValueTyped() throws Exception
  {
    // SC is posted as the typed text. The launchPopup decode passes it to the list's model through
    // setCriterionValue.
    String result = FacesServer.run("lov1=SC", context ->
    {
      // The list model wraps the Employees query and the rows SCOTT and SMITH, and the component
      // binds it through #{lovm}.
      QueryModels.Values values = new QueryModels.Values(_descriptor(), "SCOTT", "SMITH");
      context.getExternalContext().getRequestMap().put("lovm", values);
      RichInputListOfValues lov = new RichInputListOfValues();
      lov.setId("lov1");
      lov.setValueExpression("model", context.getApplication().getExpressionFactory()
                                        .createValueExpression(context.getELContext(), "#{lovm}", Object.class));
      context.getViewRoot().getChildren().add(lov);
      context.getExternalContext().getRequestMap().put(
        "oracle.adfinternal.view.faces.event.rich.ClientEvents",
        Collections.singletonMap("lov1", Collections.singletonMap(
          "launchPopup", new ClientEvent("launchPopup", Collections.<String, Object>emptyMap()))));
      context.getViewRoot().processDecodes(context);
      // The recorded criterion value comes first, then a space, then the rendered dialog HTML, so
      // startsWith("SC ") checks the first part.
      return values.criterionValue + " " + Render.render(context, lov);
    });
    assertTrue(result.startsWith("SC "), result);
    // the dialog holds the list's query panel and the results table of its table model
    assertTrue(result.contains("id=\"lov1_afrLovInternalQueryId\"") && result.contains("for=\"oper0::content\">ENAME"), result);
    // The table's header shows the Column label ENAME.
    assertTrue(result.contains("id=\"lov1_afrLovInternalTableId\"") && result.contains(">ENAME</th>"), result);
  }

  @Test
  void aQuickQueryRendersItsCriterionAndDecodesASearch() throws Exception
  {
    // The quick query renders the criterion's attribute as an ENAME option and its current value
    // KING.
    String html = FacesServer.run(null, context -> Render.render(context, _quickQuery(_descriptor())));
    assertTrue(html.contains(">ENAME</option>") && html.contains("value=\"KING\""), html);
    // SCOTT is posted for the value field.
    String result = FacesServer.run("value=SCOTT", context ->
    {
      QueryModels.Desc descriptor = _descriptor();
      RichQuickQuery query = _quickQuery(descriptor);
      StringBuilder heard = new StringBuilder();
      query.addQueryListener(event -> heard.append(((QueryEvent)event).getDescriptor().getName()));
      Render.render(context, query); // builds the value field of the current criterion
      context.getExternalContext().getRequestMap().put(
        "oracle.adfinternal.view.faces.event.rich.ClientEvents",
        Collections.singletonMap("qq1", Collections.singletonMap(
          "query", new ClientEvent("query", Collections.<String, Object>emptyMap()))));
      context.getViewRoot().processDecodes(context);
      context.getViewRoot().processValidators(context);
      context.getViewRoot().processUpdates(context);
      // All four phases run. Decode and validate the posted value, write it into the criterion
      // during updates, then deliver the query event, giving Employees SCOTT.
      context.getViewRoot().processApplication(context);
      return heard + " " + descriptor.getCurrentCriterion().getValues().get(0);
    });
    assertEquals("Employees SCOTT", result);
  }

  /**
   * Needs a current FacesContext. Unlike _query, it binds only value to #{qd}, with no model,
   * header or disclosure.
   */
  private static RichQuickQuery _quickQuery(QueryModels.Desc descriptor)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    context.getExternalContext().getRequestMap().put("qd", descriptor);
    RichQuickQuery query = new RichQuickQuery();
    query.setId("qq1");
    query.setValueExpression("value", context.getApplication().getExpressionFactory()
                                        .createValueExpression(context.getELContext(), "#{qd}", Object.class));
    return query;
  }
}
