// Stand-in for the design-time link between a model object and its host: the node, the undo
// stack and the file state the host keeps for the object.
package oracle.jbo.dt.system;

import oracle.jbo.dt.objects.JboAttribute;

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

  // ---- added from callers

  public void addFileObserver()
  {
    
  }  // JboView.java:4978

  public void clearAttributeResources(JboAttribute arg0)
  {
    
  }  // JboView.java:2632

  public void createJboNode(boolean arg0, boolean arg1)
  {
    
  }  // JdxLoader.java:1006

  public Object getJboNode(boolean arg0)
  {
    return null;
  }  // JdxLoader.java:210

  public void jboNodeLoad()
  {
    
  }  // JboView.java:5255

  public void removeFileObserver()
  {
    
  }  // JboView.java:4870

  public boolean renameJavaFiles()
  {
    return false;
  }  // JboView.java:7131

  public void resetUndoStack()
  {
    
  }  // JboView.java:515

}
