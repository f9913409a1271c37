// Stand-in for the link button of the design time's pages that opens a file.
package oracle.jbo.dt.common.controls;

import javax.swing.JButton;

public class FindUrlHyperLinkButton extends JButton
{
}
