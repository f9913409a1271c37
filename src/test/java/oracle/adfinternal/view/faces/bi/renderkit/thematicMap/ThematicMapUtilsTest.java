package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import javax.faces.context.ResponseWriter;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIThematicMap;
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
        ResponseWriter writer = context.getRenderKit().createResponseWriter(out, "text/xml", "UTF-8");
        ThematicMapUtils.loadCustomBasemap("campus", "maps/custom.xml", writer, tm);
        writer.flush();
        AttributeGroupHandler agh = new AttributeGroupHandler();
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
    assertTrue(lines[0].contains("<basemap id=\"campus\"><layer id=\"floors\"><image height=\"300\" width=\"400\" source=\"/images/floor1.png\">") &&
               lines[0].contains("<point x=\"10\" y=\"20\" name=\"lab\" shortLabel=\"L\" longLabel=\"Laboratory\">"), result);
    // the group's shape and color, the marker's pattern, the default opacity
    assertEquals("[states] 2 square true 0 1.0", lines[1]);
  }
}
