package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Map;

import org.apache.myfaces.trinidad.context.Window;

/**
 * The dialog view: a dialog shown in a frame of its parent window loads its content from a URL
 * that the parent window keeps, by the dialog's return id.
 */
public final class DialogInternalView
{
  /**
   * Sets the URL of the dialog's content frame in the parent window; null drops it (the dialog is
   * closed).
   */
  public static void setContentFrameURL(Window parentWindow, String returnId, String url)
  {
    Map<String, Object> windowMap = parentWindow.getWindowMap();
    // The class name prefix keeps these keys apart from other entries in the window map. Each
    // return id gets its own URL.
    String key = _CONTENT_FRAME_URL_KEY + returnId;
    if (url == null)
      windowMap.remove(key);
    else
      windowMap.put(key, url);
  }

  /**
   * The suffix after the class name keeps the prefix apart from any other key that starts with the
   * class name.
   */
  private static final String _CONTENT_FRAME_URL_KEY = DialogInternalView.class.getName() + "#URL#";

  private DialogInternalView()
  {
  }
}
