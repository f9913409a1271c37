package oracle.adfinternal.view.faces.util;

/**
 * Helpers: j session utils.
 */
public final class JSessionUtils
{
  private JSessionUtils()
  {
  }
}
