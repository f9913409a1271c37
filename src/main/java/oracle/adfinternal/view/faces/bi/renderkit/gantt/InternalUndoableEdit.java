/*
 * Records one undoable move or resize of tasks. The base edit keeps the action, the task ids, the
 * split and recurring ids and the row keys, and this class adds the four times, which are fixed
 * once built.
 */
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.Date;
import java.util.List;

import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;

import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * A move or resize of tasks: the edit with the tasks' start and end times before and after.
 */
class InternalUndoableEdit extends UndoableEdit
{
  InternalUndoableEdit(int action, List<String> taskIds, String splitId, String recurringId,
                       Date oldStartTime, Date newStartTime, Date oldEndTime, Date newEndTime,
                       RowKeySet rowKeys)
  {
    // The base edit takes everything except the times.
    super(action, taskIds, splitId, recurringId, rowKeys);
    _oldStartTime = oldStartTime;
    _newStartTime = newStartTime;
    _oldEndTime = oldEndTime;
    _newEndTime = newEndTime;
  }

  InternalUndoableEdit(int action, List<String> taskIds, Date oldStartTime, Date newStartTime,
                       Date oldEndTime, Date newEndTime, RowKeySet rowKeys)
  {
    // For an edit that is not tied to a split or recurring task: both of those ids are null.
    this(action, taskIds, null, null, oldStartTime, newStartTime, oldEndTime, newEndTime, rowKeys);
  }

  Date getOldStartTime()
  {
    return _oldStartTime;
  }

  Date getNewStartTime()
  {
    return _newStartTime;
  }

  Date getOldEndTime()
  {
    return _oldEndTime;
  }

  Date getNewEndTime()
  {
    return _newEndTime;
  }

  private final Date _oldStartTime;
  private final Date _newStartTime;
  private final Date _oldEndTime;
  private final Date _newEndTime;
  private static final long serialVersionUID = 1L;
}
