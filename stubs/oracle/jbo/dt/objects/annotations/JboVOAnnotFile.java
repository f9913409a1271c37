// Stand-in for the design-time JboVOAnnotFile of the business-components model.
package oracle.jbo.dt.objects.annotations;

import oracle.jbo.dt.objects.JboBaseObject;

public class JboVOAnnotFile extends oracle.jbo.dt.objects.JboBaseObject
{

}
