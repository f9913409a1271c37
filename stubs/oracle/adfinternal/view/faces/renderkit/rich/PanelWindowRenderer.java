// Stand-in for the rich render kit's panel window renderer: a window (a dialog) with its title
// and content, modal or not.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class PanelWindowRenderer extends RichRenderer
{
  public PanelWindowRenderer()
  {
    super(RichDialog.TYPE);
  }

  /**
   * The client component of a window with the client id.
   */
  public static ClientComponent createClientComponent(RenderingContext rc, FacesBean bean,
                                                      String clientId)
  {
    return getRichRenderingContext(rc).addClientComponent(
      ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS, new ClientMetadata(RichDialog.TYPE),
      _CONSTRUCTOR, clientId);
  }

  @Override
  protected String getClientConstructor()
  {
    return _CONSTRUCTOR;
  }

  protected String getTitle(FacesBean bean)
  {
    Object title = _property(bean, "title");
    return (title == null) ? null : title.toString();
  }

  protected boolean getModal(FacesBean bean)
  {
    return !Boolean.FALSE.equals(_property(bean, "modal"));
  }

  protected String getStretchChildren(FacesBean bean)
  {
    Object stretch = _property(bean, "stretchChildren");
    return (stretch == null) ? "none" : stretch.toString();
  }

  protected String getResize(FacesBean bean)
  {
    Object resize = _property(bean, "resize");
    return (resize == null) ? "off" : resize.toString();
  }

  /**
   * Renders the window's content: its children.
   */
  protected void encodeContent(FacesContext context, RenderingContext arc, UIComponent component,
                               ClientComponent client, FacesBean bean) throws IOException
  {
    encodeAllChildren(context, component);
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", getClientId(context, component), null);
    rw.writeAttribute("role", "dialog", null);
    if (getModal(bean))
      rw.writeAttribute("aria-modal", "true", null);
    rw.writeAttribute("_resize", getResize(bean), null);
    rw.writeAttribute("_stretchChildren", getStretchChildren(bean), null);
    // ADF Faces' panel window shows its title in a header with an optional title icon and close
    // icon; this stub writes the title as plain text in a div and renders neither icon.
    String title = getTitle(bean);
    if (title != null)
    {
      rw.startElement("div", null);
      rw.writeText(title, null);
      rw.endElement("div");
    }
    encodeContent(context, rc, component, client, bean);
    rw.endElement("div");
  }

  private static Object _property(FacesBean bean, String name)
  {
    PropertyKey key = bean.getType().findKey(name);
    return (key == null) ? null : bean.getProperty(key);
  }

  private static final String _CONSTRUCTOR = "AdfRichPanelWindow";
}
