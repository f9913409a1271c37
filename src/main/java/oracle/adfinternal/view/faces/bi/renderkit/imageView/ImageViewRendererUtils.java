package oracle.adfinternal.view.faces.bi.renderkit.imageView;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Helpers of the renderers that draw data visualizations as images.
 */
public class ImageViewRendererUtils
{
  /**
   * Not instantiated; the class has static helpers only.
   */
  private ImageViewRendererUtils()
  {
  }

  /**
   * Whether the page is rendered as an attachment (a mail or file copy of the page), where the
   * visualizations show a placeholder only.
   */
  public static boolean isAttachmentMode()
  {
    RequestContext rc = RequestContext.getCurrentInstance();
    // Without a request context, the page is not taken to be in attachment mode.
    return (rc != null) && RequestContext.OutputMode.ATTACHMENT.id().equals(rc.getOutputMode());
  }
}
