package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.style.Selector;
import org.apache.myfaces.trinidad.style.Style;
import org.apache.myfaces.trinidad.style.Styles;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

public abstract class SplashScreen
{
  /**
   * SplashScreen instance used to render the splash screen on this
   * request, if splash screen rendering is enabled.
   */
  public static SplashScreen getSplashScreen(
    FacesContext    context, 
    RenderingContext rc)
  {
    // Each request gets one of two shared, stateless instances. _isOn writes to the session, so a
    // second call in the same request returns _OFF.
    return _isOn(context, rc) ? _ON : _OFF;
  }
  
  /**
   * SplashScreen instance used to render all pages without the splash screen,
   * e.g., pages that contain the splash screen.
   */
  public static SplashScreen off()
  {
    return _OFF;
  }
  
  public abstract boolean isRendered();
  
  /**
   * Renders the actual splash screen.
   */
  public abstract void renderSplashScreen(
    FacesContext     context,
    RenderingContext rc) throws IOException;
  
  /**
   * Renders the style sheet <link> elements.
   */
  public abstract void renderStyleSheetLink(
    FacesContext context,
    UIComponent  styleSheetComponent) throws IOException;
    
  /**
   * Additional JavaScript required to be rendered after the BOOT SCRIPT
   */
  public abstract void renderPostBoot(
    FacesContext context) throws IOException;

  //
  // PRIVATE IMPLEMENTATION
  // 
  
  private static boolean _isOn(
    FacesContext     context,
    RenderingContext rc)
  {
    // The splash screen can only be on for the first request of a session, and only if neither the
    // init parameter nor the forced-off checks disable it.
    boolean isOn = false;
    
    ExternalContext external = context.getExternalContext();
    
    // If we've already shown the splash screen once in this session,
    // we won't show it again. The flag is set on the first request
    // even when the splash screen is forced off for that request.
    if (!_isSplashScreenAlreadyShown(external))
    {
      // The flag is set before the on/off checks. A session whose first request is forced off, for
      // example a printable page, never shows the splash screen later.
      _markSplashScreenShown(external);
      isOn = 
            _isParamOn(external)        &&
            !_isForcedOff(external, rc);
    }
    
    return isOn;
  }
  
  private static boolean _isSplashScreenAlreadyShown(
    ExternalContext external)
  {
    Map<String, Object> sessionMap = external.getSessionMap();
    // A missing entry or a non-Boolean value counts as not shown.
    return Boolean.TRUE.equals(sessionMap.get(_SPLASH_SCREEN_SHOWN_KEY));
  }
  
  private static void _markSplashScreenShown(
    ExternalContext external)
  {
    Map<String, Object> sessionMap = external.getSessionMap();
    sessionMap.put(_SPLASH_SCREEN_SHOWN_KEY, Boolean.TRUE);
  }
  
  private static boolean _isParamOn(
    ExternalContext external)
  {
    String param = external.getInitParameter(_SPLASH_SCREEN_PARAM);
    // An unset parameter (null) leaves the splash screen on. Only "off", in any case, disables it.
    return !"off".equalsIgnoreCase(param);
  }
  
  private static boolean _isForcedOff(
    ExternalContext external,
    RenderingContext rc)
  {
    String legacyParam =
      external.getInitParameter(_SPLASH_SCREEN_DISABLED_LEGACY_PARAM);
    // The legacy parameter disables the splash screen only for "true", in any case. Design time,
    // printable or emailable pages and clients without JavaScript get no splash screen either,
    // because it depends on inline script to hide and re-show it.
    return "true".equalsIgnoreCase(legacyParam)                  ||
           rc.isDesignTime()                                     ||
           RichRenderUtils.isPrintableOrEmailablePage(rc)        ||
           !RichRenderUtils.supportsJavascript(rc);
  }
  
