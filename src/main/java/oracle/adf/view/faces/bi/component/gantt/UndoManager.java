package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The edits of a gantt in the order they were made. Undo steps back over them and redo forward
 * again; a new edit drops the edits that were undone.
 */
public class UndoManager implements Serializable
{
  public void addEdit(UndoableEdit edit)
  {
    // Edits at or past the index were undone; a new edit drops them, so redo can no longer bring
    // them back.
    while (_edits.size() > _index)
      _edits.remove(_edits.size() - 1);
    _edits.add(edit);
    // The index always points just past the last edit made, so it ranges from 0 to the list size.
    _index = _edits.size();
  }

  public boolean canUndo()
  {
    return _index > 0;
  }

  public boolean canRedo()
  {
    return _index < _edits.size();
  }

  /** Steps back over the last edit made and returns it, or null when there is none. */
  public UndoableEdit undo()
  {
    return canUndo() ? _edits.get(--_index) : null;
  }

  /** Makes the next undone edit again and returns it, or null when there is none. */
  public UndoableEdit redo()
  {
    return canRedo() ? _edits.get(_index++) : null;
  }

  /** The edit that redo would make next, or null when there is none. */
  public UndoableEdit current()
  {
    // The edit redo would return, without moving the index.
    return canRedo() ? _edits.get(_index) : null;
  }

  private final List<UndoableEdit> _edits = new ArrayList<UndoableEdit>();
  private int _index;
  private static final long serialVersionUID = 1L;
}
