/*
 * Tests the pivot table renderer on a four-row local data source, with regions as rows, quarters
 * as columns and sales as the measure. Two tests go through HTTP: a full page render, and a
 * partial request that posts a sort event. The other two build the component in a FacesContext.
 * One encodes the component into a StringWriter, and the other feeds a client sort event through
 * processDecodes. A subclass that captures queued events lets the decode test inspect the
 * SortEvent it produces.
 */
package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.event.pivotTable.SortEvent;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;

import oracle.dss.dataView.LocalPivotTableDataSource;

import org.junit.jupiter.api.Test;

class RichPivotTableRendererTest
{
  @Test
  void thePageShowsTheModelsHeadersAndSums() throws Exception
  {
    FacesServer.start();
    // One-element arrays serve as out-parameters for the response status and, in the next test,
    // the session cookie.
    int[] status = new int[1];
    String page = FacesServer.get("/faces/pivotTable.xhtml", status);
    assertEquals(200, status[0], page);
    // East sells 25 and 15 in Q2
    assertTrue(page.contains("<div id=\"f1:pt1\" class=\"af_dvt-pivotTable\"") && page.contains(">Q2</div></th>") &&
               page.contains(">West</div></th>") && page.contains("data-cell-text\">40</span>"), page);
  }

  @Test
  void aSortPostedOnThePageRendersThePivotTableAnew() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    String[] cookie = new String[1];
    // Opening the page first yields the cookie and page state that the following post needs to
    // reach the same view.
    String page = FacesServer.open("/faces/pivotTable.xhtml", status, cookie);
    // the client's types: booleans, a number, and a quoted text
    String answer = FacesServer.post("/faces/pivotTable.xhtml", page, cookie, status, "Tr-PPR-Message", "true",
                                     "source", "f1:pt1", "event", "sort", "isAscending", "false", "isHeader", "false",
                                     "edge", "0", "sliceOrLayer", "\"1\"");
    // Tr-PPR-Message marks the post as a partial request, so the answer is an update block for
    // f1:pt1 rendered as partial.
    assertEquals(200, status[0], answer);
    assertTrue(answer.contains("<update id=\"f1:pt1\">") && answer.contains("_renType=\"partial\"") &&
               answer.contains("data-cell-text\">30</span>"), answer);
  }

  @Test
  void theDataBlocksComeFromTheDataSource() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      // The event list stays empty because nothing is decoded during a plain render.
      String markup = _render(context, _pivot(context, new ArrayList<FacesEvent>()));
      // the regions head the rows, the quarters the columns; a cell sums the region's quarter
      return markup.contains(">East</div></th>") + " " + markup.contains(">Q2</div></th>") + " " +
             markup.contains(">40<") + " " + markup.contains(">30<");
    });
    assertEquals("true true true true", result);
  }

  @Test
  void aSortFromTheClientBecomesASortEvent() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      List<FacesEvent> events = new ArrayList<FacesEvent>();
      // Events queued during decode land in this list instead of going through the component's own
      // queueing.
      UIPivotTable pivot = _pivot(context, events);
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("isAscending", Boolean.FALSE);
      params.put("isHeader", Boolean.FALSE);
      // A client number arrives as a Double, so edge is given as 0.0 to match what the decoder
      // receives.
      params.put("edge", 0.0);
      params.put("sliceOrLayer", "1");
      // Client events are looked up in the request map, keyed first by component id and then by
      // event name, which is why the inner key is "pt1" and "sort".
      context.getExternalContext().getRequestMap().put(
        "oracle.adfinternal.view.faces.event.rich.ClientEvents",
        Collections.singletonMap("pt1", Collections.singletonMap(
          "sort", new ClientEvent(pivot, "sort", params))));
      pivot.processDecodes(context);
      // processDecodes must have queued exactly the sort first; a missing event would fail here
      // with an index error.
      SortEvent sort = (SortEvent) events.get(0);
      return sort.getType() + " " + sort.getParameters().get("order") + " " +
             sort.getParameters().get("slice") + " " + sort.getParameters().get("grouped");
    });
    // Edge 0 maps to COLUMN, isAscending false to descending, the text "1" to slice 1, and
    // isHeader false to grouped true.
    assertEquals("COLUMN descending 1 true", result);
  }

  private static UIPivotTable _pivot(FacesContext context, final List<FacesEvent> events)
  {
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    rows.add(_row("East", "Q1", 10));
    rows.add(_row("East", "Q2", 40));
    rows.add(_row("West", "Q1", 20));
    rows.add(_row("West", "Q2", 30));
    // Overriding queueEvent without calling super keeps events out of the normal lifecycle, so the
    // test alone sees them.
    UIPivotTable pivot = new UIPivotTable()
    {
      @Override
      public void queueEvent(FacesEvent event)
      {
        events.add(event);
      }
    };
    pivot.setId("pt1");
    // Rows are grouped by region and columns by quarter, and each cell takes sales; for example,
    // East/Q2 is 40 and West/Q2 is 30.
    pivot.setValue(new DataModel(new LocalPivotTableDataSource(rows, new String[] { "region" },
                                                               new String[] { "quarter" }, "sales")));
    context.getViewRoot().getChildren().add(pivot);
    return pivot;
  }

  private static Map<String, Object> _row(String region, String quarter, int sales)
  {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("region", region);
    row.put("quarter", quarter);
    row.put("sales", sales);
    return row;
  }

  private static String _render(FacesContext context, UIPivotTable pivot) throws Exception
  {
    StringWriter out = new StringWriter();
    // The response writer must be set on the context before encodeAll, or the markup would not
    // reach the StringWriter.
    context.setResponseWriter(context.getRenderKit().createResponseWriter(out, "text/html", "UTF-8"));
    // A rendering context has to exist while encodeAll runs; it is released in finally so a render
    // failure does not leak it.
    RichAdfRenderingContext rc = new RichAdfRenderingContext();
    try
    {
      pivot.encodeAll(context);
    }
    finally
    {
      rc.release();
    }
    return out.toString();
  }
}
