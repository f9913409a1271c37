// Stand-in for the design-time AttributeReferenceFactory of the business-components model.
package oracle.jbo.dt.dependency.xdf;

import org.w3c.dom.Node;
import oracle.bali.xml.model.XmlContext;

public class AttributeReferenceFactory
{

  public Object isAttrRef(XmlContext arg0, Node arg1, String arg2)
  {
    return null;
  }  // SortAttributeReferenceFactory.java:32

}
