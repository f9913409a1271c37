/*
 * Renders a dialog as a div with role dialog that holds a title bar, the children and a footer of
 * buttons, and turns the client's dialog post into a server event. encodeAll fixes the outer
 * layout and hands the content and the button bar to protected hooks, so subclasses change what
 * goes inside without rewriting the frame. Title, modality and Cancel visibility come from lookups
 * that tolerate a bean type lacking those properties. The static factory lets other renderers
 * register a dialog client component under their own bean and id, with the constructor name this
 * renderer reports.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Renderer of the dialog: a title bar, the content and a button bar with an OK and (unless
 * hidden) a Cancel button. Other renderers hand it their dialogs (help, saved searches).
 */
public class DialogRenderer extends RichRenderer
{
  public DialogRenderer()
  {
    this(RichDialog.TYPE);
  }

  /**
   * Lets subclasses render their own component type with this dialog layout; the public
   * constructor binds to the RichDialog type.
   */
  protected DialogRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Creates the client component of a dialog rendered under another component's bean.
   */
  public static ClientComponent createDialogClientComponent(
    RenderingContext rc,
    FacesBean        bean,
    String           dialogId)
  {
    // The metadata comes from the caller's bean type, not the dialog's, so the client component
    // carries that component's properties; the constructor name matches getClientConstructor.
    return getRichRenderingContext(rc).addClientComponent(
      ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS, new ClientMetadata(bean.getType()),
      _CLIENT_CONSTRUCTOR, dialogId);
  }

  /**
   * The dialog event the client posts (its outcome, such as ok or cancel) reaches the dialog's
   * listeners once the posted values are in the model.
   */
  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent  component,
    String       clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "dialog");
    if (event != null)
    {
      // A post without an outcome still queues an event, with a null outcome.
      String outcome = toString(event.getParameters().get("outcome"));
      DialogEvent dialogEvent = new DialogEvent(component,
        (outcome == null) ? null : DialogEvent.Outcome.valueOf(outcome));
      // Delivering in invoke application lets listeners see the model values updated by the
      // earlier phases of the same request.
      dialogEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
      dialogEvent.queue();
    }
  }

  @Override
  protected void encodeAll(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    String clientId = getClientId(context, component);
    rw.startElement("div", component);
    rw.writeAttribute("id", clientId, null);
    rw.writeAttribute("role", "dialog", null);
    if (getModal(bean))
      rw.writeAttribute("aria-modal", "true", null);
    renderStyleClass(context, rc, "af|dialog");

    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|dialog::title");
    String title = getTitle(bean);
    // A missing title still leaves the title div in place, so the dialog keeps its three parts.
    if (title != null)
      rw.writeText(title, null);
    rw.endElement("div");

    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|dialog::content");
    encodeContent(context, rc, component, client, bean);
    rw.endElement("div");

    rw.startElement("div", null);
    renderStyleClass(context, rc, "af|dialog::footer");
    renderButtonbar(context, rc, component, client, bean);
    rw.endElement("div");

    rw.endElement("div");
  }

  /**
   * Renders the children of the dialog.
   */
  protected void encodeContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    encodeAllChildren(context, component);
  }

  /**
   * Renders the OK button and, unless hidden, the Cancel button.
   */
  protected void renderButtonbar(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    String clientId = getClientId(context, component);
    // Both button ids are sub ids of the dialog's client id, so the client can find OK and Cancel
    // from the dialog id alone.
    _renderButton(context, rc, createSubId(clientId, "ok"), rc.getTranslatedString("af_dialog.LABEL_OK"));
    if (getCancelVisible(bean))
      _renderButton(context, rc, createSubId(clientId, "cancel"),
                    rc.getTranslatedString("af_dialog.LABEL_CANCEL"));
  }

  protected String getTitle(FacesBean bean)
  {
    PropertyKey key = bean.getType().findKey("title");
    return (key == null) ? null : toString(bean.getProperty(key));
  }

  protected boolean getCancelVisible(FacesBean bean)
  {
    // Always shows Cancel here; subclasses override this to hide it.
    return true;
  }

  protected boolean getModal(FacesBean bean)
  {
    PropertyKey key = bean.getType().findKey("modal");
    // Modal unless the property is explicitly false: an unset property (null) gives true, while a
    // type with no modal key gives false.
    return (key != null) && !Boolean.FALSE.equals(bean.getProperty(key));
  }

  @Override
  protected String getClientConstructor()
  {
    return _CLIENT_CONSTRUCTOR;
  }

  private void _renderButton(
    FacesContext     context,
    RenderingContext rc,
    String           id,
    String           text) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("button", null);
    rw.writeAttribute("id", id, null);
    // type button keeps the buttons from submitting an enclosing form, which HTML buttons
    // otherwise do by default.
    rw.writeAttribute("type", "button", null);
    renderStyleClass(context, rc, "af|dialog::footer-button");
    if (text != null)
      rw.writeText(text, null);
    rw.endElement("button");
  }

  private static final String _CLIENT_CONSTRUCTOR = "AdfRichDialog";
}
