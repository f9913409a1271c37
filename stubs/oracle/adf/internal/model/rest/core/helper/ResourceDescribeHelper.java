// Stand-in for the REST engine's describe support: the description of a resource, read from the
// node definitions of the tree binding of its name (the first one, the top rows'; each accessor's
// the one of the accessor's structure) and the bean structures they name (the attributes' types);
// and the state id of the resources' metadata, which changes when the registry of the resources
// (its RPX file) changes.
package oracle.adf.internal.model.rest.core.helper;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.rest.core.common.ServiceConfiguration;
import oracle.adfinternal.model.adapter.bean.BeanStructureDefinitionBuilder;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;

public final class ResourceDescribeHelper
{
  private ResourceDescribeHelper()
  {
  }

  /**
   * @param minimal whether the describe is the minimal one
   */
  public static String getChangeIndicator(boolean minimal) throws Exception
  {
    URL rpx = Thread.currentThread().getContextClassLoader()
                    .getResource(ServiceConfiguration.DEFAULT_RESOURCE_REGISTRY + ".rpx");
    long modified = rpx == null ? 0 : rpx.openConnection().getLastModified();
    return Long.toHexString(modified) + (minimal ? "m" : "");
  }

  /**
   * @return the resource's name, its attributes (name and type) and its child collections,
   *   described in turn
   */
  public static Map<String, Object> describe(DCBindingContainer container, String name)
  {
    JUCtrlHierTypeBinding[] types = ((JUCtrlHierBinding)container.get(name)).getTypeBindings();
    return describe(name, types[0], types);
  }

  private static Map<String, Object> describe(String name, JUCtrlHierTypeBinding type, JUCtrlHierTypeBinding[] types)
  {
    StructureDefinition structure = BeanStructureDefinitionBuilder.buildStructureDefinition(type.getStructureDefName());
    List<Object> attributes = new ArrayList<Object>();
    for (String attribute : type.getAttrNames())
    {
      Map<String, Object> described = new LinkedHashMap<String, Object>();
      described.put("name", attribute);
      described.put("type", ((AttributeDefinition)structure.getAttributeDefinitions().find(attribute)).getJavaTypeString());
      attributes.add(described);
    }
    List<Object> children = new ArrayList<Object>();
    for (String accessor : type.getAccessorNames())
    {
      String childStructure = ((AccessorDefinition)structure.getAccessorDefinitions().find(accessor)).getStructure().getFullName();
      for (JUCtrlHierTypeBinding child : types)
      {
        if (childStructure.equals(child.getStructureDefName()))
          children.add(describe(accessor, child, types));
      }
    }
    Map<String, Object> description = new LinkedHashMap<String, Object>();
    description.put("name", name);
    description.put("attributes", attributes);
    description.put("children", children);
    return description;
  }
}
