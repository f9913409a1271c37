// Stands in for the IDE's audit run: passes the objects of a file to every rule the manifests name
// (audit-rule elements) and collects the issues.
package oracle.jdeveloper.audit.analyzer;

import java.util.List;

import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.jdeveloper.audit.model.AuditModel;

public final class Auditor
{
  public static final String ELEMENT = "audit-rule";

  private Auditor()
  {
  }

  public static List<IssueReport> audit(Project project, AuditModel model, Object... objects)
  {
    AuditContext context = new AuditContext(project, model);
    for (Object rule : IdeHost.getInstances(ELEMENT))
      for (Object o : objects)
        ((Analyzer) rule).enter(context, o);
    return context.getReports();
  }
}
