package oracle.adfinternal.view.faces.util;

/**
 * Helpers: resource script util.
 */
public final class ResourceScriptUtil
{
  private ResourceScriptUtil()
  {
  }
}
