// Stand-in for the rich render kit's panel splitter renderer: the first facet and the second facet
// side by side, the first as wide as the splitter position.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class PanelSplitterRenderer extends RichRenderer
{
  public PanelSplitterRenderer()
  {
    super(RichPanelSplitter.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichPanelSplitter";
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|panelSplitter";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    // ADF Faces' panel splitter honours orientation and collapsed and draws a draggable bar; this
    // stub always sets the panes side by side, with no bar, and reads only the splitter position.
    rw.writeAttribute("style", "display:flex", null);
    Object position = bean.getProperty(RichPanelSplitter.SPLITTER_POSITION_KEY);
    _pane(context, component.getFacet("first"), "flex:none;width:" + position + "px");
    _pane(context, component.getFacet("second"), "flex:auto");
    rw.endElement("div");
  }

  private void _pane(FacesContext context, UIComponent content, String style) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    rw.writeAttribute("style", style, null);
    if (content != null)
      encodeChild(context, content);
    rw.endElement("div");
  }
}
