package oracle.adfinternal.view.faces.bi.renderkit.chart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placeholder data a chart without data shows in a design tool: three groups of two series,
 * with a low, high and volume for stock charts.
 */
class ChartDefaultData
{
  static void addDefaultData(Map<String, Object> map, String type)
  {
    // The groups are fixed, and each series below has one value per group.
    map.put("groups", Arrays.asList("Group A", "Group B", "Group C"));
    List<Map<String, Object>> series = new ArrayList<Map<String, Object>>();
    // Two series with three values each, one value per group.
    double[][] values = { { 42, 55, 36 }, { 55, 43, 58 } };
    for (int s = 0; s < values.length; s++)
    {
      Map<String, Object> seriesMap = new HashMap<String, Object>();
      // Series are numbered from 1: "Series 1" and "Series 2".
      seriesMap.put("name", "Series " + (s + 1));
      List<Object> items = new ArrayList<Object>();
      for (double value : values[s])
      {
        // A stock item is built from each value. For example, 42 gives open 42, close 47, low 37,
        // high 52 and volume 42000.
        if ("stock".equals(type))
        {
          Map<String, Object> item = new HashMap<String, Object>();
          item.put("open", value);
          item.put("close", value + 5);
          item.put("low", value - 5);
          item.put("high", value + 10);
          item.put("volume", value * 1000);
          items.add(item);
        }
        else
          items.add(value);
      }
      seriesMap.put("items", items);
      series.add(seriesMap);
    }
    map.put("series", series);
  }
}
