/*
 * Installs a wrapper writer that adds a style to the first element written after it and records
 * the style in the request map until it is removed. The first startElement arms a pending style.
 * If that element then writes its own style attribute, the stored style is put in front of it.
 * Otherwise the style is written as its own attribute just before anything else reaches the
 * output. Installed writers are also kept in a list in the request map, so disableAllWriters can
 * reach them all.
 */
package oracle.adf.view.rich.render;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * A response writer that adds a style to the first element written through it, used to stretch a
 * child to fill its parent. While installed, the style is also kept in the request map under the
 * key it was installed with.
 */
public final class AddStyleResponseWriter extends ResponseWriterWrapper
{
  /**
   * Installs a writer that adds the style to the next element and returns it; remove() puts the
   * previous writer back.
   */
  public static ResponseWriter install(
    FacesContext context,
    String       style,
    String       requestMapKey)
  {
    // Wraps whatever writer is current, so nested installs chain; remove restores the writer
    // current at install, so removals must run in reverse order of installs.
    AddStyleResponseWriter writer =
      new AddStyleResponseWriter(context.getResponseWriter(), style, requestMapKey);
    context.setResponseWriter(writer);
    context.getExternalContext().getRequestMap().put(requestMapKey, style);
    _getActiveWriters(context).add(writer);
    return writer;
  }

  /**
   * Stops every installed writer from adding its style.
   */
  public static void disableAllWriters(FacesContext context)
  {
    // Only sets _done, so a writer whose style is already pending still writes it.
    for (AddStyleResponseWriter writer : _getActiveWriters(context))
      writer._done = true;
  }

  public void remove(FacesContext context)
  {
    context.setResponseWriter(_original);
    context.getExternalContext().getRequestMap().remove(_requestMapKey);
    _getActiveWriters(context).remove(this);
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _original;
  }

  @Override
  public void startElement(String name, UIComponent component) throws IOException
  {
    // A pending style belongs to the previous element, whose start tag is still open, so it is
    // written before a new element starts.
    _flushStyle();
    super.startElement(name, component);
    // Only the first element is armed; _done stays set for the rest of the writer's life.
    if (!_done)
    {
      _done = true;
      _pending = true;
    }
  }

  @Override
  public void writeAttribute(String name, Object value, String property) throws IOException
  {
    if (_pending && "style".equals(name))
    {
      _pending = false;
      // With style width:100% and an element style of color:red, the result is
      // width:100%;color:red, so the element's own declarations come last.
      value = (value == null) ? _style : _style + ";" + value;
    }
    super.writeAttribute(name, value, property);
  }

  @Override
  public void endElement(String name) throws IOException
  {
    _flushStyle();
    super.endElement(name);
  }

  @Override
  public void writeText(Object text, String property) throws IOException
  {
    _flushStyle();
    super.writeText(text, property);
  }

  @Override
  public void writeText(Object text, UIComponent component, String property) throws IOException
  {
    _flushStyle();
    super.writeText(text, component, property);
  }

  @Override
  public void writeText(char[] text, int off, int len) throws IOException
  {
    _flushStyle();
    super.writeText(text, off, len);
  }

  @Override
  public void write(char[] cbuf, int off, int len) throws IOException
  {
    _flushStyle();
    super.write(cbuf, off, len);
  }

  @Override
  public void write(String str) throws IOException
  {
    _flushStyle();
    super.write(str);
  }

  private AddStyleResponseWriter(ResponseWriter original, String style, String requestMapKey)
  {
    _original = original;
    _style = style;
    _requestMapKey = requestMapKey;
  }

  /**
   * Writes the style into the still-open start tag; _pending is cleared first, so the style is
   * written at most once.
   */
  private void _flushStyle() throws IOException
  {
    if (_pending)
    {
      _pending = false;
      super.writeAttribute("style", _style, null);
    }
  }

  @SuppressWarnings("unchecked")
  private static List<AddStyleResponseWriter> _getActiveWriters(FacesContext context)
  {
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // One list per request, created on first use and left in the request map.
    List<AddStyleResponseWriter> writers = (List<AddStyleResponseWriter>) requestMap.get(_ACTIVE_KEY);
    if (writers == null)
    {
      writers = new ArrayList<AddStyleResponseWriter>();
      requestMap.put(_ACTIVE_KEY, writers);
    }
    return writers;
  }

  private final ResponseWriter _original;
  private final String _style;
  private final String _requestMapKey;
  /**
   * _done means no later element may be armed; _pending means the armed element still awaits its
   * style.
   */
  private boolean _done;
  private boolean _pending;

  private static final String _ACTIVE_KEY = AddStyleResponseWriter.class.getName() + ".ACTIVE";
}
