package oracle.adf.view.rich.remote.result;

/**
 * The task error result.
 */
public abstract class TaskErrorResult
{
}
