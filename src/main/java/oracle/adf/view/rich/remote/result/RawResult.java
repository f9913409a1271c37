package oracle.adf.view.rich.remote.result;

import java.io.InputStream;

import java.util.List;
import java.util.Map;

/**
 * A result passed on as it came: its content with the content's type, encoding, length and
 * headers.
 */
public interface RawResult
{
  public InputStream getInputStream();

  public String getContentType();

  public String getContentEncoding();

  public long getContentLength();

  /**
   * Each header name maps to all its values. applyRawResponse copies them all except the length
   * and transfer encoding.
   */
  public Map<String, List<String>> getHeadersMap();
}
