// Stand-in for the rich render kit's second train renderer (the skin's "alta-v1.1" train
// rendering mode): renders each stop's label as a list item and takes its client class name.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXProcess;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class TrainRendererV2 extends RichRenderer
{
  public TrainRendererV2(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void decodeUnknownKey(FacesContext context, UIComponent component, FacesBean bean,
                                  String key, Object event)
  {
    super.decodeUnknownKey(context, component, bean, key, event);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichTrainV2";
  }

  /**
   * Writes only each stop's label as plain list-item text, unlike the rich train, which renders
   * its stops as navigable links that show visited, current and disabled states.
   */
  @Override
  protected void encodeAll(FacesContext context, RenderingContext arc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    UIXProcess process = (UIXProcess) component;
    UIComponent stamp = process.getFacet("nodeStamp");
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("ol", component);
    if (stamp != null)
    {
      TrainRenderer.Train train = new TrainRenderer.Train(arc, process, stamp);
      for (TrainRenderer.Stop stop : train.getStops())
      {
        rw.startElement("li", null);
        rw.writeText(stop.getLabel(), null);
        rw.endElement("li");
      }
    }
    rw.endElement("ol");
  }
}
