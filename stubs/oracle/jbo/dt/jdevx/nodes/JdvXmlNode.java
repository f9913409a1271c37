// Stand-in for the design-time JdvXmlNode of the business-components model.
package oracle.jbo.dt.jdevx.nodes;

import oracle.jbo.dt.objects.JboBaseObject;

public class JdvXmlNode
{
  protected JboBaseObject mJboObject;
  protected Object mPDefObject;

  public JboBaseObject getJboObject()
  {
    return mJboObject;
  }  // SortAttributeReferenceFactory.java:51

  public Object isPDefObject()
  {
    return mPDefObject;
  }  // JdxLoader.java:475

}
