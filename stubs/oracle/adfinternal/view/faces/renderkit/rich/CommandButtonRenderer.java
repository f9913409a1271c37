// Stand-in for the rich render kit's command button renderer: a button element with the
// button's text, access key, icon, style class and disabled state, as the subclass hooks give them.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class CommandButtonRenderer extends RichRenderer
{
  public CommandButtonRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichCommandButton";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("button", null);
    rw.writeAttribute("id", getClientId(context, component), null);
    rw.writeAttribute("type", "button", null);
    renderStyleClass(context, rc, getDefaultStyleClass(context, rc, bean));
    char accessKey = getAccessKey(bean);
    if (accessKey != '\0')
      rw.writeAttribute("accesskey", String.valueOf(accessKey), null);
    if (getDisabled(bean))
      rw.writeAttribute("disabled", "disabled", null);
    String icon = getIcon(bean);
    if (icon != null)
    {
      rw.startElement("img", null);
      rw.writeURIAttribute("src", icon, null);
      rw.writeAttribute("alt", "", null);
      rw.endElement("img");
    }
    String text = getText(bean);
    if (text != null)
      rw.writeText(text, null);
    rw.endElement("button");
  }

  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|commandButton";
  }

  protected String getText(FacesBean bean)
  {
    return toString(bean.getProperty(bean.getType().findKey("text")));
  }

  protected char getAccessKey(FacesBean bean)
  {
    // Fixed here, so no accesskey is ever written, whereas ADF Faces renders the button's
    // accessKey attribute.
    return '\0';
  }

  protected boolean getDisabled(FacesBean bean)
  {
    // Fixed false here, whereas ADF Faces honours the button's disabled attribute.
    return false;
  }

  protected String getIcon(FacesBean bean)
  {
    // Fixed null here, so no image is drawn, whereas ADF Faces renders the button's icon
    // attribute.
    return null;
  }
}
