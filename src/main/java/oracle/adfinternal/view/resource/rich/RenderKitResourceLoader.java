package oracle.adfinternal.view.resource.rich;

/**
 * The resource URIs (served under /afr) of the render kit's client scripts besides the library
 * partitions: its translations (one file a locale, the locale before ".js"), the profiler
 * library and the instrumentation script the profiler runs.
 */
public final class RenderKitResourceLoader
{
  private RenderKitResourceLoader()
  {
  }

  /**
   * The three URIs are fixed strings under /afr, with no context path.
   */
  public static String getTranslationsURI()
  {
    return "/afr/resource/AdfTranslations.js";
  }

  public static String getProfilerLibraryURI()
  {
    return "/afr/resource/AdfProfiler.js";
  }

  public static String getInstrumentationURI()
  {
    return "/afr/resource/AdfInstrumentation.js";
  }
}
