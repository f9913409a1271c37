// Stand-in for the design time's text area.
package oracle.jbo.dt.ui.main.controls;

import javax.swing.JTextArea;

public class DtcTextArea extends JTextArea
{
}
