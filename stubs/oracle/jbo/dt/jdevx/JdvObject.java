// Stand-in for the IDE side of a design-time object: the IDE node of its XML file and whether the
// file lies on the project's source path.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.system.SysApplication;
import oracle.jbo.dt.system.SysJboObject;

public class JdvObject extends SysApplication
{
  public JdvObject(JboBaseObject obj)
  {
    super(obj);
  }

  /** Packages get package links, other objects object links. */
  public SysJboObject createChildSysObject(JboBaseObject child)
  {
    return (child instanceof JboPackage) ? new JdvPackage(child) : new JdvObject(child);
  }

  /** The IDE node of the object's XML file, created when asked. */
  public Object getJboNode(boolean bCreate)
  {
    URL url = jboObject.getXMLFileURL();
    if (url == null)
      return null;
    Node node = NodeFactory.find(url);
    return (node == null && bCreate) ? createJboNode(false, true) : node;
  }

  public Object createJboNode(boolean bChildren, boolean bForce)
  {
    URL url = jboObject.getXMLFileURL();
    try
    {
      return url == null ? null : NodeFactory.findOrCreate(url);
    }
    catch (ReflectiveOperationException ex)
    {
      return null;
    }
  }

  /** The IDE node hangs under its package's node by its folder; nothing to link here. */
  public void setJboNodeParent()
  {
  }

  /** Whether the object's source path is one of its project's source path entries. */
  public boolean isOnSourcePath()
  {
    JboApplication app = jboObject.getApplication();
    URL src = jboObject.getSourcePathURL();
    return app != null && src != null && app.getIdeProject() instanceof Project &&
           JboUtil.getSourcePathFromFileURL(app, src, false) != null;
  }
}
