package oracle.adf.view.rich.component.rich.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.event.ColumnSelectionEvent;
import oracle.adf.view.rich.event.ColumnVisibilityChangeEvent;

/**
 * The table's handling of column events, its active row and its row-scoped callbacks.
 */
final class RichTableUtils
{
  /**
   * Holds only static helpers and is never instantiated.
   */
  private RichTableUtils()
  {
  }

  /**
   * Shows and hides the table's columns named by client id in the event.
   */
  static void processColumnVisiblityChangeEvent(RichTable table, ColumnVisibilityChangeEvent event)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // A column named in both lists is shown, because the show list is checked first. Columns in
    // neither list keep their state.
    for (RichColumn column : _getColumns(table))
    {
      String clientId = column.getClientId(context);
      if (event.getColumnsToShow().contains(clientId))
        column.setVisible(true);
      else if (event.getColumnsToHide().contains(clientId))
        column.setVisible(false);
    }
  }

  /**
   * Selects and unselects the table's columns named by client id in the event.
   */
  static void processColumnSelectionEvent(RichTable table, ColumnSelectionEvent event)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    for (RichColumn column : _getColumns(table))
    {
      String clientId = column.getClientId(context);
      // A column both added and removed ends up selected, because the added list is checked first.
      if (event.getAddedColumns().contains(clientId))
        column.setSelected(true);
      else if (event.getRemovedColumns().contains(clientId))
        column.setSelected(false);
    }
  }

  /**
   * The client ids of the selected columns.
   */
  static Collection<String> getSelectedColumns(RichTable table)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Empty when no column is selected; the ids follow the order of _getColumns.
    List<String> selected = new ArrayList<String>();
    for (RichColumn column : _getColumns(table))
    {
      if (column.isSelected())
        selected.add(column.getClientId(context));
    }
    return selected;
  }

  static void __setActiveRowKey(RichTable table, Object rowKey)
  {
    table.setActiveRowKey(rowKey);
  }

  /**
   * Wraps a callback so that it runs with the table's current row set to the row key.
   */
  static ContextCallback __createTableRowContextCallbackWrapper(
    final RichTable       table,
    final ContextCallback callback,
    final Object          rowKey)
  {
    return new ContextCallback()
    {
      public void invokeContextCallback(FacesContext context, UIComponent target)
      {
        // The old row key is restored in finally, so the table's current row is unchanged even
        // when the callback throws.
        Object oldRowKey = table.getRowKey();
        table.setRowKey(rowKey);
        try
        {
          callback.invokeContextCallback(context, target);
        }
        finally
        {
          table.setRowKey(oldRowKey);
        }
      }
    };
  }

  /**
   * Depth-first, with each parent before its nested columns: A holding B and C, then D, gives A,
   * B, C, D. Only RichColumn children are searched, and facets are not children.
   */
  private static List<RichColumn> _getColumns(UIComponent parent)
  {
    List<RichColumn> columns = new ArrayList<RichColumn>();
    for (UIComponent child : parent.getChildren())
    {
      if (child instanceof RichColumn)
      {
        columns.add((RichColumn) child);
        columns.addAll(_getColumns(child));
      }
    }
    return columns;
  }
}
