/*
 * Walks a tree table's model once, when constructed, into a list of row keys in display order. It
 * then serves those rows as a flat collection whose row index is a position in that list. Keys are
 * collected depth first, entering a container only when its key is in the disclosed set: A
 * (disclosed, children A1 and A2) followed by B gives [A, A1, A2, B]. The list is not updated
 * afterwards. Row data is read by moving the tree model to the stored key and back.
 */
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * The rows of a gantt's tree table as one flat list, in the order they show: each row, then the
 * rows of its children when it is disclosed.
 */
class FlattenedTreeModel extends CollectionModel
{
  FlattenedTreeModel(RichTreeTable treeTable)
  {
    _model = ModelUtils.toTreeModel(treeTable.getValue());
    _disclosed = treeTable.getDisclosedRowKeys();
    if (_model != null)
    {
      Object old = _model.getRowKey();
      try
      {
        // A null row key moves the model to the top level, so the walk starts at the roots; the
        // finally block gives the caller back its current row even if collecting throws.
        _model.setRowKey(null);
        _collect();
      }
      finally
      {
        _model.setRowKey(old);
      }
    }
  }

  private void _collect()
  {
    int count = _model.getRowCount();
    // A negative row count means the count is unknown, so the loop then runs until a row is no
    // longer available.
    for (int i = 0; (count < 0) || (i < count); i++)
    {
      _model.setRowIndex(i);
      if (!_model.isRowAvailable())
        break;
      Object key = _model.getRowKey();
      _keys.add(key);
      if (_model.isContainer() && _disclosed != null && _disclosed.contains(key))
      {
        _model.enterContainer();
        _collect();
        _model.exitContainer();
        // Puts the model back on this row after the children, so the next setRowIndex counts among
        // this row's siblings and not its children.
        _model.setRowKey(key);
      }
    }
  }

  @Override
  public Object getRowKey()
  {
    return isRowAvailable() ? _keys.get(_index) : null;
  }

  @Override
  public void setRowKey(Object key)
  {
    // A key that is not in the list gives -1, so no row is available.
    _index = _keys.indexOf(key);
  }

  @Override
  public boolean isRowAvailable()
  {
    return _index >= 0 && _index < _keys.size();
  }

  @Override
  public int getRowCount()
  {
    return (_model == null) ? -1 : _keys.size();
  }

  @Override
  public Object getRowData()
  {
    if (!isRowAvailable())
      return null;
    Object old = _model.getRowKey();
    try
    {
      // The tree model is shared with the table, so its current row is restored after reading.
      _model.setRowKey(_keys.get(_index));
      return _model.getRowData();
    }
    finally
    {
      _model.setRowKey(old);
    }
  }

  @Override
  public int getRowIndex()
  {
    return isRowAvailable() ? _index : -1;
  }

  @Override
  public void setRowIndex(int index)
  {
    _index = index;
  }

  @Override
  public Object getWrappedData()
  {
    return _model;
  }

  @Override
  public void setWrappedData(Object data)
  {
    throw new UnsupportedOperationException();
  }

  private final TreeModel _model;
  private final RowKeySet _disclosed;
  private final List<Object> _keys = new ArrayList<Object>();
  private int _index = -1;
}
