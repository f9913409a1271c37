// Stand-in for the design-time link between a model object and its host: the node, the undo
// stack and the file state the host keeps for the object.
package oracle.jbo.dt.system;

import oracle.jbo.dt.objects.JboBaseObject;

public class SysJboObject
{
  protected JboBaseObject jboObject;

  public SysJboObject(JboBaseObject jboObject)
  {
    this.jboObject = jboObject;
  }

  public JboBaseObject getJboObject()
  {
    return jboObject;
  }

  private final java.util.List<Object> mUndoStack = new java.util.ArrayList<Object>();
  protected boolean bObservingFile;

  /** Forgets the object's edits that could be undone. */
  public void resetUndoStack()
  {
    mUndoStack.clear();
  }

  /** Drops the texts the object's resource bundle keeps for the attribute. */
  public void clearAttributeResources(oracle.jbo.dt.objects.JboAttribute attr)
  {
  }

  /** Starts watching the object's XML file for changes made outside the design time. */
  public void addFileObserver()
  {
    bObservingFile = true;
  }

  public void removeFileObserver()
  {
    bObservingFile = false;
  }

  /** Loads the object of the IDE node (when its file was opened in the IDE first). */
  public void jboNodeLoad()
  {
    if (jboObject != null && !jboObject.isLoaded() && jboObject.getXMLFileURL() != null)
    {
      try
      {
        jboObject.loadFromXMLFile(jboObject.getXMLFileURL(), null);
      }
      catch (Exception ex)
      {
        SysIde.getInstance().addStatusLogMessage(ex.getMessage());
      }
    }
  }

  /** After a rename: the IDE nodes follow the files; true when done. */
  public boolean renameJavaFiles()
  {
    return true;
  }

  /** The host link of an object added to this one (a package's object); none without a host. */
  public SysJboObject createChildSysObject(JboBaseObject child)
  {
    return null;
  }

  /** The host's node of the object's file; none without a host. */
  public Object getJboNode(boolean bCreate)
  {
    return null;
  }

  public Object createJboNode(boolean bChildren, boolean bForce)
  {
    return null;
  }
}
