// Stand-in for the rich render kit's toolbox renderer: each child (a menu bar, a toolbar) on a row
// of its own, the children of a group together on one row.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class ToolboxRenderer extends RichRenderer
{
  public ToolboxRenderer()
  {
    super(RichToolbox.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichToolbox";
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|toolbox";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    for (UIComponent child : component.getChildren())
    {
      if (!child.isRendered())
        continue;
      rw.startElement("div", null);
      if (child instanceof UIXGroup)
      {
        for (UIComponent item : child.getChildren())
        {
          if (item.isRendered())
            encodeChild(context, item);
        }
      }
      else
        encodeChild(context, child);
      rw.endElement("div");
    }
    rw.endElement("div");
  }
}
