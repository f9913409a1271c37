/*
 * Rewrites script elements written through it into function expressions, each followed by a comma,
 * while all other output passes to the wrapped writer. A flag set at a script's start tag and
 * cleared at its end tag decides, in each write method, whether to pass output through, drop it or
 * emit it as raw code.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Turns each script element written through it into a function, an item of the script array
 * being written ("function(){...},"), run after the page's load; a script library becomes a
 * function that loads it.
 */
class ExtendedScriptsResponseWriter extends ResponseWriterWrapper
{
  ExtendedScriptsResponseWriter(ResponseWriter wrapped)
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
    // The script tag is never written; only the function opening is.
    if ("script".equalsIgnoreCase(name))
    {
      _inScript = true;
      _wrapped.write("function(){");
    }
    else if (!_inScript)
      super.startElement(name, component);
  }

  @Override
  public void endElement(String name) throws IOException
  {
    if (_inScript && "script".equalsIgnoreCase(name))
    {
      _inScript = false;
      _wrapped.write("},");
    }
    else if (!_inScript)
      super.endElement(name);
  }

  @Override
  public void writeAttribute(String name, Object value, String property) throws IOException
  {
    if (!_inScript)
      super.writeAttribute(name, value, property);
  }

  @Override
  public void writeURIAttribute(String name, Object value, String property) throws IOException
  {
    // Inside a script only src survives, as a load call with double quotes escaped: src a"b yields
    // AdfPage.PAGE.__loadLibrary("a\"b");
    if (!_inScript)
      super.writeURIAttribute(name, value, property);
    else if ("src".equalsIgnoreCase(name) && (value != null))
      _wrapped.write("AdfPage.PAGE.__loadLibrary(\"" + value.toString().replace("\"", "\\\"") + "\");");
  }

  @Override
  public void writeText(Object text, String property) throws IOException
  {
    // Script text goes out unescaped because it is code.
    if (_inScript)
      _wrapped.write(String.valueOf(text));
    else
      super.writeText(text, property);
  }

  @Override
  public void writeText(char[] text, int off, int len) throws IOException
  {
    if (_inScript)
      _wrapped.write(text, off, len);
    else
      super.writeText(text, off, len);
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    return new ExtendedScriptsResponseWriter(_wrapped.cloneWithWriter(writer));
  }

  private final ResponseWriter _wrapped;
  private boolean _inScript;
}
