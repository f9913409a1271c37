// Stands in for the IDE's graphics helpers.
package oracle.javatools.ui;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class GraphicsUtils
{
  private GraphicsUtils()
  {
  }

  /** An image of the size for drawing the component off screen, or null for an empty size. */
  public static Image createImage(Component c, int w, int h)
  {
    if (w <= 0 || h <= 0)
      return null;
    Image img = c != null && !java.awt.GraphicsEnvironment.isHeadless() && c.isDisplayable() ? c.createImage(w, h) : null;
    return img != null ? img : new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
  }
}
