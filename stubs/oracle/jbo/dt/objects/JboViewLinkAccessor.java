// Stand-in for the design-time JboViewLinkAccessor of the business-components model.
package oracle.jbo.dt.objects;

import java.util.Set;

import oracle.jbo.mom.xml.DefElement;

public class JboViewLinkAccessor extends JboObjectReference
{
  /** The view link this accessor traverses, the end it starts from, and the link's full name. */
  public JboViewLink link;
  public JboViewLinkEnd end;
  public String linkFullName;
  /** Set when the accessor goes from the link's destination to its source. */
  public boolean bReversed;

  protected boolean mFromCustomization;
  protected String mLinkFullName;
  protected String mType;
  protected JboViewLinkEnd mViewLinkEndNoException;

  public String getLinkFullName()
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

}
