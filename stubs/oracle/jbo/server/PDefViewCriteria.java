// Stand-in for the personalization definition of a view criteria.
package oracle.jbo.server;

import oracle.jbo.ViewCriteria;
import oracle.jbo.mom.xml.DefElement;

public class PDefViewCriteria
{

  public Object getParent()
  {
    return null;
  }

  public void copyFrom(PDefViewCriteria pDefViewCriteria)
  {
  }

  public void setParent(ViewDefImpl viewDefImpl)
  {
  }

  public void loadXMLContents(DefElement defElement)
  {
  }

  public ViewCriteria getVCOverride()
  {
    return null;
  }

  public void applyPersonalization(ViewCriteria viewCriteria)
  {
  }
}
