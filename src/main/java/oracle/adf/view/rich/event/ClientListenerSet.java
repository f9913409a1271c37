package oracle.adf.view.rich.event;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The client-side listeners attached to a component: script listeners by event type, behaviors
 * (script strings or expressions giving them), and the client features the listeners depend on.
 */
public final class ClientListenerSet implements Serializable
{
  public ClientListenerSet()
  {
  }

  /**
   * Adds a listener for an event type.
   * @param type the client event type, for example "click"
   * @param listener the script of the listener, a function name or a function
   */
  public void addListener(String type, String listener)
  {
    // A type's list is created on its first listener. The LinkedHashMap keeps types in first-add
    // order, and encodeAsJson follows that order.
    List<String> listeners = _listeners.get(type);
    if (listeners == null)
    {
      listeners = new ArrayList<String>(1);
      _listeners.put(type, listeners);
    }
    // Duplicates are kept: adding the same listener twice lists it twice.
    listeners.add(listener);
  }

  /**
   * Adds a behavior: a script string or a ValueExpression evaluated at render time.
   */
  public void addBehavior(Object behavior)
  {
    // Created on the first behavior, so getBehaviors returns null until then.
    if (_behaviors == null)
      _behaviors = new ArrayList<Object>(1);
    _behaviors.add(behavior);
  }

  public void addFeatureDependency(String feature)
  {
    // The set drops a repeated feature and keeps the order of first addition.
    _features.add(feature);
  }

  /**
   * Adds a listener that posts events of a type back to the server as custom events.
   */
  public void addCustomServerListener(String type, Object method)
  {
    // A second listener for the same type replaces the first.
    _customServerListeners.put(type, method);
  }

  public Map<String, Object> getCustomServerListeners()
  {
    return Collections.unmodifiableMap(_customServerListeners);
  }

  public Collection<String> getListenerTypes()
  {
    return Collections.unmodifiableSet(_listeners.keySet());
  }

  public Collection<String> getListeners(String type)
  {
    List<String> listeners = _listeners.get(type);
    if (listeners == null)
      return Collections.emptyList();
    return Collections.unmodifiableList(listeners);
  }

  public Collection<Object> getBehaviors()
  {
    // Unlike the other getters, this returns the live list, or null when no behavior was added.
    return _behaviors;
  }

  public Iterable<String> getFeatureDependencies()
  {
    return Collections.unmodifiableSet(_features);
  }

  public int size()
  {
    // Counts listener scripts, not types. Behaviors and custom server listeners are not counted.
    // Two click listeners and one focus listener give 3.
    int size = 0;
    for (List<String> listeners : _listeners.values())
      size += listeners.size();
    return size;
  }

  /**
   * The listeners as a JSON object of event type to a listener or an array of listeners, or null
   * when there are none.
   */
  public String encodeAsJson()
  {
    // Gives null, not "{}", when there are no listeners.
    if (_listeners.isEmpty())
      return null;

    StringBuilder builder = new StringBuilder(_listeners.size() * 20);
    builder.append('{');
    for (Map.Entry<String, List<String>> entry : _listeners.entrySet())
    {
      // A length over 1 means an entry follows the '{', so a comma is needed.
      if (builder.length() > 1)
        builder.append(',');
      // The type and the scripts are written raw, not quoted, so each must already be valid script
      // text. Example: {click:onClick,focus:[a,b]}.
      builder.append(entry.getKey()).append(':');
      List<String> listeners = entry.getValue();
      // A single listener is written bare; two or more are wrapped in an array.
      boolean multiple = listeners.size() > 1;
      if (multiple)
        builder.append('[');
      for (int i = 0; i < listeners.size(); i++)
      {
        if (i > 0)
          builder.append(',');
        builder.append(listeners.get(i));
      }
      if (multiple)
        builder.append(']');
    }
    builder.append('}');
    return builder.toString();
  }

  /**
   * The behaviors given as strings, as a JSON array, or null when there are none.
   */
  public String encodeBehaviorsAsJson()
  {
    if (_behaviors == null || _behaviors.isEmpty())
      return null;

    StringBuilder builder = new StringBuilder();
    builder.append('[');
    for (Object behavior : _behaviors)
    {
      // Only string behaviors are encoded; other behaviors are skipped.
      if (!(behavior instanceof String))
        continue;
      if (builder.length() > 1)
        builder.append(',');
      builder.append(behavior);
    }
    builder.append(']');
    // A length of 2 means only "[]" was written because no behavior was a string, so null is
    // returned.
    return (builder.length() == 2) ? null : builder.toString();
  }

  private final Map<String, List<String>> _listeners = new LinkedHashMap<String, List<String>>();
  private final Set<String> _features = new LinkedHashSet<String>();
  private final Map<String, Object> _customServerListeners = new LinkedHashMap<String, Object>();
  private List<Object> _behaviors;

  private static final long serialVersionUID = 1L;
}
