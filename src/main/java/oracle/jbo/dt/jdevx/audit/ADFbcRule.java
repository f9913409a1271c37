package oracle.jbo.dt.jdevx.audit;

import java.net.URL;

import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.model.Location;

import org.w3c.dom.Element;

/**
 * Audit rule over the XML definition of a business-components object: it is told of each element
 * of the audited file.
 */
public abstract class ADFbcRule<T extends JboBaseObject> extends Analyzer
{
  public void enter(AuditContext context, Object object)
  {
    // Objects other than elements are ignored.
    if (object instanceof Element)
      verifyNode(context, (Element) object);
  }

  /**
   * Checks one element of the object's XML file; rules that look at elements override this.
   */
  public void verifyNode(AuditContext context, Element element)
  {
  }

  /**
   * The object of the audited file: the project's application's object whose full name is the
   * file's path below the application's source path ("model/EmpView.xml" gives model.EmpView);
   * null when there is none.
   */
  protected T getJboObject(AuditContext context)
  {
    JboApplication app = JdvApplication.findApplicationInstance(context.getProject());
    URL url = AuditUtils.getURL(context);
    URL src = app != null ? app.getSourcePathURL() : null;
    if (url == null || src == null)
      return null;
    // A trailing slash is ensured so that the cut leaves "model/EmpView.xml" rather than
    // "/model/EmpView.xml".
    String base = src.toString().endsWith("/") ? src.toString() : src + "/";
    String file = url.toString();
    int dot = file.lastIndexOf('.');
    // The file must lie under the source path and have an extension after it; otherwise the result
    // is null.
    if (!file.startsWith(base) || dot < base.length())
      return null;
    // "file:/app/src/" and "file:/app/src/model/EmpView.xml" give model.EmpView.
    JboNamedObject obj = app.findObjectByName(file.substring(base.length(), dot).replace('/', '.'));
    // Unchecked cast: an object of another subclass fails with ClassCastException where the caller
    // uses it.
    return obj instanceof JboBaseObject ? (T) obj : null;
  }

  /** Reports a violation at the element of the audited file, with the message as its Error parameter. */
  protected void addViolation(AuditContext context, Element element, String key, String message)
  {
    // Reported at the start of the file rather than at the element; a null report adds nothing.
    IssueReport report = context.report(this, new Location(AuditUtils.getURL(context), 0, 0));
    if (report != null)
    {
      report.addParameter("Element", element.getLocalName() != null ? element.getLocalName() : element.getTagName());
      report.addParameter("Error", message);
    }
  }
}
