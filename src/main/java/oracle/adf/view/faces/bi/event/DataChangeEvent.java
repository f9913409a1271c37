package oracle.adf.view.faces.bi.event;

import java.util.Date;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * A change a user made to a gantt's data: which tasks (and rows), and for a move or resize their
 * new start and end times. The type code tells what changed (1 move, 2 resize, 5 cut, 6 copy,
 * 7 paste, 8 delete, 9 indent, 10 outdent, 11 link, 12 unlink, 15 create, 16 update).
 */
public class DataChangeEvent extends FacesEvent
{
  /**
   * The type is one of the codes in the class comment. Task ids, row keys, times and the split and
   * recur ids stay null until their setters are called.
   */
  public DataChangeEvent(UIComponent source, int type)
  {
    super(source);
    _type = type;
  }

  public int getActionType()
  {
    return _type;
  }

  public List<String> getTaskIds()
  {
    return _taskIds;
  }

  /**
   * Keeps the caller's list itself, not a copy.
   */
  public void setTaskIds(List<String> taskIds)
  {
    _taskIds = taskIds;
  }

  public RowKeySet getRowKeys()
  {
    return _rowKeys;
  }

  public void setRowKeys(RowKeySet rowKeys)
  {
    _rowKeys = rowKeys;
  }

  /**
   * The class comment gives these times only for a move (1) or a resize (2); otherwise they are
   * null unless set.
   */
  public Date getNewStartTime()
  {
    return _newStartTime;
  }

  public void setNewStartTime(Date newStartTime)
  {
    _newStartTime = newStartTime;
  }

  public Date getNewEndTime()
  {
    return _newEndTime;
  }

  public void setNewEndTime(Date newEndTime)
  {
    _newEndTime = newEndTime;
  }

  /** The id of the split task part that changed, or null. */
  public String getSplitTaskId()
  {
    return _splitId;
  }

  public void setSplitId(String splitId)
  {
    _splitId = splitId;
  }

  /** The id of the recurring task occurrence that changed, or null. */
  public String getRecurTaskId()
  {
    return _recurId;
  }

  public void setRecurId(String recurId)
  {
    _recurId = recurId;
  }

  /**
   * Always false, so the standard broadcast hands this event to no listener registered on the
   * component, and processListener is never reached that way.
   */
  @Override
  public boolean isAppropriateListener(FacesListener listener)
  {
    return false;
  }

  @Override
  public void processListener(FacesListener listener)
  {
  }

  private final int _type;
  private List<String> _taskIds;
  private RowKeySet _rowKeys;
  private Date _newStartTime;
  private Date _newEndTime;
  private String _splitId;
  private String _recurId;
  private static final long serialVersionUID = 1L;
}
