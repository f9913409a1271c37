// Stand-in for the design-time JboVOAnnotFile of the business-components model.
package oracle.jbo.dt.objects.annotations;

import oracle.jbo.dt.objects.JboView;

import oracle.jbo.dt.objects.JboBaseObject;

public class JboVOAnnotFile extends oracle.jbo.dt.objects.JboBaseObject
{

  // ---- added from callers

  public void addJboChangeListener(JboView arg0)
  {
    
  }  // JboView.java:12749

  public void removeJboChangeListener(JboView arg0)
  {
    
  }  // JboView.java:12746

}
