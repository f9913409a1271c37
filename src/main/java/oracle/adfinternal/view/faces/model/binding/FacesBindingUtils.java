package oracle.adfinternal.view.faces.model.binding;

import java.util.Iterator;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

import org.apache.myfaces.trinidad.model.CollectionModel;

/**
 * Helpers of the faces bindings.
 */
final class FacesBindingUtils
{
  private FacesBindingUtils()
  {
  }

  /**
   * Makes the row of each of the keys in turn its iterator's current row, so the last one is left
   * current.
   */
  static void pushCurrencyToModel(CollectionModel model, Iterator keys)
  {
    // A null model makes nothing current, and the keys are not read.
    if (model == null)
      return;
    // Each key moves the model's row key, so the model is left on the last key's row.
    while (keys.hasNext())
    {
      model.setRowKey(keys.next());
      // A key that matches no row leaves data null, and the key is skipped.
      Object data = model.isRowAvailable() ? model.getRowData() : null;
      if (!(data instanceof JUCtrlHierNodeBinding))
        continue;
      // a node of the first level iterates with its parent, the root
      JUCtrlHierNodeBinding node = (JUCtrlHierNodeBinding)data;
      // A node without an iterator of its own uses its parent's. If neither has one, no row is
      // made current.
      DCIteratorBinding iter = node.getIteratorBinding() == null && node.getParent() != null ?
                               node.getParent().getIteratorBinding() : node.getIteratorBinding();
      if (iter != null)
        iter.getRowSetIterator().setCurrentRow(node.getRow());
    }
  }
}
