// Stand-in for the REST engine's query parameters: the ones it knows, read from the request's
// parameters, each checked against the kind of resource it is used on.
package oracle.adf.internal.model.rest.core.common.parameter;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceException;
import oracle.adf.internal.model.rest.core.common.ResourceType;

public class ResourceParameter
{
  public enum Type
  {
    FIELDS("fields", EnumSet.of(ResourceType.RESOURCE_COLLECTION, ResourceType.RESOURCE_ITEM)),
    LIMIT("limit", EnumSet.of(ResourceType.RESOURCE_COLLECTION)),
    OFFSET("offset", EnumSet.of(ResourceType.RESOURCE_COLLECTION)),
    METADATA_MODE("metadataMode", EnumSet.allOf(ResourceType.class));

    private final String name;
    private final Set<ResourceType> supported;

    Type(String name, Set<ResourceType> supported)
    {
      this.name = name;
      this.supported = supported;
    }

    public String getName()
    {
      return name;
    }
  }

  private final Type type;
  private final String[] values;

  protected ResourceParameter(Type type, String[] values)
  {
    this.type = type;
    this.values = values;
  }

  public Type getType()
  {
    return type;
  }

  public String[] getOriginalParameterValues()
  {
    return values;
  }

  /**
   * @throws ResourceException a client error, when the parameter does not apply to the resource
   */
  public void checkResourceTypeSupport(ResourceType resourceType)
  {
    if (!type.supported.contains(resourceType))
    {
      ResourceException e = new ResourceException("The query parameter " + type.getName() + " is not supported on " +
                                                  resourceType + ".");
      RESTError.markAsClientException(e);
      throw e;
    }
  }

  /**
   * @param parameterMap the request's parameters; unknown names are left out
   */
  public static Map<Type, ResourceParameter> createResourceParameterMap(FrameworkVersion frameworkVersion,
                                                                        Map<String, String[]> parameterMap,
                                                                        OperationType operationType)
  {
    Map<Type, ResourceParameter> map = new EnumMap<Type, ResourceParameter>(Type.class);
    if (parameterMap == null)
      return map;
    for (Type t : Type.values())
    {
      String[] values = parameterMap.get(t.getName());
      if (values != null)
        map.put(t, t == Type.METADATA_MODE ? new MetadataModeParam(values) : new ResourceParameter(t, values));
    }
    return map;
  }
}
