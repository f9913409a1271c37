package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.ppr.PPRResponseWriter;

/**
 * Writes a partial response: only the partial targets' markup, in Trinidad's partial response
 * format. When the response writer is one already (the render kit made it for the partial
 * request), that one writes the response, and the document starts and ends none of its own.
 */
class PprResponseWriter extends ResponseWriterWrapper
{
  PprResponseWriter(ResponseWriter out, PartialPageContext pprContext)
  {
    // A writer that is already a PPRResponseWriter is used as it is, not wrapped again, and then
    // this writer starts and ends no document.
    _ownDocument = !(out instanceof PPRResponseWriter);
    _wrapped = _ownDocument ?
      new PPRResponseWriter(out, RenderingContext.getCurrentInstance(), false) : out;
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _wrapped;
  }

  @Override
  public void startDocument() throws IOException
  {
    if (_ownDocument)
      super.startDocument();
  }

  @Override
  public void endDocument() throws IOException
  {
    if (_ownDocument)
      super.endDocument();
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // A clone is the wrapped writer's own clone, so it does not skip startDocument and endDocument
    // as this writer does.
    return _wrapped.cloneWithWriter(writer);
  }

  private final ResponseWriter _wrapped;
  private final boolean _ownDocument;
}
