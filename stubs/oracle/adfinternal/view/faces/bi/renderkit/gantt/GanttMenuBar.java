// Stand-in: the data visualization toolkit's menu bar of a gantt. It knows the client id of
// its gantt, for the events it raises there (an attribute, kept with the view's state).
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.RichMenuBar;

public class GanttMenuBar extends RichMenuBar
{
  public GanttMenuBar()
  {
  }

  GanttMenuBar(String ganttClientId)
  {
    getAttributes().put("ganttClientId", ganttClientId);
  }

  String getGanttClientId()
  {
    return (String) getAttributes().get("ganttClientId");
  }
}
