// Stands in for the IDE's Maven file filters.
package oracle.jdeveloper.maven.util;

import oracle.ide.net.URLFilter;
import oracle.ide.net.WildcardURLFilter;

public final class MavenFileFilterUtil
{
  /** Accepts jar files. */
  public static final URLFilter JarNameFilter = new WildcardURLFilter("*.jar", false);

  private MavenFileFilterUtil()
  {
  }
}
