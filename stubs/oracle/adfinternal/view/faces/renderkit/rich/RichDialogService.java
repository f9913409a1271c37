// Stand-in for the rich render kit's dialog service, which shows dialogs in inline popups. It
// declines every launch and return, so Trinidad's own dialog handling takes them.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.render.RichDialogRenderKitService;

import org.apache.myfaces.trinidad.render.DialogRenderKitService;

public final class RichDialogService implements RichDialogRenderKitService
{
  public static DialogRenderKitService sharedDialogRenderKitService()
  {
    return _INSTANCE;
  }

  public static RichDialogRenderKitService sharedRichDialogRenderKitService()
  {
    return _INSTANCE;
  }

  public boolean launchDialog(
    FacesContext        context,
    UIViewRoot          targetRoot,
    UIComponent         source,
    Map<String, Object> processParameters,
    boolean             useWindow,
    Map<String, Object> windowProperties)
  {
    return false;
  }

  public boolean returnFromDialog(FacesContext context, Object returnValue)
  {
    return false;
  }

  public boolean isReturning(FacesContext context, UIComponent source)
  {
    return false;
  }

  /**
   * Holds the inline popups the dialog service adds to a document (its facet); the document
   * renders them.
   */
  public static final class DialogServicePopupContainer extends javax.faces.component.UIPanel
  {
    public DialogServicePopupContainer()
    {
      setRendererType(null);
    }

    public void addRemoveListener(RemoveListener listener)
    {
      subscribeToEvent(javax.faces.event.PreRemoveFromViewEvent.class, listener);
    }

    /**
     * Drops the popups when the container leaves the view.
     */
    public static final class RemoveListener
      implements javax.faces.event.ComponentSystemEventListener, java.io.Serializable
    {
      public void processEvent(javax.faces.event.ComponentSystemEvent event)
      {
        event.getComponent().getChildren().clear();
      }
    }
  }

  /**
   * After a document's state is restored, drops its popup container, which is not saved; the
   * document makes a new one when it renders.
   */
  public static final class PostRestoreStateListener
    implements javax.faces.event.ComponentSystemEventListener,
               javax.faces.event.SystemEventListener, java.io.Serializable
  {
    public boolean isListenerForSource(Object source)
    {
      return source instanceof UIComponent;
    }

    public void processEvent(javax.faces.event.SystemEvent event)
    {
      ((UIComponent) event.getSource()).getFacets().remove(POPUP_CONTAINER_FACET);
    }

    public void processEvent(javax.faces.event.ComponentSystemEvent event)
    {
      processEvent((javax.faces.event.SystemEvent) event);
    }
  }

  public static final String POPUP_CONTAINER_FACET =
    "oracle.adfinternal.view.DIALOG_SERVICE_POPPUP_CONTAINER_FACET";

  private RichDialogService()
  {
  }

  private static final RichDialogService _INSTANCE = new RichDialogService();
}