  /**
   * Renders pages without the splash screen.
   */
  static final class OffSplashScreen
    extends SplashScreen
  {
    @Override
    public boolean isRendered()
    {
      // Callers skip all splash screen output when this is false.
      return false;
    }
    
    @Override
    public void renderSplashScreen(
      FacesContext    context, 
      RenderingContext rc) throws IOException
    {
      // intentional no-op
    }
    
    @Override
    public void renderStyleSheetLink(
      FacesContext context,
      UIComponent  styleSheetComponent) throws IOException
    {
      // Just render it as we ordinarily would.
      styleSheetComponent.encodeAll(context);
    }
    
    @Override
    public void renderPostBoot(
      FacesContext context)
    throws IOException
    {
      // No-op
    }
  }
  
  /**
   * Renders the splash screen.
   * 
   * Explanation for the hide script:
   * 1. When a page loads, it checks whether the key exists in local storage; 
   * if yes, the splash screen is hidden. Else the key is added to local storage.
   * 2. The post-boot script re-shows the splash screen if more than 0.3s
   * passed since AdfSplashHideTime was set.
   */
  static final class OnSplashScreen
    extends SplashScreen
  {

    @Override
    public boolean isRendered()
    {
      return true;
    }
    
    @Override
    public void renderStyleSheetLink(
      FacesContext context,
      UIComponent  styleSheetComponent) throws IOException
    {
      // Buffer all style sheet URIs in a StyleSheetBufferingResponseWriter.
      Collection<String> styleSheetUris =
        _getStyleSheetUris(context, styleSheetComponent);
      // _getStyleSheetUris returns whatever the buffering writer collected, which this code
      // expects to be an empty collection rather than null when no sheets are written.
      assert (styleSheetUris != null);

      // Defer writing out those style sheets until AFTER the
      // splash screen has been rendered.
      _setDeferredStyleSheets(context, styleSheetUris);
    }
    
    private static final Collection<String> _getStyleSheetUris(
      FacesContext context,
      UIComponent  styleSheetComponent
      ) throws IOException
    {
      // Get the ResponseWriter from the FacesContext.
      ResponseWriter rw = context.getResponseWriter();
      
      // Create the StyleSheetBufferingResponseWriter and place
      // it into the FacesContext.
      StyleSheetBufferingResponseWriter ssbrw = 
        new StyleSheetBufferingResponseWriter(rw);
      // Every write made while the component encodes goes to the buffering writer, not the
      // response.
      context.setResponseWriter(ssbrw);
      
      // Allow the Component to render the style sheets with the
      // buffering writer in place.
      try
      {
        // If encoding throws, the finally block still restores the original writer so later output
        // is not swallowed.
        styleSheetComponent.encodeAll(context);
      }
      finally
      {
        // Ensure the original ResponseWriter is placed back into the context.
        context.setResponseWriter(rw);
      }

      // Return the buffered URIs we collected.
      return ssbrw.getBufferedStyleSheets();
    }
    
    /**
     * The attribute is removed as it is read, so the deferred sheets are emitted at most once per
     * request. A missing attribute yields an empty list.
     */
    private static Collection<String> _getAndClearDeferredStyleSheets(
      FacesContext context)
    {
      Map<Object, Object> attrs = context.getAttributes();
      @SuppressWarnings("unchecked")
      Collection<String> styleSheetUris = 
        (Collection<String>)attrs.remove(_DEFERRED_STYLE_SHEETS_KEY);
      return (styleSheetUris == null) ? 
        Collections.<String>emptyList() : 
        styleSheetUris;
    }
    
    private static void _setDeferredStyleSheets(
      FacesContext       context,
      Collection<String> styleSheetUris)
    {
      Map<Object, Object> attrs = context.getAttributes();
      // This is a request-scoped FacesContext attribute, so deferred URIs do not leak into other
      // requests. A second call replaces the earlier collection.
      attrs.put(_DEFERRED_STYLE_SHEETS_KEY, styleSheetUris);
    }
    
    @Override
    public void renderSplashScreen(
      FacesContext    context, 
      RenderingContext rc) throws IOException
    {
      // The order matters. The inline styles must precede the content so the splash screen is
      // styled without external sheets. The hide script must follow the div it looks up by id. The
      // deferred sheets come last so they load only after the splash screen is on the page.
      _renderInlineStyles(context, rc);
      _renderSplashScreenContent(context, rc);
      _renderHideScript(context);
      _renderDeferredStyleSheets(context);
    }
    
    /**
     * Styles are written in this list order, so later selectors win on conflicting properties of
     * equal specificity.
     */
    private static final Iterable<Selector> _SPLASH_SCREEN_SELECTORS = 
      Arrays.asList(
        Selector.createSelector("af|document::splash-screen"),
        Selector.createSelector("af|document::splash-screen-cell"),
        Selector.createSelector("af|document::splash-screen-content"),
        Selector.createSelector("af|document::splash-screen-message"));

    private static void _renderInlineStyles(
      FacesContext     context,
      RenderingContext rc) throws IOException
    {
      Styles styles = rc.getStyles();
      Map<Selector, Style> styleMap = styles.getSelectorStyleMap();
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("style", null);
      for (Selector selector : _SPLASH_SCREEN_SELECTORS)
      {
        Style style = styleMap.get(selector);
        // A selector that has no style in the current skin is skipped rather than written as an
        // empty rule.
        if (style != null)
        {
          rw.writeText(styles.getNativeSelectorString(selector), null);
          rw.writeText("{", null);
          rw.writeText(style.toInlineString(), null);
          rw.writeText("}", null);
        }
      }
      rw.endElement("style");
    }
    
    private static void _renderSplashScreenContent(
      FacesContext     context,
      RenderingContext rc) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("div", null);
      rw.writeAttribute("id", _SPLASH_SCREEN_ID, null);
      RichRenderer.renderStyleClass(context, rc, "af|document::splash-screen");
      
      rw.startElement("div", null);
      RichRenderer.renderStyleClass(context, rc, "af|document::splash-screen-cell");

      rw.startElement("span", null);
      RichRenderer.renderStyleClass(context, rc, "af|document::splash-screen-content");

      Icon icon = rc.getIcon("af|document::splash-screen-icon");
      OutputUtils.renderIcon(context, rc, icon , "", null);
      
      rw.startElement("span", null);
      RichRenderer.renderStyleClass(context, rc, "af|document::splash-screen-message");
      rw.writeText(rc.getTranslatedString(_SPLASH_SCREEN_MESSAGE_KEY), null);
      rw.endElement("span");
      
      rw.endElement("span");

      rw.endElement("div");
      rw.endElement("div");
    }

