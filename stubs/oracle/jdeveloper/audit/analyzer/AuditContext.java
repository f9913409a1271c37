// Stands in for the IDE audit's context of one audited file: its project and model, and the issues found.
package oracle.jdeveloper.audit.analyzer;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.jdeveloper.audit.model.AuditModel;
import oracle.jdeveloper.audit.model.Location;

public class AuditContext
{
  private final Project _project;
  private final AuditModel _model;
  private final List<IssueReport> _reports = new ArrayList<IssueReport>();

  public AuditContext(Project project, AuditModel model)
  {
    _project = project;
    _model = model;
  }

  public Project getProject()
  {
    return _project;
  }

  public AuditModel getModel()
  {
    return _model;
  }

  /** Records an issue of the rule at the location. */
  public IssueReport report(Object rule, Location location)
  {
    IssueReport report = new IssueReport(rule, location);
    _reports.add(report);
    return report;
  }

  public List<IssueReport> getReports()
  {
    return new ArrayList<IssueReport>(_reports);
  }
}
