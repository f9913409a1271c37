// Stand-in for the REST engine's request information: what the request names before its
// resources (base path, version, framework version, locale, metadata context), current for the
// thread while the lifecycle runs.
package oracle.adf.internal.model.rest.core.lifecycle;

import java.util.Locale;

import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.jbo.version.VersionDef;

public final class ResourceLifecycleContextInfo
{
  private static final ThreadLocal<ResourceLifecycleContextInfo> CURRENT =
    new ThreadLocal<ResourceLifecycleContextInfo>();

  private final Locale locale;
  private final String basePath;
  private VersionDef versionDef;
  private final FrameworkVersion frameworkVersion;
  private final boolean incorrectFrameworkVersion;
  private final String metadataContext;
  private Object effectiveDate;

  /**
   * @param requestedFrameworkVersion the framework version the request asks for; null when it
   *   asks for one the engine does not know, which then uses the default
   */
  public ResourceLifecycleContextInfo(Locale locale, String basePath, VersionDef versionDef,
                                      FrameworkVersion requestedFrameworkVersion, boolean frameworkVersionRequested,
                                      String metadataContext)
  {
    this.locale = locale;
    this.basePath = basePath;
    this.versionDef = versionDef;
    this.incorrectFrameworkVersion = frameworkVersionRequested && requestedFrameworkVersion == null;
    this.frameworkVersion = requestedFrameworkVersion == null ? FrameworkVersion.DEFAULT : requestedFrameworkVersion;
    this.metadataContext = metadataContext;
  }

  public static ResourceLifecycleContextInfo getCurrent()
  {
    return CURRENT.get();
  }

  static void setCurrent(ResourceLifecycleContextInfo info)
  {
    if (info == null)
      CURRENT.remove();
    else
      CURRENT.set(info);
  }

  Locale getLocale()
  {
    return locale;
  }

  String getBasePath()
  {
    return basePath;
  }

  VersionDef getVersionDef()
  {
    return versionDef;
  }

  void setVersionDef(VersionDef versionDef)
  {
    this.versionDef = versionDef;
  }

  FrameworkVersion getFrameworkVersion()
  {
    return frameworkVersion;
  }

  boolean hasIncorrectFrameworkVersion()
  {
    return incorrectFrameworkVersion;
  }

  String getMetadataContext()
  {
    return metadataContext;
  }

  public Object getEffectiveDate()
  {
    return effectiveDate;
  }

  void setEffectiveDate(Object effectiveDate)
  {
    this.effectiveDate = effectiveDate;
  }
}
