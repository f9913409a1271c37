/*
 * Draws a base icon and then an optional second icon at the same origin on top of it, and reports
 * a size that holds both.
 */
package oracle.adf.share.services;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon painted with a second icon over it, both from the top left corner.
 */
public class OverlayIcon implements Icon
{
  private final Icon base;
  private final Icon overlay;

  public OverlayIcon(Icon base, Icon overlay)
  {
    this.base = base;
    this.overlay = overlay;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    base.paintIcon(c, g, x, y);
    // Painting the overlay second puts it on top; a null overlay leaves the base alone.
    if (overlay != null)
      overlay.paintIcon(c, g, x, y);
  }

  public int getIconWidth()
  {
    // Both icons start at the same corner, so the larger width covers both: widths 16 and 8 give
    // 16.
    return overlay == null ? base.getIconWidth() : Math.max(base.getIconWidth(), overlay.getIconWidth());
  }

  public int getIconHeight()
  {
    return overlay == null ? base.getIconHeight() : Math.max(base.getIconHeight(), overlay.getIconHeight());
  }
}
