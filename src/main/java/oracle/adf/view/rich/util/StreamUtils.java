package oracle.adf.view.rich.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils
{
  private StreamUtils()
  {
  }

  /**
   * Copies the rest of a stream to another, and returns the number of bytes copied.
   */
  public static long copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] buffer = new byte[8192];
    long total = 0;
    int read;
    while ((read = in.read(buffer)) != -1)
    {
      out.write(buffer, 0, read);
      total += read;
    }
    return total;
  }
}
