// Stand-in for the design time's combo box model.
package oracle.jbo.dt.ui.main.controls;

import javax.swing.DefaultComboBoxModel;

public class DtcComboModel extends DefaultComboBoxModel
{
}
