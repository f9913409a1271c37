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
}
