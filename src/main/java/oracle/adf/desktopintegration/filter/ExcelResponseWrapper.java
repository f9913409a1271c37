package oracle.adf.desktopintegration.filter;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response of a request the download filter has taken on; close completes the output the
 * code down the chain wrote through it.
 */
final class ExcelResponseWrapper extends HttpServletResponseWrapper
{
  ExcelResponseWrapper(HttpServletResponse response)
  {
    super(response);
  }

  @Override
  public ServletOutputStream getOutputStream() throws IOException
  {
    // Remembers the stream handed down the chain so that close can flush it.
    m_output = super.getOutputStream();
    return m_output;
  }

  @Override
  public PrintWriter getWriter() throws IOException
  {
    m_writer = super.getWriter();
    return m_writer;
  }

  /**
   * Flushes what was written through the wrapper.
   */
  void close() throws IOException
  {
    // Either may be null when it was never asked for. close only flushes and closes neither.
    if (m_writer != null)
      m_writer.flush();
    if (m_output != null)
      m_output.flush();
  }

  private ServletOutputStream m_output;
  private PrintWriter m_writer;
}
