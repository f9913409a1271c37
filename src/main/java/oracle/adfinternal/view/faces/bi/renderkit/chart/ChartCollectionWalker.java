package oracle.adfinternal.view.faces.bi.renderkit.chart;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.faces.bi.component.chart.UIChartBase;

import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * Walks the rows of a chart's collection: at each row the chart's children are stamped with the
 * row's values and handed to the visitor, the data items with the row's client key.
 */
class ChartCollectionWalker
{
  ChartCollectionWalker(FacesContext context, UIChartBase chart)
  {
    _context = context;
    _chart = chart;
  }

  void walkModel(ChartItemVisitor visitor)
  {
    // The current row key is saved so the finally block restores it, even when a visitor throws.
    Object oldRowKey = _chart.getRowKey();
    ClientRowKeyManager crkm = _chart.getClientRowKeyManager();
    try
    {
      int rowCount = _chart.getRowCount();
      // A negative row count means the count is unknown. The walk then runs until a row is not
      // available.
      for (int i = 0; (rowCount < 0) || (i < rowCount); i++)
      {
        _chart.setRowIndex(i);
        if (!_chart.isRowAvailable())
          break;
        // The client key is taken for the row just set, before the visitor can move the chart to
        // another row.
        String clientRowKey = crkm.getClientRowKey(_context, _chart, _chart.getRowKey());
        visitor.visitRow(_chart);
        for (UIComponent item : AbstractChartRenderer.getDataItems(_chart))
          visitor.visitDataItem(_chart, item, clientRowKey);
      }
    }
    finally
    {
      _chart.setRowKey(oldRowKey);
    }
  }

  private final FacesContext _context;
  private final UIChartBase _chart;
}
