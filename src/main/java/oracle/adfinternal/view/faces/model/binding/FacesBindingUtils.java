package oracle.adfinternal.view.faces.model.binding;

import java.util.Iterator;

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
   * Makes each of the keys in turn the model's row key, so the last one is left current.
   */
  static void pushCurrencyToModel(CollectionModel model, Iterator keys)
  {
    if (model == null)
      return;
    while (keys.hasNext())
      model.setRowKey(keys.next());
  }
}
