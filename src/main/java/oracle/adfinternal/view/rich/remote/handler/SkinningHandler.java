package oracle.adfinternal.view.rich.remote.handler;

/**
 * Helpers: skinning handler.
 */
public final class SkinningHandler
{
  private SkinningHandler()
  {
  }
}
