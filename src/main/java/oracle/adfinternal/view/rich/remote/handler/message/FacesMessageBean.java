package oracle.adfinternal.view.rich.remote.handler.message;

/**
 * The faces message bean.
 */
public abstract class FacesMessageBean
{
}
