package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.output.RichInlineFrame;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.Version;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for oracle.adf.RichInlineFrame
 *
 */
public final class InlineFrameRenderer extends RichRenderer
{
  public InlineFrameRenderer()
  {
    super(RichInlineFrame.TYPE);
  }

  protected InlineFrameRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata  metadata
    )
  {
    super.findTypeConstants(type, metadata);

    // save our peer's property keys so we don't have to keep
    // looking them up
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    metadata.addIfComponentProperty(pk.nameKey);
    metadata.addIfComponentProperty(pk.sourceKey);
    metadata.addRequiredProperty(pk.sizingKey);

    // the name and source values are secured by a signature when rendered
    metadata.addSecureProperty(pk.nameKey);
    metadata.addSecureProperty(pk.sourceKey);
  }

  @Override
  protected boolean isLeafRenderer(UIComponent component)
  {
    return true;
  }

  @Override
  protected List<String> getRootStateStyleClasses(
    FacesContext    context,
    RenderingContext    rc,
    FacesBean           bean,
    UIComponent         component)
  {
    // Style classes by case: no source and stretched gives the inherited classes; no source and
    // not stretched gives flow; a source and stretched gives busy; a source and not stretched
    // gives busy and flow.
    String source = getSource(bean);
    boolean stretched = RichRenderUtils.isBeingStretchedSupported(this, context, rc,
    "default");
    if (source == null)
    {
      if (stretched)
        return super.getRootStateStyleClasses(context,
                                              rc,
                                              bean,
                                              component);
      else
        return RichSkinSelectors.FLOW_STYLECLASS_LIST;
    }

    if (stretched)
      return RichSkinSelectors.BUSY_STYLECLASS_LIST;

    return RichSkinSelectors.BUSY_AND_FLOW_STYLECLASS_LIST;
  }

  @Override
  protected void encodeAll(
    FacesContext fc,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean
    ) throws IOException
  {
    ResponseWriter rw = fc.getResponseWriter();

    PropertyKeys pk = _propertyKeys;
    client.addProperty(pk.sourceKey,
                       getSource(bean));
    client.addProperty(pk.nameKey,
                       getName(bean));

    // Check iframe is being stretched. Stretching can happen
    // only if CSS is supported and it is not printer friendly.
    boolean beingStretchedByAncestor = false;
    // Stretching is considered only when CSS stretching is supported and the page is not printable
    // or emailable.
    if (supportsCSSStretching(rc) && !RichRenderUtils.isPrintableOrEmailablePage(rc))
    {
      beingStretchedByAncestor = isNextElementToBeStretched(fc);
    }

    if (beingStretchedByAncestor)
    {
      // set cached value
      rc.getProperties().put(getClientId(fc, component, client) + "." + _STRETCHED_IFRAME_SUBID, true);
      // root is div in this case
      rw.startElement("div", component);
      renderId(fc, component, client);
      // this div acts as the root element
      renderRootStyleAttributes(fc, rc, component, client, bean);

      // renders the iframe; sets the id to "f" and makes it auto stretching
      rw.startElement("iframe", null);
      String clientId = getClientId(fc, component, client);
      // set id
      rw.writeAttribute("id",
                        createSubId(clientId, _STRETCHED_IFRAME_SUBID),
                        null);
      renderAllRootAttributes(fc, rc, client, bean, false);
      // set other attributes; allowTransparency, frameBorder, name.
      renderIframeAttributes(fc, rc, client, bean);
      // stretch the iframe to fill the div
      rw.writeAttribute("style", "position:absolute;width:100%;height:100%", null);

      // tabIndex 0 keeps the frame in the tab order on IE, in both branches.
      if (isIE(rc))
        rw.writeAttribute("tabIndex", "0", null);
      rw.endElement("iframe");

      // status div follows the iframe inside the same div
      _renderStatus(fc, rc, component, clientId);

      rw.endElement("div");
    }
    else
    {
      // sizing is sent to the client only in the non-stretched branch.
      client.addProperty(pk.sizingKey,
                         getSizing(bean));
      // render root element
      rw.startElement("iframe", component);

      // render id attributes
      renderId(fc, component, client);

      // render all root attributes
      renderAllRootAttributes(fc, rc, client, bean);

      // render iframe specific attributes
      renderIframeAttributes(fc, rc, client, bean);
      if (isIE(rc))
        rw.writeAttribute("tabIndex", "0", null);
      
      RichRenderingContext rrc = getRichRenderingContext(rc);
      // This cast requires the rendering context to be a RichAdfRenderingContext; any other type
      // fails with ClassCastException.
      RichAdfRenderingContext rarc = (RichAdfRenderingContext) rrc;

      // stretch style classes for the iframe
      rarc.addClientStyleClass("AFStretchWidth");
      rarc.addClientStyleClass("AFAuxiliaryStretchWidth");

      rw.endElement("iframe");

    }
  }

  private void _renderStatus(FacesContext fc,
                             RenderingContext rc,
                             UIComponent component,
                             String clientId) throws IOException
  {
    Icon icon = rc.getIcon("af|inlineFrame::status-icon");
    // A missing or null icon means no status div is rendered at all.
    if (icon == null || icon.isNull())
      return;

    ResponseWriter rw = fc.getResponseWriter();

    rw.startElement("div", component);
    rw.writeAttribute("id", createSubId(clientId, _STATUS_DIV), null);
    rw.writeAttribute("align", "center", null);
    renderStyleClass(fc, rc, "af|inlineFrame::status-icon-style");
    OutputUtils.renderIcon(fc, rc, icon, rc.getTranslatedString("af_inlineFrame.LABEL_FETCHING"), null);
    rw.endElement("div");
  }

  /*
   * Renders the iframe attributes. Unless the page is printable or
   * emailable, the source is cached in a private attribute "_src", which
   * is read later for delay loading.
   */
  protected void renderIframeAttributes(
    FacesContext context,
    RenderingContext rc,
    ClientComponent client,
    FacesBean bean)throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    String sourceUri = getSource(bean);
    boolean isIE = isIE(rc);
    boolean isWebkit = isWebKit(rc);

    rw.writeAttribute("frameborder", "0", null);
    String name = getName(bean);
    if (null != name)
    {
      rw.writeAttribute("name", name, null);
    }

    if (sourceUri != null)
    {
      // printable and emailable pages get the real src attribute
      if (RichRenderUtils.isPrintableOrEmailablePage(rc))
      {
        // Returning here skips the placeholder src and allowtransparency, so printable pages get
        // exactly one src.
        renderEncodedResourceURI(context, "src", sourceUri);
        return;
      }

      // store the src in a private attribute for delay loading
      renderEncodedResourceURI(context, "_src", sourceUri);
    }
    // always render a "src" attribute; older WebKit versions get "about:blank"
    Version webkitVersion = new Version("535.19.*");
    Version currentVersion = new Version(rc.getAgent().getAgentVersion());
    if (isWebkit && (currentVersion.compareTo(webkitVersion) < 0))
      renderEncodedResourceURI(context, "src", _BLANK_PAGE_PATH);
    else
      rw.writeAttribute("src", "", null);

    if (isIE)
    {
      // need to render allowtransparency in case an iframe contains an image with transparency
      // otherwise, the transparency would be covered up by a black layer
      rw.writeAttribute("allowtransparency", "true", null);
    }
  }

  protected String getClientConstructor()
  {
    return "AdfRichInlineFrame";
  }

  protected String getName(FacesBean bean)
  {
    Object name = bean.getProperty(_propertyKeys.nameKey);
    // An empty name is treated like no name, so no name attribute is rendered.
    if (null == name)
      return null;

    String nameStr = name.toString();
    return nameStr.isEmpty() ? null : nameStr;
  }

  protected String getSource(FacesBean bean)
  {
    return toResourceUri(FacesContext.getCurrentInstance(), bean.getProperty(_propertyKeys.sourceKey));
  }

  protected String getSizing(FacesBean bean)
  {
    Object sizing = bean.getProperty(_propertyKeys.sizingKey);
    // The sizing key must have a non-null default, since the result is always converted with
    // toString.
    if (sizing == null)
      sizing = _propertyKeys.sizingKey.getDefault();

    return sizing.toString();
  }

  protected Boolean getClientComponent(FacesBean bean)
  {
    Object clientComponent = bean.getProperty(_propertyKeys.clientComponentKey);
    // Unset means true. Only Boolean.TRUE counts as true otherwise, so the String "true" gives
    // false.
    if (clientComponent == null)
      return Boolean.TRUE;

    return Boolean.TRUE.equals(clientComponent);
  }

  protected String getDefaultStyleClass(FacesContext context,
                                        RenderingContext   rc,
                                        FacesBean          bean)
  {
    return "af|inlineFrame";
  }

  protected String getPrependedInlineStyle(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean)
  {
    // On iPhone, a stretched iframe gets scrolling and padding styles
    if (CoreRenderer.isIPhone(rc))
    {
      Object beingStretchedByAncestor = rc.getProperties().get(
        getClientId(context, component, client)
        + "." + _STRETCHED_IFRAME_SUBID);
      if (beingStretchedByAncestor != null)
        return "overflow:auto;padding:40px;";
    }
    return null;
  }

  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      nameKey = type.findKey("name");
      sourceKey = type.findKey("source");
      sizingKey = type.findKey("sizing");
      clientComponentKey = type.findKey("clientComponent");
    }

    public final PropertyKey nameKey;
    public final PropertyKey sourceKey;
    public final PropertyKey sizingKey;
    public final PropertyKey clientComponentKey;
  }

  /**
   * Assigned in findTypeConstants and read on every render. volatile makes the assignment visible
   * to rendering threads.
   */
  private volatile PropertyKeys _propertyKeys;

  private static final String _STATUS_DIV = "sm";
  private static final String _STRETCHED_IFRAME_SUBID = "f";
  private static final String _BLANK_PAGE_PATH = "about:blank";


}
