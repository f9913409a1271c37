package oracle.adfinternal.view.faces.util.rich;

import java.io.IOException;
import java.io.InputStream;

import java.nio.charset.StandardCharsets;

import java.security.SecureRandom;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.util.FrameBustingUtils;

/**
 * Output helpers in the forms the rich renderers call and the served Trinidad lacks.
 */
public final class RichOutputUtils
{
  private RichOutputUtils()
  {
  }

  /**
   * Renders an icon. The SVG mode ("inline" or null) picks how an SVG icon is written; Trinidad
   * writes every icon the same way, so it is rendered as an embedded or plain icon.
   */
  public static void renderIcon(
    FacesContext     context,
    RenderingContext rc,
    Icon             icon,
    Object           shortDesc,
    Object           align,
    boolean          embedded,
    String           svgMode) throws IOException
  {
    // svgMode goes no further, since Trinidad's renderIcon takes no such argument.
    OutputUtils.renderIcon(context, rc, icon, shortDesc, align, embedded);
  }

  /**
   * Renders the style classes of a list as the class attribute.
   */
  public static void renderStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    List<String>     styleClasses) throws IOException
  {
    // Trinidad wants an array. An empty list gives an empty array, and a null list throws a
    // NullPointerException here.
    CoreRenderer.renderStyleClasses(context, rc, styleClasses.toArray(new String[styleClasses.size()]));
  }

  /**
   * Renders an image with its skin style classes. The icon delivery ("lazy" or "immediate") is
   * not told apart: the image is written with the page either way.
   */
  public static void renderImage(
    FacesContext     context,
    RenderingContext rc,
    Object           src,
    Object           width,
    Object           height,
    Object           id,
    Object           altText,
    UIComponent      comp,
    String           inlineStyle,
    String[]         styleClasses,
    String           iconDelivery) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("img", comp);
    // Each optional attribute is written only when it is set; src is always written.
    if (id != null)
      writer.writeAttribute("id", id, null);
    writer.writeURIAttribute("src", src, null);
    if (width != null)
      writer.writeAttribute("width", width, null);
    if (height != null)
      writer.writeAttribute("height", height, null);
    // Like every attribute, this must come after startElement and before endElement, while the img
    // start tag is still open.
    OutputUtils.renderAltAndTooltipForImage(context, rc, altText);
    if (inlineStyle != null)
      writer.writeAttribute("style", inlineStyle, null);
    if (styleClasses != null)
      CoreRenderer.renderStyleClasses(context, rc, styleClasses);
    writer.endElement("img");
  }

  /**
   * The nonce of the request's inline scripts for a content security policy: one random value a
   * request, made on the first call.
   */
  public static String getCSPNonce()
  {
    // The nonce is kept in the request map, so every call in one request returns the same value,
    // and the next request makes a new one.
    Map<String, Object> requestMap =
      FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
    String nonce = (String) requestMap.get(_CSP_NONCE_KEY);
    if (nonce == null)
    {
      // 16 random bytes encode to 24 Base64 characters: 22, then two '=' of padding.
      byte[] bytes = new byte[16];
      _RANDOM.nextBytes(bytes);
      nonce = Base64.getEncoder().encodeToString(bytes);
      requestMap.put(_CSP_NONCE_KEY, nonce);
    }
    return nonce;
  }

  /**
   * Whether the URL names an SVG image (its path ends with ".svg").
   */
  public static boolean isValidSvgURL(String url)
  {
    if (url == null)
      return false;
    // The path ends at the first '?' or '#'. "/img/a.SVG?v=2#x" is cut to "/img/a.SVG" and gives
    // true. "a.png?f=b.svg" gives false.
    int end = url.length();
    int query = url.indexOf('?');
    if (query >= 0)
      end = query;
    int fragment = url.indexOf('#');
    // A '#' after the '?' is already cut off with the query, so only an earlier '#' moves the end.
    if (fragment >= 0 && fragment < end)
      end = fragment;
    return url.substring(0, end).toLowerCase().endsWith(".svg");
  }

  /**
   * Writes an SVG image of the application into the page, inside a span carrying the id, tooltip,
   * style and style classes. The URI is the image's resource URI (with the context path); only
   * images of the web application can be embedded. Returns false, writing nothing, when the image
   * cannot be read.
   */
  public static boolean renderInlineSVG(
    FacesContext     context,
    RenderingContext rc,
    String           uri,
    Object           width,
    Object           height,
    String           id,
    String           shortDesc,
    String           inlineStyle,
    String[]         styleClasses) throws IOException
  {
    if (uri == null)
      return false;
    ExternalContext external = context.getExternalContext();
    String path = uri;
    String contextPath = external.getRequestContextPath();
    // The context path is dropped so that the path is relative to the web application's root. With
    // "/app", "/app/img/x.svg" becomes "/img/x.svg". The trailing "/" keeps "/application/x.svg"
    // from being cut.
    if (contextPath != null && !contextPath.isEmpty() && path.startsWith(contextPath + "/"))
      path = path.substring(contextPath.length());
    int query = path.indexOf('?');
    if (query >= 0)
      path = path.substring(0, query);
    // getResourceAsStream takes only paths from the application root. A relative URI, or one with
    // a scheme, is refused before any read.
    if (!path.startsWith("/"))
      return false;

    String svg;
    // The whole file is read and decoded as UTF-8; try-with-resources closes the stream, also on a
    // read failure.
    try (InputStream in = external.getResourceAsStream(path))
    {
      if (in == null)
        return false;
      svg = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Everything before the first "<svg" is dropped, such as an XML declaration or a doctype. A
    // file with no "<svg" writes nothing.
    int start = svg.indexOf("<svg");
    if (start < 0)
      return false;

    ResponseWriter writer = context.getResponseWriter();
    // All span attributes must be written before writer.write, because content closes the start
    // tag.
    writer.startElement("span", null);
    if (id != null)
      writer.writeAttribute("id", id, null);
    if (shortDesc != null)
      writer.writeAttribute("title", shortDesc, null);
    if (inlineStyle != null)
      writer.writeAttribute("style", inlineStyle, null);
    if (styleClasses != null)
      CoreRenderer.renderStyleClasses(context, rc, styleClasses);
    // write, not writeText: the SVG markup goes into the page as it stands, without escaping.
    writer.write(svg.substring(start));
    writer.endElement("span");
    return true;
  }

  private static final String _CSP_NONCE_KEY = RichOutputUtils.class.getName() + ".CSP_NONCE";
  private static final SecureRandom _RANDOM = new SecureRandom();

  /**
   * Writes the script that keeps the page out of frames of other pages, as the frame busting
   * context parameter asks: always, or when the framing page has another origin.
   */
  public static void renderFrameBustingScript(FacesContext context, RequestContext requestContext)
    throws IOException
  {
    FrameBustingUtils.FrameBustingParamValue value =
      FrameBustingUtils.getFrameBustingValue(context, requestContext);
    // With the parameter unset or set to never, no script is written.
    if (value == null || value == FrameBustingUtils.FrameBustingParamValue.FRAME_BUSTING_NEVER)
      return;
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("script", null);
    writer.writeAttribute("type", "text/javascript", null);
    // The script carries the request's nonce, the same one getCSPNonce gives every inline script
    // of the request.
    writer.writeAttribute("nonce", getCSPNonce(), null);
    // In the always case the page leaves any frame. Otherwise it leaves only when the top page's
    // host differs, and also when reading that host throws, as browsers do for a top page of
    // another origin.
    if (value == FrameBustingUtils.FrameBustingParamValue.FRAME_BUSTING_ALWAYS)
      writer.write("if(top!=self)top.location.href=self.location.href;");
    else
      writer.write("try{if(top!=self&&top.location.host!=self.location.host)" +
                   "top.location.href=self.location.href;}" +
                   "catch(e){top.location.href=self.location.href;}");
    writer.endElement("script");
  }

  /**
   * Whether the text is an EL expression ("#{...}" or "${...}").
   */
  public static boolean isElExpression(String text)
  {
    // Both the start and the closing brace are needed: "#{}" qualifies, but "x#{a}" and "#{a" do
    // not.
    return text != null && (text.startsWith("#{") || text.startsWith("${")) && text.endsWith("}");
  }

  /**
   * The value of the EL expression, as text (null for a null value).
   */
  public static String evaluateElExpression(String expression)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Evaluates in the current FacesContext, so this works only during a Faces request.
    Object value = context.getApplication().evaluateExpressionGet(context, expression, Object.class);
    return (value == null) ? null : value.toString();
  }

  /**
   * What a client adds to its user agent to say it is not a plain browser (the spreadsheet
   * integration sends its name in the request header of that name), or null.
   */
  public static Object getExtraUserAgentInfo(ExternalContext external)
  {
    // The header's value, or null when the request does not carry it.
    return external.getRequestHeaderMap().get(EXTRA_USER_AGENT_INFO_HEADER);
  }

  /**
   * Whether the client checks the browser's compatibility mode, as script ("true" or "false"):
   * not for a client that is not a plain browser.
   */
  public static String getCheckBrowserCompatibilityMode(ExternalContext external, boolean extraAgent)
  {
    // "true" for a plain browser, "false" for a client that sends extra user agent info.
    return String.valueOf(!extraAgent);
  }

  /**
   * Whether the page asks Internet Explorer for its own engine's version (not its compatibility
   * mode); a client that is not a plain browser keeps its mode.
   */
  public static boolean useTridentVersionForIEAgent(ExternalContext external, boolean extraAgent)
  {
    return !extraAgent;
  }

  /**
   * The skin as a log shows it: its id and the id of its style sheet document.
   */
  public static String getSkinDebugInfo(org.apache.myfaces.trinidad.skin.Skin skin,
                                        RenderingContext rc)
  {
    // The skin must not be null.
    return "skin " + skin.getId() + ", style sheet " + skin.getStyleSheetDocumentId(rc);
  }

  public static final String EXTRA_USER_AGENT_INFO_HEADER = "Extra-User-Agent-Info";
}
