package oracle.adf.view.rich.remote.result;

/**
 * The failed validation result.
 */
public abstract class FailedValidationResult
{
}
