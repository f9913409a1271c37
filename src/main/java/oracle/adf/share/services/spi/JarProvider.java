package oracle.adf.share.services.spi;

import java.net.URL;

/**
 * Supplies the jar of a library.
 */
public interface JarProvider
{
  URL getJarURL();

  /**
   * Tells whether the jar at getJarURL is actually there.
   */
  boolean jarExists();
}
