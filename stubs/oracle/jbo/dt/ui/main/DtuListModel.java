// Stand-in for the design time's list model: its items can be taken as a list.
package oracle.jbo.dt.ui.main;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;

public class DtuListModel extends DefaultListModel
{
  public void add(Object item)
  {
    addElement(item);
  }

  public ArrayList getItems()
  {
    return new ArrayList(Collections.list(elements()));
  }
}
