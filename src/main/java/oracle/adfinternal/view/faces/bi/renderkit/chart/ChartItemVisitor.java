package oracle.adfinternal.view.faces.bi.renderkit.chart;

import javax.faces.component.UIComponent;

import oracle.adf.view.faces.bi.component.chart.UIChartBase;
import oracle.adf.view.faces.bi.component.chart.UIDataItem;
import oracle.adf.view.faces.bi.component.chart.UIFunnelDataItem;
import oracle.adf.view.faces.bi.component.chart.UIPieDataItem;
import oracle.adf.view.faces.bi.component.chart.UIStockDataItem;

/**
 * Adds what the walker hands it, row by row, to the chart's data model: the groups and series
 * styles of each row, and each data item by its kind.
 */
class ChartItemVisitor
{
  void visitRow(UIChartBase chart)
  {
    // Groups and series styles are handed to the model on every row, not just once per chart.
    _model.addChartGroups(chart);
    _model.addSeriesStyles(chart);
  }

  void visitDataItem(UIChartBase chart, UIComponent item, String clientRowKey)
  {
    // Each item goes to the first kind it matches, so a subclass must be tested before its parent.
    // An item of none of these kinds is dropped.
    if (item instanceof UIPieDataItem)
      _model.addDataItem((UIPieDataItem) item, clientRowKey);
    else if (item instanceof UIFunnelDataItem)
      _model.addDataItem((UIFunnelDataItem) item, clientRowKey);
    else if (item instanceof UIStockDataItem)
      _model.addDataItem(chart, (UIStockDataItem) item, clientRowKey);
    else if (item instanceof UIDataItem)
      _model.addDataItem(chart, (UIDataItem) item, clientRowKey);
  }

  ChartJsonWriter.ChartDataModel getDataModel()
  {
    return _model;
  }

  private final ChartJsonWriter.ChartDataModel _model = new ChartJsonWriter.ChartDataModel();
}
