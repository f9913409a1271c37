package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Set;

import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.PartialPageContext;

/**
 * Writes a streaming response: the partial response of the components whose data the client
 * fetches after the page (their ids), straight to the servlet's writer.
 */
class StreamingPprResponseWriter extends PprResponseWriter
{
  StreamingPprResponseWriter(ResponseWriter out, PartialPageContext pprContext,
                             Set<String> streamingIds)
  {
    super(out, pprContext);
    for (String id : streamingIds)
      pprContext.addPartialTarget(id);
  }
}
