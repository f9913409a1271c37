/*
 * Tests ThematicMapUtils, the helpers that write custom basemaps and query a map's layers and
 * markers. The first test loads a custom basemap XML into a writer. It then asks for the layer
 * hierarchy, the data layers and the marker's shape, color, pattern and opacity, which are
 * resolved through an AttributeGroupHandler. The second test feeds two LayerArea objects through
 * addCustomScript and reads the resulting script back with getCustomBasemapJS. That script is
 * handed out once, so a second call returns an empty list. It also checks that
 * getMapProviderDrawableObjs turns an area's path into a Path whose y axis is flipped.
 */
package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.faces.context.ResponseWriter;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIThematicMap;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.LayerArea;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.MapProvider;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;
import oracle.dss.util.shapes.Path;
import oracle.adf.view.rich.FacesServer;
import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;
import oracle.adfinternal.view.faces.renderkit.rich.RichAdfRenderingContext;

import org.junit.jupiter.api.Test;

class ThematicMapUtilsTest
{
  @Test
  void aCustomBasemapWritesItsLayersAndPointsAndTheMapItsLayersAndStyles() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      UIThematicMap tm = new UIThematicMap();
      tm.setId("tm");
      UIAreaLayer states = new UIAreaLayer();
      states.getAttributes().put("layer", "states");
      UIAreaDataLayer sales = new UIAreaDataLayer();
      sales.setId("sales");
      states.getChildren().add(sales);
      UIPointDataLayer stores = new UIPointDataLayer();
      stores.setId("stores");
      UIMarker marker = new UIMarker();
      // The pattern is set on the marker itself, and the attribute groups below supply both color
      // and shape from the single value north.
      marker.getAttributes().put("fillPattern", "smallChecker");
      UIAttributeGroups ag = new UIAttributeGroups();
      ag.getAttributes().put("type", "color shape");
      ag.getAttributes().put("value", "north");
      marker.getChildren().add(ag);
      stores.getChildren().add(marker);
      tm.getChildren().add(states);
      tm.getChildren().add(stores);
      context.getViewRoot().getChildren().add(tm);

      RichAdfRenderingContext rc = new RichAdfRenderingContext();
      try
      {
        StringWriter out = new StringWriter();
        // The basemap is written as XML, so a text/xml writer is used rather than the HTML one.
        ResponseWriter writer = context.getRenderKit().createResponseWriter(out, "text/xml", "UTF-8");
        ThematicMapUtils.loadCustomBasemap("campus", "maps/custom.xml", writer, tm);
        // Flushing pushes anything the writer buffered into out before out is read into the result
        // string.
        writer.flush();
        AttributeGroupHandler agh = new AttributeGroupHandler();
        // The XML output and the summary values are joined by a newline, so they can be split
        // apart into two lines after run returns.
        return out + "\n" + ThematicMapUtils.getLayerHierarchyMapping(tm).keySet() + " " +
               ThematicMapUtils.getAllDataLayers(tm).size() + " " +
               ThematicMapUtils.getShape(agh, marker) + " " +
               ThematicMapUtils.getMarkerColor(agh, marker).equals(agh.getGroupValue(marker, "color")) + " " +
               ThematicMapUtils.getMarkerPattern(agh, marker) + " " +
               ThematicMapUtils.getMarkerOpacity(agh, marker);
      }
      finally
      {
        rc.release();
      }
    });
    String[] lines = result.split("\n");
    // The basemap, layer and image elements come out nested in that order, with each point
    // carrying its name and both labels.
    assertTrue(lines[0].contains("<basemap id=\"campus\"><layer id=\"floors\"><image height=\"300\" width=\"400\" source=\"/images/floor1.png\">") &&
               lines[0].contains("<point x=\"10\" y=\"20\" name=\"lab\" shortLabel=\"L\" longLabel=\"Laboratory\">"), result);
    // the group's shape and color, the marker's pattern, the default opacity
    assertEquals("[states] 2 square true 0 1.0", lines[1]);
  }

  @Test
  void aMapProvidersAreasBecomeTheLayersScriptOnceAndItsOutlinesFlipped() throws Exception
  {
    FacesServer.start();
    String result = FacesServer.run(null, context -> {
      UIThematicMap tm = new UIThematicMap();
      tm.setId("tm");
      context.getViewRoot().getChildren().add(tm);
      List<LayerArea> areas = Arrays.asList(_area("a1", "M0 0L10 0L10 5Z", null),
                                            _area("a2", "M0 0L2 0L2 2Z", new Rectangle2D.Double(1, 2, 3, 4)));
      // The areas are registered as a script for basemap "campus" and layer "rooms"; the script is
      // held on the map until getCustomBasemapJS reads it.
      ThematicMapUtils.addCustomScript(context, tm, "campus", "rooms", -1, areas, "floors", null);
      Path outline = (Path) ThematicMapUtils.getMapProviderDrawableObjs(_provider(areas), "rooms").get("a1");
      return ThematicMapUtils.getCustomBasemapJS(tm) + " " + ThematicMapUtils.getCustomBasemapJS(tm).size() +
             " " + outline.getShape().getBounds2D();
    });
    // In the script, l maps each id to its short and long labels, p maps the parent key to a comma
    // list of children, r holds the paths, and i holds label boxes only for areas that have one
    // (here a2).
    assertTrue(result.startsWith("[var l={\"a1\":[null,\"a1\"],\"a2\":[null,\"a2\"]};var p={\"null\":\"a1,a2\"};var r={\"a1\":\"M0 0L10 0L10 5Z\",\"a2\":\"M0 0L2 0L2 2Z\"};" +
                                 "var i={\"a2\":[[1.0,2.0,3.0,4.0]]};" +
                                 "(this?this:window)['DvtBaseMapManager']['_UNPROCESSED_MAPS'][0].push([\"campus\",\"rooms\",l,r,p,i,null,null]);]"), result);
    // drained by the first call; the y axis flipped
    assertTrue(result.contains("] 0 ") && result.endsWith("[x=0.0,y=-5.0,w=10.0,h=5.0]"), result);
  }

  /**
   * Builds an area whose long label is its id, with a null short label and null parent; these
   * nulls appear as null in l and as the "null" key in p.
   */
  private static LayerArea _area(String id, String path, Rectangle2D labelBox)
  {
    return new LayerArea()
    {
      public String getId() { return id; }
      public String getShortLabel() { return null; }
      public String getLongLabel() { return id; }
      public String getPath() { return path; }
      public Rectangle2D getLabelBox() { return labelBox; }
      public String getParent() { return null; }
    };
  }

  /**
   * The provider has a single hierarchy level, "rooms", returns the same areas for any layer and
   * locale, and has no projection.
   */
  private static MapProvider _provider(List<LayerArea> areas)
  {
    return new MapProvider()
    {
      public Projection getProjection() { return null; }
      public List<String> getHierarchy() { return Arrays.asList("rooms"); }
      public Collection<LayerArea> getLayerAreas(String layer, Locale locale) { return areas; }
    };
  }
}
