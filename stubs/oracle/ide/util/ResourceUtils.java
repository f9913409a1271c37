// Stands in for the IDE's helpers that set a control's text and mnemonic from a resource text
// ("&Save": text "Save", mnemonic S).
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class ResourceUtils
{
  private ResourceUtils()
  {
  }

  /** The text without its mnemonic marker; the mnemonic character, or 0. */
  static String[] split(String text)
  {
    int i = text == null ? -1 : text.indexOf('&');
    if (i < 0 || i + 1 >= text.length())
      return new String[] { text, "" };
    return new String[] { text.substring(0, i) + text.substring(i + 1), String.valueOf(text.charAt(i + 1)) };
  }

  public static void resButton(AbstractButton button, String text)
  {
    String[] t = split(text);
    button.setText(t[0]);
    if (!t[1].isEmpty())
      button.setMnemonic(t[1].charAt(0));
  }

  public static void resLabel(JLabel label, Component labelFor, String text)
  {
    String[] t = split(text);
    label.setText(t[0]);
    if (!t[1].isEmpty())
      label.setDisplayedMnemonic(t[1].charAt(0));
    label.setLabelFor(labelFor);
  }
}
