package oracle.adf.model.rest;

/**
 * Listens to the REST requests a caller runs in-process.
 */
public interface RequestExecutionListener
{
}
