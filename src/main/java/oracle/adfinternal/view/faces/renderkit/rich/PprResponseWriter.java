package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.ppr.PPRResponseWriter;

/**
 * Writes a partial response: only the partial targets' markup, in Trinidad's partial response
 * format.
 */
class PprResponseWriter extends PPRResponseWriter
{
  PprResponseWriter(ResponseWriter out, PartialPageContext pprContext)
  {
    super(out, RenderingContext.getCurrentInstance(), false);
  }
}
