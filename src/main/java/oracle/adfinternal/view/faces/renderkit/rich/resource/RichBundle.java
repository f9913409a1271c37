package oracle.adfinternal.view.faces.renderkit.rich.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import java.nio.charset.StandardCharsets;

import java.util.PropertyResourceBundle;

/**
 * The texts of the rich renderers (RichBundle.properties beside this class): the skin's
 * translations of the render kit, and the texts some renderers and the window manager read
 * directly.
 */
public class RichBundle extends PropertyResourceBundle
{
  public RichBundle() throws IOException
  {
    // The file is read as UTF-8 text and handed over as a reader, so it may hold characters beyond
    // ISO-8859-1 without escapes.
    super(new StringReader(_read()));
  }

  private static String _read() throws IOException
  {
    try (InputStream in = RichBundle.class.getResourceAsStream("RichBundle.properties"))
    {
      // A missing file fails construction with an IOException rather than giving an empty bundle.
      if (in == null)
        throw new IOException("RichBundle.properties is missing");
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
