package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.Serializable;

/**
 * One row of the dependencies table of a task: the predecessor's id and name, and the kind of
 * dependency, read through "#{dep.taskName}" and "#{dep.relationshipLabel}".
 */
public class DependencyHolder implements Serializable
{
  DependencyHolder(String taskId, String taskName, String relationship)
  {
    _taskId = taskId;
    _taskName = taskName;
    _relationship = relationship;
  }

  public String getTaskId()
  {
    return _taskId;
  }

  public String getTaskName()
  {
    return _taskName;
  }

  public String getRelationship()
  {
    return _relationship;
  }

  /** The kind of dependency ("fs", "ss", "ff", "sf") in the skin's words. */
  public String getRelationshipLabel()
  {
    org.apache.myfaces.trinidad.context.RenderingContext rc =
      org.apache.myfaces.trinidad.context.RenderingContext.getCurrentInstance();
    // Falls back to the raw relationship when there is no rendering context, no relationship, or
    // no translation for "af_dvt_gantt.DEPENDENCY." plus the upper-cased kind.
    String label = (rc == null || _relationship == null) ? null :
      rc.getTranslatedString("af_dvt_gantt.DEPENDENCY." + _relationship.toUpperCase());
    return (label != null) ? label : _relationship;
  }

  private final String _taskId;
  private final String _taskName;
  private final String _relationship;
  private static final long serialVersionUID = 1L;
}
