// Stand-in for the REST engine's resource path: the segments after the base path.
package oracle.adf.internal.model.rest.core.domain;

import java.util.List;

public final class Path
{
  private final String basePath;
  private final List<String> segments;

  public Path(String basePath, List<String> segments)
  {
    this.basePath = basePath;
    this.segments = segments;
  }

  /**
   * @return the base path followed by the segments, for example "/rest/v1/emps/1"
   */
  public String createHref()
  {
    StringBuilder sb = new StringBuilder(basePath == null ? "" : basePath);
    for (String s : segments)
      sb.append('/').append(s);
    return sb.toString();
  }
}
