package oracle.adf.view.rich.resource;

import java.io.Serializable;

/**
 * A resource a page loads besides its components' own: a style sheet, a script or the script
 * features (names of library partitions), given by its URI or inline, loaded with the page or in
 * the background after it.
 */
public final class PageResource implements Serializable
{
  public enum ResourceType
  {
    CSS,
    JAVASCRIPT,
    /**
     * The value is the feature names separated by spaces.
     */
    JSFEATURE
  }

  public enum ResourceLocation
  {
    URI,
    INLINE
  }

  public enum ResourceLoadStrategy
  {
    IMMEDIATE,
    BACKGROUND
  }

  /**
   * Nothing is checked. The value's meaning depends on the type and location: a URI, inline text,
   * or feature names.
   */
  public PageResource(ResourceType type, ResourceLocation location, String value,
                      ResourceLoadStrategy loadStrategy)
  {
    _type = type;
    _location = location;
    _value = value;
    _loadStrategy = loadStrategy;
  }

  public ResourceType getType()
  {
    return _type;
  }

  public ResourceLocation getLocation()
  {
    return _location;
  }

  /**
   * The URI, the inline text, or the features separated by spaces.
   */
  public String getValue()
  {
    return _value;
  }

  public ResourceLoadStrategy getLoadStrategy()
  {
    return _loadStrategy;
  }

  private final ResourceType _type;
  private final ResourceLocation _location;
  private final String _value;
  private final ResourceLoadStrategy _loadStrategy;
  private static final long serialVersionUID = 1L;
}
