/*
 * Tests the CSV export format handler by driving its calls by hand over two rows and capturing
 * what it writes to the response. The calls must follow this order: setupExportTarget and
 * preContent once, then per row startRowElement, then per cell start, writeText and end, and
 * finally postContent.
 */
package oracle.adfinternal.view.faces.export;

import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.export.ExportContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CSVFormatHandlerTest
{
  /**
   * The Faces server is started once for the class, before any test calls run.
   */
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void rowsBecomeQuotedSeparatedLines() throws Exception
  {
    String csv = FacesServer.run(null, context ->
    {
      StringWriter out = new StringWriter();
      // The wrapper sends the handler's writer output into out; autoflush on PrintWriter only
      // applies to println, printf and format.
      HttpServletResponse response = new HttpServletResponseWrapper(
        (HttpServletResponse) context.getExternalContext().getResponse())
      {
        @Override
        public java.io.PrintWriter getWriter()
        {
          return new java.io.PrintWriter(out, true);
        }
      };
      ExportContext export = new ExportContext(context, response);
      export.setCharset("UTF-8");
      CSVFormatHandler handler = new CSVFormatHandler();
      handler.setupExportTarget(export);
      handler.preContent(export);
      String[][] rows = {{"Name", "Quote"}, {"a \"b\"", "=SUM(A1)"}};
      for (String[] row : rows)
      {
        handler.startRowElement(export);
        // The first-in-row flag is set before each row's cells, so the handler puts no separator
        // before the row's first cell.
        export.setFirstInRow(true);
        for (String cell : row)
        {
          handler.startDataElement(export);
          handler.writeText(export, cell, null);
          handler.endDataElement(export);
        }
        handler.endRowElement(export);
      }
      handler.postContent(export);
      return out.toString();
    });
    String nl = System.lineSeparator();
    // Embedded quotes are doubled, so a "b" becomes "a ""b""", and a cell starting with = gets a
    // leading apostrophe; each line ends with the platform separator.
    assertEquals("\"Name\",\"Quote\"" + nl + "\"a \"\"b\"\"\",\"'=SUM(A1)\"" + nl, csv);
  }
}
