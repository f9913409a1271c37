// Stand-in for the rich render kit's show-disclosure renderer: the toggle icon (and text) that
// discloses or hides a component's content, and the decoding of its "disclosure" client event
// into the component's "disclosed" property.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;

public class ShowDisclosureRenderer extends RichRenderer
{
  public ShowDisclosureRenderer(FacesBean.Type type, String linkStyleClass,
                                String disclosedIconStyleClass, String undisclosedIconStyleClass,
                                String disclosedIconName, String undisclosedIconName,
                                String disclosedRtlIconName, String undisclosedRtlIconName)
  {
    super(type);
    _iconStyleClasses = new String[]{ disclosedIconStyleClass, undisclosedIconStyleClass };
    _iconNames = new String[]{ disclosedIconName, undisclosedIconName };
    _rtlIconNames = new String[]{ disclosedRtlIconName, undisclosedRtlIconName };
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    _disclosedKey = type.findKey("disclosed");
  }

  @Override
  protected String getClientConstructor()
  {
    return null;
  }

  /**
   * Writes no markup in this stub, unlike the rich render kit's show-disclosure renderer, which
   * renders the disclosure toggle itself; here the toggle appears only where another renderer
   * calls renderToggleIcon.
   */
  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean)
  {
  }

  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "disclosure");
    if (event != null && _disclosedKey != null)
    {
      Object expand = event.getParameters().get("expand");
      component.getAttributes().put(_disclosedKey.getName(),
                                    Boolean.valueOf(String.valueOf(expand)));
    }
  }

  protected void addClientProperties(FacesContext context, RenderingContext rc,
                                     UIComponent component, ClientComponent client,
                                     FacesBean bean)
  {
    if (_disclosedKey != null)
      client.addProperty(_disclosedKey, Boolean.valueOf(isToggled(bean)));
  }

  /** Whether the content is disclosed. */
  public boolean isToggled(FacesBean bean)
  {
    return (_disclosedKey != null) && Boolean.TRUE.equals(bean.getProperty(_disclosedKey));
  }

  /** The icon of the state, then the text, in a link. */
  public void renderToggleIcon(FacesContext context, RenderingContext rc, UIComponent component,
                               String text, boolean disclosed, String linkStyleClass)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    int state = disclosed ? 0 : 1;
    rw.startElement("a", null);
    rw.writeAttribute("href", "#", null);
    renderStyleClass(context, rc, linkStyleClass);
    String iconName = rc.isRightToLeft() ? _rtlIconNames[state] : _iconNames[state];
    Icon icon = rc.getIcon(iconName);
    if (icon != null && !icon.isNull())
      icon.renderIcon(context, rc, null);
    else
    {
      rw.startElement("span", null);
      renderStyleClass(context, rc, _iconStyleClasses[state]);
      rw.endElement("span");
    }
    rw.writeText(text, null);
    rw.endElement("a");
  }

  private PropertyKey _disclosedKey;
  private final String[] _iconStyleClasses;
  private final String[] _iconNames;
  private final String[] _rtlIconNames;
}
