// Stand-in for the design time's scrolled list.
package oracle.jbo.dt.ui.main;

import javax.swing.JScrollPane;

public class DtuList extends JScrollPane
{
}
