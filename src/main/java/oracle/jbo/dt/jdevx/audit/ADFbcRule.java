package oracle.jbo.dt.jdevx.audit;

import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;

import org.w3c.dom.Element;

/**
 * Audit rule over the XML definition of a business-components object: it is told of each element
 * of the audited file.
 */
public abstract class ADFbcRule<T extends JboBaseObject> extends Analyzer
{
  public void enter(AuditContext context, Object object)
  {
    if (object instanceof Element)
      verifyNode(context, (Element) object);
  }

  /**
   * Checks one element of the object's XML file; rules that look at elements override this.
   */
  public void verifyNode(AuditContext context, Element element)
  {
  }
}
