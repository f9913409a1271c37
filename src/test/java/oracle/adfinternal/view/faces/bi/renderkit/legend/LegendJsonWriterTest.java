/*
 * Tests how a thematic map's legend is turned into JSON options, first through a full page request
 * and then by calling the writer directly. The direct test builds a map with two point data layers
 * and a legend with three sections. It stamps three rows of one layer through getLegendItem, then
 * reads the sections back out of getJsonObj. The rows must be stamped into the map from
 * getLegendItemsMap before getJsonObj is called, inside a live rendering context.
 */
package oracle.adfinternal.view.faces.bi.renderkit.legend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.legend.UILegend;
import oracle.adf.view.faces.bi.component.legend.UILegendSection;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIThematicMap;
import oracle.adf.view.rich.FacesServer;
import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;

import org.junit.jupiter.api.Test;

class LegendJsonWriterTest
{
  @Test
  void thePageRendersTheMapLegendAsOptions() throws Exception
  {
    FacesServer.start();
    // A one-element array lets FacesServer.get report the HTTP status back to the test.
    int[] status = new int[1];
    String page = FacesServer.get("/faces/thematicMap.xhtml", status);
    assertEquals(200, status[0], page);
    // Checks that the af:document tag was rendered into a styled body and not passed through as
    // raw markup.
    assertTrue(page.contains("<body class=\"af_document\">") && !page.contains("<af:document"), page);
    // no map renderer stamps the layer yet, so its section holds the layer's empty text
    assertTrue(page.contains("id=\"lg1\" data-options=\"{") &&
               page.contains("&quot;title&quot;:&quot;Regions&quot;") &&
               page.contains("&quot;text&quot;:&quot;No stores&quot;"), page);
  }

  @Test
  @SuppressWarnings("unchecked")
  void theLegendListsOneItemPerGroupAndTheEmptyTextOfASourceWithout() throws Exception
  {
    FacesServer.start();
    // FacesServer.run hands the lambda a FacesContext and returns the string the lambda builds, so
    // the assertions can run outside the request.
    String result = FacesServer.run(null, context -> {
      UIThematicMap tm = new UIThematicMap();
      tm.setId("tm");
      UIPointDataLayer layer = _layer("pdl1", "m1", "ag1");
      UIPointDataLayer emptyLayer = _layer("pdl2", "m2", "ag2");
      // Only the second layer gets empty text; its groups are never stamped, so its section must
      // fall back to this text.
      emptyLayer.getAttributes().put("emptyText", "No stores");
      tm.getChildren().add(layer);
      tm.getChildren().add(emptyLayer);
      UILegend legend = new UILegend();
      legend.setId("lg");
      legend.getChildren().add(_section("ag1"));
      legend.getChildren().add(_section("ag2"));
      // a source the map does not hold
      legend.getChildren().add(_section("ag9"));
      tm.getChildren().add(legend);
      context.getViewRoot().getChildren().add(tm);

      // The writer calls below run while this rendering context is live, and it is released in
      // finally even if a cast fails.
      RichAdfRenderingContext rc = new RichAdfRenderingContext();
      try
      {
        // the renderer stamps the layer's rows: two rows of group north, one of south
        AttributeGroupHandler agh = new AttributeGroupHandler();
        UIAttributeGroups ag = (UIAttributeGroups) tm.findComponent("ag1");
        // The map returned here is the one getLegendItem fills, so stamped rows reach the later
        // getJsonObj call.
        Map<javax.faces.component.UIComponent, List<Map<String, Object>>> items =
          LegendJsonWriter.getLegendItemsMap(tm);
        // Two rows share group north, so the expected output holds one north item (ag1:0) and one
        // south item (ag1:1), not three items.
        for (String group : new String[] { "north", "north", "south" })
        {
          // The label is changed before each call so getLegendItem reads that row's group value
          // from the attribute groups.
          ag.getAttributes().put("label", group);
          LegendJsonWriter.getLegendItem(items, ag, agh, tm);
        }
        Map<String, Object> legendMap =
          (Map<String, Object>) LegendJsonWriter.getJsonObj(tm, legend).get("legend");
        // Each section map holds an "items" list, and each item has an id and a text, as the loop
        // below reads them.
        List<Map<String, Object>> sections = (List<Map<String, Object>>) legendMap.get("sections");
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> section : sections)
          for (Map<String, Object> item : (List<Map<String, Object>>) section.get("items"))
            sb.append(item.get("id")).append('=').append(item.get("text")).append(' ');
        return sb.toString() + legendMap.get("hideAndShowBehavior");
      }
      finally
      {
        rc.release();
      }
    });
    // Sections ag1, ag2 and ag9 come out in legend order; ag2 uses its layer's empty text and ag9,
    // absent from the map, gets "No data".
    assertEquals("ag1:0=north ag1:1=south emptyItem=No stores emptyItem=No data none", result);
  }

  /**
   * Builds a layer, a marker and a color attribute groups, nested in that order, so findComponent
   * can reach the groups by id.
   */
  private static UIPointDataLayer _layer(String id, String markerId, String groupsId)
  {
    UIPointDataLayer layer = new UIPointDataLayer();
    layer.setId(id);
    UIMarker marker = new UIMarker();
    marker.setId(markerId);
    UIAttributeGroups ag = new UIAttributeGroups();
    ag.setId(groupsId);
    ag.getAttributes().put("type", "color");
    marker.getChildren().add(ag);
    layer.getChildren().add(marker);
    return layer;
  }

  /**
   * A section points at its attribute groups only through the "source" attribute, which holds the
   * groups' id.
   */
  private static UILegendSection _section(String source)
  {
    UILegendSection section = new UILegendSection();
    section.getAttributes().put("source", source);
    return section;
  }
}
