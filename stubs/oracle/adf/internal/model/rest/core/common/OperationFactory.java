// Stand-in for the REST engine's operation factory: this engine reads resources (the
// representation of a collection or an item) and describes them, and does no other operation.
package oracle.adf.internal.model.rest.core.common;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.domain.Resource;
import oracle.adf.internal.model.rest.core.helper.ResourceDescribeHelper;
import oracle.adf.internal.model.rest.core.lifecycle.ResourceProcessingContext;
import oracle.adf.internal.model.rest.core.operation.OperationInfo;
import oracle.adf.internal.model.rest.core.payload.PayloadGenerator;
import oracle.adf.internal.model.rest.core.topology.DefaultTreePath;
import oracle.adf.model.BindingContext;

public final class OperationFactory
{
  private OperationFactory()
  {
  }

  /**
   * @return the operation, or null when the engine has none for the resource type and operation
   *   type
   */
  public static Operation createOperation(ResourceType resourceType, OperationType operationType)
  {
    if (operationType == OperationType.DESCRIPTION)
      return resourceType == ResourceType.RESOURCE_ITEM ? null : new ResourceDescription(resourceType);
    // Every operation type other than description and representation gives null in this stub,
    // while the REST engine also creates, updates and deletes resources.
    if (operationType != OperationType.REPRESENTATION)
      return null;
    switch (resourceType)
    {
      case RESOURCE_COLLECTION:
      case RESOURCE_ITEM:
        return new ResourceRepresentation(resourceType);
      default:
        return null;
    }
  }

  /**
   * The description of a collection's resource, or of every resource of the catalog.
   */
  private static final class ResourceDescription extends Operation
  {
    private final ResourceType resourceType;

    ResourceDescription(ResourceType resourceType)
    {
      super(OperationType.DESCRIPTION);
      this.resourceType = resourceType;
    }

    /**
     * A collection's description needs its resource; the catalog's does not.
     */
    @Override
    public boolean isDependentOnResource()
    {
      return resourceType != ResourceType.RESOURCE_CATALOG;
    }

    /**
     * Describing walks to the current resource of the tree; the catalog has none.
     */
    @Override
    public void execute(ResourceProcessingContext context)
    {
      if (context.isResourceTreeAvailable())
        context.setTreePath(new DefaultTreePath(context.getResourceTree(), context.getResourceParameterMap()));
    }

    @Override
    public OperationInfo getOperationInfo()
    {
      return new OperationInfo(ResourceEntityType.DESCRIPTION, false, false, false, null);
    }

    /**
     * Writes the descriptions of the resources: the one of the path (its first segment after the
     * version), or those of the registry for the catalog.
     */
    @Override
    public void generateResponse(ResourceProcessingContext context, PayloadGenerator generator, OutputStream out)
    {
      BindingContext bindingContext = BindingContext.getCurrent();
      List<Object> resources = new ArrayList<Object>();
      if (resourceType == ResourceType.RESOURCE_CATALOG)
      {
        for (String name : bindingContext.getPageDefinitionUsageIds())
          resources.add(ResourceDescribeHelper.describe(bindingContext.findBindingContainer(name), name));
      }
      else
        resources.add(ResourceDescribeHelper.describe(context.getBindingContainer(), context.getResourcePathList().get(1)));
      generator.startPayload();
      generator.write("resources", resources);
      generator.end();
    }
  }

  /**
   * A collection with its items (limit and offset page it, fields picks attributes), or one item.
   */
  private static final class ResourceRepresentation extends Operation
  {
    private final ResourceType resourceType;
    private int offset;
    private int limit;

    ResourceRepresentation(ResourceType resourceType)
    {
      super(OperationType.REPRESENTATION);
      this.resourceType = resourceType;
    }

    /**
     * Reads the paging parameters, so a wrong one fails the request before it is answered.
     */
    @Override
    public void init(ResourceProcessingContext context, OperationConfig config) throws Exception
    {
      super.init(context, config);
      Map<ResourceParameter.Type, ResourceParameter> parameters = context.getResourceParameterMap();
      offset = intValue(parameters.get(ResourceParameter.Type.OFFSET), 0);
      limit = intValue(parameters.get(ResourceParameter.Type.LIMIT), Integer.MAX_VALUE);
    }

    /**
     * Reading walks to the current resource of the tree.
     */
    @Override
    public void execute(ResourceProcessingContext context)
    {
      context.setTreePath(new DefaultTreePath(context.getResourceTree(), context.getResourceParameterMap()));
    }

    @Override
    public OperationInfo getOperationInfo()
    {
      return new OperationInfo(resourceType == ResourceType.RESOURCE_ITEM ? ResourceEntityType.RESOURCE_ITEM :
                               ResourceEntityType.RESOURCE_COLLECTION, true, true, false, null);
    }

    @Override
    public void generateResponse(ResourceProcessingContext context, PayloadGenerator generator, OutputStream out)
    {
      Map<ResourceParameter.Type, ResourceParameter> parameters = context.getResourceParameterMap();
      Resource resource = context.getResourceTree().getCurrentResource();
      if (!resource.isCollection())
      {
        writeItem(resource, parameters, generator, null);
        return;
      }
      int end = (int)Math.min((long)offset + limit, resource.getItems().size());
      generator.startPayload();
      generator.startArray("items");
      for (int i = Math.min(offset, end); i < end; i++)
        writeItem(resource.getItems().get(i), parameters, generator, context.getAbsoluteResourcePath());
      generator.end();
      generator.write("count", Math.max(0, end - offset));
      generator.write("hasMore", end < resource.getItems().size());
      generator.write("limit", limit == Integer.MAX_VALUE ? resource.getItems().size() : limit);
      generator.write("offset", offset);
      generator.end();
    }

    private static void writeItem(Resource item, Map<ResourceParameter.Type, ResourceParameter> parameters,
                                  PayloadGenerator generator, String collectionPath)
    {
      ResourceParameter fields = parameters.get(ResourceParameter.Type.FIELDS);
      java.util.List<String> picked = fields == null ? null :
                                      java.util.Arrays.asList(fields.getOriginalParameterValues()[0].split(","));
      generator.startObject();
      for (Map.Entry<String, Object> attribute : item.getAttributes().entrySet())
      {
        if (picked == null || picked.contains(attribute.getKey()))
          generator.write(attribute.getKey(), attribute.getValue());
      }
      if (collectionPath != null)
        generator.write("href", collectionPath + "/" + item.getKey());
      generator.end();
    }

    private static int intValue(ResourceParameter parameter, int defaultValue)
    {
      if (parameter == null)
        return defaultValue;
      try
      {
        return Math.max(0, Integer.parseInt(parameter.getOriginalParameterValues()[0]));
      }
      catch (NumberFormatException e)
      {
        ResourceException re = new ResourceException("The query parameter " + parameter.getType().getName() +
                                                     " must be a number.");
        RESTError.markAsClientException(re);
        throw re;
      }
    }
  }
}
