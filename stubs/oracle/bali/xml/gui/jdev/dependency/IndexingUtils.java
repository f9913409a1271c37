// Stands in for the IDE's XML reference index: the references filed under a key and value in the XML
// files of the scope's projects (found by reading the files); a reference without a key of its own is
// filed under its factory's keys.
package oracle.bali.xml.gui.jdev.dependency;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.Context;
import oracle.ide.dependency.Scope;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.WildcardURLFilter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class IndexingUtils
{
  private IndexingUtils()
  {
  }

  public static Collection<Reference> getReferences(Scope scope, String indexKey, String indexValue)
  {
    List<Reference> found = new ArrayList<Reference>();
    for (Project project : scope.getProjects())
    {
      for (URL url : ProjectContent.getInstance(project).getAllContents().listFiles(new WildcardURLFilter("*.xml", false)))
      {
        JDevXmlContext xml;
        try
        {
          xml = JDevXmlContext.getXmlContext(new Context(null, null, project, NodeFactory.findOrCreate(url)));
        }
        catch (ReflectiveOperationException e)
        {
          continue;
        }
        if (xml == null)
          continue;
        XmlModel model = xml.getModel();
        model.acquireReadLock();
        try
        {
          for (Node n : model.getTreeTraversal().allNodes(model.getDocument()))
          {
            collect(xml, n, indexKey, indexValue, found);
            NamedNodeMap attrs = n.getAttributes();
            for (int i = 0; attrs != null && i < attrs.getLength(); i++)
              collect(xml, attrs.item(i), indexKey, indexValue, found);
          }
        }
        finally
        {
          model.releaseReadLock();
        }
      }
    }
    return found;
  }

  /** The node's references to the value under the key: those that carry the key, and those their factory files under it. */
  private static void collect(JDevXmlContext xml, Node n, String key, String value, List<Reference> found)
  {
    for (Reference r : DependencyUtils.getReferences(xml, n))
      if (r instanceof ExternalIdReference && key.equals(((ExternalIdReference) r).getIndexKey())
          && value.equalsIgnoreCase(((ExternalIdReference) r).getDeclarationId()))
        found.add(r);
    for (Reference r : DependencyUtils.getReferences(xml, n, key))
      if (r instanceof ExternalIdReference && ((ExternalIdReference) r).getIndexKey() == null
          && value.equalsIgnoreCase(((ExternalIdReference) r).getDeclarationId()))
        found.add(r);
  }
}
