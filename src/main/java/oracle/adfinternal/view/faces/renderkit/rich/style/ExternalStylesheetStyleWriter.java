/*
 * Style writer that leaves the response writer in place around the page and renders the skin's
 * style sheet through a private subclass of Trinidad's StyleSheetRenderer. A single shared
 * instance is used, and its render helper keeps no state between calls.
 */
package oracle.adfinternal.view.faces.renderkit.rich.style;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adfinternal.view.faces.renderkit.rich.SplashScreen;

import org.apache.myfaces.trinidad.component.core.CoreStyleSheet;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.StyleSheetRenderer;

/**
 * Links the skin's generated style sheets from the head (Trinidad's style sheet renderer); the
 * page is written straight to the response.
 */
public final class ExternalStylesheetStyleWriter extends StyleWriter
{
  public static final ExternalStylesheetStyleWriter INSTANCE = new ExternalStylesheetStyleWriter();

  @Override
  public ResponseWriter beforeEncode(FacesContext context, RenderingContext rc)
  {
    return context.getResponseWriter();
  }

  @Override
  public ResponseWriter afterEncode(FacesContext context)
  {
    return context.getResponseWriter();
  }

  @Override
  public void renderSkinStylesheet(FacesContext context, RenderingContext rc,
                                   SplashScreen splashScreen) throws IOException
  {
    // The splash screen is not used here, so the style sheet is written the same way with or
    // without one.
    _LINKS.render(context, rc);
  }

  private ExternalStylesheetStyleWriter()
  {
  }

  private static final class Links extends StyleSheetRenderer
  {
    void render(FacesContext context, RenderingContext rc) throws IOException
    {
      // The component is created here rather than found in the view, so the renderer encodes it
      // with its default attributes.
      CoreStyleSheet styleSheet = new CoreStyleSheet();
      encodeAll(context, rc, styleSheet, getFacesBean(styleSheet));
    }
  }

  private static final Links _LINKS = new Links();
}
