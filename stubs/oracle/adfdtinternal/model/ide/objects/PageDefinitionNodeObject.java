// Stands in for the IDE's holder of a page definition's file node in its project.
package oracle.adfdtinternal.model.ide.objects;

import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class PageDefinitionNodeObject
{
  private final Project _project;
  private final BindingContainerXmlNode _node;
  private final PageDefinition _pageDefinition;

  public PageDefinitionNodeObject(Project project, BindingContainerXmlNode node, PageDefinition pageDefinition)
  {
    _project = project;
    _node = node;
    _pageDefinition = pageDefinition;
  }

  public Project getProject()
  {
    return _project;
  }

  public Node getNode()
  {
    return _node;
  }

  /** The page definition's attribute MsgBundleClass: the resource bundle of its labels. */
  public void setMsgBundleClass(String bundle)
  {
    _pageDefinition.getDocument().getDocumentElement().setAttribute("MsgBundleClass", bundle);
    _node.markDirty(true);
  }
}
