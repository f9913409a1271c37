package oracle.adf.view.faces.bi.model;

/**
 * A gantt model whose rows stand for tasks held elsewhere: it gives the task of a row's data.
 */
public interface TaskIndex
{
  /**
   * Gives the task that the row with this data stands for.
   */
  public Object getTask(Object rowData);
}
