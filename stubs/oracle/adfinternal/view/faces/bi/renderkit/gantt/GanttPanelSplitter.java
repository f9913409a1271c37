// Stand-in: the data visualization toolkit's splitter between the two tree tables of a gantt. It knows the client id of
// its gantt, for the events it raises there (an attribute, kept with the view's state).
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;

public class GanttPanelSplitter extends RichPanelSplitter
{
  public GanttPanelSplitter()
  {
  }

  GanttPanelSplitter(String ganttClientId)
  {
    getAttributes().put("ganttClientId", ganttClientId);
  }

  String getGanttClientId()
  {
    return (String) getAttributes().get("ganttClientId");
  }
}
