/*
 * Keeps the per-row state of the list view being rendered in a request-scoped slot that stamped
 * items reach through getCurrentInstance. Constructing an instance stores it in the request map
 * and remembers the one it replaced. Calling release restores that earlier one, so nested list
 * views behave as a stack. Each construction must therefore be paired with exactly one release, in
 * the reverse order of creation. The row fields are plain getters and setters.
 */
package oracle.adfinternal.view.faces.renderkit.rich.listView;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * The state of the list view being rendered, which the items it stamps read: the current row and
 * whether its item is a group header, a container, expanded or selected. It becomes the current
 * instance when created and hands back to the one before it on release.
 */
public final class ListViewRenderingContext
{
  public ListViewRenderingContext(UIComponent listView)
  {
    _listView = listView;
    Map<String, Object> requestMap = _getRequestMap();
    // The previous instance is read before this one is stored; swapping the two steps would make
    // the instance its own predecessor, and release would never restore the outer list view.
    _previous = (ListViewRenderingContext)requestMap.get(_CURRENT_KEY);
    requestMap.put(_CURRENT_KEY, this);
  }

  /**
   * The list view being rendered, or null outside one.
   */
  public static ListViewRenderingContext getCurrentInstance()
  {
    return (ListViewRenderingContext)_getRequestMap().get(_CURRENT_KEY);
  }

  public void release()
  {
    // Puts back the instance this one replaced, which is null at the outermost level; releasing
    // out of order would reinstate the wrong list view.
    _getRequestMap().put(_CURRENT_KEY, _previous);
  }

  public UIComponent getListView()
  {
    return _listView;
  }

  public boolean isSupportsSelection()
  {
    return _supportsSelection;
  }

  public void setSupportsSelection(boolean supportsSelection)
  {
    _supportsSelection = supportsSelection;
  }

  public boolean isGroupHeaderItem()
  {
    return _groupHeaderItem;
  }

  public void setGroupHeaderItem(boolean groupHeaderItem)
  {
    _groupHeaderItem = groupHeaderItem;
  }

  public boolean isHasNoDisclosure()
  {
    return _hasNoDisclosure;
  }

  public void setHasNoDisclosure(boolean hasNoDisclosure)
  {
    _hasNoDisclosure = hasNoDisclosure;
  }

  public boolean isCurrentItemContainer()
  {
    return _currentItemContainer;
  }

  public void setCurrentItemContainer(boolean container)
  {
    _currentItemContainer = container;
  }

  public boolean isCurrentItemExpanded()
  {
    return _currentItemExpanded;
  }

  public void setCurrentItemExpanded(boolean expanded)
  {
    _currentItemExpanded = expanded;
  }

  public boolean isCurrentItemSelected()
  {
    return _currentItemSelected;
  }

  public void setCurrentItemSelected(boolean selected)
  {
    _currentItemSelected = selected;
  }

  public int getCurrentRowIndex()
  {
    return _currentRowIndex;
  }

  public void setCurrentRowIndex(int rowIndex)
  {
    _currentRowIndex = rowIndex;
  }

  public Object getCurrentRowKey()
  {
    return _currentRowKey;
  }

  public void setCurrentRowKey(Object rowKey)
  {
    _currentRowKey = rowKey;
  }

  public String getCurrentClientRowKey()
  {
    return _currentClientRowKey;
  }

  public void setCurrentClientRowKey(String clientRowKey)
  {
    _currentClientRowKey = clientRowKey;
  }

  private static Map<String, Object> _getRequestMap()
  {
    return FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
  }

  private final UIComponent _listView;
  private final ListViewRenderingContext _previous;
  private boolean _supportsSelection;
  private boolean _groupHeaderItem;
  private boolean _hasNoDisclosure;
  private boolean _currentItemContainer;
  private boolean _currentItemExpanded;
  private boolean _currentItemSelected;
  /**
   * -1 marks that no current row has been set yet.
   */
  private int _currentRowIndex = -1;
  private Object _currentRowKey;
  private String _currentClientRowKey;

  /**
   * Using the class name as the key keeps this slot apart from other request attributes.
   */
  private static final String _CURRENT_KEY = ListViewRenderingContext.class.getName();
}
