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

  private RichDialogService()
  {
  }

  private static final RichDialogService _INSTANCE = new RichDialogService();
}
