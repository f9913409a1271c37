package oracle.jbo.dt.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * The grid-bag constraints of the design-time panels, made in one call.
 */
public class GridConstraints extends GridBagConstraints
{
  public GridConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                         int anchor, int fill, Insets insets, int ipadx, int ipady)
  {
    // Arguments keep the order of GridBagConstraints' full constructor: position, span, weights,
    // anchor, fill, insets, padding.
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
  }
}
