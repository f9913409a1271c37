// Stand-in for the IDE node of a project's application file (.jpx).
package oracle.jbo.dt.jdevx.nodes;

import oracle.jbo.dt.objects.JboBaseObject;

public class JdvJpxNode extends JdvXmlNode
{
  protected JboBaseObject mApp;
  protected boolean bDoDelete;
  protected boolean bProjectClosing;
  protected boolean bBeingDeleted;
  protected boolean bSaving;

  /** The application set on the node, else the loaded one whose file this is. */
  public JboBaseObject getJboObject()
  {
    return mApp != null ? mApp : super.getJboObject();
  }

  public void setJboObject(JboBaseObject app)
  {
    mApp = app;
  }

  public void ensureOpen()
  {
    try
    {
      open();
    }
    catch (java.io.IOException ex)
    {
      // the node stays closed
    }
  }

  public void isetDoDelete(boolean b)
  {
    bDoDelete = b;
  }

  public void setProjectClosing(boolean b)
  {
    bProjectClosing = b;
  }

  public boolean isBeingDeleted()
  {
    return bBeingDeleted;
  }

  public void setBeingDeleted(boolean b)
  {
    bBeingDeleted = b;
  }

  public boolean isSaving()
  {
    return bSaving;
  }

  public boolean isProjectClosing()
  {
    return bProjectClosing;
  }
}
