// Stand-in for the editors' document of a text field that takes digits only (and a leading minus
// sign when negatives are allowed).
package oracle.jbo.dt.jdevx.ui.editors.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class JeoNumericDocument extends PlainDocument
{
  private final boolean bNegative;

  public JeoNumericDocument(JTextComponent field, boolean bNegative)
  {
    this.bNegative = bNegative;
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
  {
    if (str == null)
      return;
    for (int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);
      if (!Character.isDigit(c) && !(bNegative && c == '-' && offs + i == 0))
        return;
    }
    super.insertString(offs, str, a);
  }
}
