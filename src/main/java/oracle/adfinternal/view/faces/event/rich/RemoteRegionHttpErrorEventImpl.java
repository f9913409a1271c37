package oracle.adfinternal.view.faces.event.rich;

/**
 * The remote region http error event impl.
 */
public class RemoteRegionHttpErrorEventImpl
{
}
