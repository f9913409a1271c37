/*
 * Passes all output through to the wrapped writer, except that a link element given
 * rel="stylesheet" (any case) through writeAttribute gets afrss="true" added just before it
 * closes. Two flags carry state between calls: startElement sets _inLink and clears _styleSheet,
 * writeAttribute sets _styleSheet, and endElement reads both.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Marks the style sheet links written through it (attribute afrss="true"), so that the client
 * knows the page's own style sheets when a partial navigation replaces them.
 */
class StyleSheetMarkingResponseWriter extends ResponseWriterWrapper
{
  StyleSheetMarkingResponseWriter(ResponseWriter wrapped)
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
    // A new start clears the flags, so a rel value seen on an earlier element never carries over.
    _inLink = "link".equalsIgnoreCase(name);
    _styleSheet = false;
    super.startElement(name, component);
  }

  @Override
  public void writeAttribute(String name, Object value, String property) throws IOException
  {
    if (_inLink && "rel".equalsIgnoreCase(name) && (value != null) &&
        "stylesheet".equalsIgnoreCase(value.toString()))
      _styleSheet = true;
    super.writeAttribute(name, value, property);
  }

  @Override
  public void endElement(String name) throws IOException
  {
    // The marker is written before super.endElement, so it still lands in the link's open start
    // tag.
    if (_inLink && _styleSheet && "link".equalsIgnoreCase(name))
      super.writeAttribute(MARKER_ATTRIBUTE, "true", null);
    _inLink = false;
    super.endElement(name);
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // The clone marks too, around the wrapped writer's own clone.
    return new StyleSheetMarkingResponseWriter(_wrapped.cloneWithWriter(writer));
  }

  static final String MARKER_ATTRIBUTE = "afrss";

  private final ResponseWriter _wrapped;
  private boolean _inLink;
  private boolean _styleSheet;
}
