package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import org.apache.myfaces.trinidadinternal.renderkit.uix.SelectItemSupport;

/**
 * The select items of a select component, read from its f:selectItem and f:selectItems children
 * by Trinidad's select item support.
 */
public final class SelectItemUtils
{
  /**
   * @param filteredItems handed on to Trinidad's select item support
   * @param ignoreChildContent when true the children's items are not read and the list is empty
   */
  public static List<SelectItem> getSelectItems(
    UIComponent component,
    Converter   converter,
    boolean     filteredItems,
    boolean     ignoreChildContent)
  {
    // Each call returns a new mutable list, even when the children are ignored.
    if (ignoreChildContent)
      return new java.util.ArrayList<SelectItem>();
    // A model may hold null for an item it leaves out (the query panel's saved searches that are not
    // shown in its list); such slots are not items.
    List<SelectItem> items = new java.util.ArrayList<SelectItem>(
      SelectItemSupport.getSelectItems(component, converter, filteredItems));
    // Copying first lets the null slots be removed without changing the list that the select item
    // support returned.
    items.removeIf(java.util.Objects::isNull);
    return items;
  }

  private SelectItemUtils()
  {
  }
}
