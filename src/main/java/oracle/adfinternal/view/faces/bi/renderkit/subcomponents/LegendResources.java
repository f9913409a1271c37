package oracle.adfinternal.view.faces.bi.renderkit.subcomponents;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;

/**
 * The images of a legend's collapsible sections, from the skin's icons.
 */
public class LegendResources
{
  /**
   * The URIs of the closed and open section icons in their enabled, hover and pressed states;
   * icons the skin lacks are left out. The skin family picks the alta icons
   * ("af|dvt-legend::alta-section-closed-icon").
   */
  public static Map<String, Object> getSectionImageResources(FacesContext context,
                                                             RenderingContext rc, String skin)
  {
    Map<String, Object> resources = new HashMap<String, Object>();
    // Any skin other than alta, null included, gets the plain section icons.
    String prefix = "alta".equals(skin) ? "af|dvt-legend::alta-section-" : "af|dvt-legend::section-";
    for (String state : new String[] { "closed", "open" })
    {
      // Keys are the state plus Enabled, Over or Down. For example, closedOver maps to
      // af|dvt-legend::section-closed-icon:hover.
      _put(resources, context, rc, state + "Enabled", prefix + state + "-icon");
      _put(resources, context, rc, state + "Over", prefix + state + "-icon:hover");
      _put(resources, context, rc, state + "Down", prefix + state + "-icon:active");
    }
    return resources;
  }

  private static void _put(Map<String, Object> resources, FacesContext context,
                           RenderingContext rc, String key, String iconName)
  {
    // rc must not be null here.
    Icon icon = rc.getIcon(iconName);
    // A missing icon or a null icon from the skin gives no URI. The key is then left out rather
    // than mapped to null.
    Object uri = (icon == null || icon.isNull()) ? null : icon.getImageURI(context, rc);
    if (uri != null)
      resources.put(key, uri.toString());
  }
}
