package oracle.adfinternal.view.faces.renderkit.rich;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Skin;

/**
 * Finds how a component's icons are delivered ("inline", "lazy", "immediate", ...).
 */
public final class IconDeliveryUtils
{
  private IconDeliveryUtils()
  {
  }

  /**
   * The component's iconDelivery attribute when set, else the skin property (a "-tr-icon-delivery"
   * property of the component's selector), else null.
   */
  public static String getIconDelivery(
    RenderingContext rc,
    FacesBean        bean,
    PropertyKey      iconDeliveryKey,
    String           skinProperty)
  {
    // A null key skips the component attribute and goes straight to the skin.
    Object value = (iconDeliveryKey == null) ? null : bean.getProperty(iconDeliveryKey);
    if (value == null)
    {
      Skin skin = rc.getSkin();
      if (skin != null)
        value = skin.getProperty(skinProperty);
    }
    // toString lets a skin property of any type serve. The result is null when neither the
    // attribute nor the skin sets one.
    return (value == null) ? null : value.toString();
  }
}
