package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.List;

import javax.faces.component.UIComponent;

/**
 * A renderer of a component made of tree tables that serves the component's rows from its own
 * data tree table: the stamps, the current row by key or index, and the active row.
 */
interface AggregateTreeTableRenderer
{
  /**
   * Each method is handed the aggregate component, and works on the data tree table inside it
   * rather than on a table passed in.
   */
  public List<UIComponent> getStamps(UIComponent component);

  public boolean setRowKey(Object rowKey, UIComponent component);

  public boolean setRowIndex(int index, UIComponent component);

  public Object getTableActiveRowKey(UIComponent component);

  public boolean setTableActiveRowKey(Object activeRowKey, UIComponent component);
}
