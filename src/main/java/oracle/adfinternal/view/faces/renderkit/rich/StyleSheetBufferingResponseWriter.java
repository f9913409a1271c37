package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.io.Writer;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * A response writer that writes nothing and keeps the URIs of the style sheets written through
 * it (the href of each link element with rel="stylesheet"), so that they can be written later.
 */
class StyleSheetBufferingResponseWriter extends ResponseWriterWrapper
{
  StyleSheetBufferingResponseWriter(ResponseWriter wrapped)
  {
    _wrapped = wrapped;
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _wrapped;
  }

  /**
   * @return the style sheet URIs in the order they were written; empty if there were none
   */
  public List<String> getBufferedStyleSheets()
  {
    // This is the live list, so links written after the call still add to it.
    return _styleSheets;
  }

  @Override
  public void startElement(String name, UIComponent component)
  {
    // Every element start resets the captured state, so href and rel belong only to the element
    // last started. An element started inside a link ends that link's capture, and the link is
    // then never kept.
    _inLink = "link".equalsIgnoreCase(name);
    _rel = null;
    _href = null;
  }

  @Override
  public void endElement(String name) throws IOException
  {
    if (_inLink && "link".equalsIgnoreCase(name))
    {
      // A link with no rel still counts as a style sheet, and a link with no href is dropped.
      // Duplicate URIs are kept, in the order written.
      if ((_href != null) && ((_rel == null) || "stylesheet".equalsIgnoreCase(_rel)))
        _styleSheets.add(_href);
      _inLink = false;
    }
  }

  @Override
  public void writeAttribute(String name, Object value, String property)
  {
    _attribute(name, value);
  }

  @Override
  public void writeURIAttribute(String name, Object value, String property)
  {
    _attribute(name, value);
  }

  /**
   * These methods and startElement do not call the wrapped writer, so no markup or text reaches
   * its output.
   */
  @Override
  public void writeText(Object text, String property)
  {
  }

  @Override
  public void writeText(char[] text, int off, int len)
  {
  }

  @Override
  public void writeComment(Object comment)
  {
  }

  @Override
  public void write(char[] cbuf, int off, int len)
  {
  }

  @Override
  public void write(String str)
  {
  }

  @Override
  public void write(int c)
  {
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // The clone starts with an empty list; URIs it buffers do not show in this writer's list.
    return new StyleSheetBufferingResponseWriter(_wrapped.cloneWithWriter(writer));
  }

  private void _attribute(String name, Object value)
  {
    // Attributes outside a link and null values are ignored. A second href or rel on the same link
    // replaces the first.
    if (!_inLink || (value == null))
      return;
    if ("href".equalsIgnoreCase(name))
      _href = value.toString();
    else if ("rel".equalsIgnoreCase(name))
      _rel = value.toString();
  }

  private final ResponseWriter _wrapped;
  private final List<String> _styleSheets = new ArrayList<String>();
  private boolean _inLink;
  private String _rel;
  private String _href;
}
