// Stand-in for the search field over a table of the design time's pages.
package oracle.jbo.dt.ui.main.controls;

import javax.swing.JTextField;

public class DtcTableSearchField extends JTextField
{
}
