package oracle.adf.view.rich.util;

/**
 * Helpers: token utils.
 */
public final class TokenUtils
{
  private TokenUtils()
  {
  }
}
