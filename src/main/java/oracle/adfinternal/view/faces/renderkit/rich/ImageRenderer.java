package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 *   Renderer for "oracle.adf.RichImage" UIComponents.
 *
 */
public class ImageRenderer extends RichRenderer
{
  public ImageRenderer()
  {
    super(RichImage.TYPE);
  }

  protected ImageRenderer(FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichImage";
  }

  @Override
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    // With this type a client component is skipped unless a required property calls for one. The
    // required properties are set up in findTypeConstants.
    return ClientComponent.Type.SKIP_UNLESS_REQUIRED_ATTRS;
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata  metadata
    )
  {
    super.findTypeConstants(type, metadata);
    _propertyKeys = new PropertyKeys(type);
    // Marks source, altSource and iconDelivery as required client properties, so the default
    // client type above is governed by them.
    metadata.addRequiredProperty(_propertyKeys.sourceKey);
    metadata.addRequiredProperty(_propertyKeys.altSourceKey);
    metadata.addRequiredProperty(_propertyKeys.iconDeliveryKey);
  }

  @Override
  protected boolean isLeafRenderer(UIComponent component)
  {
    return true;
  }

  @Override
  protected void encodeAll(
    FacesContext    context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
      ResponseWriter rw = context.getResponseWriter();
      String iconDelivery = getIconDelivery(rc, bean);
      String sourceURI = getSource(bean);
      String altSource = getAltSource(bean);
      String styleClass = getStyleClass(bean);
      String inlineStyle = getInlineStyle(bean);
      String shortDesc = getShortDesc(bean);
      String clientId = getClientId(context, component, client);

      // Inline SVG is used only when there is a source, delivery is "inline" and the URL passes
      // isValidSvgURL. An inline request with a non-SVG source falls through to the plain img
      // branch.
      if ((sourceURI != null) && ("inline".equals(iconDelivery)) &&
          (RichOutputUtils.isValidSvgURL(sourceURI))) {
          // Starts true so that, when renderInlineSVG returns normally, its own result decides
          // whether the alternate is tried.
          boolean isRendered = true;
          try {
              isRendered =
                  RichOutputUtils.renderInlineSVG(context, rc, toResourceUri(FacesContext.getCurrentInstance(), sourceURI), null, null,
                                          clientId, shortDesc, inlineStyle, new String[] { styleClass });
          } catch (IOException e) {
              // treat a failed embedding as not rendered so the alternate source is tried
              isRendered = false;
          }

          // When the primary SVG is not rendered and there is no altSource, nothing is written for
          // this component.
          if (!isRendered && altSource != null) {
              // An SVG alternate is embedded inline as well. Any other alternate goes through an
              // img element whose src is still the primary source and whose data-error holds the
              // alternate, so the browser tries the primary first.
              if (RichOutputUtils.isValidSvgURL(altSource)) {
                  try {
                      RichOutputUtils.renderInlineSVG(context, rc,
                                                  toResourceUri(FacesContext.getCurrentInstance(), altSource), null,
                                                  null, clientId, shortDesc, inlineStyle,
                                                  new String[] { styleClass });
                  } catch (IOException e) {
                      _LOG.warning("Alternate source also failed embedding for af:image with clientId: " + clientId,
                                   e);
                      // Rethrown after logging, so a failure of both sources ends encodeAll with
                      // the IOException.
                      throw e;
                  }
              } else {
                  _renderImgAttributes(rw, context, rc, component, client, bean);
              }

          }
      } else if ("fetchAndInline".equals(iconDelivery)) {
          // fetchAndInline writes an empty span. The URI reaches the client only as a property,
          // because renderAllRootAttributes writes no src for this delivery.
          _renderSpanAttributes(rw, context, rc, component, client, bean);
      } else {
          _renderImgAttributes(rw, context, rc, component, client, bean);
      }
  }

  @Override
  protected void renderAllRootAttributes(
    FacesContext    context,
    RenderingContext    rc,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
    super.renderAllRootAttributes(context, rc, client, bean);
    ResponseWriter rw = context.getResponseWriter();

    String sourceUri = getSource(bean);
    String altSource = getAltSource(bean);

      // With no source, altSource becomes the source itself. data-error then carries the same URI.
      if (sourceUri ==  null)
          sourceUri = altSource;

    // With neither source nor altSource, no src, source or iconDelivery is written. longdesc and
    // the image map attributes are still rendered.
    if (sourceUri != null)
    {
      String iconDelivery = getIconDelivery(rc, bean);
      client.addProperty(_propertyKeys.iconDeliveryKey,
                         iconDelivery);
      client.addProperty(_propertyKeys.sourceKey,
                         sourceUri);
      if (null != altSource && !altSource.isEmpty()) {
        client.addProperty(_propertyKeys.altSourceKey, altSource);
      }

      // fetchAndInline gets no src attribute, so the browser does not load the image itself.
      if (!"fetchAndInline".equals(iconDelivery))
      {
        sourceUri = toResourceUri(FacesContext.getCurrentInstance(),
                                  sourceUri);
        rw.writeURIAttribute("src",
                             context.getExternalContext().encodeResourceURL(sourceUri),
                             "source");
        if (altSource != null && !altSource.isEmpty()) {
            String altSourceUri =
              toResourceUri(FacesContext.getCurrentInstance(),
                            altSource);
            String callback =
              context.getExternalContext().encodeResourceURL(altSourceUri);

            // The encoded alternate URI is kept in data-error. The script written after the img
            // swaps it into src when loading fails.
            rw.writeURIAttribute("data-error", callback, "onerror");
        }
      }
    }

    String longDescUrl = getLongDescUrl(bean);
    if (longDescUrl != null)
    {
      // Unlike src, longdesc is encoded as an action URL rather than a resource URL.
      longDescUrl = context.getExternalContext().encodeActionURL(longDescUrl);
      client.addProperty(_propertyKeys.longDescUrlKey,
                         longDescUrl);
      rw.writeURIAttribute("longdesc", longDescUrl, "longDescUrl");
    }

    _renderImageMap(bean, client, rw);
  }

  protected void renderShortDescAttribute(FacesContext context,
    RenderingContext rc, ClientComponent client, FacesBean bean) throws IOException
  {
    String shortDesc = getShortDesc(bean);
    // Store short description on client
    client.addProperty(_propertyKeys.shortDescKey, shortDesc);

    if (shortDesc != null)
    {
      OutputUtils.renderAltAndTooltipForImage(context, rc, shortDesc);
    }
  }

  protected String getDefaultStyleClass(FacesContext fc,
                                        RenderingContext rc,
                                        FacesBean bean)
  {
    return "af|image";
  }
  
  /*
   * If the next element is to be stretched, the image gets 100% width and
   * 100% height appended to its inline style.
   */
  protected String getInlineStyle(FacesBean bean) {
    // For example, "color:red" becomes "color:red;width:100%;height:100%", and a null style
    // becomes just the two sizes.
    String inlineStyle = super.getInlineStyle(bean);
    // If the next element is to be stretched, make the image fill it;
    // otherwise just return the inlineStyle property
    if (isNextElementToBeStretched(FacesContext.getCurrentInstance())) {
      if (inlineStyle == null) {
        return "width:100%;height:100%";
      }
      return inlineStyle + ";width:100%;height:100%";
    }
    return inlineStyle;

  }

  /**
   * This method returns the type of image map, which indicates whether or
   * not we're dealing with a client side or server side image map.
   * @param bean
   * @return the String representing the Image map type
   */
  protected String getImageMapType(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.imageMapTypeKey));
  }  

  /**
   * This function returns the url that holds the long description of this
   * Renderer's image component.
   * @param bean
   * @return the String representing the Long Description URL
   */
  protected String getLongDescUrl(FacesBean bean)
  {
    return toResourceUri(FacesContext.getCurrentInstance(), bean.getProperty(_propertyKeys.longDescUrlKey));
  }

  protected String getSource(FacesBean bean)
  {
    // Empty strings come back as null, so source="" behaves as if unset.
    return _getProperyValue(bean, _propertyKeys.sourceKey);
  }

  protected String getAltSource(FacesBean bean)
  {
    return _getProperyValue(bean, _propertyKeys.altSourceKey);
  }

  /**
   * Returns the iconDelivery property value, or a skin setting if the
   * property value is null/default. Subclasses can override this method to
   * change the logic for determining the final value of the iconDelivery
   * property.
   *
   * @param rc the RenderingContext for this rendering pass
   * @param bean is the backing FacesBean object
   * @return the value of the iconDelivery property or a skinned setting.
   */
  protected String getIconDelivery(RenderingContext rc, FacesBean bean)
  {
    return IconDeliveryUtils.getIconDelivery(rc, bean, _propertyKeys.iconDeliveryKey,
                                             "af|image-tr-icon-delivery");
  }

  /**
   * Resolves the property to a string and maps both null and "" to null, so callers need only a
   * null check.
   */
  private String _getProperyValue(FacesBean bean, PropertyKey key)
  {
    // get the name representing the resource to load
    String icon = ComponentUtils.resolveString(bean.getProperty(key));

    // check if there's a string
    if (icon != null && icon.length() > 0)
      return icon;
    return null;
  }

  private void _renderImageMap(
    FacesBean       bean,
    ClientComponent client,
    ResponseWriter  writer) throws IOException
  {
    // render ismap only for a server side image map
    String mType = getImageMapType(bean);
    // imageMapType goes to the client even when null. ismap is written only for exactly "server".
    client.addProperty(_propertyKeys.imageMapTypeKey,
                         mType);

    if ("server".equals(mType))
    {
      writer.writeAttribute("ismap",
                            Boolean.TRUE, "imageMapType");
    }
  }

  private void _renderImgAttributes(
    ResponseWriter  writer,
    FacesContext    context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
    // render root element
    writer.startElement("img", component);

    // render id attributes
    renderId(context, component, client);

    // render all root attributes
    renderAllRootAttributes(context, rc, client, bean);

    // end root element
    writer.endElement("img");

    // script that switches to the alternate source when the image fails to load
    writer.startElement("script", null);
    writer.writeAttribute("type", "text/javascript", null);

      // The nonce is left off only while the application map holds the _SKIP_NONCE_GENERATION key.
      // Otherwise the inline script carries the CSP nonce, so a nonce-based policy lets it run.
      if (context.getExternalContext().getApplicationMap()
                 .get(_SKIP_NONCE_GENERATION) == null) {
      writer.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    }

    String clientId = getClientId(context, component, client);
    writer.write("(function(){var img1 = document.getElementById('" + clientId + "');");
    // The error listener is added only when data-error was written, that is, when a non-empty
    // altSource exists and delivery is not fetchAndInline.
    writer.write("if(img1 && img1.getAttribute('data-error') != null){");
    writer.write("img1.addEventListener('error',()=>{");
    writer.write("img1.setAttribute('src',img1.getAttribute('data-error'));this.onerror=null;");
    writer.write("},{once:true});}})();");

    writer.endElement("script");
  }

  private void _renderSpanAttributes(
    ResponseWriter  writer,
    FacesContext    context,
    RenderingContext    rc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean
    ) throws IOException
  {
    // render root element
    writer.startElement("span", component);


    // render id attributes
    renderId(context, component, client);

    // render all root attributes
    renderAllRootAttributes(context, rc, client, bean);

    // end root element
    writer.endElement("span");
  }

  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      imageMapTypeKey = type.findKey("imageMapType");
      longDescUrlKey = type.findKey("longDescURL");
      sourceKey = type.findKey("source");
      altSourceKey = type.findKey("altSource");
      shortDescKey = type.findKey("shortDesc");
      iconDeliveryKey = type.findKey("iconDelivery");
    }

    public final PropertyKey imageMapTypeKey;
    public final PropertyKey longDescUrlKey;
    public final PropertyKey sourceKey;
    public final PropertyKey altSourceKey;
    public final PropertyKey shortDescKey;
    public final PropertyKey iconDeliveryKey;
  }

  private static final ADFLogger _LOG =
    LoggerUtils.createADFLogger(ImageRenderer.class);
  
  /**
   * Assigned in findTypeConstants and read on every render. volatile makes the assignment visible
   * to rendering threads.
   */
  private volatile PropertyKeys _propertyKeys;

  // When this key is present in the application map of the ExternalContext,
  // no nonce is rendered on the script element.
  private static final String _SKIP_NONCE_GENERATION =
    "oracle.adfinternal.view.faces.renderkit.rich.GOLDEN_FILE_AUTOMATION_MODE";
}
