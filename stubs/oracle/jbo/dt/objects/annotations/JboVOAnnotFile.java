// Stand-in for the service annotations file of a view object: a design-time object of its own
// (the view's name with "Annot" beside its XML file).
package oracle.jbo.dt.objects.annotations;

import oracle.jbo.dt.objects.JboBaseObject;

public class JboVOAnnotFile extends JboBaseObject
{
  public String getXMLElementTag()
  {
    return "VOAnnotations";
  }
}
