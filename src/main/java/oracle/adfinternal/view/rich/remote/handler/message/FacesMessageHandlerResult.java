package oracle.adfinternal.view.rich.remote.handler.message;

/**
 * The faces message handler result.
 */
public abstract class FacesMessageHandlerResult
{
}
