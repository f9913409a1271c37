package oracle.adf.internal.model.rest.core.common;

import oracle.adf.share.platform.AdfServerPlatformUtil;

/**
 * Helpers of the REST layer, and the URL format of the current request.
 */
public final class RESTUtil
{
  /**
   * A fixed \n rather than the platform separator, so messages read the same on every server.
   */
  public static final String LINE_SEPARATOR = "\n";

  /**
   * URL formats: V2 paths carry a metadata and a language segment before the resource path.
   */
  public enum REST_REQUEST_URL_FORMAT_VERSION
  {
    V1,
    V2
  }

  /**
   * A value stays on the thread until set again, so a pooled thread keeps the last request's
   * format unless the next request sets its own.
   */
  private static final ThreadLocal<REST_REQUEST_URL_FORMAT_VERSION> URL_FORMAT_VERSION =
    new ThreadLocal<REST_REQUEST_URL_FORMAT_VERSION>();

  private RESTUtil()
  {
  }

  public static void setRequestURLFormatVersion(REST_REQUEST_URL_FORMAT_VERSION version)
  {
    URL_FORMAT_VERSION.set(version);
  }

  /**
   * @return the URL format of the thread's request; V1 unless set
   */
  public static REST_REQUEST_URL_FORMAT_VERSION getRequestURLFormatVersion()
  {
    REST_REQUEST_URL_FORMAT_VERSION v = URL_FORMAT_VERSION.get();
    return v == null ? REST_REQUEST_URL_FORMAT_VERSION.V1 : v;
  }

  /**
   * @return whether warnings may go into payloads: from framework version 2 on
   */
  public static boolean canGenerateWarnings(FrameworkVersion version)
  {
    // A null version gives false, so a request with no known version gets no warnings.
    return version != null && version.isAtLeast(FrameworkVersion.V2);
  }

  /**
   * The metadata context of a request is checked against the current metadata session only when
   * the application runs over a metadata repository.
   */
  public static boolean skipMetadataContextCheck()
  {
    return !AdfServerPlatformUtil.isMDSAvailable();
  }
}
