package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renders the link that shows or hides a panel's content: the skin's disclosed or undisclosed
 * icon (its right-to-left form on right-to-left pages) in its style class.
 */
class ShowDisclosureRenderer
{
  ShowDisclosureRenderer(
    FacesBean.Type type,
    String         linkStyleClass,
    String         disclosedIconStyleClass,
    String         undisclosedIconStyleClass,
    String         disclosedIcon,
    String         undisclosedIcon,
    String         disclosedIconRtl,
    String         undisclosedIconRtl)
  {
    _linkStyleClass = linkStyleClass;
    _disclosedIconStyleClass = disclosedIconStyleClass;
    _undisclosedIconStyleClass = undisclosedIconStyleClass;
    _disclosedIcon = disclosedIcon;
    _undisclosedIcon = undisclosedIcon;
    _disclosedIconRtl = disclosedIconRtl;
    _undisclosedIconRtl = undisclosedIconRtl;
  }

  /**
   * Writes the disclosure link of the component, with the id clientId::disclosure.
   */
  void encodeDisclosure(FacesContext context, RenderingContext rc, UIComponent component,
                        String clientId, boolean disclosed, String tip) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("a", null);
    rw.writeAttribute("id", clientId + "::disclosure", null);
    rw.writeAttribute("href", "#", null);
    rw.writeAttribute("role", "button", null);
    rw.writeAttribute("aria-expanded", String.valueOf(disclosed), null);
    if (_linkStyleClass != null)
      RichRenderer.renderStyleClass(context, rc, _linkStyleClass);
    if (tip != null)
      rw.writeAttribute("title", tip, null);
    rw.startElement("span", null);
    RichRenderer.renderStyleClass(context, rc,
      disclosed ? _disclosedIconStyleClass : _undisclosedIconStyleClass);
    boolean rtl = rc.isRightToLeft();
    String iconName = disclosed ? (rtl ? _disclosedIconRtl : _disclosedIcon) :
                                  (rtl ? _undisclosedIconRtl : _undisclosedIcon);
    Icon icon = (iconName == null) ? null : rc.getIcon(iconName);
    if (icon != null && !icon.isNull())
      OutputUtils.renderIcon(context, rc, icon, tip, null);
    rw.endElement("span");
    rw.endElement("a");
  }

  private final String _linkStyleClass;
  private final String _disclosedIconStyleClass;
  private final String _undisclosedIconStyleClass;
  private final String _disclosedIcon;
  private final String _undisclosedIcon;
  private final String _disclosedIconRtl;
  private final String _undisclosedIconRtl;
}
