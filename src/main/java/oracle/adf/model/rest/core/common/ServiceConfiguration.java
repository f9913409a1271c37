package oracle.adf.model.rest.core.common;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;

/**
 * The configuration of the application's REST services: the RPX file (the registry of the REST
 * resources, &lt;name&gt;.rpx on the class path, ResourceBindings.rpx unless named) the binding
 * context is initialized with, and the RPX files the application does not load.
 */
public class ServiceConfiguration
{
  public static final String DEFAULT_RESOURCE_REGISTRY = "ResourceBindings";

  private static final String RPX_SUFFIX = ".rpx";
  private static final ADFLogger LOGGER = ADFLogger.createADFLogger(ServiceConfiguration.class);

  private final String resourceRegistryName;
  private Set<String> disabledRpxNames = Collections.emptySet();
  private URL registryURL;

  public ServiceConfiguration()
  {
    this(DEFAULT_RESOURCE_REGISTRY);
  }

  public ServiceConfiguration(String resourceRegistryName)
  {
    this.resourceRegistryName = resourceRegistryName;
  }

  /**
   * Finds the RPX file of the registry on the class path; a missing file is logged.
   */
  public void setup()
  {
    // The URL is looked up once. While the file is missing, each call searches and logs again.
    if (registryURL != null)
      return;
    // The thread's context loader is used, else the loader of this class.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = ServiceConfiguration.class.getClassLoader();
    registryURL = loader.getResource(resourceRegistryName + RPX_SUFFIX);
    if (registryURL == null)
      LOGGER.warning("No RPX file " + resourceRegistryName + RPX_SUFFIX + " on the class path");
  }

  /**
   * @param disabledRpxList names of RPX files (without suffix, comma separated) not to load; null
   *   for none
   */
  public void setDisabledRpxList(String disabledRpxList)
  {
    // Spaces around commas and at both ends are dropped, so " A , B " gives {"A", "B"}. Names then
    // match exactly and case-sensitively.
    disabledRpxNames = disabledRpxList == null ? Collections.<String>emptySet() :
                       new HashSet<String>(Arrays.asList(disabledRpxList.trim().split("\\s*,\\s*")));
  }

  private boolean isRpxDisabled(String rpxName)
  {
    return disabledRpxNames.contains(rpxName);
  }

  /**
   * @return the name of the registry the binding context is initialized with; null when its RPX
   *   file is disabled
   */
  public String getResourceRegistryName()
  {
    // A disabled registry gives null, so the binding context is set up without it.
    return isRpxDisabled(resourceRegistryName) ? null : resourceRegistryName;
  }

  /**
   * @return whether the dates of effective-dated resources are checked against their ranges
   */
  public boolean isDateEffectiveRangeValidationEnabled()
  {
    // Always enabled; nothing here turns it off.
    return true;
  }
}
