/*
 * Configures a RichTable as a single-selection view over a TableModel reached through an EL
 * expression. The table's value is bound to the model's collectionModel, and each row is exposed
 * under the var "row". On a table that has no children yet, one column with an output text is
 * built per column descriptor, and that text reads the descriptor's named property of the row. The
 * short overload passes in a new table.
 */
package oracle.adfinternal.view.faces.renderkit.rich.listOfValues;

import java.util.List;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.model.ColumnDescriptor;
import oracle.adf.view.rich.model.TableModel;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;

/**
 * Builds the results table of a list of values' search dialog from its table model: the rows of
 * the model's collection, a column for each of its column descriptors.
 */
public final class TableModelUtils
{
  private TableModelUtils()
  {
  }

  public static RichTable createTableFromEL(FacesContext context, ValueExpression tableModelExpr,
                                            int first, int rows, String emptyText,
                                            String columnStretching, String summary)
  {
    // A new table has no children, so its columns are built whenever the model is not null.
    return createTableFromEL(context, tableModelExpr, first, rows, emptyText, columnStretching,
                             summary, new RichTable());
  }

  /**
   * Sets up the given table over the table model; columns are added only to a table without any.
   */
  public static RichTable createTableFromEL(FacesContext context, ValueExpression tableModelExpr,
                                            int first, int rows, String emptyText,
                                            String columnStretching, String summary, RichTable table)
  {
    table.setValueExpression("value", RichRenderUtils.createValueExpression(
      context, tableModelExpr, "collectionModel", Object.class));
    table.setVar(_VAR);
    table.setFirst(first);
    // A rows count of zero or less leaves the table's own rows setting unchanged.
    if (rows > 0)
      table.setRows(rows);
    table.setRowSelection("single");
    table.getAttributes().put("emptyText", emptyText);
    table.getAttributes().put("summary", summary);
    table.getAttributes().put("columnStretching", columnStretching);

    // The model is evaluated here only to read its column descriptors; the table itself reads the
    // data through the value expression bound above.
    TableModel model = (TableModel)tableModelExpr.getValue(context.getELContext());
    // Skipping a table that already has children keeps a reused table from getting a second set of
    // columns.
    if (model == null || table.getChildCount() > 0)
      return table;
    List<ColumnDescriptor> columns = model.getColumnDescriptors();
    for (ColumnDescriptor descriptor : columns)
    {
      RichColumn column = new RichColumn();
      column.setHeaderText(descriptor.getLabel());
      RichOutputText text = new RichOutputText();
      text.setValueExpression("value", RichRenderUtils.createValueExpression(
        context, _VAR, descriptor.getName(), Object.class));
      column.getChildren().add(text);
      table.getChildren().add(column);
    }
    return table;
  }

  /**
   * Must match the var set on the table, because each column's text expression is built from it.
   */
  private static final String _VAR = "row";
}
