// Stand-in for the design-time JdvNode of the business-components model.
package oracle.jbo.dt.jdevx;

import oracle.jbo.dt.objects.JboBaseObject;

public class JdvNode
{
  protected JboBaseObject mJboObject;

  public JboBaseObject getJboObject()
  {
    return mJboObject;
  }  // JdxLoader.java:217

}
