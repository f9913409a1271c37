package oracle.adfinternal.view.faces.dnd;

import java.util.Set;

import javax.el.MethodExpression;

import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;

import org.apache.myfaces.trinidad.component.UIXCollection;

/**
 * The drag source of a collection component (table, tree, list view): its rows are dragged with
 * the allowed actions, and the listener hears of the drag's end.
 */
public class CollectionModelDragSourceImpl extends DragSource
{
  public CollectionModelDragSourceImpl(Set<DnDAction> allowedActions, UIXCollection collection,
                                       MethodExpression dragDropEndListener)
  {
    // The set is kept as given, not copied: getAllowedActions returns the caller's own set, so
    // later changes to it show through.
    _allowedActions = allowedActions;
    _collection = collection;
    _dragDropEndListener = dragDropEndListener;
  }

  @Override
  public Set<DnDAction> getAllowedActions()
  {
    return _allowedActions;
  }

  private final Set<DnDAction> _allowedActions;
  private final UIXCollection _collection;
  private final MethodExpression _dragDropEndListener;
}
