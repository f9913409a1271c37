// Stand-in for the REST engine's description of what an operation's response carries.
package oracle.adf.internal.model.rest.core.operation;

import java.util.Map;

import oracle.adf.internal.model.rest.core.common.ResourceEntityType;

public final class OperationInfo
{
  private final ResourceEntityType resourceEntityType;
  private final boolean generatingLink;
  private final boolean generatingResourcePath;
  private final boolean creatingResource;
  private final Map<String, String> properties;

  public OperationInfo(ResourceEntityType resourceEntityType, boolean generatingLink, boolean generatingResourcePath,
                       boolean creatingResource, Map<String, String> properties)
  {
    this.resourceEntityType = resourceEntityType;
    this.generatingLink = generatingLink;
    this.generatingResourcePath = generatingResourcePath;
    this.creatingResource = creatingResource;
    this.properties = properties;
  }

  public ResourceEntityType getResourceEntityType()
  {
    return resourceEntityType;
  }

  public boolean isGeneratingLink()
  {
    return generatingLink;
  }

  public boolean isGeneratingResourcePath()
  {
    return generatingResourcePath;
  }

  public boolean isCreatingResource()
  {
    return creatingResource;
  }

  public Map<String, String> getProperties()
  {
    return properties;
  }
}
