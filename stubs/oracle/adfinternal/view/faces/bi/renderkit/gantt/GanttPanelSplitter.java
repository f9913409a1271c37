// Stand-in: the data visualization toolkit's splitter between the two tree tables of a gantt. It knows the client id of
// its gantt, for the events it raises there.
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;

class GanttPanelSplitter extends RichPanelSplitter
{
  GanttPanelSplitter(String ganttClientId)
  {
    _ganttClientId = ganttClientId;
  }

  String getGanttClientId()
  {
    return _ganttClientId;
  }

  private final String _ganttClientId;
}
