// Stand-in for the rich client's client-side component: the properties a renderer hands on to the
// component's JavaScript peer.
package oracle.adf.view.rich.render;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.view.rich.context.AdfFacesContext;

import org.apache.myfaces.trinidad.bean.PropertyKey;

public class ClientComponent
{
  /**
   * How strongly a client component is wanted, weakest first.
   */
  public enum Type
  {
    SKIP_ALWAYS,
    SKIP,
    SKIP_UNLESS_REQUIRED_ATTRS,
    CREATE_WITH_REQUIRED_ATTRS,
    CREATE_WITH_ALL_ATTRS;

    public boolean skipClientComponent()
    {
      return (this == SKIP_ALWAYS) || (this == SKIP);
    }

    public static Type max(Type first, Type second)
    {
      return (first.compareTo(second) >= 0) ? first : second;
    }
  }

  public ClientComponent(
    Type           type,
    ClientMetadata metadata,
    String         constructor,
    String         clientId)
  {
    _type = type;
    _metadata = metadata;
    _constructor = constructor;
    _clientId = clientId;
  }

  public void addProperty(PropertyKey key, Object value)
  {
    if (key != null)
      _properties.put(key, value);
  }

  public Map<PropertyKey, Object> getProperties()
  {
    return Collections.unmodifiableMap(_properties);
  }

  public String getClientId()
  {
    return _clientId;
  }

  public String getConstructor()
  {
    return _constructor;
  }

  public ClientMetadata getMetadata()
  {
    return _metadata;
  }

  public Type getType()
  {
    return _type;
  }

  /**
   * A component is active when its peer is created on the client.
   */
  public boolean isActive()
  {
    return _type.compareTo(Type.CREATE_WITH_REQUIRED_ATTRS) >= 0;
  }

  public boolean isNull()
  {
    return false;
  }

  public void requestPostbackPayloadType(AdfFacesContext.PayloadType payloadType)
  {
    _payloadType = payloadType;
  }

  public AdfFacesContext.PayloadType getRequestedPostbackPayloadType()
  {
    return _payloadType;
  }

  private final Type _type;
  private final ClientMetadata _metadata;
  private final String _constructor;
  private final String _clientId;
  private final Map<PropertyKey, Object> _properties = new LinkedHashMap<PropertyKey, Object>();
  private AdfFacesContext.PayloadType _payloadType;
}
