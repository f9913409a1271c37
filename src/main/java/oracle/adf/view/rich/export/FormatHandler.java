package oracle.adf.view.rich.export;

import java.io.IOException;

/**
 * Writes an export in one format. The export director calls the handler for the start and end
 * of the content, the table, each row, each header and data cell, the text of the cells and the
 * detail stamps; the handler writes them in its format.
 */
public abstract class FormatHandler implements Cloneable
{
  /**
   * Overridden with a covariant return, so callers get a FormatHandler without a cast.
   */
  @Override
  public abstract FormatHandler clone();

  public abstract String getFormatType();

  public abstract String getContentType(ExportContext exportContext);

  /**
   * The charset an export uses when none is asked for.
   */
  public String getDefaultCharset()
  {
    // UTF-8 unless a format overrides it.
    return "UTF-8";
  }

  /**
   * The most records the format holds; a negative number sets no limit.
   */
  public int getMaximumRecords(ExportContext exportContext)
  {
    // -1 by default, so a format has no record limit unless it overrides this.
    return -1;
  }

  public boolean isFormattingInfoRequired()
  {
    // Formats that need no formatting info leave this false. For them writeFormattingInfo does
    // nothing here.
    return false;
  }

  public void writeFormattingInfo(ExportContext exportContext) throws IOException
  {
  }

  /**
   * The state a handler that needs formatting info keeps for the cells it collects before
   * writing them; null for the others.
   */
  public Object getCurrentFormattingState()
  {
    return _currentFormattingState;
  }

  protected void setCurrentFormattingState(Object state)
  {
    // Protected: only the handler sets its own state. Others read it through
    // getCurrentFormattingState.
    _currentFormattingState = state;
  }

  /**
   * The writer of the export's response, that the handler writes to.
   */
  protected Object createExportTarget(ExportContext exportContext) throws IOException
  {
    // Uses the response's character writer. A format that writes bytes must override this, since a
    // servlet response gives either its writer or its output stream, not both.
    return exportContext.getServletResponse().getWriter();
  }

  public abstract Object setupExportTarget(ExportContext exportContext) throws IOException;

  /**
   * Called at the start of the content, before any table element. postContent is its counterpart
   * at the end.
   */
  public abstract void preContent(ExportContext exportContext) throws IOException;

  public abstract void postContent(ExportContext exportContext) throws IOException;

  public abstract void startTableElement(ExportContext exportContext) throws IOException;

  public abstract void endTableElement(ExportContext exportContext) throws IOException;

  public abstract void startRowElement(ExportContext exportContext) throws IOException;

  public abstract void endRowElement(ExportContext exportContext) throws IOException;

  public abstract void startDataElement(ExportContext exportContext) throws IOException;

  public abstract void endDataElement(ExportContext exportContext) throws IOException;

  public abstract void startTableHeaderElement(ExportContext exportContext) throws IOException;

  public abstract void endTableHeaderElement(ExportContext exportContext) throws IOException;

  public abstract void writeText(ExportContext exportContext, Object text, String property)
    throws IOException;

  public abstract void writeColSpan(ExportContext exportContext, int colSpan) throws IOException;

  public abstract void writeRowSpan(ExportContext exportContext, int rowSpan) throws IOException;

  public abstract void startDetailStamp(ExportContext exportContext) throws IOException;

  public abstract void endDetailStamp(ExportContext exportContext) throws IOException;

  public abstract void beginWrapDetailItem(ExportContext exportContext, Object label) throws IOException;

  public abstract void endWrapDetailItem(ExportContext exportContext) throws IOException;

  /**
   * Null until a subclass sets it.
   */
  private Object _currentFormattingState;
}
