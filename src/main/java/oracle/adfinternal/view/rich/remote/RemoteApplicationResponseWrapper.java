/*
 * Captures everything the application writes, whether through getOutputStream() or getWriter(),
 * into one in-memory byte buffer instead of the wrapped response. getResult() then packages the
 * buffer, the recorded content type and the caller's task results into a StreamResponse.
 * filterXmlHeader() only has an effect if it is called before getResult().
 */
package oracle.adfinternal.view.rich.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;
import oracle.adfinternal.view.rich.remote.responses.StreamResponse;

/**
 * Keeps what the application writes for a remote request, so that it goes back to the consumer
 * after the serialized response.
 */
public class RemoteApplicationResponseWrapper extends HttpServletResponseWrapper
{
  public RemoteApplicationResponseWrapper(
    HttpServletResponse       response,
    ServletContext            servletContext,
    RemoteApplicationInstance instance)
  {
    super(response);
    _instance = instance;
  }

  @Override
  public ServletOutputStream getOutputStream()
  {
    // The stream's bytes go only into _buffer and never reach the wrapped response.
    return _stream;
  }

  @Override
  public PrintWriter getWriter() throws IOException
  {
    if (_writer == null)
    {
      // The charset is fixed when getWriter() is first called, so a later encoding change has no
      // effect on this writer. UTF-8 is used when no encoding is set.
      String encoding = getCharacterEncoding();
      _writer = new PrintWriter(new OutputStreamWriter(_buffer, (encoding == null) ? "UTF-8" : encoding));
    }
    return _writer;
  }

  @Override
  public void flushBuffer()
  {
    // Flushing moves pending writer characters into _buffer only; nothing is sent to the client.
    if (_writer != null)
      _writer.flush();
  }

  @Override
  public void setContentType(String type)
  {
    _contentType = type;
    super.setContentType(type);
  }

  /**
   * The response for what was written, or null when nothing was.
   */
  public RemoteApplicationResponse getResult(Map<String, Serializable> taskResults)
  {
    // The writer is flushed first, so that text it still holds counts toward the size check and
    // the copied bytes.
    flushBuffer();
    if (_buffer.size() == 0)
      return null;
    byte[] content = _buffer.toByteArray();
    if (_filterXmlHeader)
      content = _withoutXmlHeader(content);
    return new StreamResponse(_instance, taskResults, _contentType, content);
  }

  /**
   * The content goes without the XML declaration it starts with (and the blanks after it).
   */
  public void filterXmlHeader()
  {
    _filterXmlHeader = true;
  }

  private static byte[] _withoutXmlHeader(byte[] content)
  {
    // ISO-8859-1 maps each byte to one char, so char indexes equal byte offsets. Only the first
    // 200 bytes are searched, so a longer declaration is left in place.
    String start = new String(content, 0, Math.min(content.length, 200),
                              java.nio.charset.StandardCharsets.ISO_8859_1);
    if (!start.startsWith("<?xml"))
      return content;
    int end = start.indexOf("?>");
    if (end < 0)
      return content;
    end += 2;
    // For example, in '<?xml version="1.0"?>' followed by a newline and '<r/>', "?>" is found at
    // 19. end becomes 21, skipping the newline gives 22, and the copy starts at '<r/>'.
    while (end < start.length() && Character.isWhitespace(start.charAt(end)))
      end++;
    return java.util.Arrays.copyOfRange(content, end, content.length);
  }

  private final RemoteApplicationInstance _instance;
  private final ByteArrayOutputStream _buffer = new ByteArrayOutputStream();
  private PrintWriter _writer;
  private boolean _filterXmlHeader;
  private String _contentType;

  private final ServletOutputStream _stream = new ServletOutputStream()
  {
    @Override
    public void write(int b)
    {
      _buffer.write(b);
    }

    @Override
    public boolean isReady()
    {
      // Writes go to memory and never block, so the stream is always ready and a write listener is
      // not used.
      return true;
    }

    @Override
    public void setWriteListener(WriteListener listener)
    {
    }
  };
}
