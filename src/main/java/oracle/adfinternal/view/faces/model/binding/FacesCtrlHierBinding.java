package oracle.adfinternal.view.faces.model.binding;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.SortableModel;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * The tree binding of a faces page: its nodes are faces node bindings (the criteria tree of a
 * search binding, the rows of a list of values' table).
 */
public class FacesCtrlHierBinding extends JUCtrlHierBinding
{
  public FacesCtrlHierBinding(Object control, JUIteratorBinding iterBinding,
                              String[] attrNames, JUCtrlHierTypeBinding[] typeBindings)
  {
    super(control, iterBinding, attrNames, typeBindings);
  }

  @Override
  protected JUCtrlHierNodeBinding createNodeBinding(JUCtrlHierNodeBinding parent,
                                                    JUIteratorBinding iterBinding,
                                                    JUCtrlHierTypeBinding typeBinding,
                                                    Row row, boolean expandable)
  {
    // Every node of the tree is a FacesCtrlHierNodeBinding, so FacesCtrlHierNodeELResolver
    // resolves its attributes by name.
    return new FacesCtrlHierNodeBinding(this, parent, iterBinding, typeBinding, row, expandable);
  }

  @Override
  public JUCtrlHierNodeBinding internalGetRootNodeBinding()
  {
    return super.internalGetRootNodeBinding();
  }

  public void release()
  {
    release(0);
  }

  /** The rows of the tree's first level as a table's model. */
  public CollectionModel getCollectionModel()
  {
    // Each call makes a new model.
    return new FacesModel();
  }

  /**
   * The model of a table or tree over the binding: its rows the nodes of the first level, each
   * keyed by its node's key path, its selected row the iterator's current row.
   */
  public class FacesModel extends SortableModel
  {
    FacesModel()
    {
      // The rows are the root node's children, so a root node must exist when the model is made.
      super(getRootNodeBinding().getChildren());
    }

    @Override
    public Object getRowKey()
    {
      // A row's key is its node's key path. With no row at the current index there is no key.
      return isRowAvailable() ? ((JUCtrlHierNodeBinding)getRowData()).getKeyPath() : null;
    }

    @Override
    public void setRowKey(Object rowKey)
    {
      // The lookup walks the rows in order and compares key paths with equals. It is linear in the
      // row count, and the first equal row wins.
      for (int i = 0; i < getRowCount(); i++)
      {
        setRowIndex(i);
        if (getRowKey().equals(rowKey))
          return;
      }
      // A key that matches no row, null included, leaves the model on no row.
      setRowIndex(-1);
    }

    /** The iterator's current row as the model's selected row; a row added to it is made current. */
    public RowKeySet getSelectedRow()
    {
      // The set is made anew on each call and takes the selected row from the tree's iterator.
      RowKeySet set = new CurrencySet();
      set.setCollectionModel(this);
      return set;
    }

    /** Makes the row the selection added the iterator's current row. */
    public void makeCurrent(SelectionEvent event)
    {
      // Only the added rows are pushed, in order, so the last one stays current. Removed rows
      // change nothing.
      FacesBindingUtils.pushCurrencyToModel(this, event.getAddedSet().iterator());
    }
  }

  /** The current row of the tree's iterator, by the row key of its node in the model. */
  private class CurrencySet extends CurrencyRowKeySet
  {
    @Override
    protected RowIterator getRowIterator()
    {
      // Without an iterator binding there is no current row to read.
      return getIteratorBinding() == null ? null : getIteratorBinding().getRowSetIterator();
    }

    @Override
    protected Object createKey(Key k)
    {
      JUCtrlHierNodeBinding node = getRootNodeBinding().findChildNode(k);
      // A key with no node under the root gives no row key.
      return (node == null) ? null : node.getKeyPath();
    }

    private static final long serialVersionUID = 1L;
  }
}
