// Stands in for the IDE's interface of things shown with a label and icon.
package oracle.ide.model;

import javax.swing.Icon;

public interface Displayable
{
  String getShortLabel();

  default String getLongLabel()
  {
    return getShortLabel();
  }

  default String getToolTipText()
  {
    return getLongLabel();
  }

  default Icon getIcon()
  {
    return null;
  }
}
