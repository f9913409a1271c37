package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.io.Writer;

import javax.faces.component.UIComponent;
import javax.faces.context.ResponseWriter;
import javax.faces.context.ResponseWriterWrapper;

/**
 * Writes through to the wrapped writer and, while capturing is on, also keeps the text written
 * (the text of a row header cell, which becomes the contextual text of the row's other cells).
 */
public class TextCaptureResponseWriter extends ResponseWriterWrapper
{
  /**
   * Capturing starts off. Text is only kept after setCapture(true).
   */
  public TextCaptureResponseWriter(ResponseWriter out)
  {
    _out = out;
  }

  @Override
  public ResponseWriter getWrapped()
  {
    return _out;
  }

  public boolean isCapture()
  {
    return _capture;
  }

  public void setCapture(boolean capture)
  {
    _capture = capture;
  }

  /**
   * Returns the text captured so far, the pieces separated by a space.
   */
  public String getTextValues()
  {
    return _text.toString();
  }

  /**
   * Returns the text captured so far and starts over.
   */
  public String getAndClearTextValues()
  {
    String text = _text.toString();
    // Clears the text but keeps the buffer for the next row.
    _text.setLength(0);
    return text;
  }

  @Override
  public void writeText(Object text, String property) throws IOException
  {
    _capture(text);
    super.writeText(text, property);
  }

  @Override
  public void writeText(Object text, UIComponent component, String property) throws IOException
  {
    _capture(text);
    super.writeText(text, component, property);
  }

  @Override
  public void writeText(char[] text, int off, int len) throws IOException
  {
    // Turned into a String so that all three writeText paths capture text the same way.
    _capture(new String(text, off, len));
    super.writeText(text, off, len);
  }

  @Override
  public ResponseWriter cloneWithWriter(Writer writer)
  {
    // The clone writes to the new writer with capturing off and no text. Text captured here is not
    // shared with it.
    return new TextCaptureResponseWriter(_out.cloneWithWriter(writer));
  }

  private void _capture(Object text)
  {
    // Null and whitespace-only pieces are dropped, and pieces are trimmed. For example, "  Name "
    // then "Smith" gives "Name Smith".
    if (_capture && (text != null))
    {
      String s = text.toString().trim();
      if (s.length() > 0)
      {
        if (_text.length() > 0)
          _text.append(' ');
        _text.append(s);
      }
    }
  }

  private final ResponseWriter _out;
  private boolean _capture;
  private final StringBuilder _text = new StringBuilder();
}
