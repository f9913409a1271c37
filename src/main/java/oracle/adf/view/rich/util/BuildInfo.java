package oracle.adf.view.rich.util;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * The version of the rich client. Consumers and producers of remote applications, and the pages
 * and scripts of one build, must agree on it; a debug build carries a "-debug" suffix.
 */
public final class BuildInfo
{
  private BuildInfo()
  {
  }

  public static String getVersionInformation(RequestContext context)
  {
    // the debug setting is read through the faces context, which a filter in front of the
    // faces servlet runs without
    boolean debug = (context != null) && (FacesContext.getCurrentInstance() != null) &&
      context.isDebugOutput();
    // For example, "1.0" becomes "1.0-debug" in a debug build.
    return debug ? VERSION + "-debug" : VERSION;
  }

  /**
   * Changing it makes this build disagree with consumers, producers and scripts of other builds.
   */
  public static final String VERSION = "1.0";
}
