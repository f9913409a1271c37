package oracle.adf.view.faces.bi.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A gantt model that finds the row key of a task by the task's id.
 */
public interface TaskKey
{
  /** The row keys of the tasks, by task id. */
  public HashMap getKeys(ArrayList<String> taskIds);
}
