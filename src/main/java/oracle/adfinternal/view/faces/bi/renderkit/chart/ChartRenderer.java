/*
 * Renders a chart as a div of fixed size, 400 by 300 pixels. The options map from ChartJsonWriter
 * is turned into JSON once. That one string is put on the div's data-options attribute and is also
 * handed to the image converter, with the translated strings, to draw SVG. When the converter
 * returns SVG, it is written inside the div as is; when it returns null, the div holds only the
 * options.
 */
package oracle.adfinternal.view.faces.bi.renderkit.chart;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.faces.bi.component.chart.UIChartBase;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adfinternal.view.faces.bi.renderkit.common.BaseImageConverterUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.json.BaseJsonWriter;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Renders a chart of any type: its options, written by ChartJsonWriter, go to the client as JSON
 * on the chart's element, and the chart is drawn in it as SVG by the image converter.
 */
public class ChartRenderer extends AbstractChartRenderer
{
  public static final String RENDERER_TYPE = "oracle.dss.adf.chart.Chart";

  public ChartRenderer()
  {
    super(UIChartBase.TYPE);
  }

  @Override
  protected void encodeAll(FacesContext context,
                           RenderingContext rc,
                           UIComponent component,
                           ClientComponent client,
                           FacesBean bean)
    throws IOException
  {
    String clientId = component.getClientId(context);
    Map<String, Object> options = ChartJsonWriter.getJsonObj(component);
    String json = BaseJsonWriter.toJson(options);
    // The converter gets the same _WIDTH and _HEIGHT as the div's style and the page direction
    // from the rendering context, so the drawing matches the div's size and the page's direction.
    String svg = BaseImageConverterUtils.getSVG(_WIDTH, _HEIGHT, rc.isRightToLeft(),
                                                BaseImageConverterUtils.Component.CHART, clientId,
                                                json,
                                                BaseJsonWriter.toJson(ChartJsonWriter.getResourceBundleMap(rc)),
                                                null);

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", clientId, "id");
    // With the current constants the style is "width:400px;height:300px"; changing _WIDTH or
    // _HEIGHT changes both the div and the drawing.
    rw.writeAttribute("style", "width:" + _WIDTH + "px;height:" + _HEIGHT + "px", null);
    // This is the same JSON string the SVG was drawn from, so the server drawing and the client
    // options agree.
    rw.writeAttribute("data-options", json, null);
    if (svg != null)
      rw.write(svg);
    rw.endElement("div");
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfDhtmlChart";
  }

  private static final int _WIDTH = 400;
  private static final int _HEIGHT = 300;
}
