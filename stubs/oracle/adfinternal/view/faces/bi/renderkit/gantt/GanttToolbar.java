// Stand-in: the data visualization toolkit's toolbar of a gantt. It knows the client id of
// its gantt, for the events it raises there (an attribute, kept with the view's state).
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import oracle.adf.view.rich.component.rich.layout.RichToolbar;

public class GanttToolbar extends RichToolbar
{
  public GanttToolbar()
  {
  }

  GanttToolbar(String ganttClientId)
  {
    getAttributes().put("ganttClientId", ganttClientId);
  }

  String getGanttClientId()
  {
    return (String) getAttributes().get("ganttClientId");
  }
}
