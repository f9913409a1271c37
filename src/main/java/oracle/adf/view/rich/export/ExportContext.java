/*
 * Holds the settings and the running position of one export, shared between the code that walks
 * the collection and the FormatHandler that writes the output. The faces context and response are
 * fixed when the object is built, and every other value is open to setters. The row type, row
 * limit and first-in-row flag start with defaults, and the other fields start empty, false or zero
 * until set.
 */
package oracle.adf.view.rich.export;

import javax.el.MethodExpression;

import javax.faces.context.FacesContext;
import javax.servlet.ServletResponse;

/**
 * The state of one export: where it goes (the response, file name, content type and charset),
 * which rows it takes, and where the format handler is in the output (first cell of a row, a
 * spanned cell, the first item of a detail stamp).
 */
public class ExportContext
{
  public ExportContext(FacesContext context, ServletResponse response)
  {
    _context = context;
    _response = response;
  }

  public FacesContext getFacesContext()
  {
    return _context;
  }

  /**
   * FormatHandler.createExportTarget takes its writer from this response, so a handler that does
   * not override that method writes here.
   */
  public ServletResponse getServletResponse()
  {
    return _response;
  }

  public String getCharset()
  {
    return _charset;
  }

  /**
   * Stays null until set; FormatHandler.getDefaultCharset offers a fallback for that case.
   */
  public void setCharset(String charset)
  {
    _charset = charset;
  }

  public String getContentType()
  {
    return _contentType;
  }

  public void setContentType(String contentType)
  {
    _contentType = contentType;
  }

  public String getFileName()
  {
    return _fileName;
  }

  public void setFileName(String fileName)
  {
    _fileName = fileName;
  }

  public ExportedRowsType getExportedRowsType()
  {
    return _exportedRowsType;
  }

  public void setExportedRowsType(ExportedRowsType exportedRowsType)
  {
    _exportedRowsType = exportedRowsType;
  }

  /**
   * The most rows to export; a negative limit sets none.
   */
  public int getRowLimit()
  {
    return _rowLimit;
  }

  public void setRowLimit(int rowLimit)
  {
    _rowLimit = rowLimit;
  }

  public MethodExpression getFilterMethod()
  {
    return _filterMethod;
  }

  public void setFilterMethod(MethodExpression filterMethod)
  {
    _filterMethod = filterMethod;
  }

  public String getFilterName()
  {
    return _filterName;
  }

  public void setFilterName(String filterName)
  {
    _filterName = filterName;
  }

  public ExportFormatInfo getFormatInfo()
  {
    return _formatInfo;
  }

  /**
   * The formats and style names gathered into ExportFormatInfo before any cells are written, for
   * handlers that need formatting info.
   */
  public void setFormatInfo(ExportFormatInfo formatInfo)
  {
    _formatInfo = formatInfo;
  }

  public boolean isFirstInRow()
  {
    return _firstInRow;
  }

  public void setFirstInRow(boolean firstInRow)
  {
    _firstInRow = firstInRow;
  }

  public boolean isSpanned()
  {
    return _spanned;
  }

  public void setSpanned(boolean spanned)
  {
    _spanned = spanned;
  }

  public boolean isFirstDetailItem()
  {
    return _firstDetailItem;
  }

  public void setFirstDetailItem(boolean firstDetailItem)
  {
    _firstDetailItem = firstDetailItem;
  }

  public int getRegularColNumber()
  {
    return _regularColNumber;
  }

  public void setRegularColNumber(int regularColNumber)
  {
    _regularColNumber = regularColNumber;
  }

  private final FacesContext _context;
  private final ServletResponse _response;
  private String _charset;
  private String _contentType;
  private String _fileName;
  /**
   * The default of ALL exports every row, and because ALL includes details, each row's detail
   * stamp is exported too.
   */
  private ExportedRowsType _exportedRowsType = ExportedRowsType.ALL;
  /**
   * -1 means no limit, so an export with no limit set takes every row of its type.
   */
  private int _rowLimit = -1;
  private MethodExpression _filterMethod;
  private String _filterName;
  private ExportFormatInfo _formatInfo;
  /**
   * Starts true, so the first cell written before any setter runs counts as the first of its row.
   */
  private boolean _firstInRow = true;
  /**
   * The spanned and first-detail flags start false, and the regular column number starts at 0,
   * until they are set.
   */
  private boolean _spanned;
  private boolean _firstDetailItem;
  private int _regularColNumber;
}
