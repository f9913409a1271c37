package oracle.adfinternal.view.faces.bi.renderkit.legend;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.faces.bi.component.legend.UILegend;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.common.json.BaseJsonWriter;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Renders the legend of a map or diagram: its options, written by LegendJsonWriter from its
 * sections and the items its owner (the parent) collected, go to the client as JSON on the
 * legend's element.
 */
public class LegendRenderer extends RichRenderer
{
  public static final String RENDERER_TYPE = "oracle.dss.adf.Legend";

  public LegendRenderer()
  {
    super(UILegend.TYPE);
  }

  @Override
  protected void encodeAll(FacesContext context,
                           RenderingContext rc,
                           UIComponent component,
                           ClientComponent client,
                           FacesBean bean)
    throws IOException
  {
    // The owner whose items the legend shows is its direct parent, so the legend must sit straight
    // under that component.
    Map<String, Object> options =
      LegendJsonWriter.getJsonObj(component.getParent(), (UILegend) component);
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", component.getClientId(context), "id");
    // All options go into one JSON string in data-options, for the client side to read when it
    // builds the legend.
    rw.writeAttribute("data-options", BaseJsonWriter.toJson(options), null);
    rw.endElement("div");
  }

  @Override
  protected String getClientConstructor()
  {
    // Name of the client-side class built for this component. It must match the client script.
    return "AdfDhtmlLegend";
  }
}
