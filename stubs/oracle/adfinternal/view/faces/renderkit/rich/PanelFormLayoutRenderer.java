// Stand-in for the rich render kit's panel form layout renderer: only what the labeled
// components ask of it, whether they sit in a panel form layout and of which kind.
package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;

public class PanelFormLayoutRenderer
{
  /**
   * Whether the component is a field of a panel form layout: its nearest layout ancestor (groups
   * and subforms aside) is one.
   */
  static boolean __isInPanelFormLayout(FacesContext context, UIComponent component)
  {
    return _getFormLayout(component) != null;
  }

  /**
   * Whether the panel form layout of the component lays its fields out responsively (its layout
   * attribute is "responsive").
   */
  static boolean __isInResponsiveFormLayout(FacesContext context, UIComponent component)
  {
    UIComponent form = _getFormLayout(component);
    return (form != null) && "responsive".equals(form.getAttributes().get("layout"));
  }

  /**
   * Whether the panel form layout of the component has fixed cells (its type attribute is
   * "fixed").
   */
  static boolean __isInPanelFormLayoutTypeFixed(FacesContext context, UIComponent component)
  {
    UIComponent form = _getFormLayout(component);
    return (form != null) && "fixed".equals(form.getAttributes().get("type"));
  }

  private static UIComponent _getFormLayout(UIComponent component)
  {
    for (UIComponent parent = component.getParent(); parent != null; parent = parent.getParent())
    {
      if (parent instanceof RichPanelFormLayout)
        return parent;
      String family = parent.getFamily();
      if (!"org.apache.myfaces.trinidad.Group".equals(family) && !"org.apache.myfaces.trinidad.Form".equals(family))
        return null;
    }
    return null;
  }
}
