package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.TaskHandler;

/**
 * Hands the consumer's rendering state around a remote region to the producer (parameter: the
 * snapshot of the properties an ancestor sets for its descendants, and the theme): the producer's
 * rendering context starts from it.
 */
public class RenderingContextSetupHandler implements TaskHandler
{
  /**
   * Equal snapshots have the same properties and the same theme, so a snapshot can be compared
   * with an earlier one.
   */
  public static class RenderingContextDescendentEffectingPropertiesSnapshot
    implements Serializable
  {
    public RenderingContextDescendentEffectingPropertiesSnapshot(
      Map<String, Serializable> properties, String theme)
    {
      // Copied, so later changes to the caller's map do not reach the snapshot. A null map throws
      // NullPointerException here.
      _properties = new HashMap<String, Serializable>(properties);
      _theme = theme;
    }

    public Map<String, Serializable> getProperties()
    {
      return _properties;
    }

    public String getTheme()
    {
      return _theme;
    }

    /**
     * Empty means no properties and no theme at all. A theme that is set but has no properties
     * still counts as non-empty.
     */
    public boolean isEmpty()
    {
      return _properties.isEmpty() && (_theme == null);
    }

    @Override
    public boolean equals(Object o)
    {
      if (!(o instanceof RenderingContextDescendentEffectingPropertiesSnapshot))
        return false;
      RenderingContextDescendentEffectingPropertiesSnapshot other =
        (RenderingContextDescendentEffectingPropertiesSnapshot) o;
      // The theme may be null on either side; Objects.equals treats two nulls as equal.
      return _properties.equals(other._properties) && Objects.equals(_theme, other._theme);
    }

    @Override
    public int hashCode()
    {
      // Built from the same two fields as equals, so equal snapshots hash alike.
      return Objects.hash(_properties, _theme);
    }

    /**
     * Declared as HashMap so the serialized form holds a serializable map type.
     */
    private final HashMap<String, Serializable> _properties;
    private final String _theme;
    private static final long serialVersionUID = 1L;
  }

  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    return null;
  }

  public void beginExecute(ExternalContext ec, Object params)
  {
    // The parameter must be an Object[] with the snapshot first; any other shape throws here.
    ec.getRequestMap().put(SNAPSHOT_ATTR, ((Object[]) params)[0]);
  }

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    return null;
  }

  /**
   * The request attribute the producer's rendering context reads the snapshot from.
   */
  public static final String SNAPSHOT_ATTR =
    RenderingContextSetupHandler.class.getName() + ".SNAPSHOT";
}
