// Stand-in for the rich render kit's panel stretch layout renderer: a top, a center and a bottom
// area, the top and bottom as high as the layout's topHeight and bottomHeight.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class PanelStretchLayoutRenderer extends RichRenderer
{
  public PanelStretchLayoutRenderer()
  {
    super(RichPanelStretchLayout.TYPE);
  }

  /**
   * The client component of a stretch layout with the client id.
   */
  public static ClientComponent createClientComponent(RenderingContext rc, FacesBean bean,
                                                      String clientId)
  {
    return getRichRenderingContext(rc).addClientComponent(
      ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS,
      new ClientMetadata(RichPanelStretchLayout.TYPE), _CONSTRUCTOR, clientId);
  }

  @Override
  protected String getClientConstructor()
  {
    return _CONSTRUCTOR;
  }

  protected UIComponent getCenterFacet(UIComponent component)
  {
    return component.getFacet("center");
  }

  protected Object getTopHeight(FacesBean bean)
  {
    return _property(bean, "topHeight");
  }

  protected Object getBottomHeight(FacesBean bean)
  {
    return _property(bean, "bottomHeight");
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", client.getClientId(), null);
    // ADF Faces' panel stretch layout also has start and end facets, sized by startWidth and
    // endWidth, and stretches the center into the space left; this stub writes only top, center
    // and bottom, stacked, and sets no size on the center.
    _area(context, component.getFacet("top"), getTopHeight(bean));
    _area(context, getCenterFacet(component), null);
    _area(context, component.getFacet("bottom"), getBottomHeight(bean));
    rw.endElement("div");
  }

  private void _area(FacesContext context, UIComponent content, Object height)
    throws IOException
  {
    if (content == null)
      return;
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", null);
    if (height != null)
      rw.writeAttribute("style", "height:" + height, null);
    encodeChild(context, content);
    rw.endElement("div");
  }

  private static Object _property(FacesBean bean, String name)
  {
    PropertyKey key = bean.getType().findKey(name);
    return (key == null) ? null : bean.getProperty(key);
  }

  private static final String _CONSTRUCTOR = "AdfRichPanelStretchLayout";
}
