// Stand-in for the hint shown at the top of a design-time page: wrapped, read-only text.
package oracle.jbo.dt.ui.main;

import javax.swing.JTextArea;

public class DtuHintText extends JTextArea
{
  public DtuHintText()
  {
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
  }

  /** Sets the hint; rows is the number of lines it takes at least. */
  public void setText(String text, int rows)
  {
    setText(text);
    setRows(rows);
  }

  /** Makes room for the number of lines. */
  public void initSize(int rows)
  {
    setRows(rows);
  }
}
