package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Writes a cell's content through to the wrapped writer and keeps the cell from rendering empty:
 * when an element that was started outside this writer (the cell) ends and no content was written
 * inside it, a non-breaking space is written first.
 */
public class EmptyCellResponseWriter extends ResponseWriterWrapper
{
  public EmptyCellResponseWriter(ResponseWriter out)
  {
    _out = out;
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _out;
  }

  @Override
  public void startElement(String name, UIComponent component) throws IOException
  {
    // Depth counts only elements started through this writer. An end at depth zero is the cell's
    // own element, begun outside it.
    _depth++;
    // Wrapper elements add nesting but no content. Any other element, such as an image or input,
    // fills the cell.
    if (!_isWrapperElement(name))
      _empty = false;
    super.startElement(name, component);
  }

  @Override
  public void endElement(String name) throws IOException
  {
    if (_depth == 0)
    {
      if (_empty)
        super.writeText("\u00a0", null);
      // Reset so the next cell written through this writer starts out empty again.
      _empty = true;
    }
    else
    {
      _depth--;
    }
    super.endElement(name);
  }

  @Override
  public void writeText(Object text, String property) throws IOException
  {
    _noteText(text);
    super.writeText(text, property);
  }

  @Override
  public void writeText(Object text, UIComponent component, String property) throws IOException
  {
    _noteText(text);
    super.writeText(text, component, property);
  }

  @Override
  public void writeText(char[] text, int off, int len) throws IOException
  {
    if (len > 0)
      _empty = false;
    super.writeText(text, off, len);
  }

  @Override
  public void write(char[] cbuf, int off, int len) throws IOException
  {
    if (len > 0)
      _empty = false;
    super.write(cbuf, off, len);
  }

  @Override
  public void write(String str) throws IOException
  {
    _noteText(str);
    super.write(str);
  }

  /**
   * Writes a non-breaking space when no content has been written yet, for a cell whose element
   * the caller wrote around this writer.
   */
  public void writeIfNecessary() throws IOException
  {
    if (_empty)
      super.writeText("\u00a0", null);
    // Cleared so a second call for the same cell writes nothing more.
    _empty = false;
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    return new EmptyCellResponseWriter(_out.cloneWithWriter(writer));
  }

  /**
   * Whether an element of this name holds content without counting as content itself.
   */
  protected boolean _isWrapperElement(String name)
  {
    return "span".equals(name) || "div".equals(name);
  }

  private void _noteText(Object text)
  {
    // Null or zero-length text leaves the cell empty.
    if ((text != null) && (text.toString().length() > 0))
      _empty = false;
  }

  private final ResponseWriter _out;
  private int _depth;
  private boolean _empty = true;
}
