package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

import java.util.List;

import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * One change of a gantt that its undo manager can undo and redo. The action code tells what
 * changed (1 move, 2 resize, 5 legend, 6 indent, 7 outdent, 8 column shown/hidden, 9 all columns
 * shown, 10 link, 11 unlink, 12 zoom in, 13 zoom out, 14 zoom to scales, 15 zoom to fit,
 * 18 go to a dependent task); the other values are what the renderer needs to replay it.
 */
public class UndoableEdit implements Serializable
{
  public UndoableEdit(int action)
  {
    _action = action;
  }

  /** A column shown or hidden. */
  public UndoableEdit(int action, String columnId)
  {
    // Only the column id is set; the other values stay null.
    this(action);
    _columnId = columnId;
  }

  /**
   * A change of scales: the old and new major and minor scales (zoom to scales), or the old
   * scales and the old and new zoom-to-fit values (zoom to fit).
   */
  public UndoableEdit(int action, String oldMajor, String oldMinor, String newValue1, String newValue2)
  {
    this(action);
    _oldMajorScale = oldMajor;
    _oldMinorScale = oldMinor;
    // For zoom to scales the two values are the new major and minor scales; for zoom to fit they
    // are the old and new zoom-to-fit values, so both pairs of getters read these same two fields.
    _value1 = newValue1;
    _value2 = newValue2;
  }

  /** A change of tasks (their ids) or of columns (the ids of the visible ones). */
  public UndoableEdit(int action, List<String> ids, RowKeySet rowKeys)
  {
    this(action);
    // One list holds either task ids or visible column ids; getTaskIds and getColumnIds both
    // return it, so the action code decides which it means.
    _ids = ids;
    _rowKeys = rowKeys;
  }

  /** A move of the selection from one row to another. */
  public UndoableEdit(int action, Object fromRowKey, Object toRowKey)
  {
    this(action);
    _fromRowKey = fromRowKey;
    _toRowKey = toRowKey;
  }

  /** A change of tasks, of a split or recurring one when its id is given. */
  protected UndoableEdit(int action, List<String> taskIds, String splitId, String recurringId,
                         RowKeySet rowKeys)
  {
    // The split and recurring ids stay null for an ordinary task.
    this(action, taskIds, rowKeys);
    _splitId = splitId;
    _recurringId = recurringId;
  }

  public int getAction()
  {
    return _action;
  }

  public String getColumnId()
  {
    return _columnId;
  }

  public List<String> getColumnIds()
  {
    return _ids;
  }

  public List<String> getTaskIds()
  {
    return _ids;
  }

  public RowKeySet getRowKeys()
  {
    return _rowKeys;
  }

  public String getSplitId()
  {
    return _splitId;
  }

  public String getRecurringId()
  {
    return _recurringId;
  }

  public Object getFromRowKey()
  {
    return _fromRowKey;
  }

  public Object getToRowKey()
  {
    return _toRowKey;
  }

  public String getOldMajorScale()
  {
    return _oldMajorScale;
  }

  public String getOldMinorScale()
  {
    return _oldMinorScale;
  }

  public String getNewMajorScale()
  {
    return _value1;
  }

  public String getNewMinorScale()
  {
    return _value2;
  }

  public String getOldZoomToFit()
  {
    return _value1;
  }

  public String getNewZoomToFit()
  {
    return _value2;
  }

  private final int _action;
  private String _columnId;
  private List<String> _ids;
  private RowKeySet _rowKeys;
  private String _splitId;
  private String _recurringId;
  private Object _fromRowKey;
  private Object _toRowKey;
  private String _oldMajorScale;
  private String _oldMinorScale;
  private String _value1;
  private String _value2;
  private static final long serialVersionUID = 1L;
}
