// Stand-in: the data visualization toolkit's chart tree table (the task bars side) of a gantt. It knows the client id of
// its gantt, for the events it raises there.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.data.RichTreeTable;

class GanttChartTreeTable extends RichTreeTable
{
  GanttChartTreeTable(String ganttClientId)
  {
    _ganttClientId = ganttClientId;
  }

  String getGanttClientId()
  {
    return _ganttClientId;
  }

  private final String _ganttClientId;
}
