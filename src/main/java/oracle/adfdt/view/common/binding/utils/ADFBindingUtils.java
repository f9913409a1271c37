package oracle.adfdt.view.common.binding.utils;

import java.util.Map;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinitionUsage;

/**
 * Helpers on the properties a binding creation is given (names such as "jsf" or
 * "primitive:baseExpression" mapped to values).
 */
public class ADFBindingUtils
{
  /** Whether the properties hold the name (a null map holds none). */
  public static boolean hasProperty(Map properties, String name)
  {
    // In a map that allows null values, a name mapped to null still counts as present.
    return properties != null && properties.containsKey(name);
  }

  /** Whether a property value is set (not null, not empty). */
  public static boolean hasProperty(String value)
  {
    // An empty string counts as unset.
    return value != null && value.length() > 0;
  }

  /** The property's value as a string, or null. */
  public static String getProperty(Map properties, String name)
  {
    // A missing name or a null map gives null. Non-string values become text through toString.
    Object value = properties == null ? null : properties.get(name);
    return value == null ? null : value.toString();
  }

  /**
   * Maps the page to the usage in the application's page map, adding the usage to the
   * application when it does not hold it yet.
   */
  public static void setupPageDefinitionMappingsFromPath(PageDefinitionUsage usage, Application application,
                                                         String pagePath)
  {
    // The id is checked so that a usage already present is not added twice. The page map entry is
    // added on every call.
    if (application.findPageDefinitionUsage(usage.getId()) == null)
      application.addPageDefinitionUsage(usage);
    application.addPageMapEntry(pagePath, usage.getId());
  }
}
