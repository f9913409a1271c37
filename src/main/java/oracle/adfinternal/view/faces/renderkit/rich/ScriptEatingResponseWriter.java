/*
 * Passes output to a wrapped response writer but drops each script element with everything inside
 * it: nested elements, attributes, text and raw writes. All overrides share one depth counter, and
 * output reaches the wrapped writer only while it is zero, so start and end calls must be
 * balanced.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Drops the script elements written through it, with all they hold, for agents without
 * scripting.
 */
class ScriptEatingResponseWriter extends ResponseWriterWrapper
{
  ScriptEatingResponseWriter(ResponseWriter wrapped)
  {
    _wrapped = wrapped;
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _wrapped;
  }

  @Override
  public void startElement(String name, UIComponent component) throws IOException
  {
    // Inside a script every start only deepens the count: script then span gives depth 2, and two
    // endElement calls bring it back to 0.
    if (_depth > 0 || "script".equalsIgnoreCase(name))
      _depth++;
    else
      super.startElement(name, component);
  }

  @Override
  public void endElement(String name) throws IOException
  {
    // The script's own end tag is swallowed too, as depth falls from 1 to 0.
    if (_depth > 0)
      _depth--;
    else
      super.endElement(name);
  }

  @Override
  public void writeAttribute(String name, Object value, String property) throws IOException
  {
    if (_depth == 0)
      super.writeAttribute(name, value, property);
  }

  @Override
  public void writeURIAttribute(String name, Object value, String property) throws IOException
  {
    if (_depth == 0)
      super.writeURIAttribute(name, value, property);
  }

  @Override
  public void writeText(Object text, String property) throws IOException
  {
    if (_depth == 0)
      super.writeText(text, property);
  }

  @Override
  public void writeText(char[] text, int off, int len) throws IOException
  {
    if (_depth == 0)
      super.writeText(text, off, len);
  }

  @Override
  public void write(char[] cbuf, int off, int len) throws IOException
  {
    if (_depth == 0)
      super.write(cbuf, off, len);
  }

  @Override
  public void write(String str) throws IOException
  {
    if (_depth == 0)
      super.write(str);
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // The clone starts at depth zero, so it does not inherit an open script.
    return new ScriptEatingResponseWriter(_wrapped.cloneWithWriter(writer));
  }

  private final ResponseWriter _wrapped;
  private int _depth;
}
