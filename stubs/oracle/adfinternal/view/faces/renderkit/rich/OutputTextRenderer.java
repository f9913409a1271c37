// Stand-in for the rich render kit's output text renderer: the value as text in a span.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class OutputTextRenderer extends RichRenderer
{
  public OutputTextRenderer()
  {
    super(RichOutputText.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichOutputText";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", component);
    renderId(context, component, client);
    // Always escaped and unconverted here, whereas ADF Faces applies the component's converter and
    // writes the value as markup when escape is false.
    rw.writeText(toString(bean.getProperty(RichOutputText.VALUE_KEY)), null);
    rw.endElement("span");
  }
}
