// Stand-in for the design-time JboViewLinkAccessor of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;

public class JboViewLinkAccessor extends JboObjectReference
{
  protected boolean mFromCustomization;
  protected boolean mLinkFullName;
  protected String mType;
  protected JboViewLinkEnd mViewLinkEndNoException;

  public boolean getLinkFullName()
  {
    return mLinkFullName;
  }  // JboView.java:11415

  public String getType()
  {
    return mType;
  }  // JdvExprCompileContext.java:222

  public JboViewLinkEnd getViewLinkEndNoException()
  {
    return mViewLinkEndNoException;
  }  // JdvExprCompileContext.java:221

  public void loadFromXMLFile(DefElement arg0)
  {
    
  }  // JboView.java:10387

  public void setFromCustomization(boolean arg0)
  {
    mFromCustomization = arg0;
  }  // JboView.java:9244

  // FIELD bReversed  (JboView.java:11416)
  // FIELD end  (JboView.java:6127)
  // FIELD link  (JboView.java:6127)
  // FIELD linkFullName  (JboView.java:10405)
}
