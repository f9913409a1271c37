package oracle.adfinternal.view.faces.event.rich;

/**
 * The remote region error event impl.
 */
public class RemoteRegionErrorEventImpl
{
}
