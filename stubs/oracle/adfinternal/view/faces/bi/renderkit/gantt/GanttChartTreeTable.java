// Stand-in: the data visualization toolkit's chart tree table (the task bars side) of a gantt. It knows the client id of
// its gantt, for the events it raises there (an attribute, kept with the view's state).
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

public class GanttChartTreeTable extends RichTreeTable
{
  public GanttChartTreeTable()
  {
  }

  GanttChartTreeTable(String ganttClientId)
  {
    getAttributes().put("ganttClientId", ganttClientId);
  }

  String getGanttClientId()
  {
    return (String) getAttributes().get("ganttClientId");
  }
}
