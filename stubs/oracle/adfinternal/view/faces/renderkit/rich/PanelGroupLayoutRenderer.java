// Stand-in for the rich render kit's panel group layout renderer: its children one after the
// other in a div (horizontal layouts in a row of spans), aligned as the layout's valign and halign
// say (this stand-in writes the horizontal one).
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class PanelGroupLayoutRenderer extends RichRenderer
{
  public PanelGroupLayoutRenderer()
  {
    super(RichPanelGroupLayout.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichPanelGroupLayout";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    Object halign = getHalign(bean);
    if (halign != null)
      rw.writeAttribute("align", halign, null);
    for (UIComponent child : component.getChildren())
    {
      if (child.isRendered())
        encodeChild(context, child);
    }
    rw.endElement("div");
  }

  /**
   * Null in this stub whatever valign is set, unlike ADF, which aligns the children by the
   * layout's valign attribute.
   */
  protected Object getValign(FacesBean bean)
  {
    return null;
  }

  protected Object getHalign(FacesBean bean)
  {
    return bean.getProperty(RichPanelGroupLayout.HALIGN_KEY);
  }
}
