// Stand-in for the rich render kit's command link renderer: a link around an icon that the
// client component acts on (the icon link itself is the rich renderer's).
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class CommandLinkRenderer extends RichRenderer
{
  public CommandLinkRenderer()
  {
    super(RichCommandLink.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichCommandLink";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("a", component);
    rw.writeAttribute("id", getClientId(context, component), null);
    rw.writeAttribute("href", "#", null);
    rw.writeText(toString(bean.getProperty(RichCommandLink.TEXT_KEY)), null);
    rw.endElement("a");
  }

  /** The properties the client component of the link needs. */
  protected void addClientProperties(FacesContext context, RenderingContext rc,
                                     UIComponent component, ClientComponent client,
                                     FacesBean bean)
  {
  }
}
