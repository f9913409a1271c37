package oracle.adfinternal.view.faces.util.rich;

/**
 * Helpers: key stroke utils.
 */
public final class KeyStrokeUtils
{
  private KeyStrokeUtils()
  {
  }
}
