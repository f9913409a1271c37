package oracle.adf.view.rich.remote.result;

/**
 * The error result.
 */
public abstract class ErrorResult
{
}
