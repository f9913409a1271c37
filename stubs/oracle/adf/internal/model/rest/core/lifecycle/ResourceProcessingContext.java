// Stand-in for the REST engine's processing context of one resource request: the path, the
// parameters and the condition of the request, the binding container of its resource and the
// resource tree read from it.
package oracle.adf.internal.model.rest.core.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.internal.model.rest.core.common.Condition;
import oracle.adf.internal.model.rest.core.common.EntityContentMapping;
import oracle.adf.internal.model.rest.core.common.FrameworkVersion;
import oracle.adf.internal.model.rest.core.common.Operation;
import oracle.adf.internal.model.rest.core.common.OperationType;
import oracle.adf.internal.model.rest.core.common.RESTError;
import oracle.adf.internal.model.rest.core.common.ResourceContextItem;
import oracle.adf.internal.model.rest.core.common.ResourceContextProvider;
import oracle.adf.internal.model.rest.core.common.ResourceType;
import oracle.adf.internal.model.rest.core.common.parameter.ResourceParameter;
import oracle.adf.internal.model.rest.core.domain.Link;
import oracle.adf.internal.model.rest.core.domain.Path;
import oracle.adf.internal.model.rest.core.domain.ResourceTree;
import oracle.adf.internal.model.rest.core.payload.ParserFactory;
import oracle.adf.internal.model.rest.core.topology.TreePath;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.ADFSecurityUtil;
import oracle.adf.share.security.SecurityContext;
import oracle.jbo.version.VersionDef;
import oracle.jbo.version.VersionResolver;

public final class ResourceProcessingContext
{
  private final ResourceContextItem item;
  private final VersionDef versionDef;
  private final String basePath;
  private final FrameworkVersion frameworkVersion;
  private final Map<ResourceParameter.Type, ResourceParameter> parameters;
  private final ResourceContextProvider.Mode mode;
  private final List<String> resourcePathList;

  private DCBindingContainer rootBindingContainer;
  private ResourceTree resourceTree;
  private TreePath treePath;
  private boolean generateWarningsInPayload;
  private List<RESTError> warnings = Collections.emptyList();

  ResourceProcessingContext(ResourceContextItem item, VersionDef versionDef, String basePath,
                            FrameworkVersion frameworkVersion, ParserFactory parserFactory,
                            EntityContentMapping entityContentMapping,
                            Map<ResourceParameter.Type, ResourceParameter> parameters, int index,
                            ResourceContextProvider.Mode mode)
  {
    this.item = item;
    this.versionDef = versionDef;
    this.basePath = basePath;
    this.frameworkVersion = frameworkVersion;
    this.parameters = parameters;
    this.mode = mode;
    resourcePathList = new ArrayList<String>();
    if (item.getResourcePath() != null)
    {
      for (String segment : item.getResourcePath().split("/"))
      {
        if (!segment.isEmpty())
          resourcePathList.add(segment);
      }
    }
  }

  /**
   * @return the segments of the resource path; in single mode the first is the version
   */
  public List<String> getResourcePathList()
  {
    return resourcePathList;
  }

  /**
   * The segments after the version: the resource name, then the key of an item and, after
   * "child", the accessor of its child collection, in turn.
   */
  private List<String> getResourceSegments()
  {
    return mode == ResourceContextProvider.Mode.SINGLE && !resourcePathList.isEmpty() ?
           resourcePathList.subList(1, resourcePathList.size()) : resourcePathList;
  }

  /**
   * Reads the resource tree of the request's resource: from the root binding container, or,
   * when the lifecycle has not handed one over, from the container the version resolves the
   * resource name to.
   */
  void init(OperationType operationType) throws Exception
  {
    List<String> segments = getResourceSegments();
    if (segments.isEmpty())
      return;
    if (rootBindingContainer == null)
      rootBindingContainer = VersionResolver.resolveVersionedResource(versionDef, segments.get(0));
    if (rootBindingContainer != null)
      resourceTree = ResourceTree.create(rootBindingContainer, segments, new ServiceConfiguration());
  }

  void restoreTree(OperationType operationType) throws Exception
  {
    init(operationType);
  }

  void releaseTree()
  {
    resourceTree = null;
    treePath = null;
  }

  ResourceType getResourceType(OperationType operationType)
  {
    // the resource name, then a key and, after "child", an accessor, in turn: a collection each
    // third segment
    int size = getResourceSegments().size();
    return size == 0 ? ResourceType.RESOURCE_CATALOG :
           size % 3 == 1 ? ResourceType.RESOURCE_COLLECTION : ResourceType.RESOURCE_ITEM;
  }

  /**
   * When authorization is enforced, only an authenticated user runs operations.
   */
  boolean canExecuteOperation(Operation operation)
  {
    if (!ADFSecurityUtil.isAuthorizationEnabled())
      return true;
    SecurityContext securityContext = ADFContext.getCurrent().getSecurityContext();
    return securityContext != null && securityContext.isAuthenticated();
  }

  public String getId()
  {
    return item.getId();
  }

  public Map<ResourceParameter.Type, ResourceParameter> getResourceParameterMap()
  {
    return parameters;
  }

  public DCBindingContainer getBindingContainer()
  {
    return rootBindingContainer;
  }

  public DCBindingContainer getRootBindingContainer()
  {
    return rootBindingContainer;
  }

  void setRootBindingContainer(DCBindingContainer rootBindingContainer)
  {
    this.rootBindingContainer = rootBindingContainer;
  }

  public ResourceTree getResourceTree()
  {
    return resourceTree;
  }

  public boolean isResourceTreeAvailable()
  {
    return resourceTree != null;
  }

  public TreePath getTreePath()
  {
    return treePath;
  }

  public void setTreePath(TreePath treePath)
  {
    this.treePath = treePath;
  }

  public void setGenerateWarningsInPayloadFlag(boolean generateWarningsInPayload)
  {
    this.generateWarningsInPayload = generateWarningsInPayload;
  }

  public boolean isGeneratingWarningsInPayload()
  {
    return generateWarningsInPayload;
  }

  void setWarnings(List<RESTError> warnings)
  {
    this.warnings = warnings;
  }

  public FrameworkVersion getFrameworkVersion()
  {
    return frameworkVersion;
  }

  public Condition getCondition()
  {
    return item.getPrecondition();
  }

  /**
   * @return the date effective-dated resources are read at; this engine reads no effective-dated
   *   resources
   */
  public Object getEffectiveDate()
  {
    return null;
  }

  public Map<String, Object> getEffectiveDateRangeProperties()
  {
    return item.getEffectiveDateRangeProperties();
  }

  boolean isEffectiveDateRangeOperation()
  {
    return item.getEffectiveDateRangeProperties() != null && !item.getEffectiveDateRangeProperties().isEmpty();
  }

  /**
   * @return the base path followed by the resource path, for example "/rest/v1/emps"
   */
  public String getAbsoluteResourcePath()
  {
    return new Path(basePath, resourcePathList).createHref();
  }

  String getResourcePathAsString()
  {
    return item.getResourcePath() == null ? "" : item.getResourcePath();
  }

  Path getResourcePathForPreparingResponseHandler(OperationType operationType)
  {
    return new Path(basePath, resourcePathList);
  }

  Link getCurrentResourceLink(OperationType operationType)
  {
    return new Link(new Path(basePath, resourcePathList));
  }
}
