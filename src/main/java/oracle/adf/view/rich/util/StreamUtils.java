package oracle.adf.view.rich.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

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
    // Neither stream is closed or flushed; the caller owns both.
    byte[] buffer = new byte[8192];
    long total = 0;
    int read;
    while ((read = in.read(buffer)) != -1)
    {
      out.write(buffer, 0, read);
      // A long total, so copies beyond 2 GB do not overflow.
      total += read;
    }
    return total;
  }

  /**
   * Copies the rest of a reader to a writer, and returns the number of characters copied.
   */
  public static long copy(Reader in, Writer out) throws IOException
  {
    char[] buffer = new char[8192];
    long total = 0;
    int read;
    while ((read = in.read(buffer)) != -1)
    {
      out.write(buffer, 0, read);
      total += read;
    }
    return total;
  }

  /**
   * The rest of the stream as text in the encoding (the platform's when null).
   */
  public static String toString(InputStream in, String encoding) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    // Without an encoding the platform's default charset is used. An unsupported name throws an
    // UnsupportedEncodingException.
    return (encoding == null) ? out.toString() : out.toString(encoding);
  }
}
