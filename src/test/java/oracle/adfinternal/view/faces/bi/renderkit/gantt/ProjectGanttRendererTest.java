/*
 * Tests the project Gantt renderer in two ways. One works over HTTP against gantt.xhtml served by
 * FacesServer, posting client events with the session cookie and the page's state. The other works
 * in-process inside FacesServer.run, with a gantt built by _gantt, rendered by _render and fed
 * client events by _decode. The in-process gantt collects queued events in a list instead of
 * broadcasting them, so the tests can read the DataChangeEvents that a move and an undo produce.
 * Dates are measured in whole days after _START by _days.
 */
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIProjectGantt;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;

import org.junit.jupiter.api.Test;

class ProjectGanttRendererTest
{
  @Test
  void thePageShowsTheTasksInTheDataAndChartTablesWithMenusAndToolbar() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    String page = FacesServer.get("/faces/gantt.xhtml", status);
    assertEquals(200, status[0], page);
    // Client ids carry the form prefix f1:, and the zoom call names the weeks and days scales.
    assertTrue(page.contains("<div id=\"f1:g1\"") && page.contains("setMajorAndMinorZoomLevel('f1:g1', 'weeks', 'days')"), page);
    assertTrue(page.contains("id=\"f1:mb\"") && page.contains("<div id=\"f1:tb\" class=\"af_toolbar\" role=\"toolbar\">"), page);
    // the splitter holds the data table (the node stamp's column) and the chart table, a row a task
    assertTrue(page.contains("<div id=\"f1:splitter\"") && page.contains(
      "<th id=\"f1:dtt:c1\">Task</th></tr><tr _afrRK=\"0\"><td>Design</td></tr><tr _afrRK=\"1\"><td>Build</td></tr>"), page);
    // The chart table has an empty cell per task, with the same row keys 0 and 1 as the data
    // table.
    assertTrue(page.contains("<th id=\"f1:ctt:tsbc\"></th></tr><tr _afrRK=\"0\"><td></td></tr><tr _afrRK=\"1\"><td></td></tr>"), page);
  }

  @Test
  void aMovePostedOnThePageIsAnEditThatUndoTakesBack() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    String[] cookie = new String[1];
    // The cookie array is passed to every later post, so the posts share the page's session.
    String page = FacesServer.open("/faces/gantt.xhtml", status, cookie);
    // The p_AFDisabled class marks the undo button as disabled before any edit.
    assertTrue(page.contains("<div id=\"f1:_bUndo\" title=\"Undo\" class=\"af_button p_AFDisabled"), page);
    // After the page, the trailing arguments are name/value pairs. source and event name the gantt
    // and the event type, and the pixel fields describe the move.
    page = FacesServer.post("/faces/gantt.xhtml", page, cookie, status, "source", "f1:g1", "event", "dvtGanttDataChange",
                            "actionType", "move", "taskId", "t1", "oldx", "0", "newx", "50", "oldwidth", "25", "newwidth", "100");
    assertEquals(200, status[0], page);
    // the move is the undo manager's edit: undo is on, and the task list still shows the tasks
    assertTrue(page.contains("<div id=\"f1:_bUndo\" title=\"Undo\" class=\"af_button p_AFTextOnly") &&
               page.contains("<tr _afrRK=\"0\"><td>Design</td></tr>"), page);
    // Undo is posted as a dvtGanttAction rather than a data change.
    page = FacesServer.post("/faces/gantt.xhtml", page, cookie, status, "source", "f1:g1", "event", "dvtGanttAction",
                            "actionType", "undo");
    // After the undo, undo is disabled again and redo becomes enabled.
    assertTrue(page.contains("<div id=\"f1:_bUndo\" title=\"Undo\" class=\"af_button p_AFDisabled") &&
               page.contains("<div id=\"f1:_bRedo\" title=\"Redo\" class=\"af_button p_AFTextOnly"), page);
  }

  @Test
  void theTasksGoToTheDataAndChartTreeTablesWithMenusAndToolbar() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      UIProjectGantt gantt = _gantt(context, new ArrayList<FacesEvent>());
      String markup = _render(context, gantt);
      RichTreeTable data = (RichTreeTable) gantt.findComponent("dtt");
      RichTreeTable chart = (RichTreeTable) gantt.findComponent("ctt");
      // a day is 25 pixels: 30 days from the 5th of January to the 4th of February
      return markup.contains("width=\"750\"") + " " + data.getRowCount() + " " +
             (chart.findComponent("tsb") != null) + " " +
             (gantt.findComponent("tb").findComponent("_bUndo") != null) + " " +
             (gantt.findComponent("mb").findComponent("_viewMenu") != null);
    });
    assertEquals("true 2 true true true", result);
  }

  @Test
  void aMoveFromTheClientBecomesADataChangeThatUndoTakesBack() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      List<FacesEvent> events = new ArrayList<FacesEvent>();
      UIProjectGantt gantt = _gantt(context, events);
      _render(context, gantt);
      Map<String, Object> move = new HashMap<String, Object>();
      move.put("actionType", "move");
      move.put("taskId", "t1");
      // Positions and widths are boxed Integers in the parameter map, as a client event would
      // carry them.
      move.put("oldx", 0);
      move.put("newx", 50);
      move.put("oldwidth", 25);
      move.put("newwidth", 100);
      _decode(context, gantt, "dvtGanttDataChange", move);
      _decode(context, gantt, "dvtGanttAction", Collections.<String, Object>singletonMap("actionType", "undo"));
      // The move queues the first event and the undo the second, both in the list set up by
      // _gantt.
      DataChangeEvent moved = (DataChangeEvent) events.get(0);
      DataChangeEvent undone = (DataChangeEvent) events.get(1);
      // a day is 25 pixels: the task moves from the 5th-6th to the 7th-9th of January, and back
      return moved.getActionType() + " " + moved.getTaskIds() + " " + _days(moved.getNewStartTime()) +
             "-" + _days(moved.getNewEndTime()) + " " + undone.getActionType() + " " +
             undone.getTaskIds() + " " + _days(undone.getNewStartTime()) + "-" +
             _days(undone.getNewEndTime()) + " " + gantt.getUndoManager().canRedo();
    });
    assertEquals("1 [t1] 2-4 1 [t1] 0-1 true", result);
  }

  /**
   * Places the event in the request map under the component id "g1", then its event type, and runs
   * processDecodes so the gantt's decode finds it. Each call replaces the previous map, so each
   * decode sees only one event.
   */
  private static void _decode(FacesContext context, UIProjectGantt gantt, String type,
                              Map<String, Object> params)
  {
    context.getExternalContext().getRequestMap().put(
      "oracle.adfinternal.view.faces.event.rich.ClientEvents",
      Collections.singletonMap("g1", Collections.singletonMap(type, new ClientEvent(gantt, type, params))));
    gantt.processDecodes(context);
  }

  /**
   * Integer division truncates, so a date 36 hours after _START gives day 1.
   */
  private static long _days(Date date)
  {
    return (date.getTime() - _START.getTime()) / (24 * 3600 * 1000L);
  }

  private static UIProjectGantt _gantt(FacesContext context, final List<FacesEvent> events)
  {
    // queueEvent is overridden to record events instead of passing them to the parent, so no
    // listener runs and the order of events is kept.
    UIProjectGantt gantt = new UIProjectGantt()
    {
      @Override
      public void queueEvent(FacesEvent event)
      {
        events.add(event);
      }
    };
    gantt.setId("g1");
    gantt.setVar("task");
    gantt.setValueExpression("value", context.getApplication().getExpressionFactory().createValueExpression(
      context.getELContext(), "#{[{'taskId': 't1'}, {'taskId': 't2'}]}", Object.class));
    gantt.setStartTime(_START);
    Calendar end = Calendar.getInstance();
    end.setTime(_START);
    // The end is 30 days after _START, which gives the 750-pixel chart width at 25 pixels a day.
    end.add(Calendar.DATE, 30);
    gantt.setEndTime(end.getTime());
    TimeAxis major = new TimeAxis();
    major.setScale("weeks");
    TimeAxis minor = new TimeAxis();
    minor.setScale("days");
    gantt.getFacets().put("major", major);
    gantt.getFacets().put("minor", minor);
    // The node stamp column becomes the data table's column.
    gantt.getFacets().put("nodeStamp", new RichColumn());
    // Added to the view root so that findComponent and client ids resolve.
    context.getViewRoot().getChildren().add(gantt);
    return gantt;
  }

  private static String _render(FacesContext context, UIProjectGantt gantt) throws Exception
  {
    StringWriter out = new StringWriter();
    // A writer over a StringWriter, so everything encodeAll produces can be returned as a string.
    context.setResponseWriter(context.getRenderKit().createResponseWriter(out, "text/html", "UTF-8"));
    // Released in finally, so the rendering context does not outlive the call even if encoding
    // throws.
    RichAdfRenderingContext rc = new RichAdfRenderingContext();
    try
    {
      gantt.encodeAll(context);
    }
    finally
    {
      rc.release();
    }
    return out.toString();
  }

  /**
   * Set once by the static initializer below; all day arithmetic in the tests is relative to it.
   */
  private static final Date _START;
  static
  {
    Calendar start = Calendar.getInstance();
    // clear() zeroes every field, including the time of day, so _START falls at local midnight.
    // Without it the current clock time would carry into _START.
    start.clear();
    start.set(2026, Calendar.JANUARY, 5);
    _START = start.getTime();
  }
}
