// Stand-in for the design-time JboViewCriteriaUsage of the business-components model.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboViewCriteriaUsage extends JboObjectReference
{

  public void writeObject(DefWriter arg0)
  {
    
  }  // JboView.java:10141

}
