package oracle.jbo.dt.jdevx.nodes;

import java.util.Iterator;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboPackage;

/**
 * The IDE node of a business-components XML file: the file of one object of an application
 * loaded for an open project.
 */
public class JdvXmlNode extends XMLSourceNode
{
  /**
   * The object whose XML file this node is, looked up in the applications of the open
   * projects; null when no loaded object has this file.
   */
  public JboBaseObject getJboObject()
  {
    // Without a URL or any open workspaces there is nothing to match.
    if (getURL() == null || Ide.getWorkspaces() == null)
      return null;
    Iterator<Element> wss = Ide.getWorkspaces().getChildren();
    // Workspaces and their projects are searched in IDE order; the first object whose file has
    // this URL wins.
    while (wss.hasNext())
    {
      Element ws = wss.next();
      if (!(ws instanceof Workspace))
        continue;
      Iterator<Element> prjs = ((Workspace) ws).getChildren();
      while (prjs.hasNext())
      {
        Element prj = prjs.next();
        JboApplication app = (prj instanceof Project) ? JdvApplication.findApplicationInstance((Project) prj) : null;
        JboBaseObject obj = (app != null) ? findByXMLFile(app) : null;
        if (obj != null)
          return obj;
      }
    }
    return null;
  }

  private JboBaseObject findByXMLFile(JboPackage pkg)
  {
    // A package matching its own file is returned before its children are searched.
    if (getURL().equals(pkg.getXMLFileURL()))
      return pkg;
    // Depth first: a nested package is searched when it is met, before the later children of this
    // package.
    for (int i = 0; i < pkg.getChildrenSize(); i++)
    {
      JboNamedObject child = pkg.getChild(i);
      if (child instanceof JboPackage)
      {
        JboBaseObject obj = findByXMLFile((JboPackage) child);
        if (obj != null)
          return obj;
      }
      else if (child instanceof JboBaseObject && getURL().equals(((JboBaseObject) child).getXMLFileURL()))
        return (JboBaseObject) child;
    }
    return null;
  }

  /** Whether the file is a personalization definition; the loader adds none of those. */
  public boolean isPDefObject()
  {
    return false;
  }
}
