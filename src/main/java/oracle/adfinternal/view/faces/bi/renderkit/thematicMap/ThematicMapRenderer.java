package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import org.apache.myfaces.trinidad.bean.PropertyKey;

/**
 * The thematic map's rendering state kept on the component.
 */
public class ThematicMapRenderer
{
  /**
   * The RichDVTRenderer.ImageFormat the map renders as; unset for a map drawn in the page.
   */
  public static final PropertyKey IMAGE_FORMAT_KEY = PropertyKey.createPropertyKey("imageFormat");
}
