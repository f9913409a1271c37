package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.ppr.PPRResponseWriter;

/**
 * Writes a streaming response: the partial response of the components whose data the client
 * fetches after the page (their ids), straight to the servlet's writer. When the request's
 * partial response has already begun on that writer, the streamed components go into it.
 */
class StreamingPprResponseWriter extends PprResponseWriter
{
  StreamingPprResponseWriter(ResponseWriter out, PartialPageContext pprContext,
                             Set<String> streamingIds)
  {
    // When the current response writer is already a PPRResponseWriter, the partial response has
    // begun on it, so the streamed components are written through it rather than through the given
    // writer.
    super(_begunPartialResponse(out), pprContext);
    // Each streaming id becomes a partial target, so these components render in this response.
    for (String id : streamingIds)
      pprContext.addPartialTarget(id);
  }

  private static ResponseWriter _begunPartialResponse(ResponseWriter out)
  {
    ResponseWriter begun = FacesContext.getCurrentInstance().getResponseWriter();
    return (begun instanceof PPRResponseWriter) ? begun : out;
  }
}
