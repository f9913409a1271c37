// Stands in for the IDE's encoding helper.
package oracle.ide.util;

import java.nio.charset.Charset;

public final class Encodings
{
  private Encodings()
  {
  }

  /** The platform's default encoding. */
  public static String getDefaultEncoding()
  {
    return Charset.defaultCharset().name();
  }
}
