package oracle.adfinternal.view.faces.renderkit.rich.style;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adfinternal.view.faces.renderkit.rich.SplashScreen;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * How a page gets the skin's styles: around the page's encoding (which may swap the response
 * writer) and in its head.
 */
public abstract class StyleWriter
{
  /**
   * The style writer of the document: the skin's style sheet linked from the head.
   */
  public static StyleWriter getStyleWriter(FacesContext context, RenderingContext rc,
                                           UIComponent document)
  {
    // Every document gets the external style sheet writer; the arguments do not change the choice.
    return ExternalStylesheetStyleWriter.INSTANCE;
  }

  /**
   * Called before the page is encoded; returns the writer the page is written to.
   */
  public abstract ResponseWriter beforeEncode(FacesContext context, RenderingContext rc)
    throws IOException;

  /**
   * Called after the page is encoded; returns the writer of the response.
   */
  public abstract ResponseWriter afterEncode(FacesContext context) throws IOException;

  /**
   * Writes what the head needs to load the skin's styles. A writer that beforeEncode swapped in
   * must be replaced by the response's in afterEncode.
   */
  public abstract void renderSkinStylesheet(FacesContext context, RenderingContext rc,
                                            SplashScreen splashScreen) throws IOException;
}
