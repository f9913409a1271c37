package oracle.adf.view.faces.bi.component.gantt;

/**
 * The constants shared by the gantt components and their renderers.
 */
public interface GanttConstants
{
}
