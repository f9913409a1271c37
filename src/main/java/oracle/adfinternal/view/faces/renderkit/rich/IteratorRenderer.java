package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The iterator's part in the page's scripts: the client components of its stamps, made while it
 * rendered, go out with the others; it keeps none of its own.
 */
final class IteratorRenderer
{
  private IteratorRenderer()
  {
  }

  static void encodeIteratorClientComponents(
    FacesContext context, RenderingContext rc, ResponseWriter out) throws IOException
  {
  }
}
