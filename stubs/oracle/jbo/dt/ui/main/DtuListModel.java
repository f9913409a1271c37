// Stand-in for the design time's list model.
package oracle.jbo.dt.ui.main;

import javax.swing.DefaultListModel;

public class DtuListModel extends DefaultListModel
{
}
