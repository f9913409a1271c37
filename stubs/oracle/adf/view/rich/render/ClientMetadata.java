// Stand-in for the rich client's component metadata: which properties are secured, required on the
// client, only sent when set on the component, or persisted as changes.
package oracle.adf.view.rich.render;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

public class ClientMetadata
{
  /**
   * Whether the client may change a property: never secured, always secured, or secured unless the
   * component's unsecure set names it.
   */
  public enum Secured
  {
    NEVER,
    ALWAYS,
    BY_DEFAULT
  }

  public ClientMetadata(FacesBean.Type type)
  {
    _type = type;
  }

  public FacesBean.Type getType()
  {
    return _type;
  }

  public void addSecureProperty(PropertyKey key)
  {
    addSecureProperty(key, Secured.ALWAYS);
  }

  public void addSecureProperty(PropertyKey key, Secured secured)
  {
    if (key != null)
      _secured.put(key, secured);
  }

  public Secured getSecured(PropertyKey key)
  {
    Secured secured = _secured.get(key);
    return (secured == null) ? Secured.NEVER : secured;
  }

  public Set<String> getAlwaysSecurePropertyKeyNames()
  {
    Set<String> names = new HashSet<String>();
    for (Map.Entry<PropertyKey, Secured> entry : _secured.entrySet())
    {
      if (entry.getValue() == Secured.ALWAYS)
        names.add(entry.getKey().getName());
    }
    return names;
  }

  public void addIfComponentProperty(PropertyKey key)
  {
    if (key != null)
      _ifComponent.add(key);
  }

  public boolean isIfComponentProperty(PropertyKey key)
  {
    return _ifComponent.contains(key);
  }

  public void addRequiredProperty(PropertyKey key)
  {
    if (key != null)
      _required.add(key);
  }

  public boolean hasRequiredProperty()
  {
    return !_required.isEmpty();
  }

  public void addPersistedProperty(PropertyKey key)
  {
    if (key != null)
      _persisted.add(key);
  }

  public boolean isPersistedProperty(PropertyKey key)
  {
    return _persisted.contains(key);
  }

  private final FacesBean.Type _type;
  private final Map<PropertyKey, Secured> _secured = new HashMap<PropertyKey, Secured>();
  private final Set<PropertyKey> _ifComponent = new HashSet<PropertyKey>();
  private final Set<PropertyKey> _required = new HashSet<PropertyKey>();
  private final Set<PropertyKey> _persisted = new HashSet<PropertyKey>();
}
