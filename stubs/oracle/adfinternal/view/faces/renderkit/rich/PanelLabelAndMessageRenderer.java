// Stand-in for the rich render kit's panel label and message renderer: the label layout with the
// component's label (for the component its "for" names), required mark and access key, and its
// children as the field.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.util.MessageUtils;

public class PanelLabelAndMessageRenderer extends LabelLayoutRenderer
{
  public PanelLabelAndMessageRenderer()
  {
    this(RichPanelLabelAndMessage.TYPE);
  }

  public PanelLabelAndMessageRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|panelLabelAndMessage";
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichPanelLabelAndMessage";
  }

  @Override
  protected void renderFieldCellContents(FacesContext context, RenderingContext rc,
                                         UIComponent component, ClientComponent client,
                                         FacesBean bean) throws IOException
  {
    for (UIComponent child : component.getChildren())
    {
      if (child.isRendered())
        encodeChild(context, child);
    }
  }

  @Override
  protected String getLabelFor(FacesContext context, RenderingContext rc, UIComponent component,
                               FacesBean bean)
  {
    // the client id of the component "for" names, relative to this one (cooked if none is found)
    String forValue = getFor(bean);
    if (forValue == null)
      return null;
    UIComponent target = ComponentUtils.findRelativeComponent(component, forValue);
    return (target == null) ? MessageUtils.getClientIdFor(context, component, forValue)
                            : getClientId(context, target);
  }

  protected String getLabel(FacesBean bean)
  {
    return toString(bean.getProperty(bean.getType().findKey("label")));
  }

  protected boolean getShowRequired(FacesBean bean)
  {
    return Boolean.TRUE.equals(bean.getProperty(bean.getType().findKey("showRequired")));
  }

  /**
   * A fixed '\0' in this stub; ADF takes the access key from the component's accessKey attribute.
   */
  protected char getAccessKey(FacesBean bean)
  {
    return '\0';
  }

  protected String getFor(FacesBean bean)
  {
    return toString(bean.getProperty(bean.getType().findKey("for")));
  }

  /**
   * Null in this stub; ADF applies the component's labelStyle attribute.
   */
  protected String getLabelStyle(FacesBean bean)
  {
    return null;
  }
}
