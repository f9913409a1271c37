// Stand-in for the IDE's navigator node of one design-time object.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.objects.JboBaseObject;

public class JdvNode extends JdvBaseNode
{
  protected JboBaseObject jboObject;

  public JboBaseObject getJboObject()
  {
    return jboObject;
  }

  public void setJboObject(JboBaseObject obj)
  {
    jboObject = obj;
  }
}
