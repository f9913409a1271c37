package oracle.adfinternal.view.faces.monitoring;

/**
 * Helpers: user activity info utils.
 */
public final class UserActivityInfoUtils
{
  private UserActivityInfoUtils()
  {
  }
}
