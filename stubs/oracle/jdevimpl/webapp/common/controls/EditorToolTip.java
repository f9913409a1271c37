// Stands in for the IDE visual editor's tool tip.
package oracle.jdevimpl.webapp.common.controls;

import javax.swing.JToolTip;

public class EditorToolTip extends JToolTip
{
}
