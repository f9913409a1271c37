/*
 * Collects a chart's children by kind for the chart renderers: data items of any of four kinds,
 * series styles and chart groups. Each list keeps the order of the chart's children. getDataItems
 * tests the four data item classes itself, while the other two pass one class to _getChildren.
 * Each call builds a new list, so a caller may change it without touching the chart's children.
 */
package oracle.adfinternal.view.faces.bi.renderkit.chart;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

import oracle.adf.view.faces.bi.component.chart.UIChartBase;
import oracle.adf.view.faces.bi.component.chart.UIChartGroup;
import oracle.adf.view.faces.bi.component.chart.UIDataItem;
import oracle.adf.view.faces.bi.component.chart.UIFunnelDataItem;
import oracle.adf.view.faces.bi.component.chart.UIPieDataItem;
import oracle.adf.view.faces.bi.component.chart.UISeriesStyle;
import oracle.adf.view.faces.bi.component.chart.UIStockDataItem;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;

/**
 * Base of the chart renderers: the chart's data items, series styles and groups are its children,
 * and the client's hidden categories and zoom extents are kept on the chart between requests.
 */
public abstract class AbstractChartRenderer extends RichRenderer
{
  public static final PropertyKey HIDDEN_CATEGORIES_KEY =
    PropertyKey.createPropertyKey("hiddenCategories");
  public static final PropertyKey ZOOM_EXTENTS_KEY =
    PropertyKey.createPropertyKey("zoomExtents");

  protected AbstractChartRenderer(FacesBean.Type type)
  {
    super(type);
  }

  public static List<UIComponent> getDataItems(UIChartBase chart)
  {
    List<UIComponent> items = new ArrayList<UIComponent>();
    for (UIComponent child : chart.getChildren())
    {
      // Only these four data item kinds are collected, so series styles, chart groups and any
      // other children are skipped. The rendered flag is not checked, so a child with rendered set
      // to false is still returned.
      if (child instanceof UIDataItem || child instanceof UIPieDataItem ||
          child instanceof UIFunnelDataItem || child instanceof UIStockDataItem)
        items.add(child);
    }
    return items;
  }

  public static List<UIComponent> getSeriesStyles(UIChartBase chart)
  {
    return _getChildren(chart, UISeriesStyle.class);
  }

  public static List<UIComponent> getChartGroups(UIChartBase chart)
  {
    return _getChildren(chart, UIChartGroup.class);
  }

  private static List<UIComponent> _getChildren(UIChartBase chart, Class<?> type)
  {
    List<UIComponent> list = new ArrayList<UIComponent>();
    for (UIComponent child : chart.getChildren())
    {
      // isInstance also matches subclasses of the given class, so subclasses of UISeriesStyle or
      // UIChartGroup are collected too.
      if (type.isInstance(child))
        list.add(child);
    }
    return list;
  }
}
