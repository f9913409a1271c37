// Stands in for the IDE's data of a tree cell: an icon and a text.
package oracle.ide.controls.tree;

import javax.swing.Icon;

public class JTreeCellData
{
  private final Icon _icon;
  private final String _text;

  public JTreeCellData(Icon icon, String text)
  {
    _icon = icon;
    _text = text;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public String getText()
  {
    return _text;
  }

  @Override
  public String toString()
  {
    return _text;
  }
}