    private static void _renderHideScript(
      FacesContext context) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("script", null);
      rw.writeAttribute("type", "text/javascript", null);
      rw.writeAttribute("language", "javascript", null);
      // Any non-null value under this application-scoped key suppresses the CSP nonce attribute.
      if(null == context.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION))
      {
        rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
      // The function definition is written before the hide script in the same element, because the
      // hide script calls it immediately.
      rw.writeText(_UPDATE_DISPLAY_FUNCTION, null);
      rw.writeText(_HIDE_SCRIPT, null);

      rw.endElement("script");
    }

    private static void _renderDeferredStyleSheets(
      FacesContext context)
      throws IOException
    {
      // Collect all the URIs of the deferred style sheets.
      Collection<String> styleSheetUris = _getAndClearDeferredStyleSheets(context);
      // When no sheets were deferred, no script element is written at all.
      if (!styleSheetUris.isEmpty())
      {
        // Get the ResponseWriter from the FacesContext.
        ResponseWriter rw = context.getResponseWriter();

        rw.startElement("script", null);
        rw.writeAttribute("type", "text/javascript", null);
        rw.writeAttribute("language", "javascript", null);
        if(null == context.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION))
        {
          rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
        }
        rw.writeText(_ADD_STYLE_SHEET_FUNCTION, null);
        for (String uri : styleSheetUris)
        {
          // Each URI becomes one AdfAddStyleSheet call, in collection order, so the link elements
          // are appended to head in that order.
          rw.writeText("AdfAddStyleSheet('", null);
          rw.writeText(uri, null);
          rw.writeText("');", null);
        }
        rw.endElement("script");
      }
    }
    
    @Override
    public void renderPostBoot(
      FacesContext context
      ) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("script", null);
      rw.writeAttribute("type", "text/javascript", null);     
      rw.writeAttribute("language", "javascript", null); 
      if(null == context.getExternalContext().getApplicationMap().get(_SKIP_NONCE_GENERATION))
      {
        rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
      }
      // The script runs after boot. It re-shows the splash screen only if the hide script recorded
      // AdfSplashHideTime. For example, with the hide time at 1000 ms and the check at 1400 ms,
      // the gap of 400 exceeds 300 and the splash screen is shown again.
      rw.writeText(_RESHOW_SCRIPT, null);
      rw.endElement("script");
    }
      
    private static final String _SPLASH_SCREEN_ID      = "afr::Splash";
    private static final String _SPLASH_SCREEN_MESSAGE_KEY =
      "af_document.LABEL_SPLASH_SCREEN";
    // Uses localStorage to track whether we've already shown the
    // splash screen; errors from accessing localStorage are ignored.
    private static final String _HIDE_SCRIPT =
      "try {"                                                                                +
      "if (window.localStorage) {"                                                            +
      "if (window.localStorage.getItem('" + _SPLASH_SCREEN_SHOWN_KEY + "')) {"                            +
      " AdfUpdateSplashDisplay('none');" +
      "window.AdfSplashHideTime = (new Date()).getTime();"                                                          +
      "}"          +
      " else {" +
      "  window.localStorage.setItem('" + _SPLASH_SCREEN_SHOWN_KEY + "', 1);"                                                                +
      "}}}"             +
      "catch (e) {}";


      
    private static final String _RESHOW_SCRIPT =
      "if (window.AdfSplashHideTime && ((new Date()).getTime() - AdfSplashHideTime > 300)) {" +
        "AdfUpdateSplashDisplay('block');" +
        "}";

    /**
     * The function is global, so the post-boot script can call it from a later script element.
     */
    private static final String _UPDATE_DISPLAY_FUNCTION = 
      "function AdfUpdateSplashDisplay(d) {" +
         "document.getElementById('" + _SPLASH_SCREEN_ID + "').style.display=d;" +
     "}";

    /**
     * Each generated link is tagged with data-afr-stylesheet and appended to the first head
     * element.
     */
    private static final String _ADD_STYLE_SHEET_FUNCTION =
      "function AdfAddStyleSheet(h) {"                        +
        "var l = document.createElement('link');"             +
        "l.setAttribute('data-afr-stylesheet','1');"          +
        "l.setAttribute('rel','stylesheet');"                 +
        "l.setAttribute('type','text/css');"                  +
        "l.setAttribute('charset','UTF-8');"                  +
        "l.setAttribute('href',h);"                           +
        "document.getElementsByTagName('head')[0].appendChild(l); "+
      "}";

    private static final String _DEFERRED_STYLE_SHEETS_KEY =
        "oracle.adfinternal.view.rich.splashScreen.DEFERRED_STYLE_SHEETS";

  }
  
  static private final String _SPLASH_SCREEN_DISABLED_LEGACY_PARAM =
    "oracle.adfinternal.view.rich.splashScreen.DISABLED";

  /**
   * Once set, the splash screen is not shown again for the
   * rest of the session.
   */
  private static final String _SPLASH_SCREEN_SHOWN_KEY =
    "oracle.adfinternal.view.rich.splashScreenShown";

  // Just have the two instances around.
  private static final SplashScreen _OFF =
    new OffSplashScreen();

  // On instance is the one that actually does stuff
  private static final SplashScreen _ON =
    new OnSplashScreen();

  static private final String _SPLASH_SCREEN_PARAM =
    "oracle.adf.view.rich.SPLASH_SCREEN";
  /**
   * The same key is checked in ValueRenderer, and both must stay equal for nonce suppression to
   * apply consistently.
   */
  static private final String _SKIP_NONCE_GENERATION =
    "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";
}
