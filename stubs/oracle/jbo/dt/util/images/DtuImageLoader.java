// Stand-in for the design time's image loader; the IDE's images are not shipped, so an image that
// the class path does not hold gives no icon.
package oracle.jbo.dt.util.images;

import java.net.URL;

import javax.swing.ImageIcon;

public class DtuImageLoader
{
  public static ImageIcon getImageIcon(String name)
  {
    URL url = DtuImageLoader.class.getResource(name);
    return url == null ? null : new ImageIcon(url);
  }
}
