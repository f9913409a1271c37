/*
 * Tests the chart JSON writer in two ways. One renders the chart page through FacesServer and
 * inspects the markup. The others build chart component trees by hand inside FacesServer.run and
 * read the options map that getJsonObj returns. The hand-built charts stamp one data item over a
 * String array exposed as var "row", so EL on the item gives each row's value, series and group.
 * Each run returns a space-joined summary string, which is compared outside the run.
 */
package oracle.adfinternal.view.faces.bi.renderkit.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.chart.UIBarChart;
import oracle.adf.view.faces.bi.component.chart.UIChartGroup;
import oracle.adf.view.faces.bi.component.chart.UILineChart;
import oracle.adf.view.faces.bi.component.chart.UIDataItem;
import oracle.adf.view.faces.bi.component.chart.UILegend;
import oracle.adf.view.faces.bi.component.legend.UILegendSection;
import oracle.adf.view.rich.FacesServer;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;

import org.junit.jupiter.api.Test;

class ChartJsonWriterTest
{
  @Test
  void thePageRendersTheBarChartAsOptionsAndSvg() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    // status is a one-element out array that receives the HTTP status.
    String page = FacesServer.get("/faces/chart.xhtml", status);
    assertEquals(200, status[0], page);
    // The rows' series and groups, and the bars drawn from them: 40 fills the plot, 10 a quarter.
    assertTrue(page.contains("data-options=\"{") && page.contains("&quot;name&quot;:&quot;West&quot;"), page);
    // The bar heights are in proportion to the largest value: 40 gives the full 300, and 10 gives
    // 300 × 10 / 40 = 75.
    assertTrue(page.contains("height=\"300\" fill=\"#267db3\"") && page.contains("height=\"75\" fill=\"#267db3\""), page);
  }

  @Test
  @SuppressWarnings("unchecked")
  void attributeGroupsColorTheItemsAndFillTheLegend() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      UILineChart chart = new UILineChart();
      chart.setId("c1");
      // Three rows with two distinct values, so the first and third rows share the series "north".
      chart.getAttributes().put("value", new String[] { "north", "south", "north" });
      chart.getAttributes().put("var", "row");
      UIDataItem item = new UIDataItem();
      item.setId("i1");
      // The value is each string's length: both "north" and "south" give 5.
      item.setValueExpression("value", _expr(context, "#{row.length()}"));
      item.setValueExpression("series", _expr(context, "#{row}"));
      // A literal with no EL, so every row falls into the single group "g".
      item.setValueExpression("group", _expr(context, "g"));
      UIAttributeGroups ag = new UIAttributeGroups();
      ag.setId("ag1");
      ag.getAttributes().put("type", "color");
      // Groups by the row's string, so the two distinct values give two attribute groups, each
      // with its own color.
      ag.setValueExpression("value", _expr(context, "#{row}"));
      item.getChildren().add(ag);
      chart.getChildren().add(item);
      UILegend legend = new UILegend();
      UILegendSection section = new UILegendSection();
      // The section points at the attribute group by its id "ag1"; that is how the legend gets one
      // item per group.
      section.getAttributes().put("source", "ag1");
      legend.getChildren().add(section);
      chart.getChildren().add(legend);
      context.getViewRoot().getChildren().add(chart);

      // Created before getJsonObj and released in finally, so it does not outlive the call even
      // when the writer throws.
      RichAdfRenderingContext rc = new RichAdfRenderingContext();
      Map<String, Object> options;
      try
      {
        options = ChartJsonWriter.getJsonObj(chart);
      }
      finally
      {
        rc.release();
      }
      List<Map<String, Object>> series = (List<Map<String, Object>>) options.get("series");
      Map<String, Object> legendMap = (Map<String, Object>) options.get("legend");
      List<Map<String, Object>> items =
        (List<Map<String, Object>>) ((List<Map<String, Object>>) legendMap.get("sections")).get(0).get("items");
      // two groups met: two series with the group's color, two legend items; the type is written
      // since line is not the default (bar)
      return series.size() + " " + items.size() + " " + options.get("type") + " " +
             (((List<Map<String, Object>>) series.get(0).get("items")).get(0).get("color") != null);
    });
    assertEquals("2 2 line true", result);
  }

  @Test
  @SuppressWarnings("unchecked")
  void aGroupWithoutSubgroupsKeepsItsItemsAndAZoomOfThreeExtentsIsWritten() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      UIBarChart chart = new UIBarChart();
      chart.setId("c1");
      // A single row, "Q1".
      chart.getAttributes().put("value", new String[] { "Q1" });
      chart.getAttributes().put("var", "row");
      UIDataItem item = new UIDataItem();
      item.setId("i1");
      // "Q1".length() gives an item value of 2.
      item.setValueExpression("value", _expr(context, "#{row.length()}"));
      item.setValueExpression("series", _expr(context, "East"));
      item.setValueExpression("group", _expr(context, "#{row}"));
      chart.getChildren().add(item);
      // a group styled by the page, with a child that is not a group
      UIChartGroup group = new UIChartGroup();
      group.getAttributes().put("group", "Q1");
      group.getAttributes().put("shortDesc", "First quarter");
      // A non-group child inside the chart group; the expected single item shows it does not
      // remove the item.
      group.getChildren().add(new javax.faces.component.UIOutput());
      chart.getChildren().add(group);
      // the client zoomed x and set only the y minimum
      chart.getAttributes().put("zoomExtents", "1$afr$10$afr$0");
      context.getViewRoot().getChildren().add(chart);

      RichAdfRenderingContext rc = new RichAdfRenderingContext();
      Map<String, Object> options;
      try
      {
        options = ChartJsonWriter.getJsonObj(chart);
      }
      finally
      {
        rc.release();
      }
      List<Map<String, Object>> series = (List<Map<String, Object>>) options.get("series");
      // Reports the first series' item count and the y axis viewportMin. The expected "1 0.0"
      // shows the one item is kept and the minimum is written as a double.
      return ((List<Object>) series.get(0).get("items")).size() + " " +
             ((Map<String, Object>) options.get("yAxis")).get("viewportMin");
    });
    assertEquals("1 0.0", result);
  }

  /**
   * Creates an Object-typed value expression. Plain text such as "g" or "East" evaluates to that
   * text, so literals and EL go through the same helper.
   */
  private static javax.el.ValueExpression _expr(javax.faces.context.FacesContext context, String text)
  {
    return context.getApplication().getExpressionFactory()
                  .createValueExpression(context.getELContext(), text, Object.class);
  }
}
