package oracle.adfinternal.view.faces.export;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.export.ExportContext;
import oracle.adf.view.rich.export.FormatHandler;

import org.apache.myfaces.trinidadinternal.io.HtmlResponseWriter;

/**
 * Writes table exports as CSV: every cell is double-quoted with quotes doubled, and rows end with
 * the platform line separator.
 */
public class CSVFormatHandler
  extends FormatHandler
{
  public CSVFormatHandler()
  {
    super();
  }

  @Override
  public FormatHandler clone()
  {
    // Returns a fresh handler rather than a copy, because the writer and separator are per-export
    // state.
    return new CSVFormatHandler();
  }

  public String getFormatType()
  {
    return _CSV_FORMAT_TYPE;
  }
  
  @Override
  public String getContentType(ExportContext exportContext)
  {
    // No locale involved when resolving content type
    return _CSV_CONTENT_TYPE_PREFIX + exportContext.getCharset();
  }

  @Override
  public Object setupExportTarget(ExportContext exportContext)
                           throws IOException  
  {
    Writer writer = (Writer) createExportTarget(exportContext);
    // Output goes through a response writer wrapped around the target, using the export's charset;
    // the raw writer is what gets returned.
    // The served Trinidad's writer takes no FacesContext.
    _writer = new HtmlResponseWriter(writer, exportContext.getCharset());
  
    return writer;
  }

  @Override
  public void preContent(ExportContext exportContext)
                  throws IOException
  {
    // Must run before any cell is written, because it may switch the separator from comma to
    // semicolon.
    _calculateSeparator(exportContext);
  }
  
  @Override
  public void postContent(ExportContext exportContext)
                   throws IOException
  {
    _writer.flush();
  }

  @Override
  public void startTableElement(ExportContext exportContext)
                         throws IOException
  {
  }

  @Override
  public void endTableElement(ExportContext exportContext)
                       throws IOException
  {
    // do nothing since the table end does not need a line break
  }

  @Override
  public void startRowElement(ExportContext exportContext)
                       throws IOException
  {
    // do nothing since the linebreak is written at row end
  }

  @Override
  public void endRowElement(ExportContext exportContext)
                     throws IOException
  {
    _writer.write(_CSV_LINEBREAK);
  }

  @Override
  public void startDataElement(ExportContext exportContext)
                        throws IOException
  {
    // The separator goes before every cell except the first in a row, so no trailing separator is
    // written.
    if ( exportContext.isFirstInRow())
    {
      exportContext.setFirstInRow(false);
    }
    else
    {
      _writer.write(_CSV_SEPARATOR);
    }
    // Spanned cells get no quotes and, from writeText, no text, so they show up only as
    // separators.
    if (!exportContext.isSpanned())
    {
      _writer.write(_CSV_DOUBLE_QUOTE);
    }
  }

  @Override
  public void endDataElement(ExportContext exportContext) throws IOException
  {
    if (!exportContext.isSpanned())
    {
      _writer.write(_CSV_DOUBLE_QUOTE);
    }
  }

  @Override
  public void startTableHeaderElement(ExportContext exportContext)
                               throws IOException
  {
    startDataElement(exportContext);
  }

  @Override
  public void endTableHeaderElement(ExportContext exportContext)
                             throws IOException
  {
    endDataElement(exportContext);
  }

  @Override
  public void writeText(ExportContext exportContext,
                        Object   text, 
                        String   property)    
           throws IOException
  {
    if ( exportContext.isSpanned() )
      return;
    
    // A null value is written as four spaces, not as an empty quoted cell.
    String textString = (text == null) ? "    " : text.toString();
    _writeEscapedString(textString);
  }
  
  @Override
  public void writeColSpan( ExportContext exportContext, int colSpan ) throws IOException
  { 
    // no actions needed 
  }
 
  @Override
  public void writeRowSpan( ExportContext exportContext, int rowSpan ) throws IOException
  {
    // no actions needed 
  }
  
  @Override
  public void startDetailStamp(ExportContext exportContext) throws IOException
  {
    exportContext.setFirstDetailItem(true);
  }
  
  @Override
  public void endDetailStamp( ExportContext exportContext ) throws IOException
  { 
    // no actions needed 
  }

  @Override
  public void beginWrapDetailItem(ExportContext exportContext, Object label) throws IOException
  {
    // The first detail item shares the row of the master data; each later item starts a new row
    // padded with empty cells under the regular columns.
    if (exportContext.isFirstDetailItem())
    {
      exportContext.setFirstDetailItem(false);
    }
    else    
    {
      // Starts a new row with an empty unquoted cell per regular column so the detail label and
      // content line up after them.
      _fillRegularColumns(exportContext);
    }
    // Write the label
    startDataElement( exportContext );
    writeText( exportContext, label, null );
    endDataElement( exportContext );
    // Write the content-data element
    startDataElement( exportContext );
  }
  
  @Override
  public void endWrapDetailItem( ExportContext exportContext ) throws IOException
  {
    endDataElement( exportContext );
  }
 
  // create empty cells in regular columns 
  private void _fillRegularColumns( ExportContext exportContext ) throws IOException
  {
    // start a new row
    endRowElement( exportContext );
    startRowElement( exportContext );
    
    boolean isSpanned = exportContext.isSpanned();
    
    // Marked as spanned so the padding cells are bare separators with no quotes; the caller's flag
    // is put back afterwards.
    exportContext.setSpanned( true );
    
    int numCol = exportContext.getRegularColNumber();
    for (int i = 0; i < numCol; i++)
    {
      // write empty cell
      exportContext.setFirstInRow((i == 0));
      startDataElement( exportContext );
      endDataElement( exportContext ); 
    }
    
    exportContext.setSpanned( isSpanned );
  }
  
  private void _writeEscapedString(String text) throws IOException
  {
    _escapeFormulaCharacter(text);
    for (int i = 0; i < text.length(); i++ )
    {
      char c = text.charAt(i);
      // CSV escaping: a double quote inside a field is written twice, so a"b becomes a""b.
      if(c == _CSV_DOUBLE_QUOTE_CHAR)
        _writer.write(c);
      _writer.write(c);
    }
  }
  
  private void _calculateSeparator(ExportContext exportContext)
  {
    FacesContext context = exportContext.getFacesContext(); 
    Locale locale = context.getViewRoot().getLocale();
    DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance(locale);
    DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
    char dpSeparator = symbols.getDecimalSeparator();
    // For example, in a German locale 1,5 uses a comma decimal point, so cells are split with ';'
    // to keep numbers whole.
    if (dpSeparator == _COMMA)
    {
      //for languages using the comma as decimal point separator use the semicolon as csv separator
      _CSV_SEPARATOR = ";";
    }
  }
  
   /*
    * Prefix a single quote to the cell, if the text starts with '=' or '+'
    * or '-' or '@'. This tells inline Excel that the word following is a
    * String and not a Formula.
    * 
    *@param : String
    *@return void
    */
    protected void _escapeFormulaCharacter(String text) throws IOException
    {
        int length = text.length();
      
        // A single-character value such as "-" is never prefixed, because the length has to be
        // more than one.
        if ( length > 1 && ExportUtils.isQuoteNeeded(text.toString()) && _FORMULA_PREFIX_CHARS.indexOf(text.charAt(0)) >= 0)
         _writer.write(_CSV_SINGLE_QUOTE_CHAR);
    }  

  // writer which generates output
  private ResponseWriter _writer = null;
  // constants
  static private final char _COMMA = ',';
  static private final char _CSV_DOUBLE_QUOTE_CHAR = '"';
  static private final char _CSV_SINGLE_QUOTE_CHAR = '\'';
  static private final String _CSV_CONTENT_TYPE_PREFIX = "text/csv;charset=";
  static private final String _CSV_DOUBLE_QUOTE = String.valueOf(_CSV_DOUBLE_QUOTE_CHAR);
  static private final String _CSV_FORMAT_TYPE = "CSV";
  // use platform specific line break
  static private final String _CSV_LINEBREAK = System.getProperty("line.separator");
  static private final String _FORMULA_PREFIX_CHARS = "=+-@";
  /**
   * An instance field rather than a constant, because the locale check may replace it for each
   * export.
   */
  private String _CSV_SEPARATOR = ",";
}
