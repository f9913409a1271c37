package oracle.adf.view.faces.bi.component.gantt;

public interface GanttConstants
{
}
