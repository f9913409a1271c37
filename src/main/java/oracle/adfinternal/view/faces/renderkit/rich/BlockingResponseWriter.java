package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Holds back what is written through it until the output is unblocked: then what was held goes
 * out and the writer it wraps becomes the response writer again.
 */
class BlockingResponseWriter extends ResponseWriterWrapper
{
  BlockingResponseWriter(ResponseWriter wrapped)
  {
    _wrapped = wrapped;
    // The held writer is a clone onto the buffer, so everything written through this wrapper lands
    // in the buffer until the output is unblocked.
    _held = wrapped.cloneWithWriter(_buffer);
  }

  /**
   * Unblocks the current response writer if it is a blocking one.
   */
  static void unblockOutput(FacesContext context) throws IOException
  {
    ResponseWriter current = context.getResponseWriter();
    if (current instanceof BlockingResponseWriter)
    {
      BlockingResponseWriter blocking = (BlockingResponseWriter) current;
      // Flushing first pushes whatever the held writer still keeps into the buffer before the
      // buffer is read.
      blocking._held.flush();
      blocking._wrapped.write(blocking._buffer.toString());
      // Once the wrapped writer is restored, a second call finds no blocking writer and does
      // nothing.
      context.setResponseWriter(blocking._wrapped);
    }
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _held;
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // Clones write through the wrapped writer, not through the buffer, so they are never held
    // back.
    return _wrapped.cloneWithWriter(writer);
  }

  private final ResponseWriter _wrapped;
  private final StringWriter _buffer = new StringWriter();
  private final ResponseWriter _held;
}
