package oracle.adfinternal.view.faces.util.rich;

import java.awt.AWTKeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Helpers: key stroke utils.
 */
public final class KeyStrokeUtils
{
  private KeyStrokeUtils()
  {
  }

  /**
   * The key stroke as the user reads it, modifiers first ("Ctrl+Shift+N"); null for a key stroke
   * without a key.
   */
  public static CharSequence convertToUIString(AWTKeyStroke keyStroke, RenderingContext rc)
  {
    if (keyStroke == null)
      return null;
    String key = _keyText(keyStroke);
    if (key == null)
      return null;
    StringBuilder text = new StringBuilder();
    int modifiers = keyStroke.getModifiers();
    // The modifiers are always written in the order Ctrl, Alt, Shift, Meta, whatever their order
    // in the stroke: "ctrl shift pressed N" gives "Ctrl+Shift+N".
    if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0)
      text.append("Ctrl+");
    if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0)
      text.append("Alt+");
    if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0)
      text.append("Shift+");
    if ((modifiers & InputEvent.META_DOWN_MASK) != 0)
      text.append("Meta+");
    return text.append(key).toString();
  }

  /**
   * The key stroke in the form the client parses: AWTKeyStroke's own text form
   * ("ctrl shift pressed N").
   */
  public static String convertToMarshalledString(AWTKeyStroke keyStroke)
  {
    return (keyStroke == null) ? null : keyStroke.toString();
  }

  /**
   * Prefers the key code's name and falls back to the typed character. Returns null when the
   * stroke has neither, which makes both public methods give null.
   */
  private static String _keyText(AWTKeyStroke keyStroke)
  {
    if (keyStroke.getKeyCode() != KeyEvent.VK_UNDEFINED)
      return KeyEvent.getKeyText(keyStroke.getKeyCode());
    char c = keyStroke.getKeyChar();
    return (c == KeyEvent.CHAR_UNDEFINED) ? null : String.valueOf(c);
  }
}
