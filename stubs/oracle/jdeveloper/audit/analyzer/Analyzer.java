// Stands in for the IDE audit's analyzer: an audit rule is told of each object of an audited file.
package oracle.jdeveloper.audit.analyzer;

public abstract class Analyzer
{
  /** Called for each object of the audited file (the file's model object, its elements, ...). */
  public abstract void enter(AuditContext context, Object object);
}
