package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import javax.faces.convert.Converter;

/**
 * How a cell of a pivot table shows: the style of the cell, the style of its text and the
 * converter of its value.
 */
public class CellFormat implements Serializable
{
  /**
   * The values are fixed at construction; a different look for a cell needs a new format.
   */
  public CellFormat(Converter converter, String style, String textStyle)
  {
    _converter = converter;
    _style = style;
    _textStyle = textStyle;
  }

  public Converter getConverter()
  {
    return _converter;
  }

  public String getStyle()
  {
    return _style;
  }

  public String getTextStyle()
  {
    return _textStyle;
  }

  /**
   * The converter must be serializable too for the format to be kept with the view state.
   */
  private final Converter _converter;
  private final String _style;
  private final String _textStyle;
  private static final long serialVersionUID = 1L;
}
