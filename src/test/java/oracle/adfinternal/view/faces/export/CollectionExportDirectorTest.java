/*
 * Exports a two-row RichTable as CSV through CollectionExportDirector, with the response writer
 * captured in a StringWriter. Each column has a header text and an output label whose value EL is
 * evaluated per row through the table's var. TableContent adapts the table to
 * CollectionContentProvider, which the director uses to reach the rows, columns and selection.
 */
package oracle.adfinternal.view.faces.export;

import java.io.PrintWriter;
import java.io.StringWriter;

import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.export.CollectionContentProvider;
import oracle.adf.view.rich.export.ExportContext;

import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeySet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A table exported as CSV: its column headers, then one line per row.
 */
class CollectionExportDirectorTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void tableRowsAreExportedAsCsv() throws Exception
  {
    String csv = FacesServer.run(null, context ->
    {
      RichTable table = new RichTable();
      table.setId("t1");
      table.setVar("row");
      // Each list element becomes a row, exposed to column EL as "row".
      table.setValue(Arrays.asList("alpha", "beta"));
      table.getChildren().add(_column(context, "c1", "Name", "#{row}"));
      // The EL calls length() on each string, so alpha gives 5 and beta gives 4.
      table.getChildren().add(_column(context, "c2", "Size", "#{row.length()}"));
      context.getViewRoot().getChildren().add(table);

      StringWriter out = new StringWriter();
      // The response is wrapped so the handler's output lands in out instead of the real servlet
      // response.
      HttpServletResponse response = new HttpServletResponseWrapper(
        (HttpServletResponse) context.getExternalContext().getResponse())
      {
        @Override
        public PrintWriter getWriter()
        {
          return new PrintWriter(out, true);
        }
      };
      ExportContext export = new ExportContext(context, response);
      // The director walks the content provider and feeds headers and cells to the CSV handler,
      // which writes to the export context's response.
      new CollectionExportDirector(new TableContent(table), new CSVFormatHandler(), export)
        .export(export);
      return out.toString();
    });
    String nl = System.lineSeparator();
    assertEquals("\"Name\",\"Size\"" + nl + "\"alpha\",\"5\"" + nl + "\"beta\",\"4\"" + nl, csv);
  }

  /**
   * Builds a column whose header text becomes the header cell, holding a label whose value
   * expression yields that column's cell for each row.
   */
  private static RichColumn _column(FacesContext context, String id, String header, String el)
  {
    RichColumn column = new RichColumn();
    column.setId(id);
    column.getAttributes().put("headerText", header);
    RichOutputLabel label = new RichOutputLabel();
    label.setValueExpression("value", context.getApplication().getExpressionFactory()
      .createValueExpression(context.getELContext(), el, Object.class));
    column.getChildren().add(label);
    return column;
  }

  /**
   * Each method reads the table when called, so the collection model is rebuilt from the table's
   * value on every call.
   */
  private static final class TableContent implements CollectionContentProvider
  {
    TableContent(RichTable table)
    {
      _table = table;
    }

    public UIXCollection getCollectionComponent()
    {
      return _table;
    }

    public List<UIComponent> getChildren()
    {
      return _table.getChildren();
    }

    public CollectionModel getCollectionModel()
    {
      return ModelUtils.toCollectionModel(_table.getValue());
    }

    public RowKeyIndex getCollectionObject()
    {
      return _table;
    }

    public UIComponent getDetailStamp()
    {
      return _table.getDetailStamp();
    }

    public RowKeySet getSelectedRowKeySet()
    {
      return _table.getSelectedRowKeys();
    }

    /**
     * No visiting context is needed for this table, so setup and teardown do nothing.
     */
    public void setupVisitingContextWrapped(FacesContext context)
    {
    }

    public void tearDownVisitingContextWrapped(FacesContext context)
    {
    }

    private final RichTable _table;
  }
}
