// Stand-in for the rich render kit's column renderer: a column acts by the stage of the table
// that renders it (TableRenderingContext): it records its place in the column header layout,
// renders its header, filter and footer cells, and its data cell in each row.
package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.io.IOException;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;

public class ColumnRenderer extends CoreRenderer
{
  @Override
  public boolean getRendersChildren()
  {
    return true;
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent column,
                           FacesBean bean) throws IOException
  {
    TableRenderingContext tContext = TableRenderingContext.getCurrentInstance();
    if (tContext == null)
      return;
    ColumnHeaderData colData = tContext.getColumnHeaderData();
    switch (tContext.getStage())
    {
      case COLUMN_DISPLAY_ORDER_STAGE:
        colData.addDisplayedColumn(_int(column, "displayIndex", -1),
                                   "true".equals(String.valueOf(_attr(column, "rowHeader"))),
                                   Boolean.TRUE.equals(_attr(column, "frozen")));
        break;
      case COLUMN_HEADER_LAYOUT_STAGE:
        _layout(context, column, colData);
        break;
      case COLUMN_HEADER_STAGE:
        _renderHeader(context, column, colData);
        break;
      case COLUMN_FILTER_STAGE:
        _renderCell(context, "th", column.getFacet("filter"), null);
        break;
      case COLUMN_FOOTER_STAGE:
        _renderCell(context, "td", column.getFacet("footer"), null);
        break;
      case DATA_STAGE:
        if (!_hasSubColumns(column))
          _renderCell(context, "td", null, column);
        break;
      default:
        break;
    }
  }

  // Records the column's cell after those of its own columns (one layer down).
  private void _layout(FacesContext context, UIComponent column, ColumnHeaderData colData)
    throws IOException
  {
    int oldLeafCount = colData.getLeafColumnCount();
    int cellIndex = colData.getCurrentFlattenedPysicalIndex();
    colData.incrementLayerIndex();
    for (UIComponent child : column.getChildren())
    {
      if ((child instanceof UIXColumn) && child.isRendered() && _isVisible(child))
      {
        colData.setCurrentFlattenedPysicalIndex(colData.getCurrentFlattenedPysicalIndex() + 1);
        encodeChild(context, child);
      }
    }
    colData.decrementLayerIndex();
    colData.setCellFlattenedPysicalIndex(cellIndex);
    colData.addCell(column, colData.getLeafColumnCount() - oldLeafCount,
                    _int(column, "width", 100));
    if ((_attr(column, "headerText") != null) || (column.getFacet("header") != null))
      colData.setHeaderless(false);
    if (column.getFacet("footer") != null)
      colData.setFooterless(false);
    if (Boolean.TRUE.equals(_attr(column, "filterable")))
      colData.setFilterable(true);
  }

  private void _renderHeader(FacesContext context, UIComponent column, ColumnHeaderData colData)
    throws IOException
  {
    ColumnHeaderData.CellInfo cell = colData.getCurrentCellInfo();
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("th", column);
    rw.writeAttribute("id", column.getClientId(context), null);
    if ((cell != null) && (cell.getColSpan() > 1))
      rw.writeAttribute("colspan", cell.getColSpan(), null);
    if ((cell != null) && cell.getLeaf())
    {
      int rowSpan = colData.getLayerCount() - cell.getLayerIndex();
      if (rowSpan > 1)
        rw.writeAttribute("rowspan", rowSpan, null);
    }
    // Renders no sort indicator and offers no sorting, unlike the rich column, which can show one
    // when it is sortable.
    UIComponent header = column.getFacet("header");
    if (header != null)
      encodeChild(context, header);
    else if (_attr(column, "headerText") != null)
      rw.writeText(_attr(column, "headerText"), null);
    rw.endElement("th");
  }

  private void _renderCell(FacesContext context, String element, UIComponent content,
                           UIComponent parent) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement(element, null);
    if (content != null)
      encodeChild(context, content);
    else if (parent != null)
      encodeAllChildren(context, parent);
    rw.endElement(element);
  }

  private static boolean _hasSubColumns(UIComponent column)
  {
    for (UIComponent child : column.getChildren())
    {
      if (child instanceof UIXColumn)
        return true;
    }
    return false;
  }

  private static boolean _isVisible(UIComponent column)
  {
    return !Boolean.FALSE.equals(_attr(column, "visible"));
  }

  private static Object _attr(UIComponent column, String name)
  {
    Map<String, Object> attrs = column.getAttributes();
    return attrs.get(name);
  }

  private static int _int(UIComponent column, String name, int defaultValue)
  {
    Object value = _attr(column, name);
    if (value instanceof Number)
      return ((Number) value).intValue();
    if (value != null)
    {
      try
      {
        return Integer.parseInt(value.toString().trim().replace("px", ""));
      }
      catch (NumberFormatException e)
      {
        return defaultValue;
      }
    }
    return defaultValue;
  }
}
