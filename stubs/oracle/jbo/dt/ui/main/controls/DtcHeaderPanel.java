// Stand-in for the header panel of the design time's pages (a titled strip).
package oracle.jbo.dt.ui.main.controls;

import javax.swing.JPanel;

public class DtcHeaderPanel extends JPanel
{
}
