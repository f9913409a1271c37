package oracle.adfinternal.view.faces.bi.renderkit.gantt;

public class ProjectGanttRenderer extends RichGanttRenderer
{
}
