package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.Iterator;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * A row key set of a gantt that is one of the sets of its two tree tables: it reads the data tree
 * table's set and changes both, so that the data and chart sides stay in step.
 */
abstract class RowKeySetWrapper extends RowKeySet
{
  RowKeySetWrapper(RichTreeTable dataTreeTable, RichTreeTable chartTreeTable)
  {
    _data = dataTreeTable;
    _chart = chartTreeTable;
  }

  /**
   * Which of a tree table's row key sets this wrapper stands for. It is called on both tree tables
   * for every change, so it must give each table's own set.
   */
  protected abstract RowKeySet getSet(RichTreeTable treeTable);

  @Override
  public boolean add(Object key)
  {
    // The chart set is changed first. The result returned is only the data set's, because all
    // reads go to the data set.
    getSet(_chart).add(key);
    return getSet(_data).add(key);
  }

  @Override
  public boolean remove(Object key)
  {
    getSet(_chart).remove(key);
    return getSet(_data).remove(key);
  }

  @Override
  public boolean contains(Object key)
  {
    // Reads go to the data table only, since both sets are changed alike by this wrapper.
    return getSet(_data).contains(key);
  }

  @Override
  public void clear()
  {
    getSet(_chart).clear();
    getSet(_data).clear();
  }

  @Override
  public void removeAll()
  {
    getSet(_chart).removeAll();
    getSet(_data).removeAll();
  }

  @Override
  public void addAll()
  {
    getSet(_chart).addAll();
    getSet(_data).addAll();
  }

  @Override
  public void invertAll()
  {
    // Both sets are inverted, so they stay equal only if they were equal before.
    getSet(_chart).invertAll();
    getSet(_data).invertAll();
  }

  @Override
  public boolean isContainedByDefault()
  {
    return getSet(_data).isContainedByDefault();
  }

  @Override
  public void setCollectionModel(CollectionModel model)
  {
    getSet(_chart).setCollectionModel(model);
    getSet(_data).setCollectionModel(model);
  }

  @Override
  protected CollectionModel getCollectionModel()
  {
    return null;
  }

  @Override
  public Iterator<Object> iterator()
  {
    return getSet(_data).iterator();
  }

  @Override
  public int size()
  {
    return getSet(_data).size();
  }

  private final RichTreeTable _data;
  private final RichTreeTable _chart;
}
