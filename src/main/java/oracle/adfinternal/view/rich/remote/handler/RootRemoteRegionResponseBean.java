package oracle.adfinternal.view.rich.remote.handler;

/**
 * The root remote region response bean.
 */
public class RootRemoteRegionResponseBean
{
}
