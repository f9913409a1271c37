package oracle.jbo.dt.jdevx.ui;

import oracle.ide.Addin;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.jbo.dt.jdevx.nodes.JdvJpxNode;
import oracle.jbo.dt.jdevx.nodes.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;

/**
 * The business-components design time's add-in: it starts the loader, which follows the open
 * applications of the projects, and tells the loader of the files added to, removed from or
 * renamed in an open project and of the project's closing.
 */
public class JdxJboAddin implements Addin, Observer
{
  private static JdxJboAddin instance;

  public static synchronized JdxJboAddin getInstance()
  {
    if (instance == null)
      instance = new JdxJboAddin();
    return instance;
  }

  public void initialize()
  {
    // The add-in the IDE creates becomes the shared instance, unless getInstance already made one.
    synchronized (JdxJboAddin.class)
    {
      if (instance == null)
        instance = this;
    }
    NodeFactory.registerExtension(".jpx", JdvJpxNode.class);
    // Every .xml file then opens as a JdvXmlNode; getJboObject returns null for those that are no
    // loaded object's file.
    NodeFactory.registerExtension(".xml", JdvXmlNode.class);
    JboApplication.addApplicationInstanceListener(JdxLoader.getInstance());
    // Each project opened from now on gets the shared instance as observer, so update forwards its
    // changes to the loader.
    Node.addNodeListenerForTypeHierarchy(Project.class, new NodeListener()
    {
      public void nodeOpened(NodeEvent e)
      {
        ((Project) e.getNode()).attach(getInstance());
      }
    });
  }

  /** Readies the IDE for a business-components project: the host stand-in has its runtime on the class path. */
  public void initJboProject()
  {
  }

  public void update(Object source, UpdateMessage message)
  {
    // Only messages from projects are handled; other sources are ignored.
    if (!(source instanceof Project))
      return;
    Project project = (Project) source;
    JdxLoader loader = JdxLoader.getInstance();
    switch (message.getMessageID())
    {
      case UpdateMessage.CHILD_ADDED:
        loader.addProjectNodes(project, message.getAddedObjects().iterator());
        break;
      case UpdateMessage.CHILD_REMOVED:
        loader.removeProjectNodes(project, message.getRemoveObjects().iterator());
        break;
      case UpdateMessage.PROPERTY_SET:
        loader.projectPropertyChanged(project, message);
        break;
      case UpdateMessage.OBJECT_RENAMED:
        loader.projectRenamed(project);
        break;
      case UpdateMessage.OBJECT_CLOSED:
        // The loader is told first, then the observer is detached; opening the project again
        // attaches it anew.
        loader.projectClosed(project);
        project.detach(this);
        break;
      default:
        break;
    }
  }
}
